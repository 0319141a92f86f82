/*
 * Builds the CREATE TABLE statement for the user table from the strings in UserDao.strings: one
 * integer primary key, twelve text columns and five integer columns defaulting to 0.
 */
package cn.zensaro.biz.db;

public final class UserTable {
   public static final String SCHEMA;

   static {
      // Read once when this class is first used, so the array must already be filled by then.
      String[] s = UserDao.strings;
      SCHEMA = "CREATE TABLE IF NOT EXISTS " + s[12] + " (" + s[7] + " INTEGER PRIMARY KEY, " + s[3] + " TEXT, " + s[15] + " TEXT, "
            + s[17] + " TEXT, " + s[19] + " TEXT, " + s[8] + " TEXT, " + s[9] + " TEXT, " + s[1] + " TEXT, " + s[20] + " TEXT, "
            + s[2] + " TEXT, " + s[14] + " TEXT, " + s[10] + " TEXT, " + s[16] + " TEXT, " + s[21] + " INTEGER DEFAULT 0, "
            + s[5] + " INTEGER DEFAULT 0, " + s[0] + " INTEGER DEFAULT 0, " + s[4] + " INTEGER DEFAULT 0, " + s[11] + " INTEGER DEFAULT 0)";
   }
}
