/*
 * Stores group records in the group_info table as a JSON blob keyed by gid, with separate
 * no_disturb and shield flag columns. save writes the JSON and falls back to inserting a new row,
 * query rebuilds the entity from JSON and then applies the no_disturb column, and updateGroups
 * sets flag columns for many groups in one statement.
 */
package cn.zensaro.biz.db;

import android.content.ContentValues;
import android.database.Cursor;

import cn.zensaro.biz.conversation.GroupEntity;
import cn.zensaro.biz.util.SqlUtils;
import cn.zensaro.media.JsonUtils;

import java.util.Collection;

public final class GroupDao {
   public static final String SCHEMA = "CREATE TABLE IF NOT EXISTS group_info (gid INTEGER PRIMARY KEY, json TEXT, no_disturb INTEGER DEFAULT 0, shield INTEGER DEFAULT 0)";
   public static final String NO_DISTURB = "no_disturb";
   public static final String SHIELD = "shield";
   private static final String TABLE = "group_info";

   /**
    * An empty collection returns false without issuing an update. Otherwise SqlUtils builds the
    * gid IN clause, so only rows that already exist are changed.
    */
   public static boolean updateGroups(Collection<Long> gids, ContentValues values) {
      return !gids.isEmpty() && DbUtils.update(TABLE, values, SqlUtils.buildInClause("gid", gids), null);
   }

   public static void save(GroupEntity group) {
      ContentValues values = new ContentValues();
      values.put("json", JsonUtils.toJson(group));
      // Tries to update the json column first, and inserts a row only when that reports false. The
      // new row carries gid and the entity's no-disturb value, so an existing row keeps its stored
      // no_disturb and shield, and a new row starts with shield 0.
      if (!DbUtils.update(TABLE, values, "gid = ?", new String[] {String.valueOf(group.getGroupID())})) {
         values.put("gid", group.getGroupID());
         values.put(NO_DISTURB, group.getNoDisturb());
         DbUtils.insert(TABLE, values, 0);
      }
   }

   public static GroupEntity query(long gid) {
      GroupEntity group = null;
      Cursor cursor = DbUtils.query(TABLE, new String[] {"json", NO_DISTURB}, "gid = ?", new String[] {String.valueOf(gid)}, null, null);
      if (cursor != null) {
         try {
            if (cursor.moveToNext()) {
               group = JsonUtils.fromJsonAs(cursor.getString(0), GroupEntity.class);
               // The column value replaces whatever no-disturb value the JSON held; when no row
               // matches, null is returned.
               group.setNoDisturb(cursor.getInt(1));
            }
         } finally {
            cursor.close();
         }
      }
      return group;
   }
}
