/*
 * Drives the main screen under Robolectric against a dev server. One test goes from the splash
 * screen into MainActivity, accepts the protocol dialog, follows the update offer to a browser
 * download and exits with two back presses. The other checks that tabs send a guest to login while
 * a signed-in user reaches the pages and is signed into JMessage. Dialogs are found through
 * ShadowDialog, and started activities are read from, and removed from, the shadow's queue.
 */
package com.jalmelor.vlog.ui.main;

import static com.jalmelor.vlog.DevServerSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;

import com.jalmelor.vlog.DevServerSupport;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.customview.AppUpdateDialog;
import com.jalmelor.vlog.customview.ProtocolDialog;
import com.jalmelor.vlog.data.model.AppUser;
import com.jalmelor.vlog.ui.activity.LocalVideoActivity;
import com.jalmelor.vlog.ui.activity.LoginActivity;
import com.jalmelor.vlog.ui.activity.MainActivity;
import com.jalmelor.vlog.ui.activity.SplashActivity;

import devserver.DevServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Returns the first dialog of the given type that Robolectric recorded as shown and that is
     * still showing, or null if there is none; callers that dereference the result need that
     * dialog to be up.
     */
    private static Dialog shown(Class<? extends Dialog> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    /**
     * Takes the next started intent off the queue and returns its target class name; it throws a
     * NullPointerException if nothing was started since the last call.
     */
    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void fromTheSplashANewerVersionIsOfferedAndTwoBacksLeave() {
        DevServerSupport.start();
        // The finally below clears the 9.9 override even if the wait fails, so the override cannot
        // leak into other tests.
        System.setProperty("vlog.latestVersion", "9.9");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper's clock by fifteen seconds so the splash screen's delayed work
        // runs, finishes it and starts the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertTrue(splash.isFinishing());
        MainActivity main;
        try {
            // Main is built from the exact intent the splash screen started, so it gets whatever
            // extras the splash put there.
            main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
            await(() -> shown(AppUpdateDialog.class) != null);
        } finally {
            System.clearProperty("vlog.latestVersion");
        }
        // The protocol dialog is accepted first; if it is not showing, this line throws.
        shown(ProtocolDialog.class).findViewById(R.id.tv_sure).performClick();
        Dialog update = shown(AppUpdateDialog.class);
        assertEquals("新版本 9.9", ((TextView) update.findViewById(R.id.tv_content)).getText().toString());
        update.findViewById(R.id.tv_sure).performClick();
        // Accepting the update must open an https ACTION_VIEW link ending in the 9.9 apk path and
        // close the dialog.
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().endsWith("/apkfiles/vlog-9.9.apk"));
        assertEquals("https", browser.getData().getScheme());
        assertFalse(update.isShowing());

        // The clock does not move between the two presses: the first only shows the again_exit
        // toast and keeps the activity, and the second finishes it.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(main.getString(R.string.again_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void tabsAskForALoginAndASavedUserSignsIntoIm() {
        DevServer server = DevServerSupport.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no signed-in user, each of these three tabs starts LoginActivity instead of
        // switching pages, so the pager stays on page 0.
        for (int tab : new int[] {R.id.ll_bankuai, R.id.ll_news, R.id.ll_huodong}) {
            main.findViewById(tab).performClick();
            assertEquals(LoginActivity.class.getName(), next(main));
        }
        assertEquals(0, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());

        AppUser user = DevServerSupport.loginNewUser(server);
        MainActivity signedIn = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until JMessage reports the new user's phone number as the signed-in user name.
        await(() -> JMessageClient.getMyInfo() != null && user.getPhone().equals(JMessageClient.getMyInfo().getUserName()));
        signedIn.findViewById(R.id.ll_huodong).performClick();
        // Once signed in, the same tab moves the pager to item 4 instead of asking for a login,
        // and ll_bankuai starts LocalVideoActivity.
        assertEquals(4, ((ViewPager) signedIn.findViewById(R.id.viewpager)).getCurrentItem());
        signedIn.findViewById(R.id.ll_bankuai).performClick();
        assertEquals(LocalVideoActivity.class.getName(), next(signedIn));
        // Logs out of JMessage so the session does not carry over into later tests.
        JMessageClient.logout();
    }
}
