// Replacement for the IM SDK's public API: a chat room, named by its id.
package cn.jpush.im.android.api.model;

public abstract class ChatRoomInfo {
   protected long roomID;
}
