// Replacement for the IM SDK's public API: callback that receives a list of users.
package cn.jpush.im.android.api.callback;

import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import java.util.List;

public abstract class GetUserInfoListCallback extends BasicCallback {
   public GetUserInfoListCallback(boolean runInUIThread) {
      super(runInUIThread);
   }

   public abstract void gotResult(int code, String desc, List<UserInfo> userInfoList);

   @Override
   public void gotResult(int code, String desc) {
      gotResult(code, desc, (List<UserInfo>) null);
   }

   @Override
   public void gotResult(int code, String desc, Object... args) {
      gotResult(code, desc, args.length > 0 ? (List<UserInfo>) args[0] : null);
   }
}
