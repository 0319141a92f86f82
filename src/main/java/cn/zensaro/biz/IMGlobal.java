/*
 * Static slots for the application context, a notification-suppression switch and the key of the
 * current conversation.
 */
package cn.zensaro.biz;

import android.content.Context;

public final class IMGlobal {
   public static Context applicationContext;
   public static boolean suppressNotification;
   public static String currentConversationKey;
}
