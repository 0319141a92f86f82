/*
 * Handles group approval events of types 56, 57 and 58. handleEvents gathers every sender and
 * target uid into one set, and requestSync fetches those users in a single batch before walking
 * the events. For each event that passes the login and duplicate checks, types 56 and 57 build an
 * event object and fetch the sender with a dedicated callback, while type 58 posts a notification
 * on EventBus2. The callback is answered with status 0 at the end of the batch response, whatever
 * that response's status was.
 */
package cn.zensaro.biz.sync.notify;

import android.text.TextUtils;

import cn.zensaro.biz.cache.EventCache;
import cn.zensaro.biz.sync.proto.event.Event;
import cn.zensaro.biz.util.BizHelper;
import cn.zensaro.biz.util.UserInfoRequester;
import cn.zensaro.common.event.EventBus2;
import cn.zensaro.media.JsonUtils;
import cn.zensaro.common.log.Logger2;
import com.google.gson.JsonObject;
import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.android.api.event.GroupApprovalEvent;
import cn.jpush.im.android.api.event.GroupApprovalRefuseEvent;
import cn.jpush.im.android.api.event.GroupApprovedNotificationEvent;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class GroupApprovalHandler extends BaseSyncHandler {
    // Strings are stored XOR-obfuscated and decoded once at class load.
    private static final String[] STRINGS = decode(new String[]{"", "", "", "", "", ""},
            new int[]{2, 122, 18, 68, 124});
    private static final String RESULT_DESC = decode(new String[]{""}, new int[]{117, 81, 22, 100, 41})[0];
    private static final String TAG = GroupApprovalHandler.class.getSimpleName();

    /**
     * Set of uids to fetch in one batch; LinkedHashSet drops repeats and keeps first-seen order.
     */
    private final Set<Long> userIds = new LinkedHashSet<>();

    /**
     * XORs each char with the key entry at pos mod key length and interns the result.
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

    static boolean isGroupApprovalType(int eventType) {
        return eventType == 56 || eventType == 57 || eventType == 58;
    }

    @Override
    protected final void handleEvents(String syncId, List<Event> events, int syncType) {
        for (Event event : events) {
            // Both the sender and every target of each event are queued for the batch fetch.
            userIds.add(event.getFromUid());
            userIds.addAll(event.getToUidList());
        }
    }

    @Override
    protected final void requestSync(final List<Event> events, final BasicCallback callback) {
        // The fetched list is not read here, and the loop runs whatever the status.
        UserInfoRequester.requestUserInfos(userIds, new GetUserInfoListCallback(false) {
            @Override
            public void gotResult(int status, String desc, List<UserInfo> userInfo) {
                for (Event event : events) {
                    // A logged-out check skips the event without marking it processed, so it is
                    // not recorded as done.
                    if (!BizHelper.checkLoggedIn(STRINGS[5])) {
                        Logger2.w(TAG, STRINGS[0]);
                        continue;
                    }
                    Logger2.t(TAG, STRINGS[1] + event.getEventId());
                    // Events already recorded in EventCache under key 0 are skipped by event id.
                    if (EventCache.getInstance().isProcessed(0L, event.getEventId())) {
                        Logger2.i(TAG, STRINGS[3] + event.getEventId());
                        continue;
                    }
                    switch (event.getEventType()) {
                        case 56:
                            GroupApprovalEvent.Builder builder1 = new GroupApprovalEvent.Builder();
                            // A type 56 event with no targets builds nothing, but it still reaches
                            // markProcessed below.
                            if (event.getToUidList() != null && !event.getToUidList().isEmpty()) {
                                builder1.setcTime(event.getCTime())
                                        .setDesc(event.getDesc().toStringUtf8())
                                        .setEventId(event.getEventId())
                                        .setEventType(event.getEventType())
                                        .setExtra(event.getExtra())
                                        .setGid(event.getGid())
                                        .setFromUid(event.getFromUid())
                                        .setToUidList(event.getToUidList())
                                        .setFromGid(event.getFromGid())
                                        .setReturnCode(event.getReturnCode());
                                UserInfoRequester.requestUserInfo(event.getFromUid(), new ApprovalCallback(GroupApprovalHandler.this, builder1));
                            }
                            break;
                        case 57:
                            GroupApprovalRefuseEvent.Builder builder2 = new GroupApprovalRefuseEvent.Builder();
                            builder2.setcTime(event.getCTime())
                                    .setDesc(event.getDesc().toStringUtf8())
                                    .setEventId(event.getEventId())
                                    .setEventType(event.getEventType())
                                    .setExtra(event.getExtra())
                                    .setGid(event.getGid())
                                    .setFromUid(event.getFromUid())
                                    .setToUidList(event.getToUidList())
                                    .setFromGid(event.getFromGid())
                                    .setReturnCode(event.getReturnCode());
                            UserInfoRequester.requestUserInfo(event.getFromUid(), new RefuseCallback(GroupApprovalHandler.this, builder2));
                            break;
                        case 58:
                            final String descText = event.getDesc().toStringUtf8();
                            final long descValue;
                            // An empty desc gives 0; otherwise the long field named by STRINGS[4]
                            // is read if present, else 0.
                            if (TextUtils.isEmpty(descText)) {
                                descValue = 0L;
                            } else {
                                final JsonObject json = JsonUtils.fromJsonAs(descText, JsonObject.class);
                                descValue = (json.has(STRINGS[4])) ? json.getAsJsonPrimitive(STRINGS[4]).getAsLong() : 0L;
                            }
                            final GroupApprovedNotificationEvent approvalEvent = new GroupApprovedNotificationEvent(false, descValue, event.getFromGid(), event.getFromUid(), event.getToUidList());
                            EventBus2.getInstance().post(approvalEvent);
                            break;
                        default:
                            // Unknown types are only logged and are still marked processed.
                            Logger2.w(TAG, STRINGS[2] + event.getEventType());
                    }
                    // Stored with the event's cTime, so a later batch with the same event id is
                    // skipped by the check above.
                    EventCache.getInstance().markProcessed(0L, event.getEventId(), event.getCTime());
                }
                // Success is reported once the loop ends, while the per-user callbacks started for
                // types 56 and 57 may still be pending.
                BizHelper.dispatchResult(callback, 0, RESULT_DESC);
            }
        });
    }
}
