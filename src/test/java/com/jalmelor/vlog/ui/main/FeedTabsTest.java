/*
 * Tests `MainActivity`'s three feed tabs (home, discover and following) against a dev server, and
 * provides helpers other UI tests reuse. `tab` finds a tab's view through the fragment manager.
 * `next` asserts which screen a tap started. `shown` and `tapText` let tests reach dialogs and tap
 * options by their label. The tests seed data through the API, sometimes swapping the saved user
 * so a video is published by one account while the screen shows another.
 */
package com.jalmelor.vlog.ui.main;

import static com.jalmelor.vlog.DevServerSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.jalmelor.vlog.AppApplication;
import com.jalmelor.vlog.DevServerSupport;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.data.api.base.ApiBase;
import com.jalmelor.vlog.data.model.AppUser;
import com.jalmelor.vlog.data.model.ArticleListResponse;
import com.jalmelor.vlog.presenter.attent.requestbody.AttentRequest;
import com.jalmelor.vlog.presenter.attent.requestbody.AttentUserRequest;
import com.jalmelor.vlog.presenter.catalogy.requestbody.BannerRequest;
import com.jalmelor.vlog.presenter.home.requestbody.CatalogyRequest;
import com.jalmelor.vlog.presenter.search.requestbody.KeywordRequestBody;
import com.jalmelor.vlog.ui.activity.ArthorDetailActivity;
import com.jalmelor.vlog.ui.activity.LoginActivity;
import com.jalmelor.vlog.ui.activity.MainActivity;
import com.jalmelor.vlog.ui.activity.SearchActivity;
import com.jalmelor.vlog.ui.activity.VideoDetailActivity;
import com.jalmelor.vlog.ui.fragment.AttentionFragment;
import com.jalmelor.vlog.ui.fragment.HotNewFragment;
import com.jalmelor.vlog.ui.fragment.ShouyeFragment;
import com.jalmelor.vlog.utils.Constants;
import com.jalmelor.vlog.utils.SharePreferencesUtil;
import com.jalmelor.vlog.utils.UserSpUtil;

import devserver.DevServer;

import java.time.Duration;
import java.util.List;

import me.curzbin.library.BottomDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedTabsTest {

    /**
     * Returns the view of the first attached fragment of the given type, or null when none is
     * attached yet.
     */
    public static View tab(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        return null;
    }

    /**
     * Throws a `NullPointerException` rather than an assertion failure when the tap started
     * nothing, because the intent is dereferenced before it is compared.
     */
    public static Intent next(Activity activity, Class<?> screen) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static String title(View row) {
        return ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
    }

    /**
     * Unwraps each dialog's context through `ContextWrapper` base contexts until it reaches the
     * owner or a non-wrapper. A dialog built on a themed wrapper around the activity still counts
     * as the activity's, and the first showing dialog of the type is returned.
     */
    static <T extends Dialog> T shown(Activity owner, Class<T> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context context = dialog.getContext();
            while (context != owner && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (type.isInstance(dialog) && dialog.isShowing() && context == owner) {
                return type.cast(dialog);
            }
        }
        return null;
    }

    /**
     * Depth-first search for a `TextView` whose text matches exactly; the click goes to its
     * parent. `performClick` returns true only when a click listener ran, so a match whose parent
     * has no listener returns false and the search goes on.
     */
    private static boolean tapText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return ((View) view.getParent()).performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tapText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static ArticleListResponse newestOf(AppUser author) {
        AttentRequest request = new AttentRequest();
        request.setUserId(author.getId());
        return ApiBase.getInstance().getCalalogyApi().getArthorUserList(request).blockingFirst().getData().get(0);
    }

    @Test
    public void homeFeedPagesRefreshesAndOpensVideosAuthorsSearchAndLogin() throws Exception {
        DevServer server = DevServerSupport.start();
        AppUser author = DevServerSupport.loginNewUser(server);
        // Publishes `PAGE_SIZE` + 1 videos so the home feed needs two pages; the last one
        // published must appear first.
        for (int k = 0; k <= Constants.PAGE_SIZE; k++) {
            DevServerSupport.publishVideo("home " + k);
        }
        KeywordRequestBody search = new KeywordRequestBody();
        search.setKeyword("home");
        search.setType(1);
        ApiBase.getInstance().getCalalogyApi().getArtitleSearchList(search).blockingFirst();
        int total = ApiBase.getInstance().getCalalogyApi().getHomeDataList(new CatalogyRequest()).blockingFirst().getData().size();
        UserSpUtil.clearUser(AppApplication.getInstance());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = tab(main, ShouyeFragment.class);
        ListView feed = home.findViewById(R.id.record_lv);
        await(() -> feed.getCount() == Constants.PAGE_SIZE);
        assertEquals("home 10", title(feed.getChildAt(0)));
        assertTrue(SharePreferencesUtil.getString(main, "KEYWORD_XML", "KEYWORD_XML_NAME", "").contains("home"));
        feed.setSelection(Constants.PAGE_SIZE - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        feed.scrollListBy(feed.getHeight() * 3);
        // The second page adds at most `PAGE_SIZE` rows, so the count is capped by the server
        // total. With a total of 11, the feed grows to 11 rows; with 30, it stops at 2 ×
        // `PAGE_SIZE`.
        await(() -> feed.getCount() == Math.min(total, 2 * Constants.PAGE_SIZE));

        // The author is saved only around the publish call, so the new video is published as the
        // author while the feed stays signed out.
        UserSpUtil.saveUser(main, author);
        int newest = DevServerSupport.publishVideo("home new");
        UserSpUtil.clearUser(main);
        feed.setSelection(0);
        ((BGARefreshLayout) home.findViewById(R.id.rl_modulename_refresh)).beginRefreshing();
        // Pull-to-refresh must reset the feed to one page with the new video on top.
        await(() -> feed.getCount() == Constants.PAGE_SIZE && "home new".equals(title(feed.getChildAt(0))));

        View row = feed.getChildAt(0);
        feed.performItemClick(row, 0, 0);
        assertEquals(newest, next(main, VideoDetailActivity.class).getIntExtra("videoId", 0));
        row.findViewById(R.id.img_author).performClick();
        Intent arthor = next(main, ArthorDetailActivity.class);
        assertEquals(author.getId(), ((ArticleListResponse) arthor.getSerializableExtra("arthor")).getUserId());
        row.findViewById(R.id.iv_comment).performClick();
        // The comment icon opens the same detail screen, but with the "type" extra set to 1.
        assertEquals(1, next(main, VideoDetailActivity.class).getIntExtra("type", 0));
        home.findViewById(R.id.iv_search).performClick();
        next(main, SearchActivity.class);
        home.findViewById(R.id.iv_tongzhi).performClick();
        next(main, LoginActivity.class);
    }

    @Test
    public void discoverShowsBannersAndOpensVideosFromThemAndFromRows() throws Exception {
        DevServer server = DevServerSupport.start();
        DevServerSupport.loginNewUser(server);
        DevServerSupport.publishVideo("found 1");
        int newest = DevServerSupport.publishVideo("found 2");
        BannerRequest first = new BannerRequest();
        first.setPage(1);
        first.setSize(5);
        List<ArticleListResponse> fashion = ApiBase.getInstance().getPublishApi().getFashionList(first).blockingFirst().getData();
        // Both lists are fetched with the same page-1, size-5 request, so the counts match what
        // the discover tab shows.
        int bannerCount = ApiBase.getInstance().getCalalogyApi().getBannerList(first).blockingFirst().getData().size();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_cause).performClick();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        View found = tab(main, HotNewFragment.class);
        // The banner widget's first child is its internal `ViewPager`, whose adapter count must
        // equal the server's banner count.
        ViewPager banners = (ViewPager) ((ViewGroup) found.findViewById(R.id.banner)).getChildAt(0);
        RecyclerView rows = found.findViewById(R.id.record_lv);
        // The row adapter holds one item before the fashion rows, so fashion entry 0 sits at
        // adapter position 1.
        await(() -> banners.getChildCount() > 0 && rows.getAdapter().getItemCount() == 1 + fashion.size());
        assertEquals(bannerCount, banners.getAdapter().getCount());
        banners.getChildAt(0).performClick();
        assertEquals(newest, next(main, VideoDetailActivity.class).getIntExtra("videoId", 0));

        View row = rows.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(fashion.get(0).getTitle(), title(row));
        row.performClick();
        assertEquals(fashion.get(0).getId(), next(main, VideoDetailActivity.class).getIntExtra("videoId", 0));
    }

    @Test
    public void followingFeedReloadsAndSharesOnlyToInstalledApps() throws Exception {
        DevServer server = DevServerSupport.start();
        AppUser author = DevServerSupport.loginNewUser(server);
        DevServerSupport.publishVideo("followed 1");
        AppUser fan = DevServerSupport.loginNewUser(server);
        AttentUserRequest follow = new AttentUserRequest();
        follow.setUserId(fan.getId());
        follow.setAttentedUserId(author.getId());
        follow.setType(1);
        // The fan follows the author through the API, so the following feed shows the author's
        // video once the tab opens.
        assertEquals(101, ApiBase.getInstance().getUserApi().changeFollow(follow).blockingFirst().getResultCode());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_news).performClick();
        ListView feed = tab(main, AttentionFragment.class).findViewById(R.id.record_lv);
        await(() -> feed.getCount() == 1);
        // Swaps the saved user to the author for the second publish, then back to the fan before
        // the reload.
        UserSpUtil.saveUser(main, author);
        DevServerSupport.publishVideo("followed 2");
        UserSpUtil.saveUser(main, fan);
        // Posting the "updateDate" string on the default `EventBus` makes the following feed
        // reload, which brings in the second video on top.
        EventBus.getDefault().post("updateDate");
        await(() -> feed.getCount() == 2 && "followed 2".equals(title(feed.getChildAt(0))));

        View share = feed.getChildAt(0).findViewById(R.id.iv_share);
        share.performClick();
        // No share app is installed on the Robolectric package manager at first, so the first
        // target answers with an install-the-client toast.
        assertTrue(tapText(shown(main, BottomDialog.class).getWindow().getDecorView(), "新浪微博"));
        assertEquals("请先安装微博客户端", ShadowToast.getTextOfLatestToast());
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Registering the package makes the second share target count as installed, so that share
        // goes through and the server's share count becomes 1.
        shadowOf(main.getPackageManager()).installPackage(wechat);
        share.performClick();
        assertTrue(tapText(shown(main, BottomDialog.class).getWindow().getDecorView(), "微信好友"));
        await(() -> newestOf(author).getShareNum() == 1);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }
}
