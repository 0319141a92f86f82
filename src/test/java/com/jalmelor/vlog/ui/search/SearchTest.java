/*
 * Drives SearchActivity and SearchResultActivity against a dev server, using videos published
 * under a keyword that includes the author's id so that works from other tests do not match.
 * Helpers find a result page by fragment type, count its rows, lay out its list to reach a row's
 * view, and ask the server whether one user follows another. Waiting goes through
 * DevServerSupport.await.
 */
package com.jalmelor.vlog.ui.search;

import static com.jalmelor.vlog.DevServerSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalmelor.vlog.AppApplication;
import com.jalmelor.vlog.DevServerSupport;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.data.api.base.ApiBase;
import com.jalmelor.vlog.data.model.AppUser;
import com.jalmelor.vlog.presenter.attent.requestbody.AttentRequest;
import com.jalmelor.vlog.ui.activity.SearchActivity;
import com.jalmelor.vlog.ui.activity.SearchResultActivity;
import com.jalmelor.vlog.ui.activity.VideoDetailActivity;
import com.jalmelor.vlog.ui.fragment.ArthorSearchFragment;
import com.jalmelor.vlog.ui.fragment.ArtitleSearchFragment;
import com.jalmelor.vlog.ui.wallet.WalletTest;
import com.jalmelor.vlog.utils.SharePreferencesUtil;
import com.zhy.view.flowlayout.TagFlowLayout;

import devserver.DevServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Returns the view of the first fragment of the requested type; a missing page fails with an
     * AssertionError that names the type.
     */
    private static View page(SearchResultActivity result, Class<? extends Fragment> type) {
        for (Fragment fragment : result.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /**
     * Zero rows when rl_layout is visible, even if the adapter still holds items, or when the list
     * has no adapter yet.
     */
    private static int rows(View page) {
        RecyclerView list = page.findViewById(R.id.record_lv);
        return page.findViewById(R.id.rl_layout).getVisibility() == View.VISIBLE || list.getAdapter() == null
                ? 0 : list.getAdapter().getItemCount();
    }

    private static View row(View page, int position) {
        RecyclerView list = page.findViewById(R.id.record_lv);
        // Measures and lays out the list at a fixed 480x800. Without a layout pass the
        // RecyclerView binds no view holders, so findViewHolderForAdapterPosition would return
        // null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * True when the server's follow list for viewer contains author's id.
     */
    private static boolean follows(AppUser viewer, AppUser author) {
        AttentRequest request = new AttentRequest();
        request.setUserId(viewer.getId());
        return ApiBase.getInstance().getUserApi().getAttentUserList(request).blockingFirst().getData().stream()
                .anyMatch(a -> a.getUserId() == author.getId());
    }

    @Test
    public void historyTagShowsAuthorsAndWorksAndANewSearchRefreshesBoth() throws Exception {
        DevServer server = DevServerSupport.start();
        AppUser author = DevServerSupport.loginNewUser(server);
        // Appending the author's id makes the keyword unique to this test's user.
        String word = "lantern" + author.getId();
        int festival = DevServerSupport.publishVideo(word + " festival");
        DevServerSupport.publishVideo(word + " parade");
        AppUser viewer = DevServerSupport.loginNewUser(server);
        // Seeds the search history with two comma-separated entries, giving two tags; tag 1 is the
        // keyword.
        SharePreferencesUtil.saveString(AppApplication.getInstance(), "KEYWORD_XML", "KEYWORD_XML_NAME", "kites," + word);

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("   ");
        search.findViewById(R.id.v_search).performClick();
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());
        TagFlowLayout tags = search.findViewById(R.id.id_flowlayout);
        assertEquals(2, tags.getChildCount());
        tags.getChildAt(1).performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(word, next.getStringExtra("keyword"));

        SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, next).setup().get();
        View authors = page(result, ArthorSearchFragment.class);
        View works = page(result, ArtitleSearchFragment.class);
        // The keyword matches the two video titles but no author, so the works page gets two rows
        // and the authors page none.
        await(() -> rows(works) == 2);
        assertEquals(0, rows(authors));
        result.findViewById(R.id.ll_artitle).performClick();
        // Clicking the works tab switches the pager to page 1.
        assertEquals(1, ((android.support.v4.view.ViewPager) result.findViewById(R.id.viewpager)).getCurrentItem());
        // Row 1 is the festival video, which was published first; this order implies the list
        // shows the newest work first.
        row(works, 1).performClick();
        Intent open = shadowOf(result).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(festival, open.getIntExtra("videoId", 0));

        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) result.findViewById(R.id.et_search)).setText(author.getPhone());
        result.findViewById(R.id.v_search).performClick();
        await(() -> rows(authors) == 1 && rows(works) == 0);
        TextView follow = row(authors, 0).findViewById(R.id.tv_attent);
        assertEquals(result.getString(R.string.add_attent), follow.getText().toString());
        follow.performClick();
        // The row is looked up again on every check, since the view holder may be rebound after
        // the state changes.
        await(() -> result.getString(R.string.follow_success).equals(((TextView) row(authors, 0).findViewById(R.id.tv_attent)).getText().toString()));
        assertTrue(follows(viewer, author));
        row(authors, 0).findViewById(R.id.tv_attent).performClick();
        await(() -> result.getString(R.string.add_attent).equals(((TextView) row(authors, 0).findViewById(R.id.tv_attent)).getText().toString()));
        assertFalse(follows(viewer, author));
    }

    /** Ten works fill the first page, so the next one comes back empty. */
    @Test
    @Config(qualifiers = "h2000dp")
    public void anEmptyNextPageKeepsTheWorksShown() throws Exception {
        // The javadoc explains the empty second page; the h2000dp qualifier gives the list a tall
        // screen.
        DevServer server = DevServerSupport.start();
        AppUser author = DevServerSupport.loginNewUser(server);
        String word = "comet" + author.getId();
        for (int i = 0; i < 10; i++) {
            DevServerSupport.publishVideo(word + " " + i);
        }
        SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class,
                new Intent().putExtra("keyword", word)).setup().get();
        View works = page(result, ArtitleSearchFragment.class);
        // Ten works fill exactly the first page.
        await(() -> rows(works) == 10);

        ViewGroup refresh = works.findViewById(R.id.rl_modulename_refresh);
        // The footer is the refresh layout's last child. Dragging up shows it while the next page
        // loads; once the empty page arrives it hides, and the ten rows stay.
        View footer = refresh.getChildAt(refresh.getChildCount() - 1);
        WalletTest.dragUp(refresh);
        assertEquals(View.VISIBLE, footer.getVisibility());
        await(() -> footer.getVisibility() == View.GONE);
        assertEquals(10, rows(works));
    }
}
