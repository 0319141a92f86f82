/*
 * Tests the app's IM client against the dev server, with ImPeer users on the other side. It covers
 * chat rooms entered and joined, typing and presence pushes, group read receipts, and messages
 * sent while signed out. The test object registers itself as the event receiver and collects every
 * received event in arrival order. It waits on the count of collected events to know a push has
 * been handled. Requests go through RequestManager with ids from rid(), and ImPeer.await runs the
 * main looper until each callback answers.
 */
package com.jalmelor.vlog.jmessage;

import static com.jalmelor.vlog.jmessage.ImContactsTest.createGroup;
import static com.jalmelor.vlog.jmessage.ImContactsTest.rid;
import static com.jalmelor.vlog.jmessage.ImPeer.await;
import static com.jalmelor.vlog.jmessage.ImPeer.json;
import static com.jalmelor.vlog.jmessage.ImPeer.result;
import static com.jalmelor.vlog.jmessage.ImPeer.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.ChatRoomMessageEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.OfflineMessageEvent;
import cn.jpush.im.android.api.model.ChatRoomInfo;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.zensaro.biz.ClientConfig;
import cn.zensaro.biz.cache.ConversationManager;
import cn.zensaro.biz.request.RequestManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Chat rooms, typing and presence, group read receipts and roaming through RequestManager and the long poll.
 */
@RunWith(RobolectricTestRunner.class)
public class ImRoomTest {
    /**
     * Received events in arrival order; tests wait on its size and read entries by index, so a
     * test's first event is at index 0.
     */
    private final List<Object> mEvents = new CopyOnWriteArrayList<>();

    /**
     * Each handler only records its event; the tests check the kind and content afterwards.
     */
    public void onEvent(ChatRoomMessageEvent event) {
        mEvents.add(event);
    }

    public void onEvent(MessageEvent event) {
        mEvents.add(event);
    }

    public void onEvent(OfflineMessageEvent event) {
        mEvents.add(event);
    }

    /**
     * Builds a ChatRoomInfo that holds only a room id by setting roomID directly, which is all
     * enterChatRoom is given here.
     */
    private static final class Room extends ChatRoomInfo {
        Room(long id) {
            roomID = id;
        }
    }

    @Before
    public void startServer() {
        ImPeer.startServer();
        // The receiver is registered for every test so pushes during it land in mEvents.
        JMessageClient.registerEventReceiver(this);
    }

    @After
    public void signOut() {
        // Unregistering and logging out leaves no receiver or session behind for the next test.
        JMessageClient.unRegisterEventReceiver(this);
        JMessageClient.logout();
    }

    private static Object[] enter(long room) {
        Object[] got = new Object[2];
        RequestManager.enterChatRoom(new Room(room), rid(), new RequestCallback<Conversation>() {
            @Override
            public void gotResult(int code, String desc, Conversation conversation) {
                got[1] = conversation;
                // The code is stored after the conversation and await waits on the code, so once
                // it is seen got[1] is already set; the result is {code, conversation}.
                got[0] = code;
            }
        });
        await(() -> got[0] != null);
        return got;
    }

    private static String text(Message message) {
        return ((TextContent) message.getContent()).getText();
    }

    private static String pushedText(JsonObject msg) {
        // The pushed content's body is itself a JSON string, so it is parsed again to reach
        // msg_body.text.
        return JsonParser.parseString(msg.getAsJsonObject("content").get("body").getAsString()).getAsJsonObject()
                .getAsJsonObject("msg_body").get("text").getAsString();
    }

    @Test
    public void chatRoomsAreJoinedEnteredAndCarryMessages() {
        ImPeer.signUpHere();
        ImPeer a = ImPeer.signUp("A");
        // A room id taken from the clock, so separate runs are unlikely to reuse a room.
        long room = 5000000 + System.nanoTime() % 1000000;
        // Entering a room that nobody has joined yet is expected to answer 898013, not 0.
        assertEquals(898013, enter(room)[0]);
        // Peer A joins the room first with the text "Lobby"; after that, entering succeeds and the
        // conversation carries that title.
        a.command("ChatRoomJoinRequest", json("targetId", room, "userIds", List.of(), "text", "Lobby"));
        Conversation lobby = (Conversation) enter(room)[1];
        assertEquals(ConversationType.chatroom, lobby.getType());
        assertEquals(String.valueOf(room), lobby.getTargetId());
        assertEquals("Lobby", lobby.getTitle());

        a.send("chatroom", String.valueOf(room), "hi all");
        await(() -> mEvents.size() == 1);
        assertEquals("hi all", text(((ChatRoomMessageEvent) mEvents.get(0)).getMessages().get(0)));
        Message mine = lobby.createSendTextMessage("hello");
        assertEquals(0, result(mine::setOnSendCompleteCallback, () -> JMessageClient.sendMessage(mine)));
        // The app's own message must reach A as a "msg" push with the same text.
        assertEquals("hello", pushedText(a.next("msg")));

        // A join request for room + 1 with an empty user list is expected to give 898013, while
        // listing A's uid gives 0. Only after that does A's message arrive as the second event.
        assertEquals(898013, result(cb -> RequestManager.requestChatRoomJoin(room + 1, new ArrayList<>(), "", rid(), cb)));
        assertEquals(0, result(cb -> RequestManager.requestChatRoomJoin(room + 1, new ArrayList<>(List.of(a.uid)), "Side", rid(), cb)));
        a.send("chatroom", String.valueOf(room + 1), "psst");
        await(() -> mEvents.size() == 2);
        assertEquals("psst", text(((ChatRoomMessageEvent) mEvents.get(1)).getMessages().get(0)));
    }

    @Test
    public void typingPresenceGroupReceiptsAndRoaming() {
        String me = ImPeer.signUpHere();
        // The app user's uid, which the peers see as fromUid and use as a target id.
        long myUid = ClientConfig.getUid();
        ImPeer a = ImPeer.signUp("A");
        ImPeer b = ImPeer.signUp("B");
        RequestManager.sendTypingStatus(a.uid, rid());
        assertEquals(me, a.next("typing").get("from").getAsString());
        RequestManager.sendPresence(a.uid, rid());
        assertEquals(myUid, a.next("presence").get("fromUid").getAsLong());
        // After the pushes above, A's TypingStatusRequest about the app user reports it online
        // with a positive "seen" value.
        JsonObject state = a.command("TypingStatusRequest", json("targetId", myUid));
        assertTrue(state.get("online").getAsBoolean());
        assertTrue(state.get("seen").getAsLong() > 0);

        long gid = createGroup("Readers", 0, 0);
        assertEquals(0, result(cb -> RequestManager.requestGroupMemberAdd(gid, List.of(a.uid, b.uid), rid(), cb)));
        long sent = a.send("group", String.valueOf(gid), "read me");
        await(() -> mEvents.size() == 1);
        Conversation group = ConversationManager.getInstance().loadConversation(ConversationType.group, String.valueOf(gid), "");
        // A's message left one unread; resetting the count must send a receipt that A reads back
        // with its message id and unreceiptCount 1.
        assertEquals(1, group.getUnReadMsgCnt());
        assertTrue(group.resetUnreadCount());
        JsonObject receipt = a.next("receipt").getAsJsonArray("infos").get(0).getAsJsonObject();
        assertEquals(sent, receipt.get("serverMsgId").getAsLong());
        assertEquals(1, receipt.get("unreceiptCount").getAsInt());

        // While signed out, A and B each send one message; signing in again must deliver them as
        // an OfflineMessageEvent, the second event.
        JMessageClient.logout();
        a.send("group", String.valueOf(gid), "r1");
        b.send("group", String.valueOf(gid), "r2");
        assertEquals(0, signIn(me, "pw"));
        await(() -> mEvents.size() == 2);
        assertTrue(mEvents.get(1) instanceof OfflineMessageEvent);
        List<String> texts = new ArrayList<>();
        for (Message message : ConversationManager.getInstance().loadConversation(ConversationType.group, String.valueOf(gid), "").getMessagesFromOldest(0, 10)) {
            texts.add(text(message));
        }
        // The stored group conversation holds all three texts, oldest first.
        assertEquals(List.of("read me", "r1", "r2"), texts);
    }
}
