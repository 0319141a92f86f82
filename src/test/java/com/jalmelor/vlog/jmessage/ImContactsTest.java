/*
 * Exercises the friend, blacklist and no-disturb requests of RequestManager, with the app user
 * signed in through ImPeer.signUpHere and other users driven as ImPeer clients. Helpers turn the
 * callback API into blocking calls. result yields a BasicCallback code, users waits for a task's
 * list, createGroup waits for a group id, and synced waits until the user's event key moves. mine
 * reads the user's own state from the server over HTTP with the current token, so assertions see
 * what the server stored. createGroup and rid are also used by the group tests, and the last test
 * calls every request while signed out.
 */
package com.jalmelor.vlog.jmessage;

import static com.jalmelor.vlog.jmessage.ImPeer.await;
import static com.jalmelor.vlog.jmessage.ImPeer.json;
import static com.jalmelor.vlog.jmessage.ImPeer.result;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.CreateGroupCallback;
import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.model.ChatRoomInfo;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;
import cn.zensaro.biz.ClientConfig;
import cn.zensaro.biz.cache.GroupInfoCache;
import cn.zensaro.biz.httptask.task.AbstractTask;
import cn.zensaro.biz.httptask.task.GetBlackListTask;
import cn.zensaro.biz.httptask.task.GetFriendListTask;
import cn.zensaro.biz.request.RequestManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Friends, blacklist and no-disturb through RequestManager against the IM server; the contact events come
 * back through the long poll into ContactSyncHandler. (UserInfoCache keeps none of it: its table and
 * column names are hidden strings, so only the server's lists and the group/global flags are checked.)
 */
@RunWith(RobolectricTestRunner.class)
public class ImContactsTest {
    /**
     * A one-element uid list for the signed-out calls, which need some list argument.
     */
    private static final List<Long> ONE = Collections.singletonList(1L);

    @Before
    public void startServer() {
        ImPeer.startServer();
    }

    @After
    public void signOut() {
        JMessageClient.logout();
    }

    /**
     * Each request is given a fresh id from ClientConfig.nextRequestId.
     */
    static long rid() {
        return ClientConfig.nextRequestId();
    }

    /**
     * The HTTP reply may be a JSON object or an array, so it is wrapped as the value of "v" and
     * parsed as one object either way. Callers then pick getAsJsonObject("v") or
     * getAsJsonArray("v") to match the endpoint.
     */
    static JsonObject mine(String path) {
        return JsonParser.parseString("{\"v\":" + ImPeer.http("GET", path, null, ClientConfig.getToken()) + "}").getAsJsonObject();
    }

    /**
     * Builds the task around a callback that stores the list, executes it, and blocks until the
     * callback has fired. The callback's code is ignored, so a failed task returns whatever list
     * it reported, possibly null.
     */
    static List<UserInfo> users(Function<GetUserInfoListCallback, AbstractTask> task) {
        List<List<UserInfo>> got = new ArrayList<>();
        task.apply(new GetUserInfoListCallback(false) {
            @Override
            public void gotResult(int code, String desc, List<UserInfo> list) {
                got.add(list);
            }
        }).execute();
        await(() -> !got.isEmpty());
        return got.get(0);
    }

    /**
     * The slot starts at -1 so await can tell "no answer yet" from an answer. A failed creation
     * stores 0 rather than leaving the wait hanging. A success with groupId 42 returns 42.
     */
    static long createGroup(String name, int level, int flag) {
        long[] gid = {-1};
        RequestManager.createGroup(name, "about " + name, level, flag, 0, "im_avatar", rid(), new CreateGroupCallback() {
            @Override
            public void gotResult(int code, String desc, long groupId) {
                gid[0] = code == 0 ? groupId : 0;
            }
        });
        await(() -> gid[0] >= 0);
        return gid[0];
    }

    /**
     * Runs call and waits until the event it causes went through the poll and its sync handler.
     */
    static void synced(Runnable call) {
        // The event key for the current uid grows as synced events are handled. Recording it first
        // and waiting for any larger value keeps assertions from reading client state before the
        // handler ran. A call that raises no event leaves this waiting on await.
        long before = ClientConfig.getEventKey(ClientConfig.getUid());
        call.run();
        await(() -> ClientConfig.getEventKey(ClientConfig.getUid()) > before);
    }

    @Test
    public void friendsInviteAcceptRemarkListDeleteAndDecline() {
        ImPeer.signUpHere();
        long me = ClientConfig.getUid();
        String appKey = JCoreInterface.getAppKey();
        ImPeer a = ImPeer.signUp("A");
        ImPeer b = ImPeer.signUp("B");
        // Inviting oneself is refused with 871317. Inviting A succeeds, and A's queue shows the
        // invitation with its reason.
        assertEquals(871317, result(cb -> RequestManager.requestFriendInvitation(me, 1, "me", rid(), cb)));
        assertEquals(0, result(cb -> RequestManager.requestFriendInvitation(a.uid, 1, "hello", rid(), cb)));
        assertEquals("hello", a.next("invitation").get("reason").getAsString());
        // A's acceptance raises an event for me, so it is wrapped in synced before the friend list
        // is checked. A sees its own event with extra 5.
        synced(() -> a.command("FriendAcceptRequest", json("targetId", me)));
        assertEquals(5, a.next("event").get("extra").getAsInt());
        assertEquals(0, result(cb -> RequestManager.requestFriendList(a.uid, rid(), cb)));
        // A second invitation to someone who is already a friend is refused with 898009.
        assertEquals(898009, result(cb -> RequestManager.requestFriendInvitation(a.uid, 1, "again", rid(), cb)));

        // The batch update passes the memo fields as a JSON string. The friend list then shows
        // "Al" as the note name, and requestFriendRemark with no text resets it to "".
        assertEquals(0, result(cb -> RequestManager.requestFriendBatch(a.uid, "{\"memo_name\":\"Al\",\"memo_others\":\"work\"}", rid(), cb)));
        UserInfo friend = users(cb -> new GetFriendListTask(cb, false)).get(0);
        assertEquals(a.uid, friend.getUserID());
        assertEquals("Al", friend.getNotename());
        assertEquals(0, result(cb -> RequestManager.requestFriendRemark(a.uid, rid(), cb)));
        assertEquals("", users(cb -> new GetFriendListTask(cb, false)).get(0).getNotename());

        // B invites me from its side. Rejecting answers 0 and B gets a declined event naming me.
        // Accepting that same invitation afterwards gives 898008, and since we are not friends the
        // list request for B gives 898007.
        b.command("FriendInvitationRequest", json("targetId", me, "type", 1, "text", "hi"));
        assertEquals(0, result(cb -> RequestManager.requestFriendReject(b.uid, rid(), cb)));
        assertEquals(me, b.next("declined").get("fromUid").getAsLong());
        assertEquals(898008, result(cb -> RequestManager.requestFriendAccept(b.uid, rid(), cb)));
        assertEquals(898007, result(cb -> RequestManager.requestFriendList(b.uid, rid(), cb)));

        // Deleting by a username that does not exist gives 801003. Deleting A by its real name
        // succeeds, and A gets an event with extra 6 from me.
        assertEquals(801003, result(cb -> RequestManager.requestFriendDelete("nobody", appKey, a.uid, rid(), cb)));
        assertEquals(0, result(cb -> RequestManager.requestFriendDelete(a.name, appKey, a.uid, rid(), cb)));
        JsonObject removed = a.next("event");
        assertEquals(6, removed.get("extra").getAsInt());
        assertEquals(me, removed.get("fromUid").getAsLong());
        assertEquals(898007, result(cb -> RequestManager.requestFriendList(a.uid, rid(), cb)));
        // After the deletion, the friend list fetched through GetFriendListTask is empty.
        assertTrue(users(cb -> new GetFriendListTask(cb, false)).isEmpty());
    }

    @Test
    public void blacklistAndNoDisturbForUsersGroupsAndAll() {
        String myName = ImPeer.signUpHere();
        long me = ClientConfig.getUid();
        ImPeer a = ImPeer.signUp("A");
        // A list that contains my own uid is refused as a whole with 871317, while adding only A
        // succeeds.
        assertEquals(871317, result(cb -> RequestManager.requestAddUsers(List.of(a.uid, me), rid(), cb)));
        assertEquals(0, result(cb -> RequestManager.requestAddUsers(List.of(a.uid), rid(), cb)));
        assertEquals(a.uid, users(cb -> new GetBlackListTask(cb, false)).get(0).getUserID());
        // While A is blacklisted, both its message and its friend invitation to me get 898006.
        // After removal A can send again.
        assertEquals(898006, a.trySend("single", myName, "let me in").get("code").getAsInt());
        assertEquals(898006, a.tryCommand("FriendInvitationRequest", json("targetId", me, "type", 1)).get("code").getAsInt());
        assertEquals(0, result(cb -> RequestManager.requestRemoveUsers(List.of(a.uid), rid(), cb)));
        assertTrue(users(cb -> new GetBlackListTask(cb, false)).isEmpty());
        a.send(myName, "thanks");

        // User no-disturb is checked on the server through the users array of /im/nodisturb: A
        // appears after requestUserBlock and is gone after requestUserUnblock.
        assertEquals(0, result(cb -> RequestManager.requestUserBlock(a.uid, rid(), cb)));
        assertEquals(a.uid, mine("/im/nodisturb").getAsJsonObject("v").getAsJsonArray("users").get(0).getAsJsonObject().get("userID").getAsLong());
        assertEquals(0, result(cb -> RequestManager.requestUserUnblock(a.uid, rid(), cb)));
        assertEquals(0, mine("/im/nodisturb").getAsJsonObject("v").getAsJsonArray("users").size());

        long gid = createGroup("Quiet", 0, 0);
        assertEquals(0, result(cb -> RequestManager.requestGroupMemberAdd(gid, List.of(a.uid), rid(), cb)));
        // Setting group option 1 arrives back as an event, hence synced. The cache may not hold
        // the group yet, so the wait checks for null before reading getNoDisturb.
        synced(() -> assertEquals(0, result(cb -> RequestManager.requestGroupSetting(gid, 1, true, rid(), cb))));
        await(() -> GroupInfoCache.getInstance().getGroupInfo(gid) != null && GroupInfoCache.getInstance().getGroupInfo(gid).getNoDisturb() == 1);
        assertEquals(gid, mine("/im/nodisturb").getAsJsonObject("v").getAsJsonArray("groups").get(0).getAsLong());
        // With option 1 set, A's group message still counts one unreceipted member. After option 2
        // the group is listed under /im/groups/blocked and A's next message counts 0. Option 3
        // gives 898002.
        assertEquals(1, a.trySend("group", String.valueOf(gid), "one").getAsJsonObject("data").get("unreceiptCount").getAsInt());
        assertEquals(0, result(cb -> RequestManager.requestGroupSetting(gid, 2, true, rid(), cb)));
        assertEquals(gid, mine("/im/groups/blocked").getAsJsonArray("v").get(0).getAsLong());
        assertEquals(0, a.trySend("group", String.valueOf(gid), "two").getAsJsonObject("data").get("unreceiptCount").getAsInt());
        assertEquals(898002, result(cb -> RequestManager.requestGroupSetting(gid, 3, true, rid(), cb)));

        // ClientConfig.getNoDisturbGlobal changes only after the flag event is handled, which
        // synced waits for. After switching the flag off, the server's global value must be false
        // too.
        synced(() -> assertEquals(0, result(cb -> RequestManager.requestFlagUpdate(0, "noDisturbGlobal", true, rid(), cb))));
        assertEquals(1, ClientConfig.getNoDisturbGlobal());
        synced(() -> assertEquals(0, result(cb -> RequestManager.requestFlagUpdate(0, "noDisturbGlobal", false, rid(), cb))));
        assertEquals(0, ClientConfig.getNoDisturbGlobal());
        assertFalse(mine("/im/nodisturb").getAsJsonObject("v").get("global").getAsBoolean());
    }

    @Test
    public void everyRequestAnswers871300WhileSignedOut() {
        // The test relies on no one being signed in, which shows as uid 0.
        assertEquals(0, ClientConfig.getUid());
        // The room carries no data, and only the callback code is checked.
        ChatRoomInfo room = new ChatRoomInfo() {
        };
        // Each entry adapts one RequestManager call to a BasicCallback. Calls with other callback
        // types forward just the code and description.
        List<Consumer<BasicCallback>> calls = List.of(
                cb -> RequestManager.requestFriendInvitation(1, 1, "x", 1, cb),
                cb -> RequestManager.requestFriendAccept(1, 1, cb),
                cb -> RequestManager.requestFriendReject(1, 1, cb),
                cb -> RequestManager.requestFriendDelete("x", "k", 1, 1, cb),
                cb -> RequestManager.requestFriendRemark(1, 1, cb),
                cb -> RequestManager.requestFriendBatch(1, "{}", 1, cb),
                cb -> RequestManager.requestFriendList(1, 1, cb),
                cb -> RequestManager.requestAddUsers(ONE, 1, cb),
                cb -> RequestManager.requestRemoveUsers(ONE, 1, cb),
                cb -> RequestManager.requestUserBlock(1, 1, cb),
                cb -> RequestManager.requestUserUnblock(1, 1, cb),
                cb -> RequestManager.requestFlagUpdate(1, "noDisturbGlobal", true, 1, cb),
                cb -> RequestManager.requestGroupSetting(1, 1, true, 1, cb),
                cb -> RequestManager.requestGroupSetting(1, 1, 1, cb),
                cb -> RequestManager.createGroup("g", "", 0, 0, 0, null, 1, new CreateGroupCallback() {
                    @Override
                    public void gotResult(int code, String desc, long groupId) {
                        cb.gotResult(code, desc);
                    }
                }),
                cb -> RequestManager.requestGroupInfoUpdate(1, 1, 1, cb),
                cb -> RequestManager.requestGroupNameUpdate(1, 1, "x", 1, cb),
                cb -> RequestManager.requestGroupAvatar(1, 1, cb),
                cb -> RequestManager.requestTextOperation(1, 0, 0, 0, 1, "x", 1, cb),
                cb -> RequestManager.requestGroupNotice(1, ONE, 1, cb),
                cb -> RequestManager.requestGroupMemberAdd(1, ONE, 1, cb),
                cb -> RequestManager.requestGroupInvite(1, ONE, 1, cb),
                cb -> RequestManager.requestGroupMemberRemove(1, ONE, 1, cb),
                cb -> RequestManager.requestGroupKick(1, ONE, 1, cb),
                cb -> RequestManager.requestBlockList(1, ONE, 1, cb),
                cb -> RequestManager.requestGroupMembersUpdate(1, ONE, 1, cb),
                cb -> RequestManager.requestGroupMembers(1, ONE, 1, cb),
                cb -> RequestManager.requestGroupAdminUpdate(1, ONE, 1, cb),
                cb -> RequestManager.requestGroupAdminUpdate(1, true, ONE, 1, cb),
                cb -> RequestManager.requestGroupOwnerTransfer(1, ONE, 1, cb),
                cb -> RequestManager.requestGroupLeave(1, 1, cb),
                cb -> RequestManager.requestGroupQuit(1, 1, cb),
                cb -> RequestManager.requestGroupApproval(Collections.emptyList(), 1, cb),
                cb -> RequestManager.requestChatRoomJoin(1, new ArrayList<>(), "x", 1, cb),
                cb -> RequestManager.enterChatRoom(room, 1, new RequestCallback<Conversation>() {
                    @Override
                    public void gotResult(int code, String desc, Conversation conversation) {
                        cb.gotResult(code, desc);
                    }
                }));
        // Every listed call must report 871300 through its callback while signed out.
        for (Consumer<BasicCallback> call : calls) {
            assertEquals(871300, result(call));
        }
    }
}
