// Replacement for the IM SDK's public API: callback of a request that yields one value.
package cn.jpush.im.android.api.callback;

import cn.jpush.im.api.BasicCallback;

public abstract class RequestCallback<T> extends BasicCallback {
   public abstract void gotResult(int code, String desc, T result);

   @Override
   public void gotResult(int code, String desc) {
      gotResult(code, desc, (T) null);
   }

   @Override
   public void gotResult(int code, String desc, Object... args) {
      gotResult(code, desc, args.length > 0 ? (T) args[0] : null);
   }
}
