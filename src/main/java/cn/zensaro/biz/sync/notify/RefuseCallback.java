/*
 * Posts the built group-approval-refuse event to the shared event bus once a user-info lookup
 * returns, whatever code, description or user that lookup reports.
 */
package cn.zensaro.biz.sync.notify;

import cn.zensaro.common.event.EventBus2;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.event.GroupApprovalRefuseEvent;
import cn.jpush.im.android.api.model.UserInfo;

final class RefuseCallback extends GetUserInfoCallback {
   private final GroupApprovalRefuseEvent.Builder builder;

   RefuseCallback(GroupApprovalHandler handler, GroupApprovalRefuseEvent.Builder builder) {
      super(false);
      this.builder = builder;
   }

   @Override
   public void gotResult(int code, String desc, UserInfo userInfo) {
      EventBus2.getInstance().post(builder.build());
   }
}
