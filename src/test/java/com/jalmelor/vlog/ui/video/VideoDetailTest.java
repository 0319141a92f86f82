/*
 * Robolectric tests that drive VideoDetailActivity against a DevServer from DevServerSupport and
 * check the screen against what the server's API reports for the same video. Each test publishes a
 * video under one login and then calls loginNewUser again, so the page is viewed by a different
 * account from the publisher. The detail and comments helpers read server state with blocking API
 * calls, and UI checks either wait through await or run the main looper with idle. The first test
 * covers playback, likes, follows, reports, sharing and the share link. The second covers comment
 * paging, sending, replies and the login redirect for a guest.
 */
package com.jalmelor.vlog.ui.video;

import static com.jalmelor.vlog.DevServerSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmelor.vlog.AppApplication;
import com.jalmelor.vlog.DevServerSupport;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.customview.CustomDialog;
import com.jalmelor.vlog.customview.video.SampleVideo;
import com.jalmelor.vlog.data.api.base.ApiBase;
import com.jalmelor.vlog.data.model.AppUser;
import com.jalmelor.vlog.data.model.ArticleListResponse;
import com.jalmelor.vlog.data.model.CommentListResponse;
import com.jalmelor.vlog.presenter.videodetail.requestbody.AddContentRequest;
import com.jalmelor.vlog.presenter.videodetail.requestbody.ArticleRequest;
import com.jalmelor.vlog.presenter.videodetail.requestbody.CommentListRequest;
import com.jalmelor.vlog.ui.activity.LoginActivity;
import com.jalmelor.vlog.ui.activity.VideoDetailActivity;
import com.jalmelor.vlog.utils.Constants;
import com.jalmelor.vlog.utils.SharePreferencesUtil;
import com.jalmelor.vlog.utils.UserSpUtil;

import devserver.DevServer;

import java.time.Duration;
import java.util.List;

import me.curzbin.library.BottomDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailTest {

    /**
     * Builds the request with the id of the user currently held by AppApplication, so a value such
     * as isCare or isAttent describes that viewer and not the publisher. The result is the first
     * emission, blocked on, so it must run after a login or getUser() has nothing to dereference.
     */
    private static ArticleListResponse detail(int videoId) {
        ArticleRequest request = new ArticleRequest();
        request.setArticleId(videoId);
        request.setUserId(AppApplication.getInstance().getUser().getId());
        return ApiBase.getInstance().getCalalogyApi().getVideoDetail(request).blockingFirst().getData();
    }

    /**
     * Only the title id is set, so the server picks the page; the reply check below relies on
     * get(0) being the newest comment.
     */
    private static List<CommentListResponse> comments(int videoId) {
        CommentListRequest request = new CommentListRequest();
        request.setTitleId(videoId);
        return ApiBase.getInstance().getCalalogyApi().getCommentList(request).blockingFirst().getData().getLists();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Advances the paused main looper's clock by 600 ms and runs every task posted or delayed into
     * that window. Unlike await, it gives no time for a server round trip.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /**
     * Scans every touchable view under root and clicks the first ViewGroup whose last child is a
     * TextView with exactly this label, which fits a row laid out as an icon followed by its
     * label. If no row matches it throws an AssertionError, so a renamed label fails the test
     * instead of silently clicking nothing.
     */
    private static void clickRow(View root, String title) {
        for (View row : root.getTouchables()) {
            if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 0) {
                View last = ((ViewGroup) row).getChildAt(((ViewGroup) row).getChildCount() - 1);
                if (last instanceof TextView && ((TextView) last).getText().toString().equals(title)) {
                    row.performClick();
                    return;
                }
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void detailPlaysLikesFollowsReportsSharesAndOpensFromTheShareLink() throws Exception {
        DevServer server = DevServerSupport.start();
        DevServerSupport.loginNewUser(server);
        int videoId = DevServerSupport.publishVideo("harbour at dawn");
        // The second login makes the viewer a different account from the publisher, and from here
        // on detail() reads as this viewer.
        DevServerSupport.loginNewUser(server);
        // MediaInfo(3000, 0) registers a 3000 ms duration with no preparation delay for the
        // video's own URL, so ShadowMediaPlayer can prepare that source when the page plays it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppApplication.getInstance(), Uri.parse(detail(videoId).getUrl())),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        SharePreferencesUtil.saveBoolean(AppApplication.getInstance(), "ll_xml_name", "ll_xml_key", true);

        // setup() takes the activity through create, start and resume, so the detail load starts
        // with only the videoId extra.
        VideoDetailActivity page = Robolectric.buildActivity(VideoDetailActivity.class,
                new Intent().putExtra("videoId", videoId)).setup().get();
        View root = page.getWindow().getDecorView();
        await(() -> text(root, R.id.tv_artitle_title).equals("harbour at dawn"));
        SampleVideo player = page.findViewById(R.id.detail_player);
        // The start button showing the platform pause drawable is the sign that playback is
        // running.
        await(() -> shadowOf(((ImageView) player.getStartButton()).getDrawable()).getCreatedFromResId()
                == android.R.drawable.ic_media_pause);

        // The like button is a toggle. The first click must raise the count to 1 and set isCare on
        // the server, and the second must bring both back to 0.
        page.findViewById(R.id.care_im).performClick();
        await(() -> text(root, R.id.tv_care_nums).equals("1"));
        assertEquals(1, detail(videoId).getIsCare());
        page.findViewById(R.id.care_im).performClick();
        await(() -> text(root, R.id.tv_care_nums).equals("0"));
        assertEquals(0, detail(videoId).getAllCareNums());

        page.findViewById(R.id.btn_follow).performClick();
        // The button text is checked after looper time alone, while the server's isAttent is
        // awaited separately, because the request can land after the label changes.
        idle();
        assertEquals("已关注", text(root, R.id.btn_follow));
        await(() -> detail(videoId).getIsAttent() == 1);

        // This icon opens the report CustomDialog, and confirming it must produce the submitted
        // toast once the server answers.
        page.findViewById(R.id.im_share_ic).performClick();
        CustomDialog report = (CustomDialog) ShadowDialog.getLatestDialog();
        report.findViewById(R.id.dc_dialog_btn_ok).performClick();
        await(() -> "提交成功，我们会尽快核实".equals(ShadowToast.getTextOfLatestToast()));

        page.findViewById(R.id.share_iv).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof BottomDialog);
        // With no package named com.tencent.mm installed, this row must only show the
        // install-first toast and not share.
        clickRow(share.getWindow().getDecorView(), "微信好友");
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        // Installs the package through the shadow PackageManager. The dialog is opened again and
        // fetched again with getLatestDialog, since the earlier instance was already used.
        shadowOf(page.getPackageManager()).installPackage(weixin);
        idle();
        page.findViewById(R.id.share_iv).performClick();
        clickRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信好友");
        // The share finishes through a listener call posted to the main looper, so the server's
        // shareNum is awaited before the success toast is checked.
        await(() -> detail(videoId).getShareNum() == 1);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        // resolveActivity proves the manifest's intent filter routes this aId link to
        // VideoDetailActivity. A page built from the link then shows the same video, and the
        // follow state made earlier by the same viewer.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://share.example/share-server/f/main/index.shtml?aId=" + videoId));
        assertEquals(VideoDetailActivity.class.getName(),
                page.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        VideoDetailActivity linked = Robolectric.buildActivity(VideoDetailActivity.class, link).setup().get();
        await(() -> text(linked.getWindow().getDecorView(), R.id.tv_artitle_title).equals("harbour at dawn"));
        assertEquals("已关注", text(linked.getWindow().getDecorView(), R.id.btn_follow));
    }

    @Test
    public void commentsOpenFromTheListPageAddAndReply() throws Exception {
        DevServer server = DevServerSupport.start();
        DevServerSupport.loginNewUser(server);
        int videoId = DevServerSupport.publishVideo("night market");
        AppUser first = DevServerSupport.loginNewUser(server);
        // Exactly one page of comments from the first viewer, so any new comment pushes the total
        // one past the page size.
        for (int k = 0; k < Constants.PAGE_SIZE; k++) {
            AddContentRequest add = new AddContentRequest();
            add.setTitleId(videoId);
            add.setUserId(first.getId());
            add.setContent("stall " + k);
            ApiBase.getInstance().getCalalogyApi().addComment(add).blockingFirst();
        }
        // A third login, so both the comment that is sent and the reply belong to an account other
        // than the one that wrote the seeded comments.
        AppUser me = DevServerSupport.loginNewUser(server);

        // The type extra of 1 must open the page with the comment panel already visible.
        VideoDetailActivity page = Robolectric.buildActivity(VideoDetailActivity.class,
                new Intent().putExtra("videoId", videoId).putExtra("type", 1)).setup().get();
        View panel = page.findViewById(R.id.flComment);
        ListView list = page.findViewById(R.id.comment_lv);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == Constants.PAGE_SIZE);
        assertEquals(View.VISIBLE, panel.getVisibility());
        for (int k = 0; k < list.getAdapter().getCount(); k++) {
            assertEquals(0, ((CommentListResponse) list.getAdapter().getItem(k)).getType());
        }

        EditText box = page.findViewById(R.id.et_comment);
        // Text that is only whitespace is refused with the input_content toast, and the server's
        // count stays at PAGE_SIZE.
        box.setText("  ");
        page.findViewById(R.id.tv_send).performClick();
        assertEquals(page.getString(R.string.input_content), ShadowToast.getTextOfLatestToast());
        assertEquals(Constants.PAGE_SIZE, comments(videoId).size());

        box.setText("the dumplings");
        page.findViewById(R.id.tv_send).performClick();
        // After the send the list is one page again with the new comment on top. The server now
        // holds PAGE_SIZE + 1 comments, so the oldest falls off the first page, and the input box
        // is cleared.
        await(() -> list.getAdapter().getCount() == Constants.PAGE_SIZE
                && ((CommentListResponse) list.getAdapter().getItem(0)).getComment().equals("the dumplings"));
        assertEquals("", box.getText().toString());

        // Selecting the last row scrolls to the end, which must load the remaining comment, so the
        // adapter holds PAGE_SIZE + 1 and the header shows that count.
        list.setSelection(list.getAdapter().getCount() - 1);
        await(() -> list.getAdapter().getCount() == Constants.PAGE_SIZE + 1);
        assertEquals(Constants.PAGE_SIZE + 1 + "条评论", text(panel, R.id.tv_num));

        // Row 0 is the comment just sent, so row 1 is a seeded comment by the first viewer.
        // Clicking it prefills "@nickname:" as the reply prefix, and append keeps that prefix.
        int row = 1;
        CommentListResponse target = (CommentListResponse) list.getAdapter().getItem(row);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        assertEquals("@" + first.getNickName() + ":", box.getText().toString());
        box.append("open till 2:00");
        page.findViewById(R.id.tv_send).performClick();
        await(() -> ((CommentListResponse) list.getAdapter().getItem(0)).getComment().equals("open till 2:00"));
        // The newest comment on the server must be the reply, written by this viewer and pointing
        // at the clicked comment as its parent.
        CommentListResponse reply = comments(videoId).get(0);
        assertEquals(me.getId(), reply.getUserId());
        assertEquals(target.getId(), reply.getParentComment().getId());

        // With the stored user cleared, a new detail page opened on the comments must start
        // LoginActivity instead.
        UserSpUtil.clearUser(AppApplication.getInstance());
        VideoDetailActivity guest = Robolectric.buildActivity(VideoDetailActivity.class,
                new Intent().putExtra("videoId", videoId).putExtra("type", 1)).setup().get();
        idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
    }
}
