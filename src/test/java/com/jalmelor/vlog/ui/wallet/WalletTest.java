/*
 * Robolectric tests of the wallet screens against the dev server, covering the balance, the income
 * and withdrawal record lists, and withdrawal checks. Before each test a new user is certified,
 * publishes a video, joins the plan through updateInfo and has twelve ad shows recorded, which
 * gives a ￥ 0.12 balance. The vlog.reviewDelayMs property is set to 0 before the server starts and
 * cleared after each test. Each test opens screens by building the activity from the intent the
 * previous screen started, so the extras it passes are kept.
 */
package com.jalmelor.vlog.ui.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalmelor.vlog.DevServerSupport;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.data.api.base.ApiBase;
import com.jalmelor.vlog.data.model.AppUser;
import com.jalmelor.vlog.presenter.certificat.request.CertifitInfoRequest;
import com.jalmelor.vlog.presenter.user.requestbody.UpdateInfoRequest;
import com.jalmelor.vlog.presenter.videodetail.requestbody.ArticleRequest;
import com.jalmelor.vlog.ui.activity.WalletActivity;
import com.jalmelor.vlog.ui.activity.WalletDetailActivity;
import com.jalmelor.vlog.ui.activity.WithdrowActionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * A certified plan member with one video whose ad was shown 12 times (0.01 each).
     */
    @Before
    public void planMemberWithIncome() throws Exception {
        // Set before the server is started, and cleared in @After so the value does not carry over
        // into other tests in the same JVM.
        System.setProperty("vlog.reviewDelayMs", "0");
        AppUser user = DevServerSupport.loginNewUser(DevServerSupport.start());
        CertifitInfoRequest cert = new CertifitInfoRequest();
        cert.setUserId(user.getId());
        cert.setRealName("张三");
        cert.setIdCard("11010519491231002X");
        ApiBase.getInstance().getUserApi().commitCertificate(cert).blockingFirst();
        int video = DevServerSupport.publishVideo("ad vlog");
        UpdateInfoRequest plan = new UpdateInfoRequest();
        plan.setUserId(user.getId());
        plan.setIsPlan(1);
        ApiBase.getInstance().getUserApi().updateInfo(plan).blockingFirst();
        ArticleRequest show = new ArticleRequest();
        show.setArticleId(video);
        show.setUserId(user.getId());
        for (int k = 0; k < 12; k++) {
            // Each show must answer result code 101. The twelve shows give the twelve income
            // records that the paging test sees split into 10 and 2.
            assertEquals(101, ApiBase.getInstance().getCalalogyApi().commitAdepartByShow(show).blockingFirst().getResultCode());
        }
    }

    @After
    public void reviewDelay() {
        System.clearProperty("vlog.reviewDelayMs");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static RecyclerView list(Fragment fragment) {
        return fragment.getView().findViewById(R.id.record_lv);
    }

    private static int rows(RecyclerView list) {
        // Returns 0 while no adapter is set yet, so a condition polled through await can run
        // before the first load without failing.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** A finger moving up by 200 px over view. */
    public static void dragUp(View view) {
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, 50, action == MotionEvent.ACTION_DOWN ? 300 : 100, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** The screen is tall enough for the first page, so only an upward drag asks for the next. */
    @Test
    @Config(qualifiers = "h2000dp")
    public void balanceAndIncomeDetailLoadPageByPage() {
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        DevServerSupport.await(() -> text(wallet, R.id.tv_money).equals("￥ 0.12"));
        wallet.findViewById(R.id.tv_right).performClick();
        // The intent the wallet started is reused to build the detail screen, so any extras it
        // carries reach that screen.
        Intent open = shadowOf(wallet).getNextStartedActivity();
        WalletDetailActivity detail = Robolectric.buildActivity(WalletDetailActivity.class, open).setup().get();
        // The first fragment holds the income records, and the first page holds 10 of the 12.
        RecyclerView incomes = list(detail.getSupportFragmentManager().getFragments().get(0));
        DevServerSupport.await(() -> rows(incomes) == 10);

        // At h2000dp all 10 rows fit, so the list cannot scroll, and only the drag on its parent
        // can ask for the next page.
        assertFalse(incomes.canScrollVertically(1));
        dragUp((View) incomes.getParent());
        DevServerSupport.await(() -> rows(incomes) == 12);
        // Draining the looper after the second page shows that no third page is appended.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, rows(incomes));
        assertEquals(View.VISIBLE, detail.getSupportFragmentManager().getFragments().get(1).getView()
                .findViewById(R.id.rl_layout).getVisibility());
    }

    @Test
    public void withdrawSendsTheAmountTypedAndIsRefusedPastTheBalance() throws Exception {
        // The controller is kept so the wallet can be paused and resumed later, which must refresh
        // the balance.
        ActivityController<WalletActivity> wallet = Robolectric.buildActivity(WalletActivity.class).setup();
        DevServerSupport.await(() -> text(wallet.get(), R.id.tv_money).equals("￥ 0.12"));
        wallet.get().findViewById(R.id.btn_login).performClick();
        Intent open = shadowOf(wallet.get()).getNextStartedActivity();
        WithdrowActionActivity withdraw = Robolectric.buildActivity(WithdrowActionActivity.class, open).setup().get();
        EditText money = withdraw.findViewById(R.id.edt_money);
        // The amount field starts filled with the whole balance.
        assertEquals("0.12", money.getText().toString());

        // With no account entered, the click only shows the account toast; the looper is then
        // drained before the next attempt.
        withdraw.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入支付宝账号", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) withdraw.findViewById(R.id.edt_account)).setText("alice@example.com");
        // 1.00 is more than the 0.12 balance. After the confirmation the test sleeps for real time
        // to give the server a chance to answer, and the page must stay open.
        money.setText("1.00");
        withdraw.findViewById(R.id.btn_login).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dc_dialog_btn_ok).performClick();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(withdraw.isFinishing());

        money.setText("0.05");
        // 0.05 fits the balance, so after the confirmation the page finishes with a success toast.
        // The resumed wallet must then show 0.12 - 0.05 = ￥ 0.07.
        withdraw.findViewById(R.id.btn_login).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dc_dialog_btn_ok).performClick();
        DevServerSupport.await(withdraw::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        wallet.pause().resume();
        DevServerSupport.await(() -> text(wallet.get(), R.id.tv_money).equals("￥ 0.07"));

        WalletDetailActivity detail = Robolectric.buildActivity(WalletDetailActivity.class).setup().get();
        // tv_join switches to the second fragment, whose list must hold the single pending
        // withdrawal of 0.05.
        detail.findViewById(R.id.tv_join).performClick();
        RecyclerView withdraws = list(detail.getSupportFragmentManager().getFragments().get(1));
        DevServerSupport.await(() -> rows(withdraws) == 1);
        View row = withdraws.getLayoutManager().findViewByPosition(0);
        assertEquals("0.05", ((TextView) row.findViewById(R.id.tv_money)).getText().toString());
        assertEquals("申请中", ((TextView) row.findViewById(R.id.tv_state)).getText().toString());
    }
}
