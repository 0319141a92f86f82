/*
 * Reads and writes the conversations table, one row per type, target and app key. It delegates to
 * SetCacheDao for the per-session sets of server message ids. Rows are turned into
 * ConversationImpl objects by read, which depends on COLUMNS keeping its order. saveMessageIds
 * marks ids in the conversation's memory at once and persists them later, in one transaction on
 * the database executor.
 */
package cn.zensaro.biz.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.zensaro.biz.conversation.ChatMessage;
import cn.zensaro.biz.conversation.ConversationImpl;
import cn.zensaro.common.task.Task;
import cn.zensaro.data.db.DbSession;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.exceptions.JMessageException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

public final class ConversationDao {
   /**
    * The UNIQUE constraint on type, target_id and target_appkey means a second insert for the same
    * target is ignored. Every conversation row names its own message table.
    */
   public static final String SCHEMA = "CREATE TABLE IF NOT EXISTS conversations (id TEXT PRIMARY KEY, type TEXT NOT NULL, target_id TEXT NOT NULL, target_appkey TEXT NOT NULL, title TEXT, avatar TEXT, extra TEXT, unread_cnt INTEGER DEFAULT 0, last_msg_date INTEGER DEFAULT 0, latest_type TEXT, latest_text TEXT, table_name TEXT NOT NULL, UNIQUE (type, target_id, target_appkey))";
   private static final String TABLE = "conversations";
   /**
    * read takes values by position, so this order must match the indices used there.
    */
   private static final String[] COLUMNS = {"id", "type", "target_id", "target_appkey", "title", "avatar", "extra", "unread_cnt", "last_msg_date", "latest_type", "latest_text", "table_name"};
   private static final String KEY = "type = ? AND target_id = ? AND target_appkey = ?";

   /**
    * Uses the type's name(), the same form insert writes, so lookups match stored rows.
    */
   private static String[] keyArgs(ConversationType type, String targetId, String appKey) {
      return new String[] {type.name(), targetId, appKey};
   }

   /**
    * CONFLICT_IGNORE leaves an existing row alone. The result is true only when DbUtils.insert
    * returns a positive row id.
    */
   public static boolean insert(String id, ConversationType type, String targetId, String appKey, String title, String tableName) {
      ContentValues values = new ContentValues();
      values.put("id", id);
      values.put("type", type.name());
      values.put("target_id", targetId);
      values.put("target_appkey", appKey);
      values.put("title", title);
      values.put("table_name", tableName);
      return DbUtils.insert(TABLE, values, SQLiteDatabase.CONFLICT_IGNORE) > 0;
   }

   public static boolean update(ConversationType type, String targetId, String appKey, ContentValues values) {
      return DbUtils.update(TABLE, values, KEY, keyArgs(type, targetId, appKey));
   }

   /**
    * Returns 0 when the cursor is null or no row matches.
    */
   public static int queryUnreadCount(ConversationType type, String targetId, String appKey) {
      int count = 0;
      Cursor cursor = DbUtils.query(TABLE, new String[] {"unread_cnt"}, KEY, keyArgs(type, targetId, appKey), null, null);
      if (cursor != null) {
         try {
            if (cursor.moveToNext()) {
               count = cursor.getInt(0);
            }
         } finally {
            cursor.close();
         }
      }
      return count;
   }

   /**
    * The unique key allows at most one match; returns null when there is none.
    */
   public static ConversationImpl query(ConversationType type, String targetId, String appKey) {
      List<ConversationImpl> found = read(DbUtils.query(TABLE, COLUMNS, KEY, keyArgs(type, targetId, appKey), null, null));
      return found.isEmpty() ? null : found.get(0);
   }

   public static List<ConversationImpl> queryAll() {
      return read(DbUtils.query(TABLE, COLUMNS, null, null, null, "last_msg_date DESC"));
   }

   /**
    * A null cursor yields an empty list, and the cursor is closed even if reading fails. A null
    * latest_type stays null rather than being parsed. The table name doubles as the session key,
    * as in ConversationManager.createConversation.
    */
   private static List<ConversationImpl> read(Cursor cursor) {
      List<ConversationImpl> conversations = new ArrayList<>();
      if (cursor != null) {
         try {
            while (cursor.moveToNext()) {
               ConversationImpl conversation = new ConversationImpl();
               conversation.setId(cursor.getString(0));
               conversation.setType(ConversationType.valueOf(cursor.getString(1)));
               conversation.setTargetId(cursor.getString(2));
               conversation.setTargetAppKey(cursor.getString(3));
               conversation.setTitle(cursor.getString(4));
               conversation.setAvatarPath(cursor.getString(5));
               conversation.setExtra(cursor.getString(6));
               conversation.assignUnreadCount(cursor.getInt(7));
               conversation.setLastMsgDate(cursor.getLong(8));
               conversation.setLatestType(cursor.isNull(9) ? null : ContentType.valueOf(cursor.getString(9)));
               conversation.setLatestText(cursor.getString(10));
               conversation.setTableName(cursor.getString(11));
               conversation.setSessionKey(cursor.getString(11));
               conversations.add(conversation);
            }
         } finally {
            cursor.close();
         }
      }
      return conversations;
   }

   public static Set<Long> loadMessageIds(String sessionKey) {
      return SetCacheDao.load(sessionKey);
   }

   public static Task<Long> saveMessageId(long serverMsgId, long ctime, String sessionKey) {
      return SetCacheDao.add(sessionKey, serverMsgId, ctime);
   }

   /**
    * Elements must be ChatMessage, since each is cast. The in-memory id cache and the row values
    * are built on the caller's thread before the task starts, so the conversation knows the ids
    * before they are stored. Rows already present are skipped by CONFLICT_IGNORE.
    */
   public static Task<Void> saveMessageIds(ConversationImpl conversation, Collection messages, final String sessionKey) {
      final List<ContentValues> rows = new ArrayList<>();
      for (Object item : messages) {
         ChatMessage message = (ChatMessage) item;
         conversation.cacheMessageId(message.getServerMessageId());
         rows.add(SetCacheDao.values(sessionKey, message.getServerMessageId(), message.getCreateTime()));
      }
      return Task.call(new Callable<Void>() {
         @Override
         public Void call() {
            return DbUtils.runInTransaction(new DbUtils.TransactionTask<Void>() {
               @Override
               public Void execInTransaction(DbSession session) throws JMessageException {
                  for (ContentValues row : rows) {
                     session.insert(SetCacheDao.TABLE, row, SQLiteDatabase.CONFLICT_IGNORE);
                  }
                  return null;
               }
            });
         }
      }, DbSession.TASK_EXECUTOR);
   }

   public static void onSetTrimmed(String sessionKey) {
      SetCacheDao.onSetTrimmed(sessionKey);
   }
}
