/*
 * Caches conversations in memory and backs them with ConversationDao rows. Each conversation gets
 * its own message table, created through MessageDao. Lookups check the cache first and fall back
 * to the database; only hits are cached. Writers update the database row and, where the
 * conversation is cached, its object as well, so callers holding the object see the change.
 * Lookups and creation are synchronized on the singleton; the setters are not, and rely on the
 * concurrent map.
 */
package cn.zensaro.biz.cache;

import android.content.ContentValues;
import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.zensaro.biz.conversation.ChatMessage;
import cn.zensaro.biz.conversation.ConversationImpl;
import cn.zensaro.biz.db.ConversationDao;
import cn.zensaro.biz.db.MessageDao;
import cn.zensaro.common.event.EventBus2;
import cn.jpush.im.android.api.content.PromptContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.ConversationRefreshEvent;
import cn.jpush.im.android.api.model.Conversation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class ConversationManager {
   /**
    * Eager singleton; every caller shares one cache.
    */
   private static final ConversationManager instance = new ConversationManager();
   /**
    * Keyed by the string from key(), so a conversation is cached at most once per type, target and
    * effective app key.
    */
   private final Map<String, ConversationImpl> conversations = new ConcurrentHashMap<>();

   public static ConversationManager getInstance() {
      return instance;
   }

   /**
    * Only single conversations carry an app key. Other types always use "", so a group's identity
    * never depends on the app key passed in. An empty app key for a single chat falls back to the
    * app's own key from JCoreInterface.
    */
   private static String appKeyOf(ConversationType type, String appKey) {
      if (type != ConversationType.single) {
         return "";
      }
      return TextUtils.isEmpty(appKey) ? JCoreInterface.getAppKey() : appKey;
   }

   /**
    * Joins type, target and effective app key with newlines, e.g. a single chat with target alice
    * and app key K becomes type, then alice, then K on three lines. It uses the type's toString,
    * while the database side uses name().
    */
   private static String key(ConversationType type, String targetId, String appKey) {
      return type + "\n" + targetId + "\n" + appKeyOf(type, appKey);
   }

   /**
    * A miss in both cache and database returns null and caches nothing, so a later call queries
    * the database again.
    */
   public synchronized ConversationImpl loadConversation(ConversationType type, String targetId, String appKey) {
      ConversationImpl conversation = conversations.get(key(type, targetId, appKey));
      if (conversation == null) {
         conversation = ConversationDao.query(type, targetId, appKeyOf(type, appKey));
         if (conversation != null) {
            conversations.put(key(type, targetId, appKey), conversation);
         }
      }
      return conversation;
   }

   /**
    * Returns the existing conversation if there is one. Otherwise it makes a 32-character id from
    * a random UUID with the dashes removed and names the message table "msg_" plus that id. The
    * table is created before the row is inserted. If the insert reports no row, including a
    * conflict ignored on the unique key, the method returns null.
    */
   public synchronized ConversationImpl createConversation(ConversationType type, String targetId, String appKey, String name, long time) {
      ConversationImpl conversation = loadConversation(type, targetId, appKey);
      if (conversation == null) {
         String id = UUID.randomUUID().toString().replace("-", "");
         String table = "msg_" + id;
         // An empty name falls back to the target id as the title.
         String title = TextUtils.isEmpty(name) ? targetId : name;
         MessageDao.createTable(table);
         if (!ConversationDao.insert(id, type, targetId, appKeyOf(type, appKey), title, table)) {
            return null;
         }
         conversation = new ConversationImpl();
         conversation.setId(id);
         conversation.setType(type);
         conversation.setTargetId(targetId);
         conversation.setTargetAppKey(appKeyOf(type, appKey));
         conversation.setTitle(title);
         conversation.setTableName(table);
         // The session key is the table name, matching what ConversationDao.read sets for loaded
         // rows.
         conversation.setSessionKey(table);
         conversations.put(key(type, targetId, appKey), conversation);
      }
      return conversation;
   }

   /**
    * Reads every row, newest last_msg_date first. Where a cached object already exists it is used
    * in place of the fresh row, so in-memory fields the database lacks are kept. Rows not yet
    * cached are put into the cache.
    */
   public synchronized List<Conversation> getConversationList() {
      List<Conversation> list = new ArrayList<>();
      for (ConversationImpl stored : ConversationDao.queryAll()) {
         ConversationImpl cached = conversations.get(key(stored.getType(), stored.getTargetId(), stored.getTargetAppKey()));
         if (cached == null) {
            conversations.put(key(stored.getType(), stored.getTargetId(), stored.getTargetAppKey()), stored);
            cached = stored;
         }
         list.add(cached);
      }
      return list;
   }

   /**
    * Static and uncached: it always reads the stored count from the database.
    */
   public static int getUnreadCount(ConversationType type, String targetId, String appKey) {
      return ConversationDao.queryUnreadCount(type, targetId, appKeyOf(type, appKey));
   }

   /**
    * Stores the value as its string form, or null if it is null. The result is whatever
    * ConversationDao.update reports.
    */
   private boolean update(ConversationType type, String targetId, String appKey, String column, Object value) {
      ContentValues values = new ContentValues();
      values.put(column, value == null ? null : value.toString());
      return ConversationDao.update(type, targetId, appKeyOf(type, appKey), values);
   }

   /**
    * The cached object is changed only if the database update succeeded and syncCached is true. A
    * failed write leaves the cache as it was.
    */
   public boolean setUnreadCount(ConversationType type, String targetId, String appKey, int count, boolean syncCached) {
      boolean updated = update(type, targetId, appKey, "unread_cnt", count);
      ConversationImpl cached = conversations.get(key(type, targetId, appKey));
      if (updated && syncCached && cached != null) {
         cached.assignUnreadCount(count);
      }
      return updated;
   }

   public void clearUnreadCount(ConversationType type, String targetId, String appKey) {
      setUnreadCount(type, targetId, appKey, 0, true);
   }

   /**
    * A text message stores its text, a prompt stores its prompt text, and any other content stores
    * the content type in square brackets. A null message writes null for latest_type and
    * latest_text and leaves last_msg_date untouched, both in the row and in the cache.
    */
   public void updateLastMessage(ConversationType type, String targetId, String appKey, ChatMessage message) {
      ContentValues values = new ContentValues();
      String text = null;
      if (message != null) {
         text = message.getContent() instanceof TextContent ? ((TextContent) message.getContent()).getText()
               : message.getContent() instanceof PromptContent ? ((PromptContent) message.getContent()).getPromptText() : "[" + message.getContentType() + "]";
         values.put("last_msg_date", message.getCreateTime());
         values.put("latest_type", message.getContentType().name());
      } else {
         values.putNull("latest_type");
      }
      values.put("latest_text", text);
      ConversationDao.update(type, targetId, appKeyOf(type, appKey), values);
      ConversationImpl cached = conversations.get(key(type, targetId, appKey));
      if (cached != null) {
         cached.setLatestMessage(message);
         cached.setLatestText(text);
         cached.setLatestType(message == null ? null : message.getContentType());
         if (message != null) {
            cached.setLastMsgDate(message.getCreateTime());
         }
      }
   }

   /**
    * Unlike setUnreadCount, this changes the cached extra first and regardless of whether the
    * database write succeeds.
    */
   public boolean setDraft(ConversationType type, String targetId, String appKey, String extra) {
      ConversationImpl cached = conversations.get(key(type, targetId, appKey));
      if (cached != null) {
         cached.setExtra(extra);
      }
      return update(type, targetId, appKey, "extra", extra);
   }

   public void setConversationName(ConversationType type, String targetId, String appKey, String name) {
      ConversationImpl cached = conversations.get(key(type, targetId, appKey));
      if (cached != null) {
         cached.setTitle(name);
      }
      update(type, targetId, appKey, "title", name);
   }

   public void setAvatarPath(ConversationType type, String targetId, String appKey, String path) {
      ConversationImpl cached = conversations.get(key(type, targetId, appKey));
      if (cached != null) {
         cached.setAvatarPath(path);
      }
      update(type, targetId, appKey, "avatar", path);
   }

   /**
    * Works only with the single-chat cache key. It posts a CONVERSATION_INFO_UPDATED refresh event
    * only when that conversation is cached, and the values argument is not read here.
    */
   public void updateTargetInfo(String userName, String appKey, ContentValues values) {
      ConversationImpl cached = conversations.get(key(ConversationType.single, userName, appKey));
      if (cached != null) {
         EventBus2.getInstance().post(new ConversationRefreshEvent(cached, ConversationRefreshEvent.Reason.CONVERSATION_INFO_UPDATED));
      }
   }

   /**
    * Drops only the in-memory cache; the database rows stay.
    */
   public void clear() {
      conversations.clear();
   }
}
