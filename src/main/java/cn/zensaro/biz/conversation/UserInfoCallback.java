package cn.zensaro.biz.conversation;

import cn.zensaro.biz.cache.UserInfoCache;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.event.ConversationRefreshEvent;
import cn.jpush.im.android.api.model.UserInfo;
import cn.zensaro.common.event.EventBus2;
import cn.zensaro.common.log.Logger2;

final class UserInfoCallback extends GetUserInfoCallback {
    private static final int[] STRING_KEY = {92, 85, 12, 84, 4};
    private static final String[] stringTable;
    final ConversationImpl conversation;

    static {
        String[] table = {"", ""};
        for (int index = 0; index < table.length; index++) {
            table[index] = decode(table[index], STRING_KEY);
        }
        stringTable = table;
    }

    UserInfoCallback(ConversationImpl conversationImpl) {
        super(false);
        this.conversation = conversationImpl;
    }

    @Override
    public final void gotResult(int code, String desc, UserInfo info) {
        if (code == 0) {
            this.conversation.replaceTargetInfo(UserInfoCache.getInstance().getUser(info.getUserID()));
            EventBus2.getInstance().post(new ConversationRefreshEvent(this.conversation, ConversationRefreshEvent.Reason.CONVERSATION_INFO_UPDATED));
            return;
        }
        this.conversation.replaceTargetInfo(null);
        Logger2.warn(stringTable[0], stringTable[1]);
    }

    // Undoes the XOR cycle applied to the encoded string table.
    private static String decode(String encoded, int[] key) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (key[i % key.length] ^ chars[i]);
        }
        return new String(chars).intern();
    }
}
