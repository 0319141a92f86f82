/*
 * Tests the creator service screens: the hub, real-name certification with an image upload, and
 * joining or leaving the creator plan. Each test starts a dev server and signs in a fresh user in
 * `login`. The `vlog.reviewDelayMs` system property is set beforehand, and `reviewed` sleeps
 * longer than that value before a screen is rebuilt to read review results. Tests rebuild
 * activities rather than reuse them, because a status is only loaded when a screen is set up.
 */
package com.jalmelor.vlog.ui.creator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalmelor.vlog.DevServerSupport;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.data.api.base.ApiBase;
import com.jalmelor.vlog.data.model.AppUser;
import com.jalmelor.vlog.presenter.certificat.request.CertifitInfoRequest;
import com.jalmelor.vlog.ui.activity.CertificationActivity;
import com.jalmelor.vlog.ui.activity.CertificationIntroActivity;
import com.jalmelor.vlog.ui.activity.CreaterSerivceActivity;
import com.jalmelor.vlog.ui.activity.EnterPlayActivity;
import com.jalmelor.vlog.ui.activity.WalletActivity;

import devserver.DevServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CreatorTest {
    /**
     * Typed into the certification form and also sent directly through the API in the plan test;
     * after approval, the screen must show it back unchanged.
     */
    private static final String ID_CARD = "11010519491231002X";
    private DevServer server;
    private AppUser user;

    @Before
    public void login() {
        // Set before the server starts and cleared in `reviewDelay`; system properties are
        // JVM-wide, so leaving it set would affect later tests in the same run.
        System.setProperty("vlog.reviewDelayMs", "300");
        server = DevServerSupport.start();
        user = DevServerSupport.loginNewUser(server);
    }

    @After
    public void reviewDelay() {
        System.clearProperty("vlog.reviewDelayMs");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Waits in real time, which the paused Robolectric looper clock cannot shorten. 400 ms is
     * longer than the 300 set in the property.
     */
    private static void reviewed() throws InterruptedException {
        Thread.sleep(400);
    }

    /**
     * Assumes the most recent dialog is the confirmation with an OK button; it throws if no dialog
     * was shown.
     */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.dc_dialog_btn_ok).performClick();
    }

    /**
     * Taps a row, runs the posted main-thread work, and returns the started intent, or null if the
     * tap started nothing.
     */
    private static Intent next(Activity from, int row) {
        from.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void hubShowsTheUserAndOpensItsScreens() {
        CreaterSerivceActivity hub = Robolectric.buildActivity(CreaterSerivceActivity.class).setup().get();
        assertEquals(user.getNickName(), text(hub, R.id.tvName));
        // A freshly registered user has no certification or plan membership, so the badge icon is
        // hidden. The plan test checks it becomes visible.
        assertEquals(View.GONE, hub.findViewById(R.id.im_rz).getVisibility());
        assertEquals(CertificationIntroActivity.class.getName(), next(hub, R.id.llOne).getComponent().getClassName());
        assertEquals(EnterPlayActivity.class.getName(), next(hub, R.id.llThree).getComponent().getClassName());
        assertEquals(WalletActivity.class.getName(), next(hub, R.id.llFour).getComponent().getClassName());
    }

    @Test
    public void certificationIsCommittedWithItsImageAndReviewed() throws Exception {
        CertificationIntroActivity intro = Robolectric.buildActivity(CertificationIntroActivity.class).setup().get();
        Intent open = next(intro, R.id.llCer);
        CertificationActivity cert = Robolectric.buildActivity(CertificationActivity.class, open).setup().get();
        // Submitting the empty form must stop at the first check, the real-name prompt.
        cert.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) cert.findViewById(R.id.edt_account)).setText("张三");
        ((EditText) cert.findViewById(R.id.edt_password1)).setText(ID_CARD);
        cert.findViewById(R.id.rl_add_image).performClick();
        // Tapping the add-image area starts an activity for result. The test answers it itself
        // with a small file written to the cache, returned as the picked image's Uri.
        ShadowActivity.IntentForResult pick = shadowOf(cert).getNextStartedActivityForResult();
        File front = new File(cert.getCacheDir(), "front.jpg");
        try (FileOutputStream out = new FileOutputStream(front)) {
            out.write(new byte[] {(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xe0, 1, 2, 3});
        }
        shadowOf(cert).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(front)));
        // `imageUrl` is private, so it is read by reflection. It stays null until the upload
        // completes, which is what the await polls for.
        java.lang.reflect.Field uploaded = CertificationActivity.class.getDeclaredField("imageUrl");
        uploaded.setAccessible(true);
        DevServerSupport.await(() -> {
            try {
                return uploaded.get(cert) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        try (Stream<java.nio.file.Path> files = Files.list(server.fileDir())) {
            // The server stores the upload under a name that starts with "image", the user id and
            // an underscore. `Files.list` is closed by try-with-resources to release the directory
            // handle.
            assertTrue(files.anyMatch(f -> f.getFileName().toString().startsWith("image" + user.getId() + "_")));
        }
        cert.findViewById(R.id.btn_login).performClick();
        DevServerSupport.await(() -> text(cert, R.id.tvTip).equals("认证审核中"));
        // While the review is pending, the submit button is disabled so it cannot be sent twice.
        assertFalse(cert.findViewById(R.id.btn_login).isEnabled());

        reviewed();
        // Rebuilt with the same intent after the review delay, so the screen reloads the status
        // the server now reports.
        CertificationActivity again = Robolectric.buildActivity(CertificationActivity.class, open).setup().get();
        DevServerSupport.await(() -> text(again, R.id.tvTip).equals("已通过实名认证"));
        assertEquals(ID_CARD, text(again, R.id.edt_password1));
        // Once approved, the add-image icon is gone.
        assertEquals(View.GONE, again.findViewById(R.id.im_add_sfzm).getVisibility());
    }

    @Test
    public void planGoesThroughItsFourStates() throws Exception {
        EnterPlayActivity plan = Robolectric.buildActivity(EnterPlayActivity.class).setup().get();
        // The plan screen shows a dialog while it loads; the await requires it to be dismissed and
        // the button to show its initial apply label.
        DevServerSupport.await(() -> !ShadowDialog.getLatestDialog().isShowing() && text(plan, R.id.btn_login).equals("申请加入"));
        plan.findViewById(R.id.btn_login).performClick();
        confirm();
        DevServerSupport.await(() -> text(plan, R.id.btn_login).equals("审核中"));
        assertFalse(plan.findViewById(R.id.btn_login).isEnabled());

        reviewed();
        // The first application is reviewed while the user has no certification and no videos, and
        // the rebuilt screen must show the reapply label.
        EnterPlayActivity refused = Robolectric.buildActivity(EnterPlayActivity.class).setup().get();
        DevServerSupport.await(() -> text(refused, R.id.btn_login).equals("不符合要求，继续申请？"));
        CertifitInfoRequest cert = new CertifitInfoRequest();
        cert.setUserId(user.getId());
        cert.setRealName("张三");
        cert.setIdCard(ID_CARD);
        // Certifies the user directly through the API and publishes a video, then waits out the
        // review before reapplying.
        assertEquals(101, ApiBase.getInstance().getUserApi().commitCertificate(cert).blockingFirst().getResultCode());
        DevServerSupport.publishVideo("my first vlog");
        reviewed();
        refused.findViewById(R.id.btn_login).performClick();
        confirm();
        DevServerSupport.await(() -> text(refused, R.id.btn_login).equals("审核中"));

        reviewed();
        EnterPlayActivity member = Robolectric.buildActivity(EnterPlayActivity.class).setup().get();
        // After the second review the user is a member: the button offers to leave the plan and
        // the hub now shows the badge.
        DevServerSupport.await(() -> text(member, R.id.btn_login).equals("退出计划"));
        CreaterSerivceActivity hub = Robolectric.buildActivity(CreaterSerivceActivity.class).setup().get();
        assertEquals(View.VISIBLE, hub.findViewById(R.id.im_rz).getVisibility());

        member.findViewById(R.id.btn_login).performClick();
        confirm();
        DevServerSupport.await(() -> text(member, R.id.btn_login).equals("申请加入"));
        // Runs pending main-thread work after leaving, so the button is in its apply state before
        // it is tapped again.
        shadowOf(Looper.getMainLooper()).idle();
        member.findViewById(R.id.btn_login).performClick();
        confirm();
        DevServerSupport.await(() -> text(member, R.id.btn_login).equals("审核中"));
        assertFalse(member.findViewById(R.id.btn_login).isEnabled());
    }
}
