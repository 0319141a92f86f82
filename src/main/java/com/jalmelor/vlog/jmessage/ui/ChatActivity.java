/*
 * Chat screen for one JMessage single conversation. doAfterCreateView reads the target from the
 * intent and looks up its stored conversation, creating one if none exists. setAdapter loads up to
 * 100 recent messages and shows them oldest first in a list pinned to the bottom. getData
 * registers for SDK message events and onDestroy unregisters. onResume and onPause open and close
 * the conversation in the SDK and track mInFront, and both incoming and sent messages are appended
 * through add.
 */
package com.jalmelor.vlog.jmessage.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.PromptContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elladex.baseframe.appbase.BaseActivity;
import com.elladex.baseframe.utils.ToastUtil;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.utils.DateUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The single conversation with the user in the extras targetId and targetAppKey, titled
 * conv_title: its history, new messages as they arrive, and a text input that sends. Unread is
 * reset whenever the screen is in front.
 */
public class ChatActivity extends BaseActivity {
    /**
     * The number of newest messages setAdapter loads; older messages are not shown.
     */
    private static final int HISTORY = 100;

    private String mTargetId;
    private String mTargetAppKey;
    /**
     * Set in doAfterCreateView, which creates a conversation when the SDK has none stored; later
     * methods still null-check it.
     */
    private Conversation mConversation;
    private RecyclerView mRvChat;
    private EditText mEtInput;
    private BaseQuickAdapter<Message, BaseViewHolder> mAdapter;
    /**
     * True between onResume and onPause; it decides whether an incoming message is marked read at
     * once.
     */
    private boolean mInFront;

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void doAfterCreateView() {
        setStatusBarView(R.id.view_status_bar);
        mTargetId = getIntent().getStringExtra("targetId");
        mTargetAppKey = getIntent().getStringExtra("targetAppKey");
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("conv_title"));
        mRvChat = findViewById(R.id.rv_chat);
        mEtInput = findViewById(R.id.et_chat_input);
        // Reusing the stored conversation keeps its history and unread count; otherwise a new one
        // is started for this target and app key.
        mConversation = JMessageClient.getSingleConversation(mTargetId, mTargetAppKey);
        if (mConversation == null) {
            mConversation = Conversation.createSingleConversation(mTargetId, mTargetAppKey);
        }
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void setAdapter() {
        List<Message> history = new ArrayList<>();
        // The SDK gives messages newest first, so they are reversed to put the oldest at the top,
        // e.g. [m3, m2, m1] becomes [m1, m2, m3]. A null result leaves the list empty.
        List<Message> newest = mConversation == null ? null : mConversation.getMessagesFromNewest(0, HISTORY);
        if (newest != null) {
            history.addAll(newest);
            Collections.reverse(history);
        }
        mAdapter = new BaseQuickAdapter<Message, BaseViewHolder>(R.layout.item_chat_message, history) {
            // Sent messages are aligned to the end and received ones to the start. A message whose
            // status is send_fail gets " !" after its time label.
            @Override
            protected void convert(BaseViewHolder helper, Message item) {
                ((LinearLayout) helper.getConvertView()).setGravity(item.getDirect() == MessageDirect.send ? Gravity.END : Gravity.START);
                String time = DateUtil.replacecurrentTimeFormatTime(item.getCreateTime(), "MM-dd HH:mm");
                helper.setText(R.id.tv_chat_time, item.getStatus() == MessageStatus.send_fail ? time + " !" : time);
                helper.setText(R.id.tv_chat_text, text(item));
            }
        };
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps a short history at the bottom, next to the input, rather
        // than at the top.
        layoutManager.setStackFromEnd(true);
        mRvChat.setLayoutManager(layoutManager);
        mRvChat.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    @Override
    protected void getData() {
        // Registering lets the SDK call onEventMainThread for each new message; onDestroy
        // unregisters to match.
        JMessageClient.registerEventReceiver(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mInFront = true;
        // Marks this conversation as open in the SDK and clears its unread count, since the whole
        // history is on screen.
        JMessageClient.enterSingleConversation(mTargetId, mTargetAppKey);
        if (mConversation != null) {
            mConversation.resetUnreadCount();
        }
    }

    @Override
    protected void onPause() {
        mInFront = false;
        // Mirrors onResume; with mInFront false, messages that arrive later stay unread.
        JMessageClient.exitConversation();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        JMessageClient.unRegisterEventReceiver(this);
        super.onDestroy();
    }

    /**
     * Called on the main thread for each received message. Only single-conversation messages from
     * mTargetId are shown; when mTargetAppKey is empty any app key is accepted, otherwise the keys
     * must match. A group message or one from another user is ignored.
     */
    public void onEventMainThread(MessageEvent event) {
        Message message = event.getMessage();
        if (message != null && message.getTargetType() == ConversationType.single && TextUtils.equals(mTargetId, message.getTargetID())
                && (TextUtils.isEmpty(mTargetAppKey) || mTargetAppKey.equals(message.getTargetAppKey()))) {
            add(message);
            // Reset only while visible, so messages that arrive behind another screen stay counted
            // as unread.
            if (mInFront) {
                mConversation.resetUnreadCount();
            }
        }
    }

    /**
     * Sends the trimmed input as a text message. Blank input such as "   " trims to empty, so
     * nothing is sent and the field is not cleared.
     */
    private void send() {
        String text = mEtInput.getText().toString().trim();
        Message message = TextUtils.isEmpty(text) || mConversation == null ? null : mConversation.createSendTextMessage(text);
        if (message == null) {
            return;
        }
        // When the send finishes, the whole list is redrawn so the row picks up its new status,
        // including the " !" marker on failure; a nonzero code also shows the SDK's description as
        // a toast.
        message.setOnSendCompleteCallback(new BasicCallback() {
            @Override
            public void gotResult(int code, String desc) {
                mAdapter.notifyDataSetChanged();
                if (code != 0) {
                    ToastUtil.shortToast(ChatActivity.this, desc);
                }
            }
        });
        JMessageClient.sendMessage(message);
        mEtInput.setText("");
        // Appended at once, before the send result arrives, so the message shows immediately with
        // its sending status.
        add(message);
    }

    /**
     * Appends one message and scrolls to it; the target index is the item count minus one, so with
     * 5 rows it scrolls to position 4.
     */
    private void add(Message message) {
        mAdapter.addData(Collections.singletonList(message));
        mRvChat.scrollToPosition(mAdapter.getItemCount() - 1);
    }

    /**
     * Picks the display string: the text of a text message, the prompt of a prompt message, and
     * for any other content its content type wrapped in square brackets.
     */
    private static String text(Message message) {
        if (message.getContent() instanceof TextContent) {
            return ((TextContent) message.getContent()).getText();
        }
        if (message.getContent() instanceof PromptContent) {
            return ((PromptContent) message.getContent()).getPromptText();
        }
        return "[" + message.getContentType() + "]";
    }
}
