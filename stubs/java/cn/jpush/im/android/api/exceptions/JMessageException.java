// Replacement for the IM SDK's public API: the SDK's checked exception.
package cn.jpush.im.android.api.exceptions;

public class JMessageException extends Exception {
   public JMessageException(String message) {
      super(message);
   }
}
