/*
 * Persists named sets of long values in one set_cache table, each row tagged with the set it
 * belongs to. load rebuilds a set in insertion order, add writes one member asynchronously, and
 * onSetTrimmed removes the oldest rows of a tag.
 */
package cn.zensaro.biz.db;

import android.content.ContentValues;
import android.database.Cursor;

import cn.zensaro.common.task.Task;

import java.util.LinkedHashSet;
import java.util.Set;

public final class SetCacheDao {
   /**
    * The (tag, value) primary key allows each value only once per tag.
    */
   public static final String SCHEMA = "CREATE TABLE IF NOT EXISTS set_cache (tag TEXT NOT NULL, value INTEGER NOT NULL, ctime INTEGER, PRIMARY KEY (tag, value))";
   static final String TABLE = "set_cache";

   public static Set<Long> load(String tag) {
      Set<Long> values = new LinkedHashSet<>();
      // Ordering by rowid, together with the LinkedHashSet, keeps members in the order they were
      // inserted.
      Cursor cursor = DbUtils.query(TABLE, new String[] {"value"}, "tag = ?", new String[] {tag}, null, "rowid");
      if (cursor != null) {
         try {
            while (cursor.moveToNext()) {
               values.add(cursor.getLong(0));
            }
         } finally {
            cursor.close();
         }
      }
      return values;
   }

   static ContentValues values(String tag, long value, long ctime) {
      ContentValues values = new ContentValues();
      values.put("tag", tag);
      values.put("value", value);
      values.put("ctime", ctime);
      return values;
   }

   public static Task<Long> add(String tag, long value, long ctime) {
      return DbUtils.insertAsync(TABLE, values(tag, value, ctime));
   }

   public static void onSetTrimmed(String tag) {
      // Deletes at most the 300 lowest-rowid rows for the tag, which are its oldest entries.
      DbUtils.delete(TABLE, "rowid IN (SELECT rowid FROM set_cache WHERE tag = ? ORDER BY rowid LIMIT 300)", new String[] {tag});
   }
}
