/*
 * Checks the message centre for a user whose video another user commented on and liked, and who
 * was then followed by that user. The ViewPager's pages are read through FragmentAdapter: page 1
 * holds comments, page 2 likes and page 3 notices. Each tab button must select its page, and
 * comment and like rows open the video while a notice row opens nothing.
 */
package com.jalmelor.vlog.ui.mine;

import static com.jalmelor.vlog.DevServerSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalmelor.vlog.AppApplication;
import com.jalmelor.vlog.DevServerSupport;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.adapter.FragmentAdapter;
import com.jalmelor.vlog.data.api.base.ApiBase;
import com.jalmelor.vlog.data.model.AppUser;
import com.jalmelor.vlog.presenter.attent.requestbody.AttentUserRequest;
import com.jalmelor.vlog.presenter.videodetail.requestbody.AddContentRequest;
import com.jalmelor.vlog.presenter.videodetail.requestbody.ArticleRequest;
import com.jalmelor.vlog.ui.activity.ConversationActivity;
import com.jalmelor.vlog.ui.activity.VideoDetailActivity;
import com.jalmelor.vlog.utils.UserSpUtil;

import devserver.DevServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    /**
     * Finds record_lv inside the fragment held at the given page; that fragment's view must
     * already exist.
     */
    private static RecyclerView list(ViewPager pager, int page) {
        return ((FragmentAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.record_lv);
    }

    private static int count(ViewPager pager, int page) {
        RecyclerView list = list(pager, page);
        // A list with no adapter yet has not loaded and counts as zero, so the wait keeps going.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static View row(ViewPager pager, int page, int position) {
        // Idles 100 ms so the list is laid out before the view holder is looked up; a position
        // that is not laid out gives a NullPointerException.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list(pager, page).findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tapTab(ConversationActivity centre, int tab, int page) {
        centre.findViewById(tab).performClick();
        assertEquals(page, ((ViewPager) centre.findViewById(R.id.viewpager)).getCurrentItem());
        // Idles after the switch so the page's pending main-thread work runs before any rows are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertRowOpensVideo(ConversationActivity centre, int page, int videoId) {
        row((ViewPager) centre.findViewById(R.id.viewpager), page, 0).performClick();
        Intent detail = shadowOf(centre).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(videoId, detail.getIntExtra("videoId", 0));
    }

    @Test
    public void commentsLikesAndNoticesOfMyVideoShowInTheirTabs() throws Exception {
        DevServer server = DevServerSupport.start();
        AppUser me = DevServerSupport.loginNewUser(server);
        int video = DevServerSupport.publishVideo("mine");
        AppUser other = DevServerSupport.loginNewUser(server);
        AddContentRequest comment = new AddContentRequest();
        comment.setUserId(other.getId());
        comment.setTitleId(video);
        comment.setContent("nice");
        // Each setup call must return result code 101 before the screen is opened.
        assertEquals(101, ApiBase.getInstance().getCalalogyApi().addComment(comment).blockingFirst().getResultCode());
        ArticleRequest like = new ArticleRequest();
        like.setUserId(other.getId());
        like.setArticleId(video);
        like.setType(1);
        assertEquals(101, ApiBase.getInstance().getCalalogyApi().careArtitle(like).blockingFirst().getResultCode());
        AttentUserRequest follow = new AttentUserRequest();
        follow.setUserId(other.getId());
        follow.setAttentedUserId(me.getId());
        follow.setType(1);
        assertEquals(101, ApiBase.getInstance().getUserApi().changeFollow(follow).blockingFirst().getResultCode());
        // Saves me as the current user after the other user's login, so the centre loads my
        // messages.
        UserSpUtil.saveUser(AppApplication.getInstance(), me);

        ConversationActivity centre = Robolectric.buildActivity(ConversationActivity.class).setup().get();
        ViewPager pager = centre.findViewById(R.id.viewpager);
        // Waits for one comment, one like and three notices, one notice for each action above.
        await(() -> count(pager, 1) == 1 && count(pager, 2) == 1 && count(pager, 3) == 3);
        tapTab(centre, R.id.rl_tz, 3);
        tapTab(centre, R.id.rl_sx, 0);
        // Page 0 must show its rl_layout.
        assertEquals(View.VISIBLE, ((FragmentAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.rl_layout).getVisibility());

        tapTab(centre, R.id.rl_pl, 1);
        assertEquals("nice", ((TextView) row(pager, 1, 0).findViewById(R.id.tv_content)).getText().toString());
        assertRowOpensVideo(centre, 1, video);
        tapTab(centre, R.id.rl_dz, 2);
        assertRowOpensVideo(centre, 2, video);

        tapTab(centre, R.id.rl_tz, 3);
        List<String> notices = new ArrayList<>();
        // Reads the notice titles from rows 0, 1 and 2.
        for (int k = 0; k < 3; k++) {
            notices.add(((TextView) row(pager, 3, k).findViewById(R.id.tv_title)).getText().toString());
        }
        // The comment was made first and the follow last, so the expected titles run newest first.
        assertEquals(List.of("关注了你", "点赞了你", "评论了你"), notices);
        row(pager, 3, 0).performClick();
        // Tapping a notice row starts no activity.
        assertNull(shadowOf(centre).getNextStartedActivity());
    }
}
