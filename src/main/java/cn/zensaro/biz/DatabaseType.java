/*
 * Keeps a process-wide unread-message total guarded by the class lock, plus static slots for the
 * application context and a shared object. The total can be adjusted by deltas, rebuilt from
 * ConversationManager's list, or reset to zero.
 */
package cn.zensaro.biz;

import android.content.Context;

import cn.zensaro.biz.cache.ConversationManager;
import cn.zensaro.biz.conversation.ConversationImpl;
import cn.jpush.im.android.api.model.Conversation;

public enum DatabaseType {
   MAIN;

   public static Context appContext;
   public static Object instance;
   private static int unreadTotal;

   public static synchronized int getUnreadTotal() {
      return unreadTotal;
   }

   /**
    * Clamped at zero: with a total of 2 and a delta of -5 the result is 0, not -3.
    */
   public static synchronized void adjustUnreadTotal(int delta) {
      unreadTotal = Math.max(0, unreadTotal + delta);
   }

   /**
    * Rebuilds the total from every stored conversation and skips those marked no-disturb. Each
    * list entry is cast to ConversationImpl.
    */
   public static synchronized void onNoDisturbChanged() {
      int total = 0;
      for (Conversation conversation : ConversationManager.getInstance().getConversationList()) {
         if (!((ConversationImpl) conversation).isNoDisturb()) {
            total += conversation.getUnReadMsgCnt();
         }
      }
      unreadTotal = total;
   }

   public static synchronized void reset() {
      unreadTotal = 0;
   }
}
