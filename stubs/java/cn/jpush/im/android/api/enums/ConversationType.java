// Replacement for the IM SDK's public API: the kinds of conversation.
package cn.jpush.im.android.api.enums;

public enum ConversationType {
   single, group, chatroom
}
