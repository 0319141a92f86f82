// Replacement for the IM SDK's public API: callback that receives one group's info.
package cn.jpush.im.android.api.callback;

import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.api.BasicCallback;

public abstract class GetGroupInfoCallback extends BasicCallback {
   /**
    * The SDK class also has a no-argument constructor; this one lacks it.
    */
   public GetGroupInfoCallback(boolean runInUIThread) {
      super(runInUIThread);
   }

   public abstract void gotResult(int code, String desc, GroupInfo groupInfo);

   @Override
   public void gotResult(int code, String desc) {
      gotResult(code, desc, (GroupInfo) null);
   }

   @Override
   public void gotResult(int code, String desc, Object... args) {
      gotResult(code, desc, args.length > 0 ? (GroupInfo) args[0] : null);
   }
}
