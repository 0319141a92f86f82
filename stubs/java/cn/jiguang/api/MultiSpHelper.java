// Replacement for JCore's shared-preferences helper: settings shared by the push and IM parts.
package cn.jiguang.api;

import android.content.Context;
import android.content.SharedPreferences;

public class MultiSpHelper {
   private static SharedPreferences prefs(Context context) {
      return context.getSharedPreferences("cn.jiguang.multi_sp", Context.MODE_PRIVATE);
   }

   public static int getInt(Context context, String key, int defaultValue) {
      return prefs(context).getInt(key, defaultValue);
   }

   public static boolean getBoolean(Context context, String key, boolean defaultValue) {
      return prefs(context).getBoolean(key, defaultValue);
   }

   public static void commitInt(Context context, String key, int value) {
      prefs(context).edit().putInt(key, value).commit();
   }
}
