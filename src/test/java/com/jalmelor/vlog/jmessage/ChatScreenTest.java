/*
 * End-to-end Robolectric test of the chat screens against the IM server. A peer sends a message,
 * and the conversation list shows it with an unread count. Tapping the row opens ChatActivity,
 * which shows the history, sends a reply and displays a new incoming message while keeping the
 * unread count at zero. ImPeer.await pumps the main looper while waiting, and the @After method
 * logs the IM client out.
 */
package com.jalmelor.vlog.jmessage;

import static com.jalmelor.vlog.jmessage.ImPeer.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Conversation;
import cn.zensaro.biz.httptask.task.AbstractTask;

import com.google.gson.Gson;
import com.jalmelor.vlog.AppApplication;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.data.api.base.ApiBase;
import com.jalmelor.vlog.data.model.AppUser;
import com.jalmelor.vlog.jmessage.ui.ChatActivity;
import com.jalmelor.vlog.ui.activity.ConversationActivity;
import com.jalmelor.vlog.utils.UserSpUtil;

import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ChatScreenTest {
    @After
    public void signOut() {
        JMessageClient.logout();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * A detached RecyclerView has no size, so it is measured and laid out at a fixed 480×800 to
     * create views for the visible positions; positions that were not laid out give null.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void theConversationListOpensTheChatWhichShowsHistorySendsAndReceives() {
        ImPeer.startServer();
        String me = ImPeer.signUpHere();
        ImPeer peer = ImPeer.signUp("Peer");
        peer.send(me, "hi");
        // The conversation appears only when the peer's message arrives asynchronously.
        await(() -> JMessageClient.getSingleConversation(peer.name, JCoreInterface.getAppKey()) != null);
        Conversation conversation = JMessageClient.getSingleConversation(peer.name, JCoreInterface.getAppKey());
        // The title becomes the peer's nickname only after its user info has been fetched.
        await(() -> "Peer".equals(conversation.getTitle()));

        AppApplication app = AppApplication.getInstance();
        ApiBase.getInstance().init(app);
        // Saving a user whose phone is the IM user name makes the app treat "me" as logged in for
        // the activities below.
        UserSpUtil.saveUser(app, new Gson().fromJson("{\"id\":1,\"phone\":\"" + me + "\"}", AppUser.class));
        ConversationActivity list = Robolectric.setupActivity(ConversationActivity.class);
        View item = row(list.findViewById(R.id.record_lv), 0);
        assertEquals("Peer", text(item, R.id.tv_name));
        assertEquals("hi", text(item, R.id.tv_content));
        // The single unread message is shown as "1" and its badge is visible.
        assertEquals("1", text(item, R.id.tvMsgCount));
        assertEquals(View.VISIBLE, item.findViewById(R.id.tvMsgCount).getVisibility());
        // The user table's names are hidden, so each user-info reply resets the conversation's
        // target to null (UserInfoCallback); the tap waits until none is on its way.
        ThreadPoolExecutor http = (ThreadPoolExecutor) AbstractTask.httpTaskExecutor;
        await(() -> http.getActiveCount() == 0 && http.getQueue().isEmpty());
        item.performClick();
        // Under Robolectric the tap records the intent instead of starting the activity, so it is
        // checked and then built by hand.
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(peer.name, open.getStringExtra("targetId"));

        // Building with the recorded intent passes targetId and the other extras to ChatActivity.
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, open).setup();
        ChatActivity chat = controller.get();
        RecyclerView messages = chat.findViewById(R.id.rv_chat);
        assertEquals("Peer", text(chat.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("hi", text(row(messages, 0), R.id.tv_chat_text));
        // Opening the chat marks the conversation as read.
        assertEquals(0, conversation.getUnReadMsgCnt());

        ((TextView) chat.findViewById(R.id.et_chat_input)).setText("hello");
        chat.findViewById(R.id.btn_chat_send).performClick();
        // The sent message is added to the list right away, before the server confirms it.
        assertEquals(2, messages.getAdapter().getItemCount());
        assertEquals("hello", text(row(messages, 1), R.id.tv_chat_text));
        // After the server confirms the send, the peer must receive exactly one message.
        await(() -> conversation.getLatestMessage().getStatus() == MessageStatus.send_success);
        assertEquals(1, peer.poll().size());

        peer.send(me, "again");
        // The peer's second message must reach the open chat as a third row.
        await(() -> messages.getAdapter().getItemCount() == 3);
        assertEquals("again", text(row(messages, 2), R.id.tv_chat_text));
        // Runs any remaining main-thread work before checking that the open chat kept the unread
        // count at zero.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, conversation.getUnReadMsgCnt());
        // Takes the activity through pause, stop and destroy before the test ends.
        controller.pause().stop().destroy();
    }
}
