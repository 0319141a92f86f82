package com.jalmelor.vlog.ui.mine;

import static com.jalmelor.vlog.DevServerSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.jalmelor.vlog.AppApplication;
import com.jalmelor.vlog.DevServerSupport;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.data.api.base.ApiBase;
import com.jalmelor.vlog.data.model.AppUser;
import com.jalmelor.vlog.presenter.attent.requestbody.AttentRequest;
import com.jalmelor.vlog.presenter.attent.requestbody.AttentUserRequest;
import com.jalmelor.vlog.presenter.videodetail.requestbody.ArticleRequest;
import com.jalmelor.vlog.presenter.videorecord.requestbody.RecordListRequest;
import com.jalmelor.vlog.ui.activity.MyArtitleListActivity;
import com.jalmelor.vlog.ui.activity.MyAttentionActivity;
import com.jalmelor.vlog.ui.activity.MyCareListActivity;
import com.jalmelor.vlog.ui.activity.MyFensActivity;
import com.jalmelor.vlog.ui.activity.VideoDetailActivity;
import com.jalmelor.vlog.ui.activity.ViewRecordActivity;
import com.jalmelor.vlog.utils.UserSpUtil;

import devserver.DevServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyListsTest {
    /**
     * Holds String events received while this instance is registered on the default EventBus, in
     * the order they arrive.
     */
    public final List<String> events = new ArrayList<>();

    @Subscribe
    public void onEvent(String event) {
        events.add(event);
    }

    /**
     * Makes the user the saved current user before a screen or request needs one.
     */
    private static void as(AppUser user) {
        UserSpUtil.saveUser(AppApplication.getInstance(), user);
    }

    /**
     * Saves who as the current user, then sends a type 1 follow from who to whom and requires
     * result code 101; who stays saved afterwards.
     */
    private static void follow(AppUser who, AppUser whom) {
        as(who);
        AttentUserRequest request = new AttentUserRequest();
        request.setUserId(who.getId());
        request.setAttentedUserId(whom.getId());
        request.setType(1);
        assertEquals(101, ApiBase.getInstance().getUserApi().changeFollow(request).blockingFirst().getResultCode());
    }

    /**
     * Counts zero rows when no adapter is set yet or when rl_layout is visible, so a visible
     * rl_layout reads as an empty list whatever the adapter holds.
     */
    private static int count(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.record_lv);
        return list.getAdapter() == null || screen.findViewById(R.id.rl_layout).getVisibility() == View.VISIBLE
                ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * Idles 100 ms so rows are laid out; asking for a row that is not laid out throws a
     * NullPointerException.
     */
    private static View row(Activity screen, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView list = screen.findViewById(R.id.record_lv);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void assertOpensVideo(Activity screen, int videoId) {
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(videoId, detail.getIntExtra("videoId", 0));
    }

    /**
     * Opens the row's more popup, then taps the delete item in the latest popup window.
     */
    private static void tapDeleteInPopup(View more) {
        more.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_delete).performClick();
    }

    /**
     * Taps a button in whichever dialog was created last.
     */
    private static void tapInDialog(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    @Test
    public void myWorksOpenAndAreDeletedOnlyAfterTheConfirm() throws Exception {
        DevServer server = DevServerSupport.start();
        AppUser me = DevServerSupport.loginNewUser(server);
        DevServerSupport.publishVideo("first");
        // Only the second video's id is kept; works are listed newest first, so it sits at row 0.
        int newest = DevServerSupport.publishVideo("second");
        MyArtitleListActivity works = Robolectric.buildActivity(MyArtitleListActivity.class).setup().get();
        await(() -> count(works) == 2);

        row(works, 0).performClick();
        assertOpensVideo(works, newest);

        // The first delete is cancelled and the second is confirmed.
        tapDeleteInPopup(row(works, 0).findViewById(R.id.iv_more));
        tapInDialog(R.id.dc_dialog_btn_cancel);
        tapDeleteInPopup(row(works, 0).findViewById(R.id.iv_more));
        tapInDialog(R.id.dc_dialog_btn_ok);
        await(() -> count(works) == 1);
        AttentRequest mine = new AttentRequest();
        mine.setUserId(me.getId());
        assertEquals(1, ApiBase.getInstance().getCalalogyApi().getArthorUserList(mine).blockingFirst().getData().size());
        // The row that is left is the video published first.
        assertTrue(((TextView) row(works, 0).findViewById(R.id.tv_title)).getText().toString().equals("first"));
    }

    @Test
    public void unfollowingPostsUpdateDateAndAFanIsFollowedBack() {
        DevServer server = DevServerSupport.start();
        AppUser me = DevServerSupport.loginNewUser(server);
        AppUser author = DevServerSupport.loginNewUser(server);
        AppUser fan = DevServerSupport.loginNewUser(server);
        follow(fan, me);
        follow(me, author);
        EventBus.getDefault().register(this);

        MyAttentionActivity follows = Robolectric.buildActivity(MyAttentionActivity.class).setup().get();
        // My follow list holds only the author.
        await(() -> count(follows) == 1);
        // Tapping the only row's button unfollows. The list then shows rl_layout, a cancel_follow
        // toast appears, and exactly one updateDate event arrives on EventBus.
        row(follows, 0).findViewById(R.id.tv_attent).performClick();
        await(() -> follows.findViewById(R.id.rl_layout).getVisibility() == View.VISIBLE);
        assertEquals(follows.getString(R.string.cancle_follow), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("updateDate"), events);
        EventBus.getDefault().unregister(this);

        // The fan's row offers add_attent. Tapping it must change the label to follow_success and
        // put the fan first in the list that getAttentUserList returns for me.
        MyFensActivity fans = Robolectric.buildActivity(MyFensActivity.class).setup().get();
        await(() -> count(fans) == 1);
        TextView followBack = row(fans, 0).findViewById(R.id.tv_attent);
        assertEquals(fans.getString(R.string.add_attent), followBack.getText().toString());
        followBack.performClick();
        await(() -> ((TextView) row(fans, 0).findViewById(R.id.tv_attent)).getText().toString()
                .equals(fans.getString(R.string.follow_success)));
        AttentRequest mine = new AttentRequest();
        mine.setUserId(me.getId());
        assertEquals(fan.getId(), ApiBase.getInstance().getUserApi().getAttentUserList(mine).blockingFirst().getData().get(0).getUserId());
    }

    @Test
    public void likedVideosAndTheWatchHistoryOpenTheVideoAndARecordIsDeleted() throws Exception {
        DevServer server = DevServerSupport.start();
        DevServerSupport.loginNewUser(server);
        int video = DevServerSupport.publishVideo("liked");
        AppUser me = DevServerSupport.loginNewUser(server);
        ArticleRequest request = new ArticleRequest();
        request.setUserId(me.getId());
        request.setArticleId(video);
        request.setType(1);
        // A type 1 careArtitle likes the video, and fetching its detail as me records the view
        // that the history screen's count of 1 requires.
        ApiBase.getInstance().getCalalogyApi().careArtitle(request).blockingFirst();
        ApiBase.getInstance().getCalalogyApi().getVideoDetail(request).blockingFirst();

        MyCareListActivity likes = Robolectric.buildActivity(MyCareListActivity.class).setup().get();
        await(() -> count(likes) == 1);
        row(likes, 0).performClick();
        assertOpensVideo(likes, video);

        ViewRecordActivity history = Robolectric.buildActivity(ViewRecordActivity.class).setup().get();
        await(() -> count(history) == 1);
        row(history, 0).performClick();
        assertOpensVideo(history, video);
        // Deleting the only history record must show the empty rl_layout and leave the server's
        // record list empty.
        tapDeleteInPopup(row(history, 0).findViewById(R.id.iv_more));
        tapInDialog(R.id.dc_dialog_btn_ok);
        await(() -> history.findViewById(R.id.rl_layout).getVisibility() == View.VISIBLE);
        RecordListRequest records = new RecordListRequest();
        records.setUserId(me.getId());
        assertTrue(ApiBase.getInstance().getUserApi().getVideoRecordList(records).blockingFirst().getData().isEmpty());
    }

    @Test
    public void aRefusedHistoryRefreshDoesNotBlockTheNextOne() throws Exception {
        DevServer server = DevServerSupport.start();
        DevServerSupport.loginNewUser(server);
        int first = DevServerSupport.publishVideo("seen 1");
        int second = DevServerSupport.publishVideo("seen 2");
        AppUser me = DevServerSupport.loginNewUser(server);
        ArticleRequest request = new ArticleRequest();
        request.setUserId(me.getId());
        request.setArticleId(first);
        ApiBase.getInstance().getCalalogyApi().getVideoDetail(request).blockingFirst();

        ViewRecordActivity history = Robolectric.buildActivity(ViewRecordActivity.class).setup().get();
        await(() -> count(history) == 1);
        BGARefreshLayout refresh = history.findViewById(R.id.rl_modulename_refresh);
        // The real token is kept aside; saving an expired one makes the next refresh get refused.
        String token = me.getToken();
        me.setToken("expired");
        as(me);
        refresh.beginRefreshing();
        // Waits until the latest dialog is closed, so the refused refresh has finished before the
        // real token is restored.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        me.setToken(token);
        as(me);
        // Viewing the second video adds a record; the next refresh must show two rows, so the
        // refused refresh did not block later ones.
        request.setArticleId(second);
        ApiBase.getInstance().getCalalogyApi().getVideoDetail(request).blockingFirst();
        refresh.beginRefreshing();
        await(() -> count(history) == 2);
    }
}
