// Replacement for the IM SDK's public API: per-message notification options.
package cn.jpush.im.android.api.options;

/**
 * Notification options with plain accessors. Notifications show by default, custom notifications
 * start disabled, and the texts start null.
 */
public class MessageSendingOptions {
   private boolean showNotification = true;
   private boolean customNotificationEnabled;
   private String notificationTitle;
   private String notificationText;
   private String notificationAtPrefix;

   public boolean isShowNotification() {
      return showNotification;
   }

   public void setShowNotification(boolean showNotification) {
      this.showNotification = showNotification;
   }

   public boolean isCustomNotficationEnabled() {
      return customNotificationEnabled;
   }

   public void setCustomNotificationEnabled(boolean enabled) {
      this.customNotificationEnabled = enabled;
   }

   public String getNotificationTitle() {
      return notificationTitle;
   }

   public void setNotificationTitle(String notificationTitle) {
      this.notificationTitle = notificationTitle;
   }

   public String getNotificationText() {
      return notificationText;
   }

   public void setNotificationText(String notificationText) {
      this.notificationText = notificationText;
   }

   public String getNotificationAtPrefix() {
      return notificationAtPrefix;
   }

   public void setNotificationAtPrefix(String notificationAtPrefix) {
      this.notificationAtPrefix = notificationAtPrefix;
   }
}
