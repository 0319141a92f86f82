/*
 * Reads and writes user rows in one SQLite table and keeps conversation state in step with those
 * writes. Lookups by id, by name, or by name plus app key go through small cursor helpers that
 * read one matching row, close the cursor on every path and fall back to 0, an empty string or
 * null. Saves first count the rows matching name and app key, then either update or insert; the
 * Task-based variants chain these steps, and saveUsers runs the synchronous saveUserWithFlags for
 * each user inside one transaction. Each successful write hands the written ContentValues to
 * syncUserConversation, which pushes display name, avatar and target info to ConversationManager
 * and notifies UserRefresher. Many entry points return false, 0 or null when
 * BizHelper.checkInitialized fails.
 */
package cn.zensaro.biz.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.zensaro.common.task.Task;
import cn.zensaro.common.task.TaskContinuation;
import cn.zensaro.common.log.Logger2;
import cn.zensaro.data.db.DbSession;
import cn.zensaro.biz.DatabaseType;
import cn.zensaro.biz.cache.ConversationManager;
import cn.zensaro.biz.cache.UserInfoCache;
import cn.zensaro.biz.conversation.InternalUser;
import cn.zensaro.biz.util.BizHelper;
import cn.zensaro.biz.util.SqlUtils;
import cn.zensaro.biz.util.UserRefresher;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.exceptions.JMessageException;
import cn.jpush.im.android.api.model.UserInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class UserDao {

    /**
     * Shared text table filled once by the static initializer; every table name, column name, SQL
     * fragment and log text below is taken from it by index, so reordering entries changes what
     * each query touches.
     */
    static final String[] strings;

    static {
        int[] key = {51, 30, 7, 29, 102};
        // The size must cover the highest index referenced in this class, which is 42.
        String[] decoded = new String[43];
        for(int index = 0; index < decoded.length; index++) {
            decoded[index] = decodeString("", key);
        }
        strings = decoded;
    }

    // Strings are stored XOR-encoded with a repeating five-value key.
    private static String decodeString(String source, int[] key) {
        char[] chars = source.toCharArray();
        int index = 0;
        while(index < chars.length) {
            // The key repeats every five characters, so position 6 uses key[1] and position 12
            // uses key[2].
            chars[index] = (char) (key[index % 5] ^ chars[index]);
            index++;
        }
        // Interning makes equal decoded texts share one String instance.
        return new String(chars).intern();
    }

    /**
     * Reads the column from the first row only and closes the cursor on every path, including when
     * getInt throws; a null or empty cursor gives 0, which callers cannot tell apart from a stored
     * 0.
     */
    private static int getIntColumn(Cursor cursor, String column) {
        int value = 0;
        if(cursor != null && cursor.getCount() > 0) {
            try {
                if(cursor.moveToNext()) {
                    value = cursor.getInt(cursor.getColumnIndex(column));
                }
            } finally {
                cursor.close();
            }
        } else if(cursor != null) {
            cursor.close();
        }

        return value;
    }

    private static int queryIntByWhere(String whereColumn, String[] whereArgs, String column) {
        // The where clause is the column name joined directly to strings[36], with the value bound
        // through whereArgs; only the requested column is projected.
        Cursor cursor = DbUtils.query(UserDao.strings[12], new String[]{column}, whereColumn + UserDao.strings[36], whereArgs, null, null);
        return getIntColumn(cursor, column);
    }

    /**
     * Queries the database handle passed in rather than going through DbUtils; returns 0 when not
     * initialized or when no row has this name, and the first row wins if several share it.
     */
    public static long getUserIdByName(SQLiteDatabase database, String userName) {
        long userId = 0L;
        if(BizHelper.checkInitialized(UserDao.strings[38])) {
            Cursor cursor = database.query(UserDao.strings[12], new String[]{UserDao.strings[7]}, SqlUtils.buildWhereClause(new String[]{UserDao.strings[3]}), new String[]{userName}, null, null, null);
            if(cursor != null && cursor.getCount() > 0) {
                try {
                    if(cursor.moveToNext()) {
                        userId = cursor.getLong(cursor.getColumnIndex(UserDao.strings[7]));
                    }
                } finally {
                    cursor.close();
                }
            } else if(cursor != null) {
                cursor.close();
            }
        }

        return userId;
    }

    /**
     * Both user name and app key must match; 0 means no initialized database or no such row.
     */
    public static long getUserIdByNameAndAppKey(String userName, String appKey) {
        if(!BizHelper.checkInitialized(UserDao.strings[37])) {
            return 0L;
        } else {
            Cursor cursor = DbUtils.query(UserDao.strings[12], new String[]{UserDao.strings[7]}, SqlUtils.buildWhereClause(new String[]{UserDao.strings[3], UserDao.strings[15]}), new String[]{userName, appKey}, null, null);
            return cursorToUserId(cursor);
        }
    }

    /**
     * Same first-row read as getUserIdByName, shared by lookups that go through DbUtils.
     */
    private static long cursorToUserId(Cursor cursor) {
        long userId = 0L;
        if(cursor != null && cursor.getCount() > 0) {
            try {
                if(cursor.moveToNext()) {
                    userId = cursor.getLong(cursor.getColumnIndex(UserDao.strings[7]));
                }
            } finally {
                cursor.close();
            }
        } else if(cursor != null) {
            cursor.close();
        }

        return userId;
    }

    /**
     * Reads the same column that buildContentValues writes when includeBlacklist is true; an
     * unknown id gives 0.
     */
    public static int getBlacklist(long userId) {
        return queryIntByWhere(UserDao.strings[7], new String[]{String.valueOf(userId)}, UserDao.strings[5]);
    }

    /**
     * The stored value is 1 or 0 as written by buildContentValues, and cursorToUser treats only 1
     * as a friend.
     */
    public static int getFriendFlag(long userId) {
        return queryIntByWhere(UserDao.strings[7], new String[]{String.valueOf(userId)}, UserDao.strings[4]);
    }

    /**
     * String counterpart of getIntColumn: first row only, cursor always closed, and an empty
     * string when there is no row.
     */
    private static String getStringColumn(Cursor cursor, String column) {
        String value = "";
        if(cursor != null && cursor.getCount() > 0) {
            try {
                if(cursor.moveToNext()) {
                    value = cursor.getString(cursor.getColumnIndex(column));
                }
            } finally {
                cursor.close();
            }
        } else if(cursor != null) {
            cursor.close();
        }

        return value;
    }

    private static String queryStringByWhere(String whereColumn, String[] whereArgs, String column) {
        Cursor cursor = DbUtils.query(UserDao.strings[12], new String[]{column}, whereColumn + UserDao.strings[36], whereArgs, null, null);
        return getStringColumn(cursor, column);
    }

    /**
     * Also read by syncUserConversation to decide whether a note name overrides a new nickname.
     */
    public static String getNotename(long userId) {
        return queryStringByWhere(UserDao.strings[7], new String[]{String.valueOf(userId)}, UserDao.strings[19]);
    }

    public static String getNoteText(long userId) {
        return queryStringByWhere(UserDao.strings[7], new String[]{String.valueOf(userId)}, UserDao.strings[8]);
    }

    /**
     * An unknown id gives 0, the same as a stored 0.
     */
    public static int getNoDisturb(long userId) {
        return queryIntByWhere(UserDao.strings[7], new String[]{String.valueOf(userId)}, UserDao.strings[0]);
    }

    /**
     * Reads the count column from each row and keeps the last value; a null or empty cursor counts
     * as zero, so the result is false.
     */
    private static boolean hasPositiveCount(Cursor cursor) {
        int count = 0;
        if(cursor != null && cursor.getCount() > 0) {
            try {
                while(cursor.moveToNext()) {
                    count = cursor.getInt(cursor.getColumnIndex(UserDao.strings[31]));
                }
            } finally {
                cursor.close();
            }
        } else if(cursor != null) {
            cursor.close();
        }

        return count > 0;
    }

    /**
     * The array always has two slots, name first and app key second; both stay null when no row
     * matches.
     */
    private static String[] cursorToNameAndAppKey(Cursor cursor) {
        String[] result = new String[2];
        if(cursor != null && cursor.getCount() > 0) {
            try {
                if(cursor.moveToNext()) {
                    result[0] = cursor.getString(cursor.getColumnIndex(UserDao.strings[3]));
                    result[1] = cursor.getString(cursor.getColumnIndex(UserDao.strings[15]));
                }
            } finally {
                cursor.close();
            }
        } else if(cursor != null) {
            cursor.close();
        }

        return result;
    }

    /**
     * Returns null only when not initialized; an unknown id gives a two-slot array of nulls, so
     * callers must check the slots too.
     */
    public static String[] getNameAndAppKeyById(long userId) {
        if(!BizHelper.checkInitialized(UserDao.strings[39])) {
            return null;
        } else {
            Cursor cursor = DbUtils.query(UserDao.strings[12], new String[]{UserDao.strings[3], UserDao.strings[15]}, SqlUtils.buildWhereClause(new String[]{UserDao.strings[7]}), new String[]{String.valueOf(userId)}, null, null);
            return cursorToNameAndAppKey(cursor);
        }
    }

    /**
     * Asynchronous save: a null user resolves to false at once, otherwise the gender enum is
     * derived first, rows matching name and app key are counted, and the count decides between
     * update and insert.
     */
    public static Task<Boolean> saveUser(final InternalUser user) {
        if(user == null) {
            Logger2.error(UserDao.strings[13], UserDao.strings[29]);
            return Task.forResult(Boolean.valueOf(false));
        } else {
            applyGender(user);
            final String userName = user.getUserName();
            final String appKey = user.getAppKey();
            return (!BizHelper.checkInitialized(UserDao.strings[28])?Task.forResult(Boolean.valueOf(false)):DbUtils.queryAsync(UserDao.strings[30] + SqlUtils.buildWhereClause(new String[]{UserDao.strings[3], UserDao.strings[15]}), new String[]{userName, appKey}).continueWith(new TaskContinuation() {
                @Override
                public final Object then(Task task) throws Exception {
                    // The count cursor is consumed and closed here, inside the first continuation.
                    return Boolean.valueOf(hasPositiveCount((Cursor) task.getResult()));
                }
            })).continueWithTask(new TaskContinuation() {
                @Override
                public final Object then(Task task) throws Exception {
                    // An existing row is updated, otherwise the user is inserted.
                    if(((Boolean) task.getResult()).booleanValue()) {
                        // The update passes false for the three optional groups, so an existing
                        // row keeps its blacklist, no-disturb, friend flag, note name and note
                        // text; only an insert writes them.
                        return updateUserAsync(user, true, false, false, false);
                    }
                    return insertUserAsync(user);
                }
            });
        }
    }

    /**
     * Writes every optional column; a row id above zero counts as success, and only then is the
     * conversation synced with the inserted values.
     */
    private static Task insertUserAsync(final InternalUser user) {
        final ContentValues values = buildContentValues(user, true, true, true);
        return DbUtils.insertAsync(UserDao.strings[12], values).continueWithTask(new TaskContinuation() {
            @Override
            public final Object then(Task task) throws Exception {
                boolean inserted = ((Long) task.getResult()).longValue() > 0L;
                if(inserted) {
                    syncUserConversation(user, values);
                }
                // Wrapped with forResult because continueWithTask expects the continuation to
                // return a Task.
                return Task.forResult(Boolean.valueOf(inserted));
            }
        });
    }

    /**
     * Matches the row by name and app key; the flags choose which optional columns are written,
     * and the conversation is synced only when the update succeeded and syncConversation is true.
     */
    private static Task updateUserAsync(final InternalUser user, final boolean syncConversation, boolean updateBlacklist, boolean updateNoDisturb, boolean updateFriendInfo) {
        if(BizHelper.checkInitialized(UserDao.strings[22]) && user != null) {
            final ContentValues values = buildContentValues(user, updateBlacklist, updateNoDisturb, updateFriendInfo);
            return DbUtils.updateAsync(UserDao.strings[12], values, SqlUtils.buildWhereClause(new String[]{UserDao.strings[3], UserDao.strings[15]}), new String[]{user.getUserName(), user.getAppKey()}).continueWith(new TaskContinuation() {
                @Override
                public final Object then(Task task) throws Exception {
                    boolean updated = ((Boolean) task.getResult()).booleanValue();
                    if(updated && syncConversation) {
                        syncUserConversation(user, values);
                    }
                    return Boolean.valueOf(updated);
                }
            });
        } else {
            // A null user or uninitialized database resolves to false without touching the table.
            return Task.forResult(Boolean.valueOf(false));
        }
    }

    /**
     * The caller's values are written unchanged to the row with this id; the conversation sync
     * then uses the user held by UserInfoCache, and syncUserConversation does nothing when that
     * user is null.
     */
    public static Task<Boolean> updateByUserId(final ContentValues values, final long userId) {
        return !BizHelper.checkInitialized(UserDao.strings[22])?Task.forResult(Boolean.valueOf(false)):DbUtils.updateAsync(UserDao.strings[12], values, SqlUtils.buildWhereClause(new String[]{UserDao.strings[7]}), new String[]{String.valueOf(userId)}).continueWith(new TaskContinuation() {
            @Override
            public final Object then(Task task) throws Exception {
                boolean updated = ((Boolean)task.getResult()).booleanValue();
                if(updated) {
                    syncUserConversation(UserInfoCache.getInstance().getUser(userId), values);
                }

                return Boolean.valueOf(updated);
            }
        });
    }

    /**
     * A null or empty id collection resolves to false without a query; otherwise one update with
     * an IN clause covers all ids.
     */
    public static Task<Boolean> updateUsers(final Collection<Long> userIds, final ContentValues values) {
        if(BizHelper.checkInitialized(UserDao.strings[22]) && userIds != null && !userIds.isEmpty()) {
            String whereClause = SqlUtils.buildInClause(UserDao.strings[7], userIds);
            // The ids are embedded in the IN clause, so no whereArgs are bound.
            return DbUtils.updateAsync(UserDao.strings[12], values, whereClause, null).continueWith(new TaskContinuation() {
                @Override
                public final Object then(Task task) throws Exception {
                    if(((Boolean)task.getResult()).booleanValue()) {
                        // After a successful update each id is synced separately with the same
                        // values, using its cached user.
                        Iterator<Long> iterator = userIds.iterator();

                        while(iterator.hasNext()) {
                            Long userId = iterator.next();
                            syncUserConversation(UserInfoCache.getInstance().getUser(userId.longValue()), values);
                        }
                    }

                    return (Boolean)task.getResult();
                }
            });
        } else {
            return Task.forResult(Boolean.valueOf(false));
        }
    }

    /**
     * Saves each user synchronously through saveUserWithFlags inside one transaction; individual
     * false results are ignored and the Task yields null.
     */
    public static Task<Void> saveUsers(final List<InternalUser> users, final boolean syncConversation, final boolean updateBlacklist, final boolean updateNoDisturb, final boolean updateFriendInfo) {
        return DbUtils.runInTransactionAsync(new DbUtils.TransactionTask() {
            // Log texts private to this transaction task, decoded with their own key.
            private static final String[] strings;

            static {
                int[] key = {35, 38, 24, 30, 121};
                String[] decoded = new String[3];
                for(int index = 0; index < decoded.length; index++) {
                    decoded[index] = decodeString("", key);
                }
                strings = decoded;
            }

            @Override
            public final Object execInTransaction(DbSession session) throws JMessageException {
                Logger2.debug(strings[2], strings[0]);
                for(InternalUser user : users) {
                    // The flags apply to every user in the list, and existing rows get the update
                    // path while new ones are inserted with all columns.
                    saveUserWithFlags(user, syncConversation, updateBlacklist, updateNoDisturb, updateFriendInfo);
                }
                Logger2.debug(strings[2], strings[1]);
                return null;
            }
        });
    }

    /**
     * Each row read replaces the map entry under the user id stored in that row; ids with no row
     * keep the value they came with.
     */
    private static void fillUserMap(Cursor cursor, Map<Long, InternalUser> users) {
        if(cursor != null && cursor.getCount() > 0) {
            try {
                while(cursor.moveToNext()) {
                    InternalUser user = cursorToUser(cursor);
                    users.put(Long.valueOf(user.getUserID()), user);
                }
            } finally {
                cursor.close();
            }
        } else if(cursor != null) {
            cursor.close();
        }

        users.values();
    }

    /**
     * Fills the given map in place, using its keys as the ids to load; the IN clause is built
     * before any entry is replaced.
     */
    public static void loadUsers(Map<Long, InternalUser> users) {
        if(BizHelper.checkInitialized(UserDao.strings[33])) {
            Set<Long> userIds = users.keySet();
            String sql = SqlUtils.buildInClause(UserDao.strings[7], userIds);
            // An empty clause, as from an empty key set, skips the query and only logs.
            if(TextUtils.isEmpty(sql)) {
                Logger2.debug(UserDao.strings[13], UserDao.strings[34]);
                sql = null;
            } else {
                // strings[35] is the raw query prefix that the IN clause is appended to.
                sql = UserDao.strings[35] + sql;
            }

            if(sql == null) {
                Logger2.info(UserDao.strings[13], UserDao.strings[32]);
            } else {
                Cursor cursor = DbUtils.rawQuery(sql, null);
                fillUserMap(cursor, users);
            }
        }
    }

    /**
     * Selects all columns with the fixed where clause strings[42]; null when not initialized, an
     * empty list when no row matches.
     */
    public static List<UserInfo> getAllUsers() {
        return !BizHelper.checkInitialized(UserDao.strings[41])?null:cursorToUserList(DbUtils.query(UserDao.strings[12], null, UserDao.strings[42], null, null, null));
    }

    /**
     * Null when not initialized or when no row has this id.
     */
    public static InternalUser getUserById(long userId) {
        String whereClause = SqlUtils.buildWhereClause(new String[]{UserDao.strings[7]});
        String[] whereArgs = new String[]{String.valueOf(userId)};
        return BizHelper.checkInitialized(UserDao.strings[28])?cursorToLastUser(DbUtils.query(UserDao.strings[12], null, whereClause, whereArgs, null, null)):null;
    }

    /**
     * Keeps the user from the last row, so the last match wins when several rows match.
     */
    private static InternalUser cursorToLastUser(Cursor cursor) {
        InternalUser user = null;
        if(cursor != null && cursor.getCount() > 0) {
            try {
                while(cursor.moveToNext()) {
                    user = cursorToUser(cursor);
                }
            } finally {
                cursor.close();
            }
        } else if(cursor != null) {
            cursor.close();
        }

        return user;
    }

    /**
     * Synchronous counterpart of saveUser used inside transactions: the flags choose the optional
     * columns for an update, while an insert always writes every column and always syncs the
     * conversation, whatever syncConversation is.
     */
    public static boolean saveUserWithFlags(InternalUser user, boolean syncConversation, boolean updateBlacklist, boolean updateNoDisturb, boolean updateFriendInfo) {
        if(user == null) {
            Logger2.error(UserDao.strings[13], UserDao.strings[40]);
            return false;
        } else {
            applyGender(user);
            String userName = user.getUserName();
            String appKey = user.getAppKey();
            boolean saved = false;
            // The count query runs only when initialized; otherwise exists is false.
            boolean exists = BizHelper.checkInitialized(UserDao.strings[28]) && hasPositiveCount(DbUtils.rawQuery(UserDao.strings[30] + SqlUtils.buildWhereClause(new String[]{UserDao.strings[3], UserDao.strings[15]}), new String[]{userName, appKey}));
            if(exists) {
                if(BizHelper.checkInitialized(UserDao.strings[22]) && user != null) {
                    ContentValues values = buildContentValues(user, updateBlacklist, updateNoDisturb, updateFriendInfo);
                    saved = DbUtils.update(UserDao.strings[12], values, SqlUtils.buildWhereClause(new String[]{UserDao.strings[3], UserDao.strings[15]}), new String[]{user.getUserName(), user.getAppKey()});
                    if(saved && syncConversation) {
                        syncUserConversation(user, values);
                    }
                }
            } else {
                ContentValues values = buildContentValues(user, true, true, true);
                long rowId = DbUtils.insert(UserDao.strings[12], values, 4);
                if(rowId > 0L) {
                    syncUserConversation(user, values);
                }

                // Success is the same row-id test that gated the sync above.
                if(rowId > 0L) {
                    saved = true;
                }
            }

            return saved;
        }
    }

    /**
     * Reads the row the cursor is already on without moving it, so callers must position the
     * cursor first.
     */
    private static InternalUser cursorToUser(Cursor cursor) {
        if(cursor == null) {
            return null;
        } else {
            InternalUser user = new InternalUser();
            long userId = cursor.getLong(cursor.getColumnIndex(UserDao.strings[7]));
            user.setUserID(userId);
            user.setUserName(cursor.getString(cursor.getColumnIndex(UserDao.strings[3])));
            user.setNickname(cursor.getString(cursor.getColumnIndex(UserDao.strings[17])));
            user.setNotename(cursor.getString(cursor.getColumnIndex(UserDao.strings[19])));
            user.setNoteText(cursor.getString(cursor.getColumnIndex(UserDao.strings[8])));
            user.setSignature(cursor.getString(cursor.getColumnIndex(UserDao.strings[9])));
            user.setBirthdayText(cursor.getString(cursor.getColumnIndex(UserDao.strings[1])));
            user.setRegion(cursor.getString(cursor.getColumnIndex(UserDao.strings[20])));
            user.setAddress(cursor.getString(cursor.getColumnIndex(UserDao.strings[2])));
            user.setStar(cursor.getInt(cursor.getColumnIndex(UserDao.strings[21])));
            user.setBlacklist(cursor.getInt(cursor.getColumnIndex(UserDao.strings[5])));
            user.setNoDisturb(cursor.getInt(cursor.getColumnIndex(UserDao.strings[0])));
            // Gender text is read early but set only after the friend flag and extras; applyGender
            // then derives the enum from it.
            String genderText = cursor.getString(cursor.getColumnIndex(UserDao.strings[14]));
            boolean isFriend;
            // Only an exact 1 marks a friend; 0 and every other value mean not a friend.
            if(cursor.getInt(cursor.getColumnIndex(UserDao.strings[4])) == 1) {
                isFriend = true;
            } else {
                isFriend = false;
            }

            user.setFriend(isFriend);
            user.setExtrasText(cursor.getString(cursor.getColumnIndex(UserDao.strings[16])));
            user.setGenderText(genderText);
            applyGender(user);
            user.setAvatar(cursor.getString(cursor.getColumnIndex(UserDao.strings[10])));
            user.setmTime(cursor.getInt(cursor.getColumnIndex(UserDao.strings[11])));
            String storedAppKey = cursor.getString(cursor.getColumnIndex(UserDao.strings[15]));
            if(TextUtils.isEmpty(storedAppKey)) {
                // Rows saved without an app key get the current one, in memory and in the table.
                user.setAppKey(JCoreInterface.getAppKey());
                String userName = user.getUserName();
                // The Task values built on these branches are discarded, so the row is backfilled
                // at most, never reported.
                if(!BizHelper.checkInitialized(UserDao.strings[6])) {
                    Task.forResult(Boolean.valueOf(false));
                } else if(userName == null) {
                    Logger2.warn(UserDao.strings[13], UserDao.strings[18]);
                    Task.forResult(Boolean.valueOf(false));
                } else {
                    ContentValues values = new ContentValues();
                    values.put(UserDao.strings[15], JCoreInterface.getAppKey());
                    // The update is started and not awaited, and it matches by user name only, so
                    // every row with this name gets the current app key; the returned user already
                    // carries it.
                    DbUtils.updateAsync(UserDao.strings[12], values, SqlUtils.buildWhereClause(new String[]{UserDao.strings[3]}), new String[]{userName});
                }
            } else {
                user.setAppKey(storedAppKey);
            }

            return user;
        }
    }

    /**
     * Always writes 13 core columns, the user id included; each flag adds its group, so all three
     * true gives 18 columns and saveUser's update with all three false gives 13.
     */
    static ContentValues buildContentValues(InternalUser user, boolean includeBlacklist, boolean includeNoDisturb, boolean includeFriendInfo) {
        ContentValues values = new ContentValues();
        values.put(UserDao.strings[7], Long.valueOf(user.getUserID()));
        values.put(UserDao.strings[3], user.getUserName());
        values.put(UserDao.strings[17], user.getNickname());
        values.put(UserDao.strings[9], user.getSignature());
        values.put(UserDao.strings[14], user.getGenderText());
        values.put(UserDao.strings[1], user.getBirthdayText());
        values.put(UserDao.strings[20], user.getRegion());
        values.put(UserDao.strings[10], user.getAvatar());
        values.put(UserDao.strings[15], user.getAppKey());
        values.put(UserDao.strings[21], Integer.valueOf(user.getStar()));
        values.put(UserDao.strings[2], user.getAddress());
        values.put(UserDao.strings[11], Integer.valueOf(user.getmTime()));
        values.put(UserDao.strings[16], user.getExtrasText());
        if(includeBlacklist) {
            values.put(UserDao.strings[5], Integer.valueOf(user.getBlacklist()));
        }

        if(includeNoDisturb) {
            values.put(UserDao.strings[0], Integer.valueOf(user.getNoDisturb()));
        }

        if(includeFriendInfo) {
            // Stored as 1 for a friend and 0 otherwise, matching the test in cursorToUser.
            int friendFlag = 1;
            if(!user.isFriend()) {
                friendFlag = 0;
            }

            values.put(UserDao.strings[4], Integer.valueOf(friendFlag));
            // Note name and note text are written only together with the friend flag, so updates
            // without friend info leave them as stored.
            values.put(UserDao.strings[19], user.getNotename());
            values.put(UserDao.strings[8], user.getNoteText());
        }

        return values;
    }

    /**
     * Builds a new user for every row, so each row saved without an app key also starts its
     * backfill; a null or empty cursor gives an empty list.
     */
    private static List<UserInfo> cursorToUserList(Cursor cursor) {
        List<UserInfo> users = new ArrayList<UserInfo>();
        if(cursor != null && cursor.getCount() > 0) {
            try {
                while(cursor.moveToNext()) {
                    users.add(cursorToUser(cursor));
                }
            } finally {
                cursor.close();
            }
        } else if(cursor != null) {
            cursor.close();
        }

        return users;
    }

    /**
     * Maps the stored gender text onto the Gender enum; text matching none of the branches leaves
     * the current gender unchanged.
     */
    private static void applyGender(InternalUser user) {
        String genderText = user.getGenderText();
        if(genderText.equals("")) {
            user.setGender(UserInfo.Gender.unknown);
        } else if(genderText.equals("")) {
            user.setGender(UserInfo.Gender.male);
        } else if(genderText.equals("")) {
            user.setGender(UserInfo.Gender.female);
        }

    }

    /**
     * Propagates a successful write: the display name is chosen from the written values and the
     * stored row, then avatar, target info, no-disturb state and the refresher are updated in that
     * order.
     */
    private static void syncUserConversation(InternalUser user, ContentValues values) {
        if(user != null) {
            boolean nameChanged = true;
            String userName = user.getUserName();
            String appKey = user.getAppKey();
            long userId = user.getUserID();
            String nickname = values.getAsString(UserDao.strings[17]);
            String notename = values.getAsString(UserDao.strings[19]);
            // A non-empty written note name wins outright; a new nickname is used only when no
            // note name is stored; for example nickname "A" written while note name "B" is stored
            // leaves the conversation name untouched.
            String displayName = null;
            if(!TextUtils.isEmpty(notename)) {
                Logger2.debug(UserDao.strings[13], UserDao.strings[26]);
                displayName = notename;
            } else if(!TextUtils.isEmpty(nickname)) {
                // A stored note name takes precedence over a new nickname.
                String storedNotename = queryStringByWhere(UserDao.strings[7], new String[]{String.valueOf(userId)}, UserDao.strings[19]);
                if(TextUtils.isEmpty(storedNotename)) {
                    Logger2.debug(UserDao.strings[13], UserDao.strings[27]);
                    displayName = nickname;
                } else {
                    displayName = null;
                    nameChanged = false;
                }
            } else if(notename != null) {
                // The note name was cleared, so fall back to the stored nickname.
                String storedNickname = queryStringByWhere(UserDao.strings[7], new String[]{String.valueOf(userId)}, UserDao.strings[17]);
                if(!TextUtils.isEmpty(storedNickname)) {
                    Logger2.debug(UserDao.strings[13], UserDao.strings[24]);
                    displayName = storedNickname;
                } else {
                    nameChanged = false;
                }
            } else {
                // Neither name is in the values, as for an update without nickname or friend info,
                // so the conversation name is left alone.
                nameChanged = false;
            }

            if(nameChanged) {
                Logger2.debug(UserDao.strings[13], UserDao.strings[25] + displayName);
                // A cleared note name with a stored nickname reaches here with that nickname as
                // the new name.
                ConversationManager.getInstance().setConversationName(ConversationType.single, userName, appKey, displayName);
            }

            // The avatar path is pushed only when the user carries an avatar file.
            if(user.getAvatarFile() != null) {
                Logger2.debug(UserDao.strings[13], UserDao.strings[23] + user.getAvatarFile());
                ConversationManager.getInstance().setAvatarPath(ConversationType.single, userName, appKey, user.getAvatarFile().getAbsolutePath());
            }

            // Target info always receives the full written values, whatever changed.
            ConversationManager.getInstance().updateTargetInfo(userName, appKey, values);
            // The no-disturb notification fires only when the values carry that column, which
            // happens when includeNoDisturb was true or the caller's own values include it.
            if(values.containsKey(UserDao.strings[0])) {
                DatabaseType.onNoDisturbChanged();
            }

            UserRefresher.onUserUpdated(userName, appKey, userId);
        }

    }

}
