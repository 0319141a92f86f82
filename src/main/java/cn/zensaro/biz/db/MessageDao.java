/*
 * Persists chat messages in per-conversation tables whose name each caller passes in, all created
 * by createTable with the same columns. Writes go through insertMessage or single-column updates
 * keyed by _id or server_msg_id, and the Task-returning variants run off the calling thread. Every
 * read goes through read, which parses the stored JSON and then overwrites its fields from the
 * typed columns, so the columns win over stale JSON. Conversation type and target are not stored
 * and must be supplied on each query.
 */
package cn.zensaro.biz.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.JsonParser;

import cn.zensaro.biz.ClientConfig;
import cn.zensaro.biz.conversation.ChatMessage;
import cn.zensaro.biz.request.proto.receipt.ConversationInfo;
import cn.zensaro.common.task.Task;
import cn.zensaro.data.db.DbSession;
import cn.zensaro.media.JsonUtils;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.exceptions.JMessageException;
import cn.jpush.im.android.api.model.Message;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

public final class MessageDao {
   /**
    * Column order is fixed because read fetches them by index 0 to 10, so adding or moving a
    * column means changing those indexes too.
    */
   private static final String COLUMNS = "_id, server_msg_id, create_time, direct, status, content_type, content, json, read_flag, unreceipt_cnt, unreceipt_mtime";
   /**
    * _id breaks ties between messages with the same create_time, which keeps paging order stable.
    */
   private static final String NEWEST_FIRST = " ORDER BY create_time DESC, _id DESC";
   private static final String OLDEST_FIRST = " ORDER BY create_time, _id";

   public static void createTable(String table) {
      DbUtils.execute("CREATE TABLE IF NOT EXISTS " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, server_msg_id INTEGER DEFAULT 0, create_time INTEGER, direct TEXT, status TEXT, content_type TEXT, content TEXT, json TEXT, read_flag INTEGER DEFAULT 0, unreceipt_cnt INTEGER DEFAULT 0, unreceipt_mtime INTEGER DEFAULT 0)");
   }

   /**
    * A null content is stored as SQL NULL, which read turns back into a null content.
    */
   private static String contentText(MessageContent content) {
      return content == null ? null : content.toJson().toString();
   }

   /**
    * The value is written in its string form, or as NULL for a null value. SQLite's INTEGER
    * affinity turns numeric text back into integers, so a create_time of 1500 is stored as 1500,
    * not "1500".
    */
   private static boolean updateById(String table, int id, String column, Object value) {
      ContentValues values = new ContentValues();
      values.put(column, value == null ? null : value.toString());
      return DbUtils.update(table, values, "_id = ?", new String[] {String.valueOf(id)});
   }

   public static long insertMessage(ChatMessage message, String table) {
      ContentValues values = new ContentValues();
      values.put("server_msg_id", message.getServerMessageId());
      values.put("create_time", message.getCreateTime());
      values.put("direct", message.getDirect().name());
      values.put("status", message.getStatus().name());
      values.put("content_type", message.getContentType().name());
      values.put("content", contentText(message.getContent()));
      values.put("json", message.serialize());
      values.put("read_flag", message.getReadFlag());
      values.put("unreceipt_cnt", message.getUnreceiptCnt());
      values.put("unreceipt_mtime", message.getUnreceiptMtime());
      // The row id is copied into the message, narrowed to int, only when the insert reports a
      // positive id.
      long id = DbUtils.insert(table, values, 0);
      if (id > 0) {
         message.setId((int) id);
      }
      return id;
   }

   public static Task<Boolean> insertMessages(final long uid, final List<ChatMessage> messages, final String table) {
      return Task.call(new Callable<Boolean>() {
         @Override
         public Boolean call() {
            return DbUtils.runInTransaction(new DbUtils.TransactionTask<Boolean>() {
               @Override
               public Boolean execInTransaction(DbSession session) throws JMessageException {
                  // If the signed-in uid changed before this runs, nothing is written and false is
                  // returned.
                  if (uid != ClientConfig.getUid()) {
                     return false;
                  }
                  for (ChatMessage message : messages) {
                     // Stops at the first message that is not saved by throwing instead of
                     // returning false; messages inserted before it have already been given their
                     // ids.
                     if (insertMessage(message, table) <= 0) {
                        throw new JMessageException("message not saved in " + table);
                     }
                  }
                  return true;
               }
            });
         }
      }, DbSession.TASK_EXECUTOR);
   }

   public static boolean updateCreateTime(String table, int id, long createTime) {
      return updateById(table, id, "create_time", createTime);
   }

   public static boolean updateContent(String table, int id, MessageContent content) {
      ContentValues values = new ContentValues();
      values.put("content", contentText(content));
      // content must be non-null here, even though contentText accepts null, because its type is
      // read directly.
      values.put("content_type", content.getContentType().name());
      return DbUtils.update(table, values, "_id = ?", new String[] {String.valueOf(id)});
   }

   public static boolean updateStatus(String table, int id, MessageStatus status) {
      return updateById(table, id, "status", status.name());
   }

   public static boolean updateServerMessageId(String table, int id, Long serverMessageId) {
      return updateById(table, id, "server_msg_id", serverMessageId);
   }

   /**
    * Makes the same write as updateContent but passes it to DbUtils.updateAsync, returning a Task
    * instead of blocking.
    */
   public static Task<Boolean> saveContent(String table, int id, MessageContent content) {
      ContentValues values = new ContentValues();
      values.put("content", contentText(content));
      values.put("content_type", content.getContentType().name());
      return DbUtils.updateAsync(table, values, "_id = ?", new String[] {String.valueOf(id)});
   }

   public static Task<Boolean> saveStatus(String table, int id, MessageStatus status) {
      ContentValues values = new ContentValues();
      values.put("status", status.name());
      return DbUtils.updateAsync(table, values, "_id = ?", new String[] {String.valueOf(id)});
   }

   /**
    * Matches by server id rather than _id, so every row carrying that server id gets the new count
    * and time.
    */
   public static boolean updateUnreceipt(String table, long serverMsgId, int count, long mtime) {
      ContentValues values = new ContentValues();
      values.put("unreceipt_cnt", count);
      values.put("unreceipt_mtime", mtime);
      return DbUtils.update(table, values, "server_msg_id = ?", new String[] {String.valueOf(serverMsgId)});
   }

   public static Task<List> updateReceipts(final String table, final Collection<ConversationInfo> infos) {
      return Task.call(new Callable<List>() {
         @Override
         public List call() {
            // Only infos whose row update reported success are collected and returned, so callers
            // can tell which receipts reached the table.
            List<ConversationInfo> updated = new ArrayList<>();
            for (ConversationInfo info : infos) {
               if (updateUnreceipt(table, info.getServerMsgId(), info.getUnreceiptCount(), info.getUnreceiptMtime())) {
                  updated.add(info);
               }
            }
            return updated;
         }
      }, DbSession.TASK_EXECUTOR);
   }

   /**
    * A null where clause deletes every row; the table itself stays.
    */
   public static boolean deleteAll(String table) {
      return DbUtils.delete(table, null, null);
   }

   public static boolean deleteMessage(int id, String table) {
      return DbUtils.delete(table, "_id = ?", new String[] {String.valueOf(id)});
   }

   public static List<Long> queryServerMessageIds(int offset, String table) {
      List<Long> ids = new ArrayList<>();
      // Pages through received messages only, 100 server ids at a time in descending order; offset
      // 200 returns the third page.
      Cursor cursor = DbUtils.rawQuery("SELECT server_msg_id FROM " + table + " WHERE direct = ? ORDER BY server_msg_id DESC LIMIT 100 OFFSET ?", new String[] {MessageDirect.receive.name(), String.valueOf(offset)});
      if (cursor != null) {
         try {
            while (cursor.moveToNext()) {
               ids.add(cursor.getLong(0));
            }
         } finally {
            cursor.close();
         }
      }
      return ids;
   }

   /**
    * sql is appended after "FROM", so it must start with the table name followed by any WHERE,
    * ORDER BY or LIMIT clause. args bind to its placeholders in order.
    */
   private static List read(List list, Object targetInfo, ConversationType type, String sql, String... args) {
      Cursor cursor = DbUtils.rawQuery("SELECT " + COLUMNS + " FROM " + sql, args);
      if (cursor != null) {
         try {
            while (cursor.moveToNext()) {
               // Fields are first read from the JSON column using exposed fields only, then each
               // typed column below overwrites its counterpart.
               ChatMessage message = JsonUtils.fromExposedJsonAs(cursor.getString(7), ChatMessage.class);
               // valueOf throws IllegalArgumentException if a stored name no longer matches an
               // enum constant.
               ContentType contentType = ContentType.valueOf(cursor.getString(5));
               message.setId(cursor.getInt(0));
               message.setServerMessageId(cursor.getLong(1));
               message.setCreateTime(cursor.getLong(2));
               message.setDirect(MessageDirect.valueOf(cursor.getString(3)));
               message.setStatus(MessageStatus.valueOf(cursor.getString(4)));
               message.setContentType(contentType);
               message.setContent(cursor.isNull(6) ? null : MessageContent.fromJson(JsonParser.parseString(cursor.getString(6)), contentType));
               message.setReadFlag(cursor.getInt(8));
               message.setUnreceiptCnt(cursor.getInt(9));
               message.setUnreceiptMtime(cursor.getLong(10));
               // Type and target come from the caller because the table does not hold them.
               message.setTargetType(type);
               message.setTargetInfo(targetInfo);
               list.add(message);
            }
         } finally {
            cursor.close();
         }
      }
      return list;
   }

   public static ChatMessage queryLatestMessage(Object targetInfo, ConversationType type, String table) {
      // Newest-first ordering with LIMIT 1 yields the single latest row; an empty table gives
      // null.
      List<ChatMessage> found = read(new ArrayList(), targetInfo, type, table + NEWEST_FIRST + " LIMIT 1");
      return found.isEmpty() ? null : found.get(0);
   }

   public static List queryAllMessages(List list, Object targetInfo, ConversationType type, String table) {
      // Appends every message in the table, oldest first, to the given list and returns that list.
      return read(list, targetInfo, type, table + OLDEST_FIRST);
   }

   public static Message queryMessage(int id, Object targetInfo, ConversationType type, String table) {
      // Returns null when no row has that _id.
      List<Message> found = read(new ArrayList(), targetInfo, type, table + " WHERE _id = ?", String.valueOf(id));
      return found.isEmpty() ? null : found.get(0);
   }

   public static Message queryMessageByServerId(long serverMsgId, Object targetInfo, ConversationType type, String table) {
      // When several rows share the server id, the first row the query returns is used; if none
      // match, null is returned.
      List<Message> found = read(new ArrayList(), targetInfo, type, table + " WHERE server_msg_id = ?", String.valueOf(serverMsgId));
      return found.isEmpty() ? null : found.get(0);
   }

   public static List queryMessagesFromNewest(List list, int offset, int limit, Object targetInfo, ConversationType type, String table) {
      // Arguments bind limit first, then offset; offset 20 with limit 20 yields the 21st to 40th
      // newest messages.
      return read(list, targetInfo, type, table + NEWEST_FIRST + " LIMIT ? OFFSET ?", String.valueOf(limit), String.valueOf(offset));
   }

   public static List queryMessagesFromOldest(List list, int offset, int limit, Object targetInfo, ConversationType type, String table) {
      // Pages the same way as queryMessagesFromNewest but counts from the oldest message.
      return read(list, targetInfo, type, table + OLDEST_FIRST + " LIMIT ? OFFSET ?", String.valueOf(limit), String.valueOf(offset));
   }
}
