// Replacement for JCore's interface: the app key from the manifest and the signed-in user's id.
package cn.jiguang.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import cn.zensaro.biz.ClientConfig;

public class JCoreInterface {
   // RequestManager reads the init status under one of its hidden strings, empty in this tree, so it is written under the same key.
   public static final String INIT_STATUS = "";
   private static String appKey = "";

   public static void init(Context context) {
      try {
         ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
         Bundle metaData = info.metaData;
         appKey = metaData != null && metaData.getString("JPUSH_APPKEY") != null ? metaData.getString("JPUSH_APPKEY") : context.getPackageName();
      } catch (PackageManager.NameNotFoundException e) {
         appKey = context.getPackageName();
      }
      MultiSpHelper.commitInt(context, INIT_STATUS, 0);
   }

   public static String getAppKey() {
      return appKey;
   }

   public static long getUid() {
      return ClientConfig.getUid();
   }
}
