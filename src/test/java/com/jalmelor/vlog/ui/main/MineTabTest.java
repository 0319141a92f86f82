/*
 * Checks the Mine tab of MainActivity for a user with two published videos and one fan. It covers
 * the header counters and work total, the activity each entry opens, the likes dialog, and that
 * deleting a work needs the confirm button. Server state is set up and read back through blocking
 * ApiBase calls, and the next, shown and tab helpers come from FeedTabsTest.
 */
package com.jalmelor.vlog.ui.main;

import static com.jalmelor.vlog.DevServerSupport.await;
import static com.jalmelor.vlog.ui.main.FeedTabsTest.next;
import static com.jalmelor.vlog.ui.main.FeedTabsTest.shown;
import static com.jalmelor.vlog.ui.main.FeedTabsTest.tab;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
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
import com.jalmelor.vlog.presenter.attent.requestbody.AttentUserRequest;
import com.jalmelor.vlog.ui.activity.CreaterSerivceActivity;
import com.jalmelor.vlog.ui.activity.MainActivity;
import com.jalmelor.vlog.ui.activity.MyArtitleListActivity;
import com.jalmelor.vlog.ui.activity.MyAttentionActivity;
import com.jalmelor.vlog.ui.activity.MyCareListActivity;
import com.jalmelor.vlog.ui.activity.MyFensActivity;
import com.jalmelor.vlog.ui.activity.PersonInfoActivity;
import com.jalmelor.vlog.ui.activity.SettingActivity;
import com.jalmelor.vlog.ui.activity.VideoDetailActivity;
import com.jalmelor.vlog.ui.activity.ViewRecordActivity;
import com.jalmelor.vlog.ui.fragment.MineFragment;
import com.jalmelor.vlog.utils.UserSpUtil;

import devserver.DevServer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Reads the user's works straight from the server with a blocking call, so the assertions see
     * server state rather than what the list shows.
     */
    private static List<ArticleListResponse> worksOf(AppUser user) {
        AttentRequest request = new AttentRequest();
        request.setUserId(user.getId());
        return ApiBase.getInstance().getCalalogyApi().getArthorUserList(request).blockingFirst().getData();
    }

    @Test
    public void meShowsProfileCountersAndWorksLeadsOnAndDeletesAfterConfirming() throws Exception {
        DevServer server = DevServerSupport.start();
        AppUser me = DevServerSupport.loginNewUser(server);
        int kept = DevServerSupport.publishVideo("mine 1");
        int deleted = DevServerSupport.publishVideo("mine 2");
        AppUser fan = DevServerSupport.loginNewUser(server);
        AttentUserRequest follow = new AttentUserRequest();
        follow.setUserId(fan.getId());
        follow.setAttentedUserId(me.getId());
        // Type 1 makes the fan follow me, which gives the fan counter of 1 checked below.
        follow.setType(1);
        ApiBase.getInstance().getUserApi().changeFollow(follow).blockingFirst();
        // Saves me as the current user after the fan's login, so the tab loads my profile.
        UserSpUtil.saveUser(AppApplication.getInstance(), me);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_huodong).performClick();
        View mine = tab(main, MineFragment.class);
        // Waits for both the nickname and the work total; with two works the total reads 所有作品(2).
        await(() -> text(mine, R.id.tv_username).equals(me.getNickName()) && text(mine, R.id.tvTotal).equals("所有作品(2)"));
        assertEquals("1", text(mine, R.id.tv_fs));
        assertEquals("0", text(mine, R.id.tv_gz));

        // Each pair is an entry's view id and the activity it must start. The entries are tapped
        // in order, and each start is taken off the queue before the next tap.
        Object[][] links = {{R.id.iv_avatar, PersonInfoActivity.class}, {R.id.ll_guanzhu, MyAttentionActivity.class},
                {R.id.ll_fensi, MyFensActivity.class}, {R.id.ll_record, ViewRecordActivity.class},
                {R.id.ll_sc, MyArtitleListActivity.class}, {R.id.ll_carel, MyCareListActivity.class},
                {R.id.iv_search, SettingActivity.class}, {R.id.iv_tongzhi, CreaterSerivceActivity.class}};
        for (Object[] link : links) {
            mine.findViewById((Integer) link[0]).performClick();
            next(main, (Class<?>) link[1]);
        }
        // No one has liked my works, so the likes dialog shows 0; tvOk closes it.
        mine.findViewById(R.id.ll_hz).performClick();
        Dialog likes = ShadowDialog.getLatestDialog();
        assertEquals("0", ((TextView) likes.findViewById(R.id.tvHzNum)).getText().toString());
        likes.findViewById(R.id.tvOk).performClick();

        ListView works = mine.findViewById(R.id.record_lv);
        // Row 0 is the video published last, so works are listed newest first.
        works.performItemClick(works.getChildAt(0), 0, 0);
        assertEquals(deleted, next(main, VideoDetailActivity.class).getIntExtra("videoId", 0));
        works.getChildAt(0).findViewById(R.id.iv_more).performClick();
        CustomDialog confirm = shown(main, CustomDialog.class);
        // After cancel, idling the main looper runs any queued work, so any deletion would already
        // have reached the server; both works must still be there.
        confirm.findViewById(R.id.dc_dialog_btn_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, worksOf(me).size());
        // The second confirm reuses the dialog object found above.
        works.getChildAt(0).findViewById(R.id.iv_more).performClick();
        confirm.findViewById(R.id.dc_dialog_btn_ok).performClick();
        // Once the total drops to one, the only work left on the server must be the one published
        // first.
        await(() -> text(mine, R.id.tvTotal).equals("所有作品(1)"));
        assertEquals(kept, worksOf(me).get(0).getId());
        assertEquals(1, worksOf(me).size());
    }
}
