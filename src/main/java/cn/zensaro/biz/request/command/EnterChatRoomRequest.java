package cn.zensaro.biz.request.command;

import cn.jpush.im.android.api.model.ChatRoomInfo;

public final class EnterChatRoomRequest extends BaseRequest {
   private final ChatRoomInfo chatRoomInfo;

   public EnterChatRoomRequest(final ChatRoomInfo chatRoomInfo, final long uid, final long requestId) {
      super(requestId, uid);
      this.chatRoomInfo = chatRoomInfo;
   }
}
