/*
 * Drives SettingActivity under Robolectric against a dev server that is started before each test.
 * The tests check three things: the two autoplay switches keep their state in a freshly built
 * activity, a file written into the cache directory is measured and then removed through the
 * confirm dialog, and each settings row starts its own screen with the expected "type" extra.
 * Switch taps go through tap, which idles the main looper so that posted work finishes before any
 * assertion.
 */
package com.jalmelor.vlog.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.jalmelor.vlog.DevServerSupport;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.ui.activity.ForgetPasswordActivity;
import com.jalmelor.vlog.ui.activity.PersonInfoActivity;
import com.jalmelor.vlog.ui.activity.SettingActivity;
import com.jalmelor.vlog.ui.activity.UserXiYiActivity;
import com.suke.widget.SwitchButton;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    /**
     * Built by open() before each test; tests that depend on state read at creation build a second
     * instance instead.
     */
    private SettingActivity mSetting;

    @Before
    public void open() {
        // Started before the activity is built, so the server is already running for anything the
        // activity does during setup.
        DevServerSupport.start();
        mSetting = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * Sends a real down/up touch pair at (5,5), 50 ms apart, so the SwitchButton's own touch
     * handling flips it, then idles the main looper so that posted work runs before the caller
     * asserts.
     */
    private static void tap(SwitchButton view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void autoplaySwitchesAreKept() {
        SwitchButton mobile = mSetting.findViewById(R.id.sw_ll);
        SwitchButton wifi = mSetting.findViewById(R.id.sw_wf);
        // Defaults are checked first (mobile off, wifi on), so one tap each must leave them
        // inverted.
        assertFalse(mobile.isChecked());
        assertTrue(wifi.isChecked());
        tap(mobile);
        tap(wifi);

        // A new activity reads the switch states at creation, so seeing them flipped here shows
        // that the change was stored, not just held in the old views.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(((SwitchButton) again.findViewById(R.id.sw_ll)).isChecked());
        assertFalse(((SwitchButton) again.findViewById(R.id.sw_wf)).isChecked());
    }

    @Test
    public void cacheIsMeasuredAndClearedAndTheVersionShown() throws Exception {
        // Writes 3 MiB of zeros into the cache dir before a new activity is built, so the size it
        // computes at creation is large enough to carry the "MB" suffix.
        try (FileOutputStream out = new FileOutputStream(new File(mSetting.getCacheDir(), "video.tmp"))) {
            out.write(new byte[3 * 1024 * 1024]);
        }
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView cache = setting.findViewById(R.id.tv_cache);
        assertTrue(cache.getText().toString(), cache.getText().toString().endsWith("MB"));
        assertEquals("当前版本 1.0", ((TextView) setting.findViewById(R.id.tv_version)).getText().toString());

        // The row click only opens a confirm dialog; the clear happens on its OK button, after
        // which the label reads "0.00B" and the file is gone.
        setting.findViewById(R.id.ll_cache_clear).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dc_dialog_btn_ok).performClick();
        assertEquals("0.00B", cache.getText().toString());
        assertFalse(new File(setting.getCacheDir(), "video.tmp").exists());
    }

    @Test
    public void rowsOpenTheirScreens() {
        // Parallel arrays: row k must open screen k. The two UserXiYiActivity rows differ only in
        // the "type" extra, 2 for ll_yinsi and 1 otherwise.
        int[] rows = {R.id.ll_user_info, R.id.ll_user_xieyi, R.id.ll_yinsi, R.id.ll_user_psw};
        Class<?>[] screens = {PersonInfoActivity.class, UserXiYiActivity.class, UserXiYiActivity.class,
                ForgetPasswordActivity.class};
        for (int k = 0; k < rows.length; k++) {
            mSetting.findViewById(rows[k]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the intent it returns, so each loop pass sees only
            // the intent that its own click started.
            Intent next = shadowOf(mSetting).getNextStartedActivity();
            assertEquals(screens[k].getName(), next.getComponent().getClassName());
            // The default of 1 lets rows that omit "type" pass the same way as rows that set it to
            // 1.
            assertEquals(rows[k] == R.id.ll_yinsi ? 2 : 1, next.getIntExtra("type", 1));
        }
    }
}
