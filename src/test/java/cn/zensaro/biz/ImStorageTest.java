/*
 * Robolectric tests of the IM storage layer. They store a conversation's messages, reload them
 * from the database once the in-memory cache is cleared, page through them, check unread counts,
 * and build received messages from sync packets. The @Before method resets the database provider
 * and caches, points the static context holders at the test application and signs in as uid 10
 * "me". The @After method undoes the sign-in so the next test starts fresh.
 */
package cn.zensaro.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.protobuf.ByteString;

import cn.zensaro.biz.cache.ConversationManager;
import cn.zensaro.biz.cache.UserInfoCache;
import cn.zensaro.biz.conversation.ChatMessage;
import cn.zensaro.biz.conversation.ConversationImpl;
import cn.zensaro.biz.message.build.MessageFactory;
import cn.zensaro.biz.request.proto.sync.ProtoPayload;
import cn.zensaro.biz.storage.DatabaseProvider;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Message;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImStorageTest {
   /**
    * Gson that reads ByteString fields from plain JSON strings as UTF-8, so a ProtoPayload can be
    * written as JSON text in the tests.
    */
   private static final Gson PROTO = new GsonBuilder().registerTypeAdapter(ByteString.class,
         (JsonDeserializer<ByteString>) (json, type, context) -> ByteString.copyFromUtf8(json.getAsString())).create();

   @Before
   public void signIn() {
      // The database and both caches are reset before the context is set, so nothing from an
      // earlier test survives.
      DatabaseProvider.reset();
      ConversationManager.getInstance().clear();
      UserInfoCache.getInstance().clearCache();
      // All three static holders point at the same Robolectric application.
      DatabaseType.appContext = RuntimeEnvironment.getApplication();
      DatabaseType.instance = DatabaseType.appContext;
      IMGlobal.applicationContext = DatabaseType.appContext;
      ClientConfig.setUid(10L);
      ClientConfig.setUserName("me");
   }

   @After
   public void signOut() {
      ClientConfig.setUid(0L);
      ClientConfig.setUserName("");
      DatabaseProvider.reset();
   }

   private static String text(Message message) {
      return ((TextContent) message.getContent()).getText();
   }

   private static ChatMessage received(String text, long time, long serverId) {
      // Builds a single-chat text message received from "bob" with app key "key"; each test sets
      // its own creation time and server id.
      ChatMessage message = new ChatMessage(MessageDirect.receive, new TextContent(text), "bob", "key", "Bob", "bob", "key", "Bob", ConversationType.single, null);
      message.initialize();
      message.setCreateTime(time);
      message.setServerMessageId(serverId);
      return message;
   }

   @Test
   public void conversationPagesMessagesFromNewestAndKeepsUnreadCounts() {
      ConversationImpl conversation = ConversationManager.getInstance().createConversation(ConversationType.single, "bob", "key", "Bob", 0L);
      for (int i = 1; i <= 5; i++) {
         // Messages m1 to m5 get creation times of 1000 to 5000 ms and server ids 101 to 105, and
         // each one raises the unread count.
         conversation.addMessage(received("m" + i, i * 1000L, 100 + i), true);
      }
      assertEquals(5, conversation.getUnReadMsgCnt());

      // Dropping the cached conversation forces loadConversation to rebuild it from the database;
      // assertNotSame proves that a new object was read.
      ConversationManager.getInstance().clear();
      ConversationImpl reloaded = ConversationManager.getInstance().loadConversation(ConversationType.single, "bob", "key");
      assertNotSame(conversation, reloaded);
      assertEquals(5, reloaded.getUnReadMsgCnt());
      assertEquals(5000L, reloaded.getLastMsgDate());
      assertEquals("m5", text(reloaded.getLatestMessage()));
      // Offset 1 skips the newest message (m5), so a page of two holds m4 and then m3, newest
      // first.
      List<Message> page = reloaded.getMessagesFromNewest(1, 2);
      assertEquals(2, page.size());
      assertEquals("m4", text(page.get(0)));
      assertEquals("m3", text(page.get(1)));
      assertEquals(MessageDirect.receive, page.get(0).getDirect());
      assertEquals(104L, (long) page.get(0).getServerMessageId());
      // Counting from the oldest, offset 0 with one item is m1.
      assertEquals("m1", text(reloaded.getMessagesFromOldest(0, 1).get(0)));
      // Local ids are consecutive in insertion order, so the id of m3 minus 1 is the id of m2.
      assertEquals("m2", text(reloaded.getMessage(page.get(1).getId() - 1)));

      // The new unread count must be visible through the static lookup by type, name and app key,
      // not only on this object.
      assertEquals(true, reloaded.setUnReadMessageCnt(2));
      assertEquals(2, ConversationManager.getUnreadCount(ConversationType.single, "bob", "key"));
      assertEquals(1, ConversationManager.getInstance().getConversationList().size());
   }

   @Test
   public void messageFactoryBuildsAReceivedMessageFromASyncPacket() {
      String body = "{\"version\":1,\"target_type\":\"single\",\"target_id\":\"me\",\"target_appkey\":\"key\",\"from_id\":\"alice\",\"from_name\":\"Alice\",\"from_appkey\":\"key\",\"msg_type\":\"text\",\"msg_body\":{\"text\":\"hi\"}}";
      // The message JSON is embedded as a string field and becomes the ByteString body: sender uid
      // 20, created at 5000, server id 99.
      ProtoPayload payload = PROTO.fromJson("{\"fromUid\":20,\"ctime\":5000,\"msgId\":99,\"body\":" + PROTO.toJson(body) + "}", ProtoPayload.class);
      Message message = MessageFactory.fromSyncPacket(payload, 0);

      assertNotNull(message);
      // The packet is addressed to the signed-in "me", so the message is filed under its sender
      // "alice".
      assertEquals("alice", message.getTargetID());
      assertEquals(MessageDirect.receive, message.getDirect());
      assertEquals(MessageStatus.receive_success, message.getStatus());
      assertEquals(99L, (long) message.getServerMessageId());
      assertEquals("hi", text(message));
      // Building the message also stores it in alice's conversation with one unread message.
      ConversationImpl conversation = ConversationManager.getInstance().loadConversation(ConversationType.single, "alice", "key");
      assertEquals(1, conversation.getUnReadMsgCnt());

      String older = PROTO.toJson(body.replace("hi", "late"));
      // An older message (ctime 4000) arrives afterwards: the unread count stays 1, and in
      // newest-first order it sorts after "hi", so the order follows creation time and not
      // arrival.
      MessageFactory.fromSyncPacket(PROTO.fromJson("{\"fromUid\":20,\"ctime\":4000,\"msgId\":98,\"body\":" + older + "}", ProtoPayload.class), 0);
      assertEquals(1, conversation.getUnReadMsgCnt());
      assertEquals("hi", text(conversation.getMessagesFromNewest(0, 2).get(0)));
      assertEquals("late", text(conversation.getMessagesFromNewest(0, 2).get(1)));
   }
}
