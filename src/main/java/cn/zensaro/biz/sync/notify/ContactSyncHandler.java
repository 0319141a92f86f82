/*
 * Turns contact and group sync events into pending id sets, then refreshes those users or groups
 * from the server and writes the matching flags into the local user cache and group table.
 * handleEvents must run before requestSync on the same instance, because it fills the five
 * collections and `eventType` that requestSync reads. In fetchOnly mode no events are replayed:
 * handleEvents only takes the type from the syncId, and requestSync starts one whole-list task for
 * that type and answers the callback at once. Outside the empty-pending early return, requestSync
 * marks the event batch processed in EventCache once the requests are started.
 */
package cn.zensaro.biz.sync.notify;

import android.content.ContentValues;

import cn.jiguang.api.JCoreInterface;
import cn.zensaro.biz.ClientConfig;
import cn.zensaro.biz.cache.EventCache;
import cn.zensaro.biz.cache.UserInfoCache;
import cn.zensaro.biz.db.GroupDao;
import cn.zensaro.biz.httptask.task.GetBlackListTask;
import cn.zensaro.biz.httptask.task.GetBlockedGroupsTask;
import cn.zensaro.biz.httptask.task.GetFriendListTask;
import cn.zensaro.biz.httptask.task.GetGroupInfoListTask;
import cn.zensaro.biz.httptask.task.GetGroupInfoListTaskMng;
import cn.zensaro.biz.httptask.task.GetNoDisturbListTask;
import cn.zensaro.biz.httptask.task.JsonModels;
import cn.zensaro.biz.sync.proto.event.Event;
import cn.zensaro.biz.util.BizHelper;
import cn.zensaro.biz.util.UserInfoRequester;
import cn.zensaro.media.JsonUtils;
import cn.zensaro.common.log.Logger2;
import cn.jpush.im.api.BasicCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ContactSyncHandler extends BaseSyncHandler {
    // Strings are stored XOR-obfuscated and decoded once at class load.
    private static final String[] STRINGS = decode(new String[]{"", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", ""}, new int[]{44, 96, 4, 42, 44});
    private static final String TAG = ContactSyncHandler.class.getSimpleName();

    /**
     * User ids whose latest change in the batch went the "off" way (increase false in
     * applyChange). applyChange keeps this set and pendingBlocks disjoint, so each id ends up in
     * the set of its last event.
     */
    private final Set<Long> pendingFriends = new LinkedHashSet<>();
    /**
     * User ids whose latest change went the "on" way (increase true); in the callbacks these get
     * the true flag and pendingFriends gets the false flag.
     */
    private final Set<Long> pendingBlocks = new LinkedHashSet<>();
    /**
     * A null value records a contact added by an extra-5 event with no memo data yet; extra-7
     * events fill or merge real entries, and extra-6 events drop the uid.
     */
    private final Map<Long, JsonModels.ContactInfoEntity> noteInfo = new HashMap<>();// 记录更新备注的事件
    /**
     * Group-side pair, kept disjoint by applyChange in the same way as the user sets:
     * pendingBlockedGroups receives the 1 column value in GroupDao, pendingGroups the 0 value.
     */
    private final Set<Long> pendingGroups = new LinkedHashSet<>();
    private final Set<Long> pendingBlockedGroups = new LinkedHashSet<>();

    /**
     * Holds the type of the last event handled, or in fetchOnly mode the type parsed from the
     * syncId; both callbacks in requestSync apply this single type to every pending id.
     */
    private int eventType;

    /**
     * XORs each char with the key entry at pos mod key length, so with a 5-entry key the char at
     * position 7 uses key[2]; results are interned.
     */
    private static String[] decode(String[] encoded, int[] key) {
        final String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            final char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                chars[pos] = (char) (chars[pos] ^ key[pos % key.length]);
            }
            decoded[index] = new String(chars).intern();
        }
        return decoded;
    }

    /**
     * The four types accepted here, 100 to 103 inclusive, are exactly the ones requestSync's
     * switches act on.
     */
    static boolean isContactEventType(int type) {
        return type >= 100 && type <= 103;
    }

    /**
     * Type 103 is the only type whose extra-1 and extra-2 events update the group sets; every
     * other type updates the user sets.
     */
    private static boolean isNotBlockedGroupType(int eventType) {
        return 103 != eventType;
    }

    @Override
    protected final void handleEvents(final String syncId, final List<Event> events, int syncType) {
        // In fetchOnly mode only the type is needed: the second element of the split syncId is
        // parsed, and if it is not a number the error is logged and eventType keeps its previous
        // value.
        if (fetchOnly) {
            Logger2.d(TAG, STRINGS[11]);
            if (syncId != null) {
                try {
                    eventType = Integer.parseInt(syncId.split("")[1]);
                } catch (NumberFormatException e) {
                    Logger2.e(TAG, STRINGS[7]);
                }
            }
        } else {
            // sort events by cTime; events with the same cTime keep their order
            final List<Event> sorted = new ArrayList<>(events);
            Collections.sort(sorted, (a, b) -> Long.compare(a.getCTime(), b.getCTime()));
            for (Event event : sorted) {
                // Events whose sender is the current login uid are skipped.
                if (JCoreInterface.getUid() == event.getFromUid()) {
                    Logger2.v(TAG, STRINGS[19]);
                    continue;
                }
                Logger2.d(TAG, STRINGS[15] + event.getEventId() + STRINGS[18] + event.getCTime() + STRINGS[10] + event.getEventType() + STRINGS[16] + event.getExtra() + STRINGS[4] + event.getDesc().toStringUtf8() + STRINGS[6] + event.getToUidList());
                final List<Long> toUids = event.getToUidList();
                // Overwritten for every non-skipped event, so after the loop it holds the type of
                // the latest event in cTime order.
                eventType = event.getEventType();
                // The extra picks the action: 1 and 2 set or clear on the side chosen by type, 5
                // and 6 set or clear a user and add or drop a note entry, 7 updates memo fields,
                // 31 to 34 name the side explicitly, and 35 and 36 change the global group flag.
                switch (event.getExtra()) {
                    case 1:
                        applyChange(isNotBlockedGroupType(eventType), true, toUids);
                        break;
                    case 2:
                        applyChange(isNotBlockedGroupType(eventType), false, toUids);
                        break;
                    case 5:
                        applyChange(true, true, toUids);
                        for (Long uid : toUids) {
                            // putIfAbsent keeps any memo entry an earlier extra-7 event already
                            // stored for the same uid.
                            noteInfo.putIfAbsent(uid, null);
                        }
                        break;
                    case 6:
                        applyChange(true, false, toUids);
                        for (Long uid : toUids) {
                            noteInfo.remove(uid);
                        }
                        break;
                    case 7:
                        applyChange(true, true, toUids);
                        // Only the first target uid receives the memo update.
                        final long uid = toUids.get(0);
                        final JsonModels.ContactInfoEntity info = JsonUtils.fromExposedJsonAs(event.getDesc().toStringUtf8(), JsonModels.ContactInfoEntity.class);
                        final JsonModels.ContactInfoEntity exist = noteInfo.get(uid);
                        // get returns null both for an absent uid and for a placeholder from extra
                        // 5, so both cases store info whole. An existing entry only takes non-null
                        // fields: memo_name "A" from one event and only memo_others from a later
                        // one leaves both set.
                        if (exist != null) {
                            if (null != info.memo_name) {// 只更新备注名
                                exist.memo_name = info.memo_name;
                            }
                            if (null != info.memo_others) {// 只更新其他备注信息
                                exist.memo_others = info.memo_others;
                            }
                        } else {
                            noteInfo.put(uid, info);
                        }
                        break;
                    case 31:
                        applyChange(true, true, toUids);
                        break;
                    case 32:
                        applyChange(true, false, toUids);
                        break;
                    case 33:
                        applyChange(false, true, toUids);
                        break;
                    case 34:
                        applyChange(false, false, toUids);
                        break;
                    case 35:
                        // 35 and 36 only change ClientConfig's group flag and leave every pending
                        // set untouched.
                        ClientConfig.setGroupFlag(1);
                        break;
                    case 36:
                        ClientConfig.setGroupFlag(0);
                        break;
                    default:
                        break;
                }
            }
            Logger2.d(TAG, STRINGS[12] + syncType + STRINGS[17] + eventType + STRINGS[13]
                    + pendingBlocks + STRINGS[9] + pendingFriends + STRINGS[8] + pendingBlockedGroups
                    + STRINGS[14] + pendingGroups + STRINGS[5]);
        }
    }

    @Override
    protected final void requestSync(final List<Event> events, final BasicCallback callback) {
        // A list task is chosen by type and started, and success is reported without waiting for
        // it; any other type starts nothing but still reports success.
        if (fetchOnly) {
            Logger2.d(TAG, STRINGS[0] + eventType);
            switch (eventType) {
                case 100:
                    new GetFriendListTask(null, false).execute();
                    break;
                case 101:
                    new GetBlackListTask(null, false).execute();
                    break;
                case 102:
                    new GetNoDisturbListTask(false).execute();
                    break;
                case 103:
                    new GetBlockedGroupsTask(null, false).execute();
                    break;
                default:
                    break;
            }
            BizHelper.dispatchResult(callback, 0, STRINGS[1]);
        } else {
            // Blocks come before friends, and blocked groups before groups, in the request lists;
            // the sets themselves are what the callbacks write.
            final List<Long> uids = new ArrayList<>(pendingBlocks);
            uids.addAll(pendingFriends);
            final List<Long> gids = new ArrayList<>(pendingBlockedGroups);
            gids.addAll(pendingGroups);
            // With nothing pending the callback gets success at once, and the return also skips
            // the markBatchProcessed call at the end.
            if (uids.isEmpty() && gids.isEmpty()) {
                BizHelper.dispatchResult(callback, 0, STRINGS[1]);
                return;
            }
            if (!uids.isEmpty()) {
                // When any user is pending, this callback is the one that reports the final
                // result, whatever the group request does.
                UserInfoRequester.requestUserInfos(uids, new UserInfoRequester.ResultCallback() {
                    @Override
                    public void gotResult(int status, String desc, List<String> userNames) {
                        if (status == 0) {
                            final ContentValues values = new ContentValues();
                            switch (eventType) {
                                case 100:
                                    // Type 100 saves noteInfo entries, including null
                                    // placeholders, then calls the single-argument block-flag
                                    // update for pendingFriends.
                                    UserInfoCache.getInstance().saveContacts(noteInfo);
                                    UserInfoCache.getInstance().updateBatchBlockFlag(pendingFriends);
                                    break;
                                case 101:
                                    UserInfoCache.getInstance().updateBatchBlockFlag(pendingBlocks, true);
                                    UserInfoCache.getInstance().updateBatchBlockFlag(pendingFriends, false);
                                    break;
                                case 102:
                                    UserInfoCache.getInstance().updateBatchFlag(pendingBlocks, true);// 通知屏蔽
                                    UserInfoCache.getInstance().updateBatchFlag(pendingFriends, false);// 通知取消屏蔽
                                    // The same ContentValues is reused; the second put on the same
                                    // key replaces 1 with 0 before the pendingGroups update.
                                    values.put(STRINGS[2], 1);
                                    GroupDao.updateGroups(pendingBlockedGroups, values);
                                    values.put(STRINGS[2], 0);
                                    GroupDao.updateGroups(pendingGroups, values);
                                    break;
                                case 103:
                                    values.put(STRINGS[3], 1);
                                    GroupDao.updateGroups(pendingBlockedGroups, values);
                                    values.put(STRINGS[3], 0);
                                    GroupDao.updateGroups(pendingGroups, values);
                                    break;
                                default:
                                    break;
                            }
                        }
                        // The result is passed on for every status; the flag writes above only
                        // happen on status 0.
                        BizHelper.dispatchResult(callback, status, desc);
                    }
                });
            }
            if (!gids.isEmpty()) {
                // Each gid gets an entity with a null second argument, keyed by gid and kept in
                // request order.
                final Map<Long, GetGroupInfoListTaskMng.GroupEntity> encryptGroups = new LinkedHashMap<>();
                for (long gid : gids) {
                    final GetGroupInfoListTaskMng.GroupEntity group = new GetGroupInfoListTaskMng.GroupEntity(gid, null);
                    encryptGroups.put(gid, group);
                }
                new GetGroupInfoListTask(ClientConfig.getSessionKey(), encryptGroups, new GetGroupInfoListTask.GetGroupInfoInBatchCallback() {
                    @Override
                    public void gotResult(int status, String desc, Map<Long, GetGroupInfoListTaskMng.GroupEntity> groupsFromServer) {
                        // This switch matches the user callback, so when both id lists are
                        // non-empty the same writes run once in each callback.
                        if (status == 0) {
                            final ContentValues values = new ContentValues();
                            switch (eventType) {
                                case 100:
                                    UserInfoCache.getInstance().saveContacts(noteInfo);
                                    UserInfoCache.getInstance().updateBatchBlockFlag(pendingFriends);
                                    break;
                                case 101:
                                    UserInfoCache.getInstance().updateBatchBlockFlag(pendingBlocks, true);
                                    UserInfoCache.getInstance().updateBatchBlockFlag(pendingFriends, false);
                                    break;
                                case 102:
                                    UserInfoCache.getInstance().updateBatchFlag(pendingBlocks, true);// 通知屏蔽
                                    UserInfoCache.getInstance().updateBatchFlag(pendingFriends, false);// 通知取消屏蔽
                                    values.put(STRINGS[2], 1);
                                    GroupDao.updateGroups(pendingBlockedGroups, values);
                                    values.put(STRINGS[2], 0);
                                    GroupDao.updateGroups(pendingGroups, values);
                                    break;
                                case 103:
                                    values.put(STRINGS[3], 1);
                                    GroupDao.updateGroups(pendingBlockedGroups, values);
                                    values.put(STRINGS[3], 0);
                                    GroupDao.updateGroups(pendingGroups, values);
                                    break;
                                default:
                                    break;
                            }
                        }
                        // Reports only when no users were requested, so the caller receives
                        // exactly one result in every case.
                        if (uids.isEmpty()) {
                            BizHelper.dispatchResult(callback, status, desc);
                        }
                    }
                }, false).execute();
            }
        }
        // Runs right after the requests are started, not when their callbacks complete.
        EventCache.getInstance().markBatchProcessed(0L, events);
    }

    /**
     * Moves ids between a pair so that the latest event wins: for uid 9, extra 1 then extra 2
     * under type 101 leaves 9 only in pendingFriends, which later gets the false block flag.
     */
    private void applyChange(boolean isUser, boolean increase, List<Long> list) {
        if (isUser) {
            if (increase) {
                pendingFriends.removeAll(list);
                pendingBlocks.addAll(list);
            } else {
                pendingFriends.addAll(list);
                pendingBlocks.removeAll(list);
            }
        } else {
            if (increase) {
                pendingBlockedGroups.addAll(list);
                pendingGroups.removeAll(list);
            } else {
                pendingGroups.addAll(list);
                pendingBlockedGroups.removeAll(list);
            }
        }
    }
}
