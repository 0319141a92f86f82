/*
 * Exercises the author detail screen, opened with an `ArticleListResponse` passed as the "arthor"
 * extra. Helpers call the API directly to get an author's newest video and their fan count, so the
 * UI can be checked against server state. The first test covers the like count, paging the works
 * list, opening a video, toggling follow and reporting a video. The second checks what happens
 * when an author views their own page without an IM login.
 */
package com.jalmelor.vlog.ui.author;

import static com.jalmelor.vlog.DevServerSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmelor.vlog.AppApplication;
import com.jalmelor.vlog.DevServerSupport;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.customview.CustomDialog;
import com.jalmelor.vlog.data.api.base.ApiBase;
import com.jalmelor.vlog.data.model.AppUser;
import com.jalmelor.vlog.data.model.ArticleListResponse;
import com.jalmelor.vlog.presenter.attent.requestbody.AttentRequest;
import com.jalmelor.vlog.presenter.user.requestbody.UpdateInfoRequest;
import com.jalmelor.vlog.presenter.videodetail.requestbody.ArticleRequest;
import com.jalmelor.vlog.ui.activity.ArthorDetailActivity;
import com.jalmelor.vlog.ui.activity.VideoDetailActivity;
import com.jalmelor.vlog.utils.Constants;

import devserver.DevServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ArthorDetailTest {

    /**
     * Returns the first entry of the author's list; `get(0)` throws if the author has published
     * nothing.
     */
    private static ArticleListResponse newestOf(AppUser author) {
        AttentRequest request = new AttentRequest();
        request.setUserId(author.getId());
        return ApiBase.getInstance().getCalalogyApi().getArthorUserList(request).blockingFirst().getData().get(0);
    }

    /**
     * Reads the fan count from the user's centre data, the server's record used to confirm follow
     * and unfollow.
     */
    private static int fansOf(AppUser user) {
        UpdateInfoRequest request = new UpdateInfoRequest();
        request.setUserId(user.getId());
        return ApiBase.getInstance().getUserApi().centerDatas(request).blockingFirst().getData().getMyFensNums();
    }

    private static ArthorDetailActivity open(ArticleListResponse arthor) {
        return Robolectric.buildActivity(ArthorDetailActivity.class, new Intent().putExtra("arthor", arthor)).setup().get();
    }

    private static String text(ArthorDetailActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void authorPageListsPagesOpensFollowsAndReports() throws Exception {
        DevServer server = DevServerSupport.start();
        AppUser author = DevServerSupport.loginNewUser(server);
        // Publishes `PAGE_SIZE` + 1 videos, so the first page cannot hold them all and scrolling
        // must fetch a second page.
        for (int k = 0; k <= Constants.PAGE_SIZE; k++) {
            DevServerSupport.publishVideo("clip " + k);
        }
        ArticleListResponse arthor = newestOf(author);
        // Switches to a second user so the like below comes from someone other than the author.
        DevServerSupport.loginNewUser(server);
        ArticleRequest like = new ArticleRequest();
        like.setUserId(AppApplication.getInstance().getUser().getId());
        like.setArticleId(arthor.getId());
        like.setType(1);
        ApiBase.getInstance().getCalalogyApi().careArtitle(like).blockingFirst();

        ArthorDetailActivity page = open(arthor);
        assertEquals(arthor.getNickName(), text(page, R.id.tv_username));
        // The total label counts only the loaded rows: it shows 10 after the first page and 11
        // once the extra video has been fetched.
        await(() -> text(page, R.id.tvTotal).equals("所有作品(10)") && text(page, R.id.tv_zan).equals("1"));
        ListView works = page.findViewById(R.id.record_lv);
        // Selects the last row of the first page, lets layout run for 100 ms of looper time, then
        // scrolls three list heights past it to trigger loading the next page.
        works.setSelection(Constants.PAGE_SIZE - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        works.scrollListBy(works.getHeight() * 3);
        await(() -> text(page, R.id.tvTotal).equals("所有作品(11)"));

        // A null view is enough for `performItemClick`; position 0 is the newest video, so its id
        // must come back as "videoId".
        works.performItemClick(null, 0, 0);
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(arthor.getId(), detail.getIntExtra("videoId", 0));

        page.findViewById(R.id.btn_follow).performClick();
        // Follow goes to the server asynchronously; waiting on the fan count confirms the change
        // before the label is checked.
        await(() -> fansOf(author) == 1);
        // Advances the looper clock 400 ms so any posted or delayed label update runs before the
        // button text is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("已关注", text(page, R.id.btn_follow));
        page.findViewById(R.id.btn_follow).performClick();
        await(() -> fansOf(author) == 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("+ 关注", text(page, R.id.btn_follow));

        // Scrolls back to the top so row 0 is laid out and its "more" icon can be found and
        // tapped.
        works.setSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View more = works.getChildAt(0).findViewById(R.id.iv_more);
        assertTrue(more.isShown());
        more.performClick();
        CustomDialog report = (CustomDialog) ShadowDialog.getLatestDialog();
        // In the report dialog, tapping the title view sends the report. The success toast and the
        // dismissed dialog are both required.
        report.findViewById(R.id.dc_dialog_txt_title).performClick();
        await(() -> "提交成功，我们会尽快核实".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(report.isShowing());
    }

    @Test
    public void theAuthorCannotFollowHimselfAndMessagesNeedTheImLogin() throws Exception {
        DevServer server = DevServerSupport.start();
        AppUser author = DevServerSupport.loginNewUser(server);
        DevServerSupport.publishVideo("mine");
        ArthorDetailActivity page = open(newestOf(author));
        shadowOf(Looper.getMainLooper()).idle();

        page.findViewById(R.id.btn_follow).performClick();
        assertEquals(page.getString(R.string.ziji_can_ziji), ShadowToast.getTextOfLatestToast());
        // A full second of looper time ensures the follow label has not changed late, and the
        // server fan count stays at 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("+ 关注", text(page, R.id.btn_follow));
        assertEquals(0, fansOf(author));

        page.findViewById(R.id.im_search).performClick();
        await(() -> "用户未登录".equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog must no longer be showing and no screen may start, so the message
        // action stops at the not-signed-in toast.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
