// Replacement for the IM SDK's public API: callback that receives one user's info.
package cn.jpush.im.android.api.callback;

import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

public abstract class GetUserInfoCallback extends BasicCallback {
   public GetUserInfoCallback() {
   }

   public GetUserInfoCallback(boolean runInUIThread) {
      super(runInUIThread);
   }

   public abstract void gotResult(int code, String desc, UserInfo userInfo);

   @Override
   public void gotResult(int code, String desc) {
      gotResult(code, desc, (UserInfo) null);
   }

   @Override
   public void gotResult(int code, String desc, Object... args) {
      gotResult(code, desc, args.length > 0 ? (UserInfo) args[0] : null);
   }
}
