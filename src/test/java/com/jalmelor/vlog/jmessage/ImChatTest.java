/*
 * Drives an in-process IM server through the JMessageClient API on one side and ImPeer clients on
 * the other, checking one-to-one chat end to end under Robolectric. The test instance registers
 * itself as an event receiver, so each MessageEvent and OfflineMessageEvent is appended to one
 * shared list. Each test waits on that list's size before reading conversation state. The server
 * is started before each test, and the receiver is removed and the user logged out after it.
 */
package com.jalmelor.vlog.jmessage;

import static com.jalmelor.vlog.jmessage.ImPeer.await;
import static com.jalmelor.vlog.jmessage.ImPeer.result;
import static com.jalmelor.vlog.jmessage.ImPeer.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.PromptContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.OfflineMessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.zensaro.biz.conversation.ChatMessage;

import com.google.gson.JsonArray;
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

@RunWith(RobolectricTestRunner.class)
public class ImChatTest {
    /**
     * Events are appended while await loops read the size and tests read by index, so a
     * copy-on-write list allows both without extra locking. Arrival order is the order the
     * assertions index into.
     */
    private final List<Object> mEvents = new CopyOnWriteArrayList<>();

    /**
     * JMessageClient finds both overloads through registerEventReceiver, and both append to the
     * same list, so online and offline deliveries are counted together.
     */
    public void onEvent(MessageEvent event) {
        mEvents.add(event);
    }

    public void onEvent(OfflineMessageEvent event) {
        mEvents.add(event);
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

    /**
     * Reads up to 100 messages, oldest first, and maps each one to its visible text. Any content
     * that is not TextContent is cast to PromptContent, so a retracted message contributes its
     * prompt text. Any other content type would throw ClassCastException here.
     */
    private static List<String> texts(Conversation conversation) {
        List<String> texts = new ArrayList<>();
        for (Message message : conversation.getMessagesFromOldest(0, 100)) {
            texts.add(message.getContent() instanceof TextContent ? ((TextContent) message.getContent()).getText()
                    : ((PromptContent) message.getContent()).getPromptText());
        }
        return texts;
    }

    /**
     * Pairs alternating name and value arguments: body("serverMsgId", 7L) gives {"serverMsgId":7}.
     * Every value must be a Number and the argument count must be even, otherwise a cast or index
     * exception is thrown.
     */
    private static JsonObject body(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.addProperty((String) kv[i], (Number) kv[i + 1]);
        }
        return o;
    }

    @Test
    public void messagesBothWaysWithUnreadCountsOrderReceiptsAndRetraction() {
        String me = ImPeer.signUpHere();
        ImPeer peer = ImPeer.signUp("Peer");
        long first = peer.send(me, "one");
        peer.send(me, "two");
        long third = peer.send(me, "three");
        // One MessageEvent is expected per peer message. Waiting for all three keeps the reads
        // below from racing delivery.
        await(() -> mEvents.size() == 3);
        Conversation conversation = JMessageClient.getSingleConversation(peer.name, JCoreInterface.getAppKey());
        assertEquals(List.of("one", "two", "three"), texts(conversation));
        assertEquals(3, conversation.getUnReadMsgCnt());
        // Events must arrive in send order: the first and third carry the server ids that
        // peer.send returned.
        assertEquals(first, (long) ((MessageEvent) mEvents.get(0)).getMessage().getServerMessageId());
        assertEquals(third, (long) ((MessageEvent) mEvents.get(2)).getMessage().getServerMessageId());
        assertEquals(1, JMessageClient.getConversationList().size());
        assertEquals("three", JMessageClient.getConversationList().get(0).getLatestText());
        assertTrue(conversation.resetUnreadCount());
        assertEquals(0, conversation.getUnReadMsgCnt());

        Message mine = conversation.createSendTextMessage("hello");
        // The send-complete callback is set before sendMessage runs, and the asserted 0 is the
        // code that callback reports.
        assertEquals(0, result(mine::setOnSendCompleteCallback, () -> JMessageClient.sendMessage(mine)));
        assertEquals(MessageStatus.send_success, mine.getStatus());
        // The reply's server id must exceed the peer's last id, so ids keep growing across both
        // directions. An unreceipt count of 1 means the one recipient has not read it yet.
        assertTrue(mine.getServerMessageId() > third);
        assertEquals(1, ((ChatMessage) mine).getUnreceiptCnt());
        // The peer gets the reply as a single poll event. Its content body is itself a JSON
        // string, so it is parsed a second time to reach msg_body.text.
        JsonArray events = peer.poll();
        assertEquals(1, events.size());
        JsonObject got = events.get(0).getAsJsonObject().getAsJsonObject("data");
        assertEquals((long) mine.getServerMessageId(), got.get("msgId").getAsLong());
        String text = JsonParser.parseString(got.getAsJsonObject("content").get("body").getAsString()).getAsJsonObject()
                .getAsJsonObject("msg_body").get("text").getAsString();
        assertEquals("hello", text);

        long myUid = JMessageClient.getMyInfo().getUserID();
        // The peer reads the conversation with targetType 3. The server answers one read and none
        // unread, and the resulting receipt then flows back until the local unreceipt count drops
        // to 0.
        JsonObject read = peer.command("ConversationMessageRequest", body("targetId", myUid, "targetType", 3, "count", 5));
        assertEquals(1, read.get("read").getAsInt());
        assertEquals(0, read.get("unread").getAsInt());
        await(() -> ((ChatMessage) conversation.getMessage(mine.getId())).getUnreceiptCnt() == 0);

        // Retracting replaces the local content with a PromptContent, and the peer's next poll
        // event has type "retract".
        assertEquals(0, result(cb -> conversation.retractMessage(mine, cb)));
        assertEquals("你撤回了一条消息", ((PromptContent) mine.getContent()).getPromptText());
        assertEquals("retract", peer.poll().get(0).getAsJsonObject().get("type").getAsString());
        // The peer retracts its third message. The local copy turns into a prompt only once that
        // event arrives, hence the await on the content type.
        peer.command("RetractMessageRequest", body("serverMsgId", third));
        await(() -> conversation.getMessage(third).getContent() instanceof PromptContent);
        assertEquals(List.of("one", "two", "Peer撤回了一条消息", "你撤回了一条消息"), texts(conversation));
        // Retracting an already retracted message, or one sent by the other side, both answer
        // 898004.
        assertEquals(898004, peer.tryCommand("RetractMessageRequest", body("serverMsgId", third)).get("code").getAsInt());
        assertEquals(898004, peer.tryCommand("RetractMessageRequest", body("serverMsgId", (long) mine.getServerMessageId())).get("code").getAsInt());
    }

    @Test
    public void messagesSentWhileSignedOutArriveOnTheNextSyncOnce() {
        String me = ImPeer.signUpHere();
        ImPeer peer = ImPeer.signUp("Peer");
        // Logging out before the peer sends means both messages must come in on sign-in as one
        // OfflineMessageEvent rather than two MessageEvents.
        JMessageClient.logout();
        peer.send(me, "a");
        peer.send(me, "b");
        assertEquals(0, signIn(me, "pw"));
        await(() -> mEvents.size() == 1);
        Conversation conversation = JMessageClient.getSingleConversation(peer.name, JCoreInterface.getAppKey());
        assertTrue(mEvents.get(0) instanceof OfflineMessageEvent);
        assertEquals(List.of("a", "b"), texts(conversation));
        assertEquals(2, conversation.getUnReadMsgCnt());

        // A second sign-in must not redeliver a and b. Only the live message c adds an event, and
        // the conversation holds each text once.
        JMessageClient.logout();
        assertEquals(0, signIn(me, "pw"));
        peer.send(me, "c");
        await(() -> mEvents.size() == 2);
        assertEquals(List.of("a", "b", "c"), texts(JMessageClient.getSingleConversation(peer.name, JCoreInterface.getAppKey())));
    }

    @Test
    public void deliveryReceiptsEndRedeliveryAndMessageTimesIncrease() {
        // Both sides are ImPeer clients here, so only the server's raw poll output is checked.
        ImPeer a = ImPeer.signUp("A");
        ImPeer b = ImPeer.signUp("B");
        a.send(b.name, "x");
        a.send(b.name, "y");
        JsonArray events = b.poll();
        assertEquals(2, events.size());
        // Even when two messages are sent back to back, the second ctime must be strictly greater
        // than the first.
        long x = events.get(0).getAsJsonObject().getAsJsonObject("data").get("ctime").getAsLong();
        assertTrue(x < events.get(1).getAsJsonObject().getAsJsonObject("data").get("ctime").getAsLong());
        // Logging in again without any receipt makes the server hand back both events a second
        // time.
        b.login();
        assertEquals(2, b.poll().size());
        // Acknowledging the first event's seq as syncKey through DeliveryReceiptRequest leaves
        // only the second event to come back after the next login.
        long seq = events.get(0).getAsJsonObject().get("seq").getAsLong();
        b.command("DeliveryReceiptRequest", body("syncKey", seq, "eventKey", 0, "receiptKey", 0, "syncVersion", 0));
        b.login();
        assertEquals(1, b.poll().size());
    }
}
