// Replacement for the IM SDK's public API: a request to join a group was refused.
package cn.jpush.im.android.api.event;

public class GroupApprovalRefuseEvent extends GroupApprovalEvent {
   public static class Builder extends GroupApprovalEvent.Builder {
      public Builder() {
         super(new GroupApprovalRefuseEvent());
      }
   }
}
