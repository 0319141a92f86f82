// Replacement for the IM SDK's public API: callback of a group creation, told the new group's id.
package cn.jpush.im.android.api.callback;

import cn.jpush.im.api.BasicCallback;

public abstract class CreateGroupCallback extends BasicCallback {
   public abstract void gotResult(int code, String desc, long groupId);

   @Override
   public void gotResult(int code, String desc) {
      gotResult(code, desc, 0L);
   }

   @Override
   public void gotResult(int code, String desc, Object... args) {
      gotResult(code, desc, args.length > 0 ? (Long) args[0] : 0L);
   }
}
