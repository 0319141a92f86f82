/*
 * Keeps one process-wide, in-memory cache of InternalUser objects in front of the user table,
 * keyed by user id; the table is reached through UserDao and DbUtils. Reads check the cache first,
 * fall back to UserDao on a miss and cache what comes back. Writes go to the database first and
 * then patch the cached object only if one is already held, so a write never loads an uncached
 * user. The static helpers pass straight through to UserDao and never touch the cache. Column
 * names, the table name and the where clauses are taken by index from STRINGS, which decode fills
 * once at class load.
 */
package cn.zensaro.biz.cache;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import cn.zensaro.biz.conversation.InternalUser;
import cn.zensaro.biz.db.DbUtils;
import cn.zensaro.biz.db.UserDao;
import cn.zensaro.biz.httptask.task.JsonModels;
import cn.zensaro.biz.util.UserIdUtils;
import cn.zensaro.core.cache.Cache;
import cn.zensaro.core.cache.impl.DefaultCache;
import cn.zensaro.data.db.DbSession;
import cn.zensaro.media.JsonUtils;
import cn.zensaro.support.log.Logger;
import cn.jpush.im.android.api.exceptions.JMessageException;
import cn.jpush.im.android.api.model.UserInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A singleton reached through getInstance; its instance methods share the single cache field,
 * while its static methods need no instance.
 */
public final class UserInfoCache {
    // Column names, the table name and where clauses, stored encoded
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };
    /**
     * Created lazily by getInstance and never reset, so clearCache empties the cache but keeps
     * this object.
     */
    private static UserInfoCache instance;
    /**
     * Maps a boxed user id to the live InternalUser object, so callers holding a returned user see
     * later cache patches made by the update methods.
     */
    private Cache<Long, InternalUser> cache;

    private UserInfoCache() {
        this.cache = new DefaultCache<>();
    }

    /**
     * XORs each character with a key picked by its index modulo 5, so the key cycle repeats every
     * five characters; for example, index 7 gives 7 % 5 = 2 and uses key 11. The result is
     * interned, so equal decoded strings share one instance.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 127;
                    break;
                case 1:
                    key = 45;
                    break;
                case 2:
                    key = 11;
                    break;
                case 3:
                    key = 109;
                    break;
                default:
                    key = 100;
                    break;
            }
            // XOR of two values below 65536 stays below 65536, so the cast back to char loses
            // nothing.
            chars[i] = (char) (key ^ chars[i]);
        }
        return new String(chars).intern();
    }

    /**
     * Uses the database handle the caller passes rather than any handle held here, and does not
     * consult the cache.
     */
    public static long queryUserId(SQLiteDatabase db, String userName) {
        return UserDao.getUserIdByName(db, userName);
    }

    /**
     * Synchronized so that concurrent first calls still create exactly one instance; the other
     * methods are not synchronized.
     */
    public static synchronized UserInfoCache getInstance() {
        if (instance == null) {
            instance = new UserInfoCache();
        }
        return instance;
    }

    public static int getBlacklist(long uid) {
        return UserDao.getBlacklist(uid);
    }

    /**
     * Asks UserDao for the id directly, unlike getUserByName, which derives the id through
     * UserIdUtils.
     */
    public static long getUserIdByName(String userNmae, String appKey) {
        return UserDao.getUserIdByNameAndAppKey(userNmae, appKey);
    }

    public static List<UserInfo> getAllUsers() {
        return UserDao.getAllUsers();
    }

    /**
     * Skips entries whose key or value is null, so ids the DAO left unfilled are not cached as
     * null. It always returns true.
     */
    private boolean cacheUsers(Map<Long, InternalUser> usesrs) {
        for (Map.Entry<Long, InternalUser> u : usesrs.entrySet()) {
            if (!(u.getKey() == null || u.getValue() == null)) {
                this.cache.put(u.getKey(), u.getValue());
            }
        }
        return true;
    }

    public static int getDisturbFlag(long uid) {
        return UserDao.getNoDisturb(uid);
    }

    /**
     * Keys the entry by the user's own getUserID, replacing any object already cached under that
     * id. It returns false only for a null user.
     */
    private boolean cacheUser(InternalUser user) {
        if (user != null) {
            this.cache.put(Long.valueOf(user.getUserID()), user);
            return true;
        }
        return false;
    }

    public static int getBlockFlag(long uid) {
        return UserDao.getFriendFlag(uid);
    }

    /**
     * Returns what UserDao.getNotename gives for the id, read from the database without consulting
     * the cache.
     */
    public static String getUsername(long uid) {
        return UserDao.getNotename(uid);
    }

    /**
     * Returns what UserDao.getNoteText gives for the id, also straight from the database.
     */
    public static String getAppKey(long uid) {
        return UserDao.getNoteText(uid);
    }

    public static String[] getUserInfoStrings(long uid) {
        return UserDao.getNameAndAppKeyById(uid);
    }

    private InternalUser getCachedUser(long uid) {
        return this.cache.get(Long.valueOf(uid));
    }

    /**
     * On a miss the database result is cached only if it is non-null, so repeated lookups of an
     * unknown id query the database each time.
     */
    public final InternalUser getUser(long uid) {
        InternalUser user = getCachedUser(uid);
        if (user == null) {
            user = UserDao.getUserById(uid);
            if (user != null) {
                cacheUser(user);
            }
        }
        return user;
    }

    /**
     * The id is computed from username and appKey by UserIdUtils without a database lookup; after
     * that it follows the same cache-then-database path as getUser.
     */
    public final InternalUser getUserByName(String username, String appKey) {
        long uid = UserIdUtils.getUserId(username, appKey);
        InternalUser user = getCachedUser(uid);
        if (user == null) {
            user = UserDao.getUserById(uid);
            if (user != null) {
                cacheUser(user);
            }
        }
        return user;
    }

    /**
     * Returns users in the iteration order of ids, without duplicates and without ids that neither
     * the cache nor the database could resolve. It returns null for a null collection, and a null
     * element in ids throws on unboxing.
     */
    public final List<InternalUser> getUsers(Collection<Long> ids) {
        if (ids != null) {
            // A LinkedHashMap keeps the first-seen order of ids, and a repeated id keeps its first
            // position. For ids [5, 7, 5] the map holds only 5 and 7, in that order.
            final Map<Long, InternalUser> users = new LinkedHashMap();
            final Map<Long, InternalUser> queriedUsers = new HashMap();
            List<InternalUser> ret = new ArrayList();
            for (Long uid : ids) {
                InternalUser user = getCachedUser(uid.longValue());
                users.put(uid, user);
                if (user == null) {
                    // Missing ids are collected with null values so that a single
                    // UserDao.loadUsers call can fill them in one pass instead of one query per
                    // id.
                    queriedUsers.put(uid, null);
                }
            }
            if (queriedUsers.size() > 0) {
                // Whatever loadUsers puts into queriedUsers is cached and then written over the
                // null placeholders in users, in place, so the original order survives.
                UserDao.loadUsers(queriedUsers);
                cacheUsers(queriedUsers);
                users.putAll(queriedUsers);
            }
            ret.addAll(users.values());
            // Drops every null that was left for an id the database did not return. For example,
            // with [5, 7] where only 5 resolves, the result is [user5].
            ret.removeAll(Collections.singleton(null));
            return ret;
        }
        // Null is returned only when ids itself is null; an empty collection yields an empty list.
        return null;
    }

    /**
     * The values keys are used both as column names and as UserInfo.Field names. The database is
     * written first, and the cached object is patched afterwards only if it is already cached.
     */
    public final void updateUserInfo(long uid, Map<String, Object> values) {
        ContentValues cv = new ContentValues();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            // The extras value is stored as JSON text, while every other value is stored through
            // String.valueOf, so a null value is stored as the text "null".
            if (UserInfo.Field.extras.toString().equals(entry.getKey())) {
                cv.put((String) entry.getKey(), JsonUtils.toJson(entry.getValue()));
            } else {
                cv.put((String) entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        UserDao.updateByUserId(cv, uid);
        InternalUser user = getCachedUser(uid);
        if (user != null) {
            if (values.containsKey(UserInfo.Field.address.toString())) {
                user.setAddress((String) values.get(UserInfo.Field.address.toString()));
            }
            if (values.containsKey(UserInfo.Field.birthday.toString())) {
                user.setBirthday((String) values.get(UserInfo.Field.birthday.toString()));
            }
            if (values.containsKey(UserInfo.Field.gender.toString())) {
                // The gender value must be an Integer, because the cast throws for any other type,
                // including a String.
                user.setGender(UserInfo.Gender.get((Integer) values.get(UserInfo.Field.gender.toString())));
            }
            if (values.containsKey(UserInfo.Field.region.toString())) {
                user.setRegion((String) values.get(UserInfo.Field.region.toString()));
            }
            if (values.containsKey(UserInfo.Field.nickname.toString())) {
                user.setNickname((String) values.get(UserInfo.Field.nickname.toString()));
            }
            if (values.containsKey(UserInfo.Field.signature.toString())) {
                user.setSignature((String) values.get(UserInfo.Field.signature.toString()));
            }
            if (values.containsKey(UserInfo.Field.extras.toString())) {
                // The cached object receives the raw extras map, whereas the database received its
                // JSON form.
                user.setUserExtras((Map) values.get(UserInfo.Field.extras.toString()));
            }
        }
    }

    /**
     * Returns true whatever the database update does, because the result of updateByUserId is not
     * checked; the same holds for the other single-field update methods.
     */
    public final boolean updateStatus(long uid, int status) {
        ContentValues cv = new ContentValues();
        cv.put(STRINGS[0], Integer.valueOf(status));
        UserDao.updateByUserId(cv, uid);
        InternalUser user = getCachedUser(uid);
        if (user != null) {
            user.setStatus(status);
        }
        return true;
    }

    /**
     * The database stores the enum ordinal as text, so the third Gender constant is stored as "2".
     * A null gender throws before anything is written.
     */
    public final boolean updateGender(long uid, UserInfo.Gender gender) {
        String gdrStr = String.valueOf(gender.ordinal());
        ContentValues cv = new ContentValues();
        cv.put(STRINGS[13], gdrStr);
        UserDao.updateByUserId(cv, uid);
        InternalUser user = getCachedUser(uid);
        if (user != null) {
            user.setGender(gender);
        }
        return true;
    }

    public final boolean updateNickname(long uid, String nickname) {
        ContentValues cv = new ContentValues();
        cv.put(STRINGS[17], nickname);
        UserDao.updateByUserId(cv, uid);
        InternalUser user = getCachedUser(uid);
        if (user != null) {
            user.setNickname(nickname);
        }
        return true;
    }

    /**
     * Writes 1 or 0 to the column at STRINGS[9], the same column that updateBatchFlag and
     * resetDisturbFlags write.
     */
    public final boolean updateDisturbFlag(long uid, boolean flag) {
        int noDisturb = flag ? 1 : 0;
        ContentValues cv = new ContentValues();
        cv.put(STRINGS[9], Integer.valueOf(noDisturb));
        UserDao.updateByUserId(cv, uid);
        InternalUser user = getCachedUser(uid);
        if (user != null) {
            user.setNoDisturb(noDisturb);
        }
        return true;
    }

    /**
     * The cached copy, if any, is refreshed through updateFrom with all three flags false, and the
     * database result is not checked.
     */
    public final boolean persistUser(InternalUser user) {
        if (user != null) {
            UserDao.saveUser(user);
            InternalUser dest = getCachedUser(user.getUserID());
            if (dest != null) {
                dest.updateFrom(user, false, false, false);
            }
            return true;
        }
        return false;
    }

    /**
     * One UserDao.updateUsers call covers every id, and then each cached user is patched. A null
     * uids throws.
     */
    public final boolean updateBatchFlag(Collection<Long> uids, boolean flag) {
        int noDisturb = flag ? 1 : 0;
        ContentValues cv = new ContentValues();
        cv.put(STRINGS[9], Integer.valueOf(noDisturb));
        UserDao.updateUsers(uids, cv);
        for (Long uid : uids) {
            InternalUser user = getCachedUser(uid.longValue());
            if (user != null) {
                user.setNoDisturb(noDisturb);
            }
        }
        return true;
    }

    /**
     * Each element must be non-null, because getUserID is called on it. The three include flags
     * are passed on unchanged to updateFrom, so the cache copies the same parts that were saved.
     */
    public final boolean saveUsers(List<InternalUser> users, boolean saveBiz, boolean includeFlags, boolean includeNote, boolean includeSync) {
        if (users != null) {
            UserDao.saveUsers(users, saveBiz, includeFlags, includeNote, includeSync);
            for (InternalUser user : users) {
                InternalUser dest = getCachedUser(user.getUserID());
                if (dest != null) {
                    dest.updateFrom(user, includeFlags, includeNote, includeSync);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Returns true as soon as the transaction is queued, before any row is written. The map is
     * read later on another path, so callers must not change it after this call.
     */
    public final boolean saveContacts(Map<Long, JsonModels.ContactInfoEntity> statuses) {
        if (statuses == null) {
            return false;
        }
        // The column at STRINGS[3] is set to 1 for every contact, and updateStarred and
        // clearAllNotes write that same column.
        final ContentValues cv = new ContentValues();
        cv.put(STRINGS[3], Integer.valueOf(1));
        DbUtils.runInTransactionAsync(new DbUtils.TransactionTask() {
            // Column names and log texts, stored encoded
            private final String[] strings = {
                    decode(""), decode(""), decode(""), decode(""), decode("")
            };

            // Works like the outer decode but uses its own five-position key cycle, and it shadows
            // the outer method inside this task.
            private String decode(String s) {
                char[] chars = s.toCharArray();
                for (int i = 0; i < chars.length; i++) {
                    int key;
                    switch (i % 5) {
                        case 0:
                            key = 122;
                            break;
                        case 1:
                            key = 65;
                            break;
                        case 2:
                            key = 39;
                            break;
                        case 3:
                            key = 121;
                            break;
                        default:
                            key = 45;
                            break;
                    }
                    chars[i] = (char) (key ^ chars[i]);
                }
                return new String(chars).intern();
            }

            @Override
            public final Object execInTransaction(DbSession session) throws JMessageException {
                // Both the memo columns and the cached fields are written only for non-null memo
                // values, so a null contact or memo leaves the existing note untouched.
                for (Map.Entry<Long, JsonModels.ContactInfoEntity> status : statuses.entrySet()) {
                    long uid = ((Long) status.getKey()).longValue();
                    JsonModels.ContactInfoEntity contact = (JsonModels.ContactInfoEntity) status.getValue();
                    // each contact gets its own values so memos do not carry over to the next one
                    ContentValues values = new ContentValues(cv);
                    if (contact != null && contact.memo_name != null) {
                        values.put(strings[1], contact.memo_name);
                    }
                    if (contact != null && contact.memo_others != null) {
                        values.put(strings[2], contact.memo_others);
                    }
                    UserDao.updateByUserId(values, uid);
                    InternalUser user = UserInfoCache.this.getCachedUser(uid);
                    if (user != null) {
                        user.setFriend(true);
                        if (contact != null && contact.memo_name != null) {
                            user.setNotename(contact.memo_name);
                        }
                        if (contact != null && contact.memo_others != null) {
                            user.setNoteText(contact.memo_others);
                        }
                    }
                    // Logs each contact's id together with the exact values written, once per
                    // contact.
                    Logger.log(strings[0], new StringBuilder(strings[3]).append(uid).append(strings[4]).append(values).toString());
                }
                return null;
            }
        });
        return true;
    }

    /**
     * Writes the column at STRINGS[6], which updateBatchBlockFlag and clearAllNotes reset to an
     * empty string.
     */
    public final boolean updateNotename(long uid, String notename) {
        ContentValues cv = new ContentValues();
        cv.put(STRINGS[6], notename);
        UserDao.updateByUserId(cv, uid);
        InternalUser user = getCachedUser(uid);
        if (user != null) {
            user.setNotename(notename);
        }
        return true;
    }

    /**
     * Stores 1 or 0 in the column at STRINGS[2] and mirrors it through setBlacklist.
     */
    public final boolean updateBlockFlag(long uid, boolean flag) {
        int block = flag ? 1 : 0;
        ContentValues cv = new ContentValues();
        cv.put(STRINGS[2], Integer.valueOf(block));
        UserDao.updateByUserId(cv, uid);
        InternalUser user = getCachedUser(uid);
        if (user != null) {
            user.setBlacklist(block);
        }
        return true;
    }

    /**
     * Unlike persistUser, the cache is patched only when saveUserWithFlags reports success, and
     * that result is returned.
     */
    public final boolean persistUserWithFlags(InternalUser user) {
        if (user != null) {
            boolean success = UserDao.saveUserWithFlags(user, true, false, false, false);
            if (success) {
                InternalUser dest = getCachedUser(user.getUserID());
                if (dest != null) {
                    dest.updateFrom(user, false, false, false);
                }
            }
            return success;
        }
        return false;
    }

    /**
     * This one-argument overload leaves the block column alone. It clears the STRINGS[3],
     * STRINGS[6] and STRINGS[1] columns for the listed ids and mirrors that in the cache with
     * setFriend(false) and empty notes.
     */
    public final boolean updateBatchBlockFlag(Collection<Long> uids) {
        ContentValues cv = new ContentValues();
        cv.put(STRINGS[3], Integer.valueOf(0));
        cv.put(STRINGS[6], "");
        cv.put(STRINGS[1], "");
        UserDao.updateUsers(uids, cv);
        for (Long uid : uids) {
            InternalUser user = getCachedUser(uid.longValue());
            if (user != null) {
                user.setFriend(false);
                user.setNotename("");
                user.setNoteText("");
            }
        }
        return true;
    }

    /**
     * Same batch pattern as updateBatchFlag, applied to the column at STRINGS[2].
     */
    public final boolean updateBatchBlockFlag(Collection<Long> uids, boolean flag) {
        int block = flag ? 1 : 0;
        ContentValues cv = new ContentValues();
        cv.put(STRINGS[2], Integer.valueOf(block));
        UserDao.updateUsers(uids, cv);
        for (Long uid : uids) {
            InternalUser user = getCachedUser(uid.longValue());
            if (user != null) {
                user.setBlacklist(block);
            }
        }
        return true;
    }

    /**
     * The database update uses the where clause at STRINGS[15], while the cache loop resets every
     * cached user, so the two agree only if that clause covers every cached row.
     */
    public final boolean resetDisturbFlags() {
        ContentValues cv = new ContentValues();
        cv.put(STRINGS[9], Integer.valueOf(0));
        DbUtils.update(STRINGS[5], cv, STRINGS[15], null);
        // The loop goes only over cached entries; rows not in the cache are changed only by the
        // database update above.
        for (InternalUser value : this.cache.values()) {
            if (value != null) {
                value.setNoDisturb(0);
            }
        }
        return true;
    }

    public final boolean updateNoteText(long uid, String noteText) {
        ContentValues cv = new ContentValues();
        cv.put(STRINGS[1], noteText);
        UserDao.updateByUserId(cv, uid);
        InternalUser user = getCachedUser(uid);
        if (user != null) {
            user.setNoteText(noteText);
        }
        return true;
    }

    /**
     * Writes 1 or 0 to the column at STRINGS[3] and mirrors it through setFriend.
     */
    public final boolean updateStarred(long uid, boolean flag) {
        int starred = flag ? 1 : 0;
        ContentValues cv = new ContentValues();
        cv.put(STRINGS[3], Integer.valueOf(starred));
        UserDao.updateByUserId(cv, uid);
        InternalUser user = getCachedUser(uid);
        if (user != null) {
            user.setFriend(flag);
        }
        return true;
    }

    /**
     * Follows the same pattern as resetDisturbFlags, but for the column at STRINGS[2] and the
     * where clause at STRINGS[8].
     */
    public final boolean resetBlockFlags() {
        ContentValues cv = new ContentValues();
        cv.put(STRINGS[2], Integer.valueOf(0));
        DbUtils.update(STRINGS[5], cv, STRINGS[8], null);
        for (InternalUser value : this.cache.values()) {
            if (value != null) {
                value.setBlacklist(0);
            }
        }
        return true;
    }

    public final boolean updateSignature(long uid, String signature) {
        ContentValues cv = new ContentValues();
        cv.put(STRINGS[7], signature);
        UserDao.updateByUserId(cv, uid);
        InternalUser user = getCachedUser(uid);
        if (user != null) {
            user.setSignature(signature);
        }
        return true;
    }

    /**
     * Applies in one statement, restricted by the where clause at STRINGS[4], the same three
     * resets that updateBatchBlockFlag applies per id, and then applies them to every cached user.
     */
    public final boolean clearAllNotes() {
        ContentValues cv = new ContentValues();
        cv.put(STRINGS[3], Integer.valueOf(0));
        cv.put(STRINGS[6], "");
        cv.put(STRINGS[1], "");
        DbUtils.update(STRINGS[5], cv, STRINGS[4], null);
        for (InternalUser value : this.cache.values()) {
            if (value != null) {
                value.setFriend(false);
                value.setNotename("");
                value.setNoteText("");
            }
        }
        return true;
    }

    public final boolean updateBirthday(long uid, String birthday) {
        ContentValues cv = new ContentValues();
        cv.put(STRINGS[10], birthday);
        UserDao.updateByUserId(cv, uid);
        InternalUser user = getCachedUser(uid);
        if (user != null) {
            user.setBirthday(birthday);
        }
        return true;
    }

    /**
     * Only drops the in-memory objects; nothing is written, and later reads reload users from the
     * database.
     */
    public final void clearCache() {
        this.cache.clear();
    }

    public final boolean updateRegion(long uid, String region) {
        ContentValues cv = new ContentValues();
        cv.put(STRINGS[11], region);
        UserDao.updateByUserId(cv, uid);
        InternalUser user = getCachedUser(uid);
        if (user != null) {
            user.setRegion(region);
        }
        return true;
    }

    public final boolean updateAddress(long uid, String address) {
        ContentValues cv = new ContentValues();
        cv.put(STRINGS[14], address);
        UserDao.updateByUserId(cv, uid);
        InternalUser user = getCachedUser(uid);
        if (user != null) {
            user.setAddress(address);
        }
        return true;
    }

    /**
     * Like the other single-field setters, this patches the cache only when the user is already
     * cached, and it returns true unconditionally.
     */
    public final boolean updateAvatarPath(long uid, String path) {
        ContentValues cv = new ContentValues();
        cv.put(STRINGS[16], path);
        UserDao.updateByUserId(cv, uid);
        InternalUser user = getCachedUser(uid);
        if (user != null) {
            user.setAvatarPath(path);
        }
        return true;
    }

    /**
     * The column at STRINGS[12] holds the thumbnail value, and the change is mirrored through
     * setThumbnail on a cached user.
     */
    public final boolean updateThumbnail(long uid, String thumbnail) {
        ContentValues cv = new ContentValues();
        cv.put(STRINGS[12], thumbnail);
        UserDao.updateByUserId(cv, uid);
        InternalUser user = getCachedUser(uid);
        if (user != null) {
            user.setThumbnail(thumbnail);
        }
        return true;
    }
}
