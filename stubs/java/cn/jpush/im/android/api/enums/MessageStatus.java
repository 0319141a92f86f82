// Replacement for the IM SDK's public API: the states of a message.
package cn.jpush.im.android.api.enums;

public enum MessageStatus {
   created, send_going, send_success, send_fail, receive_success, receive_fail
}
