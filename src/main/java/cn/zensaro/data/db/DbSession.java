/*
 * Wraps one SQLiteDatabase and turns its SQLException, IllegalArgumentException and
 * IllegalStateException into JMessageException. Each async method chains onto a given Task and,
 * once that task finishes, whether it failed or not, runs the synchronous version on the
 * single-threaded TASK_EXECUTOR. It reports failure as a neutral value instead of an exception.
 * Because they share one thread, async operations run one at a time, in the order their
 * prerequisite tasks finish.
 */
package cn.zensaro.data.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import cn.zensaro.common.task.Task;
import cn.zensaro.common.task.TaskContinuation;
import cn.jpush.im.android.api.exceptions.JMessageException;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class DbSession {
   /**
    * Core and maximum size are 1 with an unbounded queue; by default the 60 second keep-alive does
    * not apply to core threads, so the one thread stays alive.
    */
   public static final Executor TASK_EXECUTOR = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
   public static final Executor CONTINUATION_EXECUTOR = Task.BACKGROUND_EXECUTOR;
   private final SQLiteDatabase db;

   public DbSession(SQLiteDatabase db) {
      this.db = db;
   }

   /**
    * Drops jobs that are still queued but not yet started; their Tasks never complete, so anything
    * chained on them never runs. The cast holds because TASK_EXECUTOR is built as a
    * ThreadPoolExecutor.
    */
   public static void clearPending() {
      ((ThreadPoolExecutor) TASK_EXECUTOR).getQueue().clear();
   }

   public String getInfo() {
      return db.getPath();
   }

   /**
    * Call order is begin, then setTransactionSuccessful, then endTransaction, usually in a
    * finally; ending without marking success rolls the work back.
    */
   public void beginTransaction() {
      db.beginTransaction();
   }

   public void setTransactionSuccessful() {
      db.setTransactionSuccessful();
   }

   public void endTransaction() {
      db.endTransaction();
   }

   /**
    * Returns the new row id, or -1 when the row could not be inserted; conflictAlgorithm takes
    * SQLiteDatabase's CONFLICT_ constants.
    */
   public long insert(String table, ContentValues values, int conflictAlgorithm) throws JMessageException {
      try {
         return db.insertWithOnConflict(table, null, values, conflictAlgorithm);
      } catch (SQLException | IllegalArgumentException | IllegalStateException e) {
         throw new JMessageException(e.getMessage());
      }
   }

   /**
    * An insert that throws becomes 0L here, while a row that is refused without an exception still
    * yields -1 from insert.
    */
   public Task<Long> insertAsync(Task<?> after, final String table, final ContentValues values) {
      return ((Task<Object>) after).continueWith(new TaskContinuation<Object, Long>() {
         @Override
         public Long then(Task<Object> task) {
            try {
               return insert(table, values, SQLiteDatabase.CONFLICT_NONE);
            } catch (JMessageException e) {
               return 0L;
            }
         }
      }, TASK_EXECUTOR);
   }

   /**
    * True only when at least one row changed, so zero matches returns false, the same value
    * updateAsync gives on failure.
    */
   public boolean update(String table, ContentValues values, String whereClause, String[] whereArgs) throws JMessageException {
      try {
         return db.update(table, values, whereClause, whereArgs) > 0;
      } catch (SQLException | IllegalArgumentException | IllegalStateException e) {
         throw new JMessageException(e.getMessage());
      }
   }

   public Task<Boolean> updateAsync(Task<?> after, final String table, final ContentValues values, final String whereClause, final String[] whereArgs) {
      return ((Task<Object>) after).continueWith(new TaskContinuation<Object, Boolean>() {
         @Override
         public Boolean then(Task<Object> task) {
            try {
               return update(table, values, whereClause, whereArgs);
            } catch (JMessageException e) {
               return false;
            }
         }
      }, TASK_EXECUTOR);
   }

   public boolean delete(String table, String whereClause, String[] whereArgs) throws JMessageException {
      try {
         return db.delete(table, whereClause, whereArgs) > 0;
      } catch (SQLException | IllegalArgumentException | IllegalStateException e) {
         throw new JMessageException(e.getMessage());
      }
   }

   public Task<Boolean> deleteAsync(Task<?> after, final String table, final String whereClause, final String[] whereArgs) {
      return ((Task<Object>) after).continueWith(new TaskContinuation<Object, Boolean>() {
         @Override
         public Boolean then(Task<Object> task) {
            try {
               return delete(table, whereClause, whereArgs);
            } catch (JMessageException e) {
               return false;
            }
         }
      }, TASK_EXECUTOR);
   }

   /**
    * HAVING is always null; the caller owns the returned Cursor and must close it.
    */
   public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String orderBy) throws JMessageException {
      try {
         return db.query(table, columns, selection, selectionArgs, groupBy, null, orderBy);
      } catch (SQLException | IllegalArgumentException | IllegalStateException e) {
         throw new JMessageException(e.getMessage());
      }
   }

   public Cursor rawQuery(String sql, String[] selectionArgs) throws JMessageException {
      try {
         return db.rawQuery(sql, selectionArgs);
      } catch (SQLException | IllegalArgumentException | IllegalStateException e) {
         throw new JMessageException(e.getMessage());
      }
   }

   /**
    * A failed query yields a null Cursor, so chained code must check for null before reading.
    */
   public Task<Cursor> rawQueryAsync(Task<?> after, final String sql, final String[] selectionArgs) {
      return ((Task<Object>) after).continueWith(new TaskContinuation<Object, Cursor>() {
         @Override
         public Cursor then(Task<Object> task) {
            try {
               return rawQuery(sql, selectionArgs);
            } catch (JMessageException e) {
               return null;
            }
         }
      }, TASK_EXECUTOR);
   }

   public void execSQL(String sql) throws JMessageException {
      try {
         db.execSQL(sql);
      } catch (SQLException | IllegalArgumentException | IllegalStateException e) {
         throw new JMessageException(e.getMessage());
      }
   }

   /**
    * Package-private, so only code in this package can close the shared database.
    */
   void close() {
      db.close();
   }
}
