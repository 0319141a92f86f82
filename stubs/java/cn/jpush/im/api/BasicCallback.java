// Replacement for the IM SDK's public API: the result callback every SDK call reports to.
package cn.jpush.im.api;

public abstract class BasicCallback {
   private final boolean runInUIThread;

   public BasicCallback() {
      this(true);
   }

   public BasicCallback(boolean runInUIThread) {
      this.runInUIThread = runInUIThread;
   }

   public boolean isRunInUIThread() {
      return runInUIThread;
   }

   public abstract void gotResult(int code, String desc);

   public void gotResult(int code, String desc, Object... args) {
      gotResult(code, desc);
   }
}
