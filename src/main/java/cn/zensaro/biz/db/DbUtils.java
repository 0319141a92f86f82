/*
 * Static helpers that send every insert, update, delete, query and raw SQL call to the session of
 * the MAIN database from DatabaseProvider. Each helper first passes a label from the strings table
 * to BizHelper.checkInitialized. When that check fails or a JMessageException is caught, it
 * returns a neutral value: 0, false or null, or a completed Task holding one. runInTransaction
 * wraps a caller's TransactionTask in begin, mark-successful and end calls on one session, and
 * runInTransactionAsync runs that same path on DbSession.TASK_EXECUTOR. The static initializer
 * fills both string tables during class loading, before any method can read them.
 */
package cn.zensaro.biz.db;

import android.content.ContentValues;
import android.database.Cursor;

import cn.zensaro.common.task.Task;
import cn.zensaro.common.task.TaskContinuation;
import cn.zensaro.common.log.Logger2;
import cn.zensaro.biz.DatabaseType;
import cn.zensaro.biz.storage.DatabaseProvider;
import cn.zensaro.biz.util.BizHelper;
import cn.zensaro.data.db.DbSession;
import cn.jpush.im.android.api.exceptions.JMessageException;

import java.util.concurrent.Callable;

public final class DbUtils {
   /**
    * Labels and log fragments read by fixed index, so reordering entries changes which label each
    * method checks and logs.
    */
   private static final String[] strings;
   // Log strings used by the background task of runInTransactionAsync
   private static final String[] asyncStrings;

   static {
      String[] encoded = new String[] {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
      strings = new String[encoded.length];
      for (int i = 0; i < encoded.length; i++) {
         // The two tables are restored with different five-value key sets, so an entry only comes
         // back right with its own table's keys.
         strings[i] = decode(encoded[i], 94, 106, 52, 76, 55);
      }

      String[] encodedAsync = new String[] {"", ""};
      asyncStrings = new String[encodedAsync.length];
      for (int i = 0; i < encodedAsync.length; i++) {
         asyncStrings[i] = decode(encodedAsync[i], 103, 105, 123, 30, 41);
      }
   }

   // Reverses the XOR string obfuscation; the key cycles over five values.
   private static String decode(String encoded, int k0, int k1, int k2, int k3, int k4) {
      char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         // The key is chosen by i % 5: index 7 gives 2 and uses k2, and index 10 wraps back to k0.
         switch (i % 5) {
            case 0:
               key = k0;
               break;
            case 1:
               key = k1;
               break;
            case 2:
               key = k2;
               break;
            case 3:
               key = k3;
               break;
            default:
               key = k4;
               break;
         }
         // XOR with the same key undoes itself, so one pass reverses one earlier XOR with that
         // key.
         chars[i] = (char) (key ^ chars[i]);
      }
      // Interning makes equal labels share one pooled String instance.
      return new String(chars).intern();
   }

   /**
    * Runs the task with one session between beginTransaction and endTransaction and returns its
    * value, or null when not initialized or when a JMessageException is caught.
    */
   public static <T> T runInTransaction(DbUtils.TransactionTask<T> transactionTask) {
      if(BizHelper.checkInitialized(strings[8])) {
         DbSession session = null;

         T result = null;
         try {
            // The session is fetched inside the try, so a JMessageException from getSession is
            // caught as well; session then stays null and the finally block skips endTransaction.
            session = DatabaseProvider.getInstance(DatabaseType.MAIN).getSession();
            Logger2.debug(strings[9], strings[13] + Thread.currentThread().getName() + strings[12] + session.getInfo());
            session.beginTransaction();
            Logger2.debug(strings[9], strings[10] + Thread.currentThread().getName() + strings[12] + session.getInfo());
            result = transactionTask.execInTransaction(session);
            Logger2.debug(strings[9], strings[7] + Thread.currentThread().getName() + strings[12] + session.getInfo());
            // Reached only when the task returned without throwing; after a throw, endTransaction
            // still runs but without this mark.
            session.setTransactionSuccessful();
            return result;
         } catch (JMessageException e) {
            // Only JMessageException is caught here; any other exception propagates after the
            // finally block ends the transaction.
            Logger2.debug(strings[9], strings[6] + e.getMessage());
         } finally {
            if(session != null) {
               Logger2.debug(strings[9], strings[11] + Thread.currentThread().getName() + strings[12] + session.getInfo());
               session.endTransaction();
            }

         }

         // Reached only after a caught exception, so result is null unless the exception came
         // after the task returned.
         return result;
      } else {
         return null;
      }
   }

   /**
    * The continuation on CONTINUATION_EXECUTOR returns the background task's result, so the
    * returned Task completes with the transaction's value, which is null on a caught failure.
    */
   public static <T> Task<T> runInTransactionAsync(final DbUtils.TransactionTask<T> transactionTask) {
      return Task.call(new Callable<T>() {
         public T call() {
            Logger2.verbose(asyncStrings[0], asyncStrings[1] + Thread.currentThread().getName());
            return DbUtils.runInTransaction(transactionTask);
         }
      }, DbSession.TASK_EXECUTOR).continueWith(new TaskContinuation() {
         // Hands the finished task's result on through the continuation executor
         @Override
         public Object then(Task task) throws Exception {
            return task.getResult();
         }
      }, DbSession.CONTINUATION_EXECUTOR);
   }

   /**
    * Returns what the session's insert returns, with 0 when not initialized or when a
    * JMessageException is caught.
    */
   protected static long insert(String table, ContentValues values, int conflictAlgorithm) {
      long result = 0L;
      if(BizHelper.checkInitialized(strings[3] + table)) {
         try {
            result = DatabaseProvider.getInstance(DatabaseType.MAIN).getSession().insert(table, values, conflictAlgorithm);
         } catch (JMessageException e) {
            // The exception is dropped and result keeps its 0 default.
            ;
         }
      }

      return result;
   }

   protected static Task<Long> insertAsync(String table, ContentValues values) {
      Object result;
      if(!BizHelper.checkInitialized(strings[4] + table)) {
         result = Task.forResult(Long.valueOf(0L));
      } else {
         try {
            // An already-completed Task is passed as the first argument to the session's async
            // insert.
            result = DatabaseProvider.getInstance(DatabaseType.MAIN).getSession().insertAsync(Task.forResult((Object)null), table, values);
         } catch (JMessageException e) {
            result = Task.forResult(Long.valueOf(0L));
         }
      }

      // The cast is unchecked; both branches produce a Task from Task.forResult or the session.
      return (Task<Long>)result;
   }

   /**
    * Returns the session's update outcome, with false when not initialized or on a
    * JMessageException.
    */
   public static boolean update(String table, ContentValues values, String selection, String[] selectionArgs) {
      boolean result = false;
      if(BizHelper.checkInitialized(strings[5] + table)) {
         try {
            result = DatabaseProvider.getInstance(DatabaseType.MAIN).getSession().update(table, values, selection, selectionArgs);
         } catch (JMessageException e) {
            ;
         }
      }

      return result;
   }

   protected static Task<Boolean> updateAsync(String table, ContentValues values, String selection, String[] selectionArgs) {
      Object result;
      if(!BizHelper.checkInitialized(strings[14] + table)) {
         result = Task.forResult(Boolean.valueOf(false));
      } else {
         try {
            result = DatabaseProvider.getInstance(DatabaseType.MAIN).getSession().updateAsync(Task.forResult((Object)null), table, values, selection, selectionArgs);
         } catch (JMessageException e) {
            result = Task.forResult(Boolean.valueOf(false));
         }
      }

      return (Task<Boolean>)result;
   }

   /**
    * Returns the session's delete outcome, with false when not initialized or on a
    * JMessageException.
    */
   protected static boolean delete(String table, String whereClause, String[] whereArgs) {
      boolean result = false;
      if(BizHelper.checkInitialized(strings[1] + table)) {
         try {
            result = DatabaseProvider.getInstance(DatabaseType.MAIN).getSession().delete(table, whereClause, whereArgs);
         } catch (JMessageException e) {
            ;
         }
      }

      return result;
   }

   protected static Task<Boolean> deleteAsync(String table, String whereClause, String[] whereArgs) {
      Object result;
      // Uses label index 1, the same label as delete.
      if(!BizHelper.checkInitialized(strings[1] + table)) {
         result = Task.forResult(Boolean.valueOf(false));
      } else {
         try {
            result = DatabaseProvider.getInstance(DatabaseType.MAIN).getSession().deleteAsync(Task.forResult((Object)null), table, whereClause, whereArgs);
         } catch (JMessageException e) {
            result = Task.forResult(Boolean.valueOf(false));
         }
      }

      return (Task<Boolean>)result;
   }

   /**
    * May return null when not initialized or on a JMessageException, so callers must check for
    * null before reading the Cursor and must close it afterwards.
    */
   protected static Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String orderBy) {
      Object result = null;
      if(!BizHelper.checkInitialized(strings[0] + table)) {
         result = null;
      } else {
         try {
            result = DatabaseProvider.getInstance(DatabaseType.MAIN).getSession().query(table, columns, selection, selectionArgs, groupBy, orderBy);
         } catch (JMessageException e) {
            ;
         }
      }

      return (Cursor)result;
   }

   /**
    * Takes raw SQL and runs it through rawQueryAsync; all failure paths yield a completed Task
    * holding null.
    */
   protected static Task<Cursor> queryAsync(String sql, String[] selectionArgs) {
      Object result;
      if(!BizHelper.checkInitialized(strings[2])) {
         result = Task.forResult((Object)null);
      } else {
         try {
            result = DatabaseProvider.getInstance(DatabaseType.MAIN).getSession().rawQueryAsync(Task.forResult((Object)null), sql, selectionArgs);
         } catch (JMessageException e) {
            result = Task.forResult((Object)null);
         }
      }

      return (Task<Cursor>)result;
   }

   protected static void execute(String sql) {
      // No result is reported; when the check fails or a JMessageException occurs, the SQL simply
      // does not run.
      if(BizHelper.checkInitialized(strings[15])) {
         try {
            DatabaseProvider.getInstance(DatabaseType.MAIN).getSession().execSQL(sql);
         } catch (JMessageException e) {
            ;
         }
      }

   }

   /**
    * Shares label index 2 with queryAsync; returns null on failure, and a non-null Cursor must be
    * closed by the caller.
    */
   protected static Cursor rawQuery(String sql, String[] selectionArgs) {
      Object cursor = null;
      if(BizHelper.checkInitialized(strings[2])) {
         try {
            cursor = DatabaseProvider.getInstance(DatabaseType.MAIN).getSession().rawQuery(sql, selectionArgs);
         } catch (JMessageException e) {
            ;
         }
      }

      return (Cursor)cursor;
   }

   /**
    * Work done with the open session before the success mark; throwing JMessageException skips
    * that mark and makes runInTransaction return null.
    */
   public interface TransactionTask<T> {
      T execInTransaction(DbSession db) throws JMessageException;
   }
}
