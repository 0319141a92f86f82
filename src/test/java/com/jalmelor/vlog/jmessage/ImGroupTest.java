/*
 * Tests group requests through RequestManager with the app user as creator and ImPeer clients as
 * the other members. Results are checked both through client tasks and through what the peers read
 * back from the server. An event receiver puts the objects passed to its two onEvent handlers into
 * one list, which the approval test waits on by size. Helpers fetch member uids and group info as
 * blocking calls, convert JSON arrays to uid lists, and build the decision body that a peer sends
 * to approve or refuse.
 */
package com.jalmelor.vlog.jmessage;

import static com.jalmelor.vlog.jmessage.ImContactsTest.createGroup;
import static com.jalmelor.vlog.jmessage.ImContactsTest.rid;
import static com.jalmelor.vlog.jmessage.ImPeer.await;
import static com.jalmelor.vlog.jmessage.ImPeer.json;
import static com.jalmelor.vlog.jmessage.ImPeer.result;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.event.GroupApprovalEvent;
import cn.jpush.im.android.api.event.GroupApprovalRefuseEvent;
import cn.jpush.im.android.api.event.GroupApprovedNotificationEvent;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.GroupMemberInfo;
import cn.zensaro.biz.ClientConfig;
import cn.zensaro.biz.conversation.InternalGroupMemberInfo;
import cn.zensaro.biz.httptask.task.GetGroupInfoTask;
import cn.zensaro.biz.httptask.task.GetGroupMembersTask;
import cn.zensaro.biz.request.RequestManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Groups through RequestManager against the IM server: info, members, admins, owner, notices, settings,
 * leaving, and join approvals through GroupApprovalHandler.
 */
@RunWith(RobolectricTestRunner.class)
public class ImGroupTest {
    /**
     * A copy-on-write list, so that await loops can read it while events are appended.
     */
    private final List<Object> mApprovals = new CopyOnWriteArrayList<>();

    public void onEvent(GroupApprovalEvent event) {
        mApprovals.add(event);
    }

    public void onEvent(GroupApprovedNotificationEvent event) {
        mApprovals.add(event);
    }

    @Before
    public void startServer() {
        ImPeer.startServer();
        JMessageClient.registerEventReceiver(this);
    }

    @After
    public void signOut() {
        JMessageClient.unRegisterEventReceiver(this);
        JMessageClient.logout();
    }

    @SuppressWarnings("unchecked")
    private static List<Long> members(long gid) {
        List<Long> uids = new ArrayList<>();
        for (GroupMemberInfo member : (List<GroupMemberInfo>) new GetGroupMembersTask(gid, true, false).fetch()) {
            uids.add(((InternalGroupMemberInfo) member).getUid());
        }
        return uids;
    }

    /**
     * Reads each element as a long, in array order.
     */
    private static List<Long> longs(JsonArray array) {
        List<Long> list = new ArrayList<>();
        for (JsonElement e : array) {
            list.add(e.getAsLong());
        }
        return list;
    }

    /**
     * Builds a GroupApprovalRequest body holding one event keyed by the asked event's id, with the
     * group and a return code. In the test below, 1 leads to a refusal and 0 to an approval.
     */
    private static JsonObject decision(JsonObject ask, long gid, int returnCode) {
        JsonArray events = new JsonArray();
        events.add(json("eventId", ask.get("eventId").getAsLong(), "gid", gid, "returnCode", returnCode, "desc", "no room"));
        JsonObject decision = new JsonObject();
        decision.add("events", events);
        return decision;
    }

    /**
     * Runs GetGroupInfoTask and waits for a non-null GroupInfo. If the callback delivers null, the
     * wait is never satisfied.
     */
    private static GroupInfo info(long gid) {
        GroupInfo[] got = new GroupInfo[1];
        new GetGroupInfoTask(gid, new GetGroupInfoCallback(false) {
            @Override
            public void gotResult(int code, String desc, GroupInfo groupInfo) {
                got[0] = groupInfo;
            }
        }, false).execute();
        await(() -> got[0] != null);
        return got[0];
    }

    @Test
    public void membersAdminsOwnerAndLeaving() {
        ImPeer.signUpHere();
        long me = ClientConfig.getUid();
        ImPeer a = ImPeer.signUp("A");
        ImPeer b = ImPeer.signUp("B");
        ImPeer c = ImPeer.signUp("C");
        // At level 3 the group takes me, A and B, and adding C after them gives 898015.
        long gid = createGroup("Team", 3, 0);
        assertEquals("Team", info(gid).getGroupName());
        assertEquals(0, result(cb -> RequestManager.requestGroupMemberAdd(gid, List.of(a.uid, b.uid), rid(), cb)));
        assertEquals(List.of(me, a.uid, b.uid), members(gid));
        assertEquals("add", a.next("group").get("op").getAsString());
        assertEquals(898015, result(cb -> RequestManager.requestGroupMemberAdd(gid, List.of(c.uid), rid(), cb)));
        // Querying a member answers 0, and querying the non-member C gives 898011.
        assertEquals(0, result(cb -> RequestManager.requestGroupMembers(gid, List.of(a.uid), rid(), cb)));
        assertEquals(898011, result(cb -> RequestManager.requestGroupMembers(gid, List.of(c.uid), rid(), cb)));

        // A kick by A before it is an admin gives 898012. Once A is made admin its kick goes
        // through, and re-adding B gives 898006.
        assertEquals(898012, a.tryCommand("GroupKickRequest", json("targetId", gid, "userIds", List.of(b.uid))).get("code").getAsInt());
        assertEquals(0, result(cb -> RequestManager.requestGroupAdminUpdate(gid, List.of(a.uid), rid(), cb)));
        a.command("GroupKickRequest", json("targetId", gid, "userIds", List.of(b.uid)));
        assertEquals(898006, result(cb -> RequestManager.requestGroupMemberAdd(gid, List.of(b.uid), rid(), cb)));
        // After requestBlockList for B, my invitation of B succeeds.
        assertEquals(0, result(cb -> RequestManager.requestBlockList(gid, List.of(b.uid), rid(), cb)));
        assertEquals(0, result(cb -> RequestManager.requestGroupInvite(gid, List.of(b.uid), rid(), cb)));
        // Revoking A's admin role makes its remove request fail with 898012 again, while mine
        // succeeds.
        assertEquals(0, result(cb -> RequestManager.requestGroupAdminUpdate(gid, false, List.of(a.uid), rid(), cb)));
        assertEquals(898012, a.tryCommand("GroupMemberRemoveRequest", json("targetId", gid, "userIds", List.of(b.uid))).get("code").getAsInt());
        assertEquals(0, result(cb -> RequestManager.requestGroupMemberRemove(gid, List.of(b.uid), rid(), cb)));
        assertEquals(List.of(me, a.uid), members(gid));
        // The update replaces the member set, turning [me, A] into [me, B, C]. A is left outside,
        // so its group message gets 898011.
        assertEquals(0, result(cb -> RequestManager.requestGroupMembersUpdate(gid, List.of(b.uid, c.uid), rid(), cb)));
        assertEquals(List.of(me, b.uid, c.uid), members(gid));
        assertEquals(898011, a.trySend("group", String.valueOf(gid), "gone").get("code").getAsInt());

        // Transfer with two target uids gives 898002, and with exactly one it moves ownership to
        // B.
        assertEquals(898002, result(cb -> RequestManager.requestGroupOwnerTransfer(gid, List.of(b.uid, c.uid), rid(), cb)));
        assertEquals(0, result(cb -> RequestManager.requestGroupOwnerTransfer(gid, List.of(b.uid), rid(), cb)));
        assertEquals(b.uid, b.get("/im/groups/" + gid).get("ownerUid").getAsLong());
        // After the transfer, my quit request gives 898012. Leave with my uid in place of a group
        // id gives 871317, while leave with the group id succeeds.
        assertEquals(898012, result(cb -> RequestManager.requestGroupQuit(gid, rid(), cb)));
        assertEquals(871317, result(cb -> RequestManager.requestGroupLeave(me, rid(), cb)));
        assertEquals(0, result(cb -> RequestManager.requestGroupLeave(gid, rid(), cb)));
        assertEquals(List.of(b.uid, c.uid), longs(b.get("/im/groups/" + gid).getAsJsonArray("members")));
        // When the owner B quits, C's queue may hold other group events first, so they are skipped
        // until the dissolve op. Querying the dissolved group then gives 898010.
        b.command("GroupQuitRequest", json("targetId", gid));
        String op;
        do {
            op = c.next("group").get("op").getAsString();
        } while (!"dissolve".equals(op));
        assertEquals(898010, result(cb -> RequestManager.requestGroupMembers(gid, List.of(me), rid(), cb)));
    }

    @Test
    public void infoNoticesAndSettings() {
        ImPeer.signUpHere();
        ImPeer a = ImPeer.signUp("A");
        long gid = createGroup("Club", 0, 0);
        assertEquals(0, result(cb -> RequestManager.requestGroupMemberAdd(gid, List.of(a.uid), rid(), cb)));
        // Type 1 renames the group and type 2 sets its description. An empty name with type 1
        // gives 898002.
        assertEquals(0, result(cb -> RequestManager.requestGroupNameUpdate(gid, 1, "Book club", rid(), cb)));
        assertEquals(0, result(cb -> RequestManager.requestGroupNameUpdate(gid, 2, "we read", rid(), cb)));
        assertEquals(898002, result(cb -> RequestManager.requestGroupNameUpdate(gid, 1, "", rid(), cb)));
        // A sees the avatar given at creation. After requestGroupAvatar the avatar field is gone,
        // and the info and setting updates show as groupType 1 and flag 1.
        assertEquals("im_avatar", a.get("/im/groups/" + gid).get("avatar").getAsString());
        assertEquals(0, result(cb -> RequestManager.requestGroupAvatar(gid, rid(), cb)));
        assertEquals(0, result(cb -> RequestManager.requestGroupInfoUpdate(gid, 1, rid(), cb)));
        assertEquals(0, result(cb -> RequestManager.requestGroupSetting(gid, 1, rid(), cb)));
        assertEquals("Book club", info(gid).getGroupName());
        JsonObject seen = a.get("/im/groups/" + gid);
        assertEquals("we read", seen.get("groupDescription").getAsString());
        assertFalse(seen.has("avatar"));
        assertEquals(1, seen.get("groupType").getAsInt());
        assertEquals(1, seen.get("flag").getAsInt());
        // A is a plain member, so its rename is refused with 898012.
        assertEquals(898012, a.tryCommand("GroupNameUpdateRequest", json("targetId", gid, "type", 1, "text", "Mine")).get("code").getAsInt());

        // Two notices are added with op 1 and pushed to A. They come back newest first, so index 1
        // holds the earlier "Meet at five".
        assertEquals(0, result(cb -> RequestManager.requestTextOperation(gid, 0, 0, 0, 1, "Meet at five", rid(), cb)));
        assertEquals(0, result(cb -> RequestManager.requestTextOperation(gid, 0, 0, 1, 1, "Bring the book", rid(), cb)));
        assertEquals(0, result(cb -> RequestManager.requestGroupNotice(gid, List.of(a.uid), rid(), cb)));
        JsonObject notices = a.next("notices");
        assertEquals("Bring the book", notices.getAsJsonArray("notices").get(0).getAsJsonObject().get("text").getAsString());
        long first = notices.getAsJsonArray("notices").get(1).getAsJsonObject().get("id").getAsLong();
        // Op 2 with that id deletes the notice. Repeating the deletion gives 898002, and one
        // notice remains.
        assertEquals(0, result(cb -> RequestManager.requestTextOperation(gid, first, 0, 0, 2, null, rid(), cb)));
        assertEquals(898002, result(cb -> RequestManager.requestTextOperation(gid, first, 0, 0, 2, null, rid(), cb)));
        assertEquals(1, a.get("/im/groups/" + gid).getAsJsonArray("notices").size());
    }

    @Test
    public void invitationsWaitForTheOwnersApprovalOrRefusal() {
        ImPeer.signUpHere();
        long me = ClientConfig.getUid();
        ImPeer a = ImPeer.signUp("A");
        ImPeer b = ImPeer.signUp("B");
        ImPeer c = ImPeer.signUp("C");
        ImPeer d = ImPeer.signUp("D");
        // With flag 1, invitations made by a member wait for the owner's answer.
        long gid = createGroup("Closed", 0, 1);
        assertEquals(0, result(cb -> RequestManager.requestGroupMemberAdd(gid, List.of(a.uid), rid(), cb)));
        // A's invitation of B reaches me as owner as a GroupApprovalEvent, and B stays out until
        // requestGroupApproval answers it.
        a.command("GroupInviteRequest", json("targetId", gid, "userIds", List.of(b.uid)));
        await(() -> mApprovals.size() == 1);
        assertFalse(members(gid).contains(b.uid));
        assertEquals(0, result(cb -> RequestManager.requestGroupApproval(List.of((GroupApprovalEvent) mApprovals.get(0)), rid(), cb)));
        assertTrue(members(gid).contains(b.uid));
        // A is told with event type 58, listing B. Answering the same approval event again gives
        // 898014.
        JsonObject approved = a.next("event");
        assertEquals(58, approved.get("eventType").getAsInt());
        assertEquals(List.of(b.uid), longs(approved.getAsJsonArray("toUidList")));
        assertEquals(898014, result(cb -> RequestManager.requestGroupApproval(List.of((GroupApprovalEvent) mApprovals.get(0)), rid(), cb)));

        // Once A owns the group, my invitation of C reaches A as an event of type 56 from me.
        assertEquals(0, result(cb -> RequestManager.requestGroupOwnerTransfer(gid, List.of(a.uid), rid(), cb)));
        assertEquals(0, result(cb -> RequestManager.requestGroupInvite(gid, List.of(c.uid), rid(), cb)));
        JsonObject ask = a.next("event");
        assertEquals(56, ask.get("eventType").getAsInt());
        assertEquals(me, ask.get("fromUid").getAsLong());
        a.command("GroupApprovalRequest", decision(ask, gid, 1));
        await(() -> mApprovals.size() == 2);
        assertTrue(mApprovals.get(1) instanceof GroupApprovalRefuseEvent);
        assertFalse(members(gid).contains(c.uid));
        assertEquals(0, result(cb -> RequestManager.requestGroupInvite(gid, List.of(d.uid), rid(), cb)));
        a.command("GroupApprovalRequest", decision(a.next("event"), gid, 0));
        await(() -> mApprovals.size() == 3);
        assertTrue(mApprovals.get(2) instanceof GroupApprovedNotificationEvent);
        assertTrue(members(gid).contains(d.uid));
    }
}
