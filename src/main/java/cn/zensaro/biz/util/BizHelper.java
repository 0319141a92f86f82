/*
 * Static helpers for the messaging business layer. They cover guard checks that validate SDK state
 * and arguments and report failures to a BasicCallback, and delivery of results and progress on
 * the UI or background executor. They also look up display names through the group and user
 * caches, estimate the server clock, and provide comparators for announcements, members, users,
 * messages, ids and blacklist entries. Failed checks, results and progress all go through
 * dispatchCallback and invokeCallback, so an exception thrown by a callback is logged rather than
 * propagated. Log tags and messages come from a static string table built once when the class
 * loads.
 */
package cn.zensaro.biz.util;

import android.text.TextUtils;

import cn.zensaro.common.task.Task;
import cn.zensaro.common.log.Logger2;
import cn.zensaro.biz.ClientConfig;
import cn.zensaro.biz.DatabaseType;
import cn.zensaro.biz.cache.GroupInfoCache;
import cn.zensaro.biz.cache.UserInfoCache;
import cn.zensaro.biz.conversation.GroupEntity;
import cn.zensaro.biz.conversation.InternalGroupMemberInfo;
import cn.zensaro.biz.conversation.InternalUser;
import cn.zensaro.biz.db.ConversationDao;
import cn.zensaro.biz.db.SetCacheDao;
import cn.zensaro.biz.httptask.task.JsonModels;
import cn.zensaro.biz.message.MessageStateManager;
import cn.zensaro.network.nativehttp.client.NativeHttpClient;
import cn.jpush.im.android.api.callback.ProgressUpdateCallback;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.GroupAnnouncement;
import cn.jpush.im.android.api.model.GroupMemberInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class BizHelper {

    /**
     * Created lazily by getHttpClient; no other code assigns it, so every caller shares one client
     * once it exists.
     */
    private static NativeHttpClient httpClient;

    /**
     * Synchronized on the class, so concurrent first calls build only one client; it also shares
     * the class lock with getLastId.
     */
    public synchronized static NativeHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new NativeHttpClient(ClientConfig.getContext());
        }
        return httpClient;
    }

    /**
     * 获取会话成员的昵称或者用户名
     */
    public static List<String> getMemberDisplayNames(long groupId, List<Long> members) {
        // If the group is missing from the cache or members is null, the method falls back to the
        // plain user lookup, which returns an empty list for null members.
        GroupEntity group = GroupInfoCache.getInstance().getGroupInfo(groupId);
        if (members == null || group == null) {
            return getUserDisplayNames(members);
        }

        InternalUser user = null;
        GroupMemberInfo memberInfo = null;
        List<String> memberDisplayNames = new ArrayList<String>();
        // Each uid prefers the group member's display name and falls back to the user cache; a uid
        // found in neither is skipped, so the result can be shorter than members and its positions
        // need not line up with it.
        for (Long uid : members) {
            memberInfo = group.getGroupMember(uid.longValue());
            if (memberInfo != null) {
                memberDisplayNames.add(memberInfo.getDisplayName());
            } else {
                user = UserInfoCache.getInstance().getUser(uid.longValue());
                if (user != null) {
                    memberDisplayNames.add(user.getDisplayName(true));
                }
            }
        }
        return memberDisplayNames;
    }

    private static List<String> getUserDisplayNames(List<Long> members) {
        List<String> names = new ArrayList<String>();
        if (members != null) {
            // Every entry from the user cache is cast to InternalUser to reach
            // getDisplayName(true), the same call the group path uses for uids that are not cached
            // members.
            for( UserInfo user : UserInfoCache.getInstance().getUsers(members)) {
                names.add(((InternalUser) user).getDisplayName(true));
            }
        }
        return names;
    }

    /**
     * The callback never runs on the caller's thread here: it is posted to the executor it chooses
     * and runs later.
     */
    public static void dispatchResult(final BasicCallback callback, final int code, final String message,
            final Object... args) {
        dispatchCallback(false, callback, code, message, args);
    }

    public static void notifyProgress(String appKey, String userName, int sessionId,
            final double progress) {
        Collection<ProgressUpdateCallback> callbacks = CallbackManager.getProgressCallbacks(appKey, userName, sessionId);
        if (callbacks != null) {
            for (final ProgressUpdateCallback callback : callbacks) {
                // Each callback chooses its thread through isRunInUIThread.
                Executor executor = callback.isRunInUIThread() ? Task.UI_THREAD_EXECUTOR : Task.BACKGROUND_EXECUTOR;
                Task.call(new Callable<Void>() {
                    // Each task builds its own string table when the Callable is created; entry 0
                    // is the result message and entries 1 and 2 are the tag and text of the
                    // warning.
                    private final String[] taskStrings = decode(new String[]{
                            "", "", ""
                    }, new int[]{116, 11, 110, 114, 18});

                    @Override
                    public Void call() throws Exception {
                        try {
                            // Progress is passed as the single result argument with code 0;
                            // because dispatchResult schedules again, the callback runs in a
                            // second task on the same kind of executor, after this one finishes.
                            dispatchResult(callback, 0, taskStrings[0], progress);
                        } catch (Throwable e2) {
                            Logger2.warn(taskStrings[1], taskStrings[2], e2);
                        }
                        return null;
                    }
                }, executor);
            }
        }
    }

    public static void notifyConversationResult(String appKey, String userName, ConversationType type, int id,
            int code, String desc) {
        // Callbacks are fetched and then removed before anything is dispatched, so each callback
        // registered for this session id gets this result once, and a second notification for the
        // id finds none of them.
        Collection<BasicCallback> callbacks = CallbackManager.getCallbacks(appKey, userName, id);
        CallbackManager.removeCallbacks(appKey, userName, id);
        // The send state is closed before the callbacks run, because they run asynchronously and
        // may look at it.
        MessageStateManager.onSendFinished(appKey, userName, type, id);

        if (callbacks != null) {
            for (BasicCallback callback : callbacks) {
                dispatchResult(callback, code, desc);
            }
        }
    }

    public static void trimLargeSet(Set<Long> set, String tag) {
        // 缓存不能大于 500，超出后删除缓存前 300
        int maxCacheCnt = 500;
        int retainCnt = 300;
        if (maxCacheCnt < set.size()) {
            Logger2.debug(strings[1], strings[13] + set.size());
            List values = new ArrayList(set);
            // Example: with 520 ids the copied list keeps positions 300 to 519, so 220 remain and
            // the first 300 in the set's iteration order are dropped; a set of 500 or fewer is
            // left as is.
            set.retainAll(values.subList(retainCnt, values.size()));
            // The tag prefix selects whose onSetTrimmed is called; a tag that matches neither
            // prefix only trims the set in memory.
            if (tag.startsWith(strings[11])) {
                ConversationDao.onSetTrimmed(tag);
            } else if (tag.startsWith(strings[14])) {
                SetCacheDao.onSetTrimmed(tag);
            }
            Logger2.debug(strings[1], strings[12] + set.size());
        }
    }

    /**
     * With sync true the callback runs on the calling thread before this returns; with false it is
     * posted to the UI or background executor the callback chooses. A null callback is only
     * logged, so callers may pass null when they need no result.
     */
    public static void dispatchCallback(boolean sync, final BasicCallback callback, final int code, final String message,
            final Object... args) {
        if (callback != null) {
            if (!sync) {
                Executor executor = callback.isRunInUIThread() ? Task.UI_THREAD_EXECUTOR : Task.BACKGROUND_EXECUTOR;
                Task.call(new Callable<Void>(){
                        @Override
                        public Void call() throws Exception {
                        invokeCallback(callback, code, message, args);
                        return null;
                    }}, executor);
            } else {
                invokeCallback(callback, code, message, args);
            }
        } else {
            Logger2.debug(strings[1], strings[2]);
        }
    }


    /**
     * 下面是数据校验
     */
    public static boolean checkLoggedIn(String method) {
        // A uid of 0 is treated as not logged in.
        if (0L == ClientConfig.getUid()) {
            Logger2.notice(strings[1], "" + method + strings[10]);
            return false;
        }
        return true;
    }

    public static boolean checkInitAndLogin(String method, BasicCallback callback) {
        // Initialization is checked first, so an uninitialized SDK reports 871308 even when no
        // user is logged in; a failed login check reports 871300.
        if (!BizHelper.checkInitialized(method)) {
            dispatchResult(callback, 871308, strings[6]);
            return false;
        } else {
            if (!BizHelper.checkLoggedIn(method)) {
                dispatchResult(callback, 871300, strings[7]);
                return false;
            }
        }
        return true;
    }

    public static boolean checkAvailable(String method, BasicCallback callback) {
        // The order matters: initialization (871308), then availability from ClientConfig
        // (871310), then login (871300). Only the first failure is reported, and the callback may
        // be null.
        if (!BizHelper.checkInitialized(method)) {
            dispatchResult(callback, 871308, strings[6]);
            return false;
        }

        if (!ClientConfig.isAvailable()) {
            dispatchResult(callback, 871310, strings[5]);
            return false;
        }

        if (!BizHelper.checkLoggedIn(method)) {
            dispatchResult(callback, 871300, strings[7]);
            return false;
        }
        return true;
    }

    public static boolean checkParams(String method, Object... params) {
        // An empty params array passes. A null value fails, a Collection value must pass
        // checkCollections, and any other non-null object is accepted without further checks.
        for (int i = 0; i <= params.length - 1; i++) {
            if (params[i] == null) {
                Logger2.notice(strings[1], "" + method + strings[19]);
                return false;
            } else if (params[i] instanceof Collection) {
                if (!BizHelper.checkCollections(method, (Collection) params[i])) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean checkStringsNotEmpty(String method, String... strs) {
        // Fails on an empty argument list and on any string that is null, empty or only
        // whitespace. The log names the index of the first bad string, and later strings are not
        // checked.
        if (strs.length > 0) {
            for (int i = 0; i <= strs.length - 1; i++) {
                if (TextUtils.isEmpty(strs[i]) || TextUtils.isEmpty(strs[i].trim())) {
                    Logger2.notice(strings[1], "" + method + strings[16] + i + strings[18]);
                    return false;
                }
            }
        } else {
            Logger2.notice(strings[1], "" + method + strings[17]);
            return false;
        }
        return true;
    }

    private static boolean checkCollections(String method, Collection... collections) {
        for (int i = 0; i <= 0; i++) {
            // A collection fails when it is empty, holds a null element or has more than 500
            // items; exactly 500 passes.
            if (collections[i].isEmpty()) {
                Logger2.notice(strings[1], "" + method + strings[8]);
                return false;
            } else if (collections[i].contains(null)) {
                return false;
            } else if (500 < collections[i].size()) {
                Logger2.notice(strings[1], "" + method + strings[9]);
                return false;
            }
        }
        return true;
    }

    public static synchronized long getLastId() {
        // The value is read from ClientConfig and logged. Being static synchronized, the method
        // shares the class lock with getHttpClient.
        long lastId = ClientConfig.getLastId();
        Logger2.debug(strings[1], strings[15] + lastId);
        return lastId;
    }

    public static boolean checkInitialized(String method) {
        // Initialization is judged only by whether DatabaseType.instance has been set.
        if (DatabaseType.instance == null) {
            Logger2.notice(strings[1], "" + method + strings[0]);
            return false;
        }
        return true;
    }

    public static long getServerTimeMillis() {
        long serverTime = ClientConfig.getServerTime();
        long curTime = ClientConfig.getServerTimeUpdateTime();
        Logger2.debug(strings[1], strings[3] + serverTime + strings[4] + curTime);
        // Current server time is estimated by adding the local time elapsed since the last sync.
        // Example: server time 1,000,000 recorded at local 5,000,000, with local now 5,000,250,
        // gives 1,000,250.
        return serverTime + (System.currentTimeMillis() - curTime);
    }

    private static void invokeCallback(BasicCallback callback, int code, String message, Object... args) {
        // Any Exception thrown by the callback is logged and printed, so it reaches neither the
        // executor nor the synchronous caller; Errors are not caught here.
        try {
            callback.gotResult(code, message, args);
        } catch (Exception e) {
            Logger2.error(strings[1], new StringBuilder(strings[20]).append(e.getMessage()).toString());
            e.printStackTrace();
        }
    }


    /**
     * A larger topTime sorts first; ties fall back to a larger ctime first, so among entries with
     * equal topTime the newest comes on top.
     */
    public static final class AnnouncementComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            GroupAnnouncement groupAnnouncement1 = (GroupAnnouncement) o1;
            GroupAnnouncement groupAnnouncement2 = (GroupAnnouncement) o2;
            if (groupAnnouncement1.getTopTime() > groupAnnouncement2.getTopTime()) {
                return -1;
            } else if(groupAnnouncement1.getTopTime() < groupAnnouncement2.getTopTime()) {
                return 1;
            } else {
                if (groupAnnouncement1.getCtime() > groupAnnouncement2.getCtime()) {
                    return -1;
                } else if(groupAnnouncement1.getCtime() < groupAnnouncement2.getCtime()) {
                    return 1;
                } else {
                    return 0;
                }
            }
        }
    }

    /**
     * Ascending by join time, with ties broken by smaller uid first. The tie break casts to
     * InternalGroupMemberInfo, so both arguments must be that type.
     */
    public static final class MemberJoinTimeComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            GroupMemberInfo user1 = (GroupMemberInfo) o1;
            GroupMemberInfo user2 = (GroupMemberInfo) o2;
            if (user1.getJoinGroupTime() > user2.getJoinGroupTime())
                return 1;
            else if (user1.getJoinGroupTime() < user2.getJoinGroupTime()) {
                return -1;
            } else {
                if (((InternalGroupMemberInfo) user1).getUid() > ((InternalGroupMemberInfo) user2).getUid())
                    return 1;
                else if (((InternalGroupMemberInfo) user1).getUid() < ((InternalGroupMemberInfo) user2).getUid()) {
                    return -1;
                } else {
                    return 0;
                }
            }
        }
    }

    public static final class UserIdComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            UserInfo uid1 = (UserInfo) o1;
            UserInfo uid2 = (UserInfo) o2;
            if (uid1.getUserID() > uid2.getUserID()) {
                return 1;
            } else if (uid1.getUserID() < uid2.getUserID()) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Oldest message first by create time. Equal times compare as 0, so a stable sort such as
     * Collections.sort keeps their input order.
     */
    public static final class MessageCreateTimeComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            Message msg1 = (Message) o1;
            Message msg2 = (Message) o2;
            if (msg1.getCreateTime() > msg2.getCreateTime()) {
                return 1;
            } else if (msg1.getCreateTime() < msg2.getCreateTime()) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    public static final class LongComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            Long uid1 = (Long) o1;
            Long uid2 = (Long) o2;
            // Comparing with > and < avoids the overflow that subtracting two longs could give.
            if (uid1.longValue() > uid2.longValue()) {
                return 1;
            } else if (uid1.longValue() < uid2.longValue()) {
                return -1;
            } else {
                return 0;
            }
        }
    }
    public static final class BlacklistComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            JsonModels.BlacklistEntity entity1 = (JsonModels.BlacklistEntity) o1;
            JsonModels.BlacklistEntity entity2 = (JsonModels.BlacklistEntity) o2;
            // Newest entry first by ctime, then ascending user id when times are equal.
            if (entity1.ctime > entity2.ctime) {
                return -1;
            } else if (entity1.ctime < entity2.ctime) {
                return 1;
            } else {
                if (entity1.userInfo.getUserID() > entity2.userInfo.getUserID()) {
                    return 1;
                } else if (entity1.userInfo.getUserID() < entity2.userInfo.getUserID()) {
                    return -1;
                } else {
                    return 0;
                }
            }
        }
    }

    /**
     * Filled by the static block below when the class loads. Every use is inside a method, so the
     * table is ready before any call.
     */
    private static final String[] strings;
    static {
        strings = decode(new String[]{
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", ""
        }, new int[]{8, 27, 9, 104, 67});
    }

    /**
     * Undoes the XOR obfuscation of a string table, each char XORed with the
     * key entry at its index modulo 5.
     */
    private static String[] decode(String[] encoded, int[] key) {
        // A new array is built, and toCharArray works on a copy, so the input strings are not
        // changed; each result is interned so equal strings share one instance.
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            int j = 0;
            while (j < chars.length) {
                // The key index wraps every 5 characters, so each key array must hold at least 5
                // entries.
                chars[j] = (char) (key[j % 5] ^ chars[j]);
                j++;
            }
            decoded[i] = new String(chars).intern();
        }
        return decoded;
    }
}
