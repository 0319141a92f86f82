/*
 * Tests app start under Robolectric. The splash screen must open MainActivity, which shows five
 * pages and the agreement dialog. Accepting the agreement keeps the app open and the dialog is not
 * asked again, while refusing finishes the activity. shownAgreement searches the dialogs that
 * ShadowDialog has recorded.
 */
package com.jalmelor.vlog.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.jalmelor.vlog.DevServerSupport;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.customview.ProtocolDialog;
import com.jalmelor.vlog.ui.activity.MainActivity;
import com.jalmelor.vlog.ui.activity.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Returns the first recorded ProtocolDialog still showing, or null when there is none.
     */
    private static ProtocolDialog shownAgreement() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProtocolDialog && dialog.isShowing()) {
                return (ProtocolDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void splashLeadsToFiveTabsAndTheAgreementIsAskedOnce() {
        DevServerSupport.start();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper's clock by 15 seconds so the splash screen's delayed work runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(5, ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter().getCount());
        ProtocolDialog agreement = shownAgreement();
        agreement.findViewById(R.id.tv_sure).performClick();
        assertFalse(agreement.isShowing());
        assertFalse(main.isFinishing());

        // Clearing the recorded dialogs means the next check sees only those of the second
        // MainActivity; null there means the accepted agreement is not asked again.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class, next).setup();
        assertNull(shownAgreement());
    }

    @Test
    public void refusingTheAgreementLeaves() {
        DevServerSupport.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // tv_diss refuses the agreement, after which the activity must be finishing.
        shownAgreement().findViewById(R.id.tv_diss).performClick();
        assertTrue(main.isFinishing());
    }
}
