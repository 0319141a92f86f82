/*
 * Opens several screens directly by intent under Robolectric against a dev server: a category
 * video list, the newer video detail page with its comment dialog, and screens that are only
 * checked to open, or to finish when their extras are missing. Data is set up through
 * DevServerSupport and the API, and results are read back through the same API.
 */
package com.jalmelor.vlog.ui.video;

import static com.jalmelor.vlog.DevServerSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmelor.vlog.AppApplication;
import com.jalmelor.vlog.DevServerSupport;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.data.api.base.ApiBase;
import com.jalmelor.vlog.data.model.AppUser;
import com.jalmelor.vlog.data.model.ArticleListResponse;
import com.jalmelor.vlog.data.model.CommentListResponse;
import com.jalmelor.vlog.presenter.videodetail.requestbody.AddContentRequest;
import com.jalmelor.vlog.presenter.videodetail.requestbody.CommentListRequest;
import com.jalmelor.vlog.ui.activity.LoginActivity;
import com.jalmelor.vlog.ui.activity.MyCacheActivity;
import com.jalmelor.vlog.ui.activity.MyCollectActivity;
import com.jalmelor.vlog.ui.activity.SelectCodeActivity;
import com.jalmelor.vlog.ui.activity.TagVideoActivity;
import com.jalmelor.vlog.ui.activity.VideoCommentActivity;
import com.jalmelor.vlog.ui.activity.VideoDetailNewActivity;
import com.jalmelor.vlog.utils.UserSpUtil;

import devserver.DevServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UnlinkedScreensTest {

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void tagVideoListsTheVideosOfItsCategory() throws Exception {
        DevServer server = DevServerSupport.start();
        DevServerSupport.loginNewUser(server);
        // Two videos fall in category "3" (tagged "3" and "2,3") and one falls only in "2"; the
        // page for ID "3" must list just the first two, newest first.
        int first = DevServerSupport.publishVideo("river walk", "3");
        int second = DevServerSupport.publishVideo("mountain hut", "2,3");
        DevServerSupport.publishVideo("street food", "2");

        TagVideoActivity page = Robolectric.buildActivity(TagVideoActivity.class,
                new Intent().putExtra("TAG", "旅行").putExtra("ID", "3")).setup().get();
        assertEquals("旅行", text(page.findViewById(R.id.tv_title)));
        ListView list = page.findViewById(R.id.record_lv);
        // Waits until any row arrives, then requires exactly two, so a third, wrongly matched
        // video would fail the test.
        await(() -> list.getAdapter().getCount() > 0);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(second, ((ArticleListResponse) list.getAdapter().getItem(0)).getId());
        assertEquals(first, ((ArticleListResponse) list.getAdapter().getItem(1)).getId());
    }

    @Test
    public void videoDetailNewLikesAndRepliesInItsCommentDialog() throws Exception {
        DevServer server = DevServerSupport.start();
        AppUser author = DevServerSupport.loginNewUser(server);
        int videoId = DevServerSupport.publishVideo("tea house");
        // The author comments through the API before a second user logs in, so "me" is the current
        // user when the page opens.
        AddContentRequest add = new AddContentRequest();
        add.setTitleId(videoId);
        add.setUserId(author.getId());
        add.setContent("made at dawn");
        ApiBase.getInstance().getCalalogyApi().addComment(add).blockingFirst();
        AppUser me = DevServerSupport.loginNewUser(server);

        VideoDetailNewActivity page = Robolectric.buildActivity(VideoDetailNewActivity.class,
                new Intent().putExtra("videoId", videoId).putExtra("type", 1)).setup().get();
        await(() -> text(page.findViewById(R.id.tv_artitle_title)).equals("tea house"));
        // The page opens a comment dialog by itself, so it is the latest dialog here.
        Dialog comments = ShadowDialog.getLatestDialog();
        ListView list = comments.findViewById(R.id.comment_lv);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // Clicking the existing comment makes it the parent of the reply; getView builds the row
        // that the click needs.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        EditText box = comments.findViewById(R.id.et_comment);
        box.append("steeped 3:30 min");
        comments.findViewById(R.id.tv_send).performClick();
        // Two rows mean the reply was posted. The API lists it first, attributed to me, with the
        // author's comment as its parent.
        await(() -> list.getAdapter().getCount() == 2);
        CommentListRequest request = new CommentListRequest();
        request.setTitleId(videoId);
        CommentListResponse reply = ApiBase.getInstance().getCalalogyApi().getCommentList(request).blockingFirst().getData().getLists().get(0);
        assertEquals("steeped 3:30 min", reply.getComment());
        assertEquals(me.getId(), reply.getUserId());
        assertEquals("made at dawn", reply.getParentComment().getComment());

        // Tapping care_im raises the care count from zero to 1.
        page.findViewById(R.id.care_im).performClick();
        await(() -> text(page.findViewById(R.id.tv_care_nums)).equals("1"));

        // With the stored user cleared, the comment icon starts LoginActivity instead.
        UserSpUtil.clearUser(AppApplication.getInstance());
        page.findViewById(R.id.iv_comment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cacheCollectCodeAndCommentScreensOpen() {
        DevServerSupport.start();
        MyCacheActivity cache = Robolectric.buildActivity(MyCacheActivity.class).setup().get();
        TabLayout tabs = cache.findViewById(R.id.tl_tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("已缓存", tabs.getTabAt(0).getText().toString());
        // Two tabs, the second showing a count of 0.
        assertEquals("正在缓存0", tabs.getTabAt(1).getText().toString());

        MyCollectActivity collect = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        assertFalse(collect.isFinishing());
        assertFalse(Robolectric.buildActivity(SelectCodeActivity.class).setup().get().isFinishing());

        VideoCommentActivity comment = Robolectric.buildActivity(VideoCommentActivity.class,
                new Intent().putExtra("VideoID", 1).putExtra("VideoUrl", "clip.mp4")).setup().get();
        assertFalse(comment.isFinishing());
        // Without the VideoID and VideoUrl extras, VideoCommentActivity finishes during setup,
        // unlike the instance built with them above.
        assertTrue(Robolectric.buildActivity(VideoCommentActivity.class).setup().get().isFinishing());
    }
}
