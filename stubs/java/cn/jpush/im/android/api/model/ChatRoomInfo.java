// Replacement for the IM SDK's public API: a chat room (only passed through here).
package cn.jpush.im.android.api.model;

public abstract class ChatRoomInfo {
}
