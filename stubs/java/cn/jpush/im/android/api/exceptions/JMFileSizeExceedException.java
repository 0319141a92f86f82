// Replacement for the IM SDK's public API: thrown for a file too large to send.
package cn.jpush.im.android.api.exceptions;

public class JMFileSizeExceedException extends JMessageException {
   public JMFileSizeExceedException(String message) {
      super(message);
   }
}
