/*
 * Hands out one SQLite session per database type, tied to the signed-in user. getSession opens a
 * per-user file named from the type and uid, creates the tables, and reopens the database when the
 * signed-in uid changes. reset closes every open database and forgets all providers. Databases are
 * closed on the shared database thread, not on the caller's thread.
 */
package cn.zensaro.biz.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.zensaro.biz.ClientConfig;
import cn.zensaro.biz.DatabaseType;
import cn.zensaro.biz.db.ConversationDao;
import cn.zensaro.biz.db.GroupDao;
import cn.zensaro.biz.db.SetCacheDao;
import cn.zensaro.biz.db.UserTable;
import cn.zensaro.common.log.Logger2;
import cn.zensaro.data.db.DbSession;
import cn.jpush.im.android.api.exceptions.JMessageException;

import java.util.EnumMap;
import java.util.Map;

public final class DatabaseProvider {
   /**
    * Keyed by type and touched only inside the synchronized static methods, so the class lock
    * guards it.
    */
   private static final Map<DatabaseType, DatabaseProvider> providers = new EnumMap<>(DatabaseType.class);
   private final DatabaseType type;
   private SQLiteDatabase db;
   private DbSession session;
   private long uid;

   private DatabaseProvider(DatabaseType type) {
      this.type = type;
   }

   public static synchronized DatabaseProvider getInstance(DatabaseType type) {
      DatabaseProvider provider = providers.get(type);
      if (provider == null) {
         provider = new DatabaseProvider(type);
         providers.put(type, provider);
      }
      return provider;
   }

   /**
    * After this, getInstance builds new providers that start with no open session.
    */
   public static synchronized void reset() {
      for (DatabaseProvider provider : providers.values()) {
         close(provider.db);
      }
      providers.clear();
   }

   // On the database thread, so a transaction running there ends before its database closes.
   private static void close(final SQLiteDatabase db) {
      if (db != null) {
         DbSession.TASK_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
               db.close();
            }
         });
      }
   }

   public synchronized DbSession getSession() throws JMessageException {
      // Reopens when no session exists yet or when the signed-in uid differs from the one this
      // session was opened for.
      if (session == null || uid != ClientConfig.getUid()) {
         Context context = DatabaseType.appContext;
         if (context == null || ClientConfig.getUid() == 0L) {
            throw new JMessageException(context == null ? "the IM SDK is not initialized" : "no user signed in");
         }
         close(db);
         uid = ClientConfig.getUid();
         // For example, a constant named MAIN with uid 42 gives im_main_42.db, so each user has a
         // separate file per type.
         String name = "im_" + type.name().toLowerCase() + "_" + uid + ".db";
         db = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
         session = new DbSession(db);
         session.execSQL(ConversationDao.SCHEMA);
         session.execSQL(SetCacheDao.SCHEMA);
         session.execSQL(GroupDao.SCHEMA);
         // The user table is allowed to fail: its error is logged and the session is still
         // returned. Errors from the three statements above propagate to the caller.
         try {
            session.execSQL(UserTable.SCHEMA);
         } catch (JMessageException e) {
            Logger2.warn("DatabaseProvider", "no user table: " + e.getMessage());
         }
      }
      return session;
   }
}
