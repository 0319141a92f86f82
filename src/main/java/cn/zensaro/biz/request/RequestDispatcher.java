/*
 * Sends command objects to the server and runs the long-poll loop that feeds pushed events into
 * local conversations. dispatch() turns a request into JSON with Gson and posts it on one daemon
 * thread. It then looks up the pending request by the id the reply echoes and hands it the code,
 * message and data. startPolling() runs poll() on its own thread for as long as the login token
 * stays current. poll() passes each reply's events to deliver(), which batches messages during the
 * first sync, fetches them per conversation and records each event's sequence number.
 */
package cn.zensaro.biz.request;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;
import com.google.protobuf.ByteString;

import cn.zensaro.biz.ClientConfig;
import cn.zensaro.biz.cache.ConversationManager;
import cn.zensaro.biz.conversation.ConversationImpl;
import cn.zensaro.biz.notification.MessageNotifier;
import cn.zensaro.biz.request.command.BaseRequest;
import cn.zensaro.biz.request.proto.ConversationProto;
import cn.zensaro.biz.request.proto.MessageProto;
import cn.zensaro.biz.request.proto.receipt.ConversationInfo;
import cn.zensaro.biz.request.proto.sync.ProtoPayload;
import cn.zensaro.biz.sync.notify.BaseSyncHandler;
import cn.zensaro.biz.sync.proto.event.Event;
import cn.zensaro.biz.util.BizHelper;
import cn.zensaro.biz.util.RequestRegistry;
import cn.zensaro.common.log.Logger2;
import cn.zensaro.common.task.Task;
import cn.zensaro.common.task.TaskContinuation;
import cn.zensaro.core.callback.SendListener;
import cn.zensaro.network.nativehttp.client.NativeHttpClient;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Message;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public final class RequestDispatcher {
   private static final String JSON = "application/json";
   /**
    * A single thread runs every posted command, so commands go out one at a time in the order they
    * were submitted. Being a daemon thread, it does not keep the process alive.
    */
   private static final Executor sender = Executors.newSingleThreadExecutor(new ThreadFactory() {
      @Override
      public Thread newThread(Runnable runnable) {
         Thread thread = new Thread(runnable, "im-send");
         thread.setDaemon(true);
         return thread;
      }
   });
   /**
    * The adapter maps protobuf byte fields to JSON strings. The same instance both encodes
    * commands and decodes pushed events.
    */
   private static final Gson gson = new GsonBuilder().registerTypeAdapter(ByteString.class, new ByteStringAdapter()).create();

   public static void dispatch(final BaseRequest request, final SendListener listener) {
      if (listener != null) {
         // The listener is stored under the request's own id and is removed below using the id
         // that the server echoes back.
         RequestRegistry.getInstance().register(request.getRequestId(), listener);
      }
      // The token is read on the caller's thread, so a command carries the token that was current
      // when it was dispatched.
      final String token = ClientConfig.getToken();
      // The endpoint is built from the class's simple name: LoginRequest posts to
      // /im/cmd/LoginRequest. Renaming a command class therefore changes its URL.
      final String path = "/im/cmd/" + request.getClass().getSimpleName();
      sender.execute(new Runnable() {
         @Override
         public void run() {
            NativeHttpClient.Response response = BizHelper.getHttpClient().post(path, JSON, gson.toJson(request).getBytes(StandardCharsets.UTF_8), token);
            long requestId = request.getRequestId();
            int code = response.code;
            String desc = response.text();
            JsonObject data = null;
            // Only a zero transport code has a JSON body. Its rid, code and message then replace
            // the local values, and data is kept only when it is a JSON object.
            if (code == 0) {
               JsonObject reply = JsonParser.parseString(desc).getAsJsonObject();
               requestId = reply.get("rid").getAsLong();
               code = reply.get("code").getAsInt();
               desc = reply.get("message").getAsString();
               data = reply.has("data") && reply.get("data").isJsonObject() ? reply.getAsJsonObject("data") : null;
            }
            final BaseRequest pending;
            // The map is locked on itself, so any other code that touches it must synchronize on
            // the same object.
            synchronized (RequestManager.pendingTasks) {
               pending = RequestManager.pendingTasks.remove(requestId);
            }
            RequestRegistry.getInstance().remove(requestId);
            // When no pending request matches, a success is dropped and only a failure is logged.
            if (pending != null) {
               pending.onResponse(code, desc, data);
            } else if (code != 0) {
               Logger2.warn("RequestDispatcher", path + " " + requestId + ": " + code + " " + desc);
            }
         }
      });
   }

   public static void startPolling(final long uid, final String token) {
      // Polling runs on its own thread, so a blocking poll never holds up the send thread.
      Thread thread = new Thread(new Runnable() {
         @Override
         public void run() {
            poll(uid, token);
         }
      }, "im-poll");
      thread.setDaemon(true);
      thread.start();
   }

   private static void poll(final long uid, final String token) {
      boolean sync = true;
      // The loop stops once a different token is stored, for example after a new login.
      while (token.equals(ClientConfig.getToken())) {
         // Polling resumes from the highest of the three stored keys: keys 40, 42 and 41 give a
         // since value of 42.
         long since = Math.max(ClientConfig.getSyncKey(uid), Math.max(ClientConfig.getEventKey(uid), ClientConfig.getReceiptKey(uid)));
         // The first request sends "wait":false, as in {"since":42,"wait":false}. Every request
         // after a successful poll sends "wait":true.
         NativeHttpClient.Response response = BizHelper.getHttpClient().post("/im/poll", JSON, ("{\"since\":" + since + ",\"wait\":" + !sync + "}").getBytes(StandardCharsets.UTF_8), token);
         // A reply that arrives after the token changed is dropped instead of being applied to the
         // new session.
         if (!token.equals(ClientConfig.getToken())) {
            return;
         }
         if (response.code == 0) {
            try {
               // Delivery errors are logged and swallowed so that polling continues, and sync is
               // still switched off afterwards.
               deliver(uid, JsonParser.parseString(response.text()).getAsJsonObject().getAsJsonArray("events"), sync);
            } catch (RuntimeException e) {
               Logger2.warn("RequestDispatcher", "push not delivered", e);
            }
            // sync changes only after a successful poll, so a failing first request is retried
            // with "wait":false.
            sync = false;
         } else {
            Logger2.warn("RequestDispatcher", "poll: " + response.code + " " + response.text());
            try {
               // A failed poll waits two seconds before the next try, and an interrupt ends
               // polling.
               Thread.sleep(2000L);
            } catch (InterruptedException e) {
               return;
            }
         }
      }
   }

   /**
    * Applies events in the order they arrive. While sync is set, message events are grouped by
    * conversation and fetched in bulk. Any other event first flushes those batches, so earlier
    * messages are stored before the event is applied. After the first sync, each new message goes
    * straight to the notifier. Each event's seq is saved to key slot 0 for messages, slot 1 for
    * retracts and events, and slot 2 for everything else.
    */
   private static void deliver(final long uid, final Iterable<JsonElement> events, final boolean sync) {
      // Insertion order keeps each conversation in the position of its first message, and flush()
      // fetches the batches in that order.
      final Map<String, List<JsonObject>> batches = new LinkedHashMap<>();
      try {
         for (JsonElement element : events) {
            final JsonObject event = element.getAsJsonObject();
            final JsonObject data = event.getAsJsonObject("data");
            final String type = event.get("type").getAsString();
            if ("msg".equals(type)) {
               if (sync) {
                  final String key = conversationKey(data);
                  if (!batches.containsKey(key)) {
                     batches.put(key, new ArrayList<JsonObject>());
                  }
                  batches.get(key).add(data);
               } else if (isNew(conversationOf(data), data.get("msgId").getAsLong())) {
                  // The copy gains a top-level body taken from content.body before it is parsed,
                  // which leaves the event's own data untouched.
                  final JsonObject payload = data.deepCopy();
                  payload.add("body", data.getAsJsonObject("content").get("body"));
                  MessageNotifier.getInstance().receiveMessage(gson.fromJson(payload, ProtoPayload.class), true, true, 0);
               }
               ClientConfig.setSyncKey(uid, 0, event.get("seq").getAsLong());
               continue;
            }
            flush(uid, batches);
            // Only events that carry "from" get a conversation. A receipt or retract without one
            // does nothing but still advances its key.
            final ConversationImpl conversation = data.has("from") ? conversationOf(data) : null;
            if ("event".equals(type)) {
               BaseSyncHandler.dispatch(gson.fromJson(data, Event.class));
            } else if ("receipt".equals(type) && conversation != null) {
               conversation.updateReceipts(gson.<List<ConversationInfo>>fromJson(data.get("infos"), new TypeToken<List<ConversationInfo>>() {
               }.getType()));
            } else if ("retract".equals(type) && conversation != null) {
               final Message message = conversation.getMessage(data.get("msgId").getAsLong());
               if (message != null) {
                  // The message's content is replaced by a prompt-type content built from the
                  // event's content. An unknown msgId is ignored.
                  conversation.updateMessageContent(message, MessageContent.fromJson(data.get("content"), ContentType.prompt));
               }
            }
            ClientConfig.setSyncKey(uid, "retract".equals(type) || "event".equals(type) ? 1 : 2, event.get("seq").getAsLong());
         }
      } finally {
         // Batches collected before an exception are still fetched before the exception reaches
         // poll().
         flush(uid, batches);
      }
   }

   private static void flush(final long uid, final Map<String, List<JsonObject>> batches) {
      for (List<JsonObject> batch : batches.values()) {
         fetch(uid, batch);
      }
      batches.clear();
   }

   private static boolean isSingle(final JsonObject data) {
      // A message counts as single when it has no target or when the target's type is 3.
      return !data.has("target") || data.getAsJsonObject("target").get("type").getAsInt() == 3;
   }

   private static String conversationKey(final JsonObject data) {
      // A single chat is keyed by sender and app key, as in "u1\nk1". Any other chat is keyed by
      // its target's JSON text.
      return isSingle(data) ? data.get("from").getAsString() + '\n' + data.get("appKey").getAsString() : data.get("target").toString();
   }

   private static ConversationImpl conversationOf(final JsonObject data) {
      if (!isSingle(data)) {
         final JsonObject target = data.getAsJsonObject("target");
         // A target type of 4 loads a group, and any other non-single type loads a chatroom. Both
         // are looked up by target id with an empty app key.
         return ConversationManager.getInstance().loadConversation(target.get("type").getAsInt() == 4 ? ConversationType.group : ConversationType.chatroom, target.get("id").getAsString(), "");
      }
      return ConversationManager.getInstance().loadConversation(ConversationType.single, data.get("from").getAsString(), data.get("appKey").getAsString());
   }

   private static boolean isNew(final ConversationImpl conversation, final long msgId) {
      // Without a conversation, every message counts as new.
      return conversation == null || conversation.getMessage(msgId) == null;
   }

   private static void fetch(final long uid, final List<JsonObject> batch) {
      final List<MessageProto.MessageInfo> infos = new ArrayList<>();
      final Collection<Long> ids = new ArrayList<>();
      // All messages in a batch share one conversation key, so the first message's conversation
      // stands for the whole batch.
      final ConversationImpl conversation = conversationOf(batch.get(0));
      for (JsonObject data : batch) {
         if (isNew(conversation, data.get("msgId").getAsLong())) {
            infos.add(gson.fromJson(data, MessageProto.MessageInfo.class));
            ids.add(data.get("msgId").getAsLong());
         }
      }
      // When every message is already stored, no fetch is made.
      if (infos.isEmpty()) {
         return;
      }
      final CountDownLatch done = new CountDownLatch(1);
      MessageNotifier.getInstance().fetchMessages(uid, infos, new HashMap<Long, ConversationProto.ConversationInfo>(), ids, new ArrayList<Long>()).continueWith(new TaskContinuation() {
         @Override
         public Object then(Task task) {
            done.countDown();
            return null;
         }
      });
      try {
         // The poll thread blocks for up to 30 seconds per batch, so batches are fetched one after
         // another. After a timeout it moves on.
         done.await(30, TimeUnit.SECONDS);
      } catch (InterruptedException e) {
         // The interrupt flag is restored instead of being lost.
         Thread.currentThread().interrupt();
      }
   }

   /**
    * Writes bytes as a string by decoding them as UTF-8, and reads them back by encoding the
    * string as UTF-8.
    */
   private static final class ByteStringAdapter implements JsonSerializer<ByteString>, JsonDeserializer<ByteString> {
      @Override
      public JsonElement serialize(ByteString src, Type type, JsonSerializationContext context) {
         return new JsonPrimitive(src.toStringUtf8());
      }

      @Override
      public ByteString deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
         return ByteString.copyFromUtf8(json.getAsString());
      }
   }
}
