/*
 * Command-line entry point that runs the app under Robolectric to preview a screen. main starts
 * the development server and runs Start as a JUnit test. Start launches the splash activity, keeps
 * advancing the main looper and builds each activity the app starts until four seconds pass
 * without a new start. It then prints the visible view tree and draws the last screen and any
 * showing dialogs into a PNG.
 */
package com.jalmelor.vlog;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalmelor.vlog.ui.activity.SplashActivity;

import devserver.DevServer;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app under Robolectric: the development server, then the manifest's launcher activity;
 * follows the activities it starts, prints the view tree of the screen it reaches and writes a
 * screenshot of it (target/screen.png, or the first argument).
 */
public class Launcher {
    /**
     * Output path, replaced by the first command-line argument when one is given.
     */
    static String sShot = "target/screen.png";

    public static void main(String[] args) {
        if (args.length > 0) {
            sShot = args[0];
        }
        // Set before JUnit starts so that Robolectric reads it when it creates its sandbox.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // The server runs before the app starts, so the app's requests have somewhere to go.
        DevServer server = DevServer.start();
        System.out.println("server: " + server.baseUrl());
        // Any failures are printed as stack traces, and the exit code reports success as 0 and
        // failure as 1.
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * NATIVE graphics makes draw() produce real pixels; the qualifiers give a 360×640dp screen at
     * xhdpi, which is 720×1280 pixels.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Start {

        @Test
        public void run() throws Exception {
            // setup() takes the activity through create, start, resume and becoming visible.
            Activity current = Robolectric.buildActivity(SplashActivity.class).setup().get();
            System.out.println("started " + current.getClass().getName());
            long quietSince = System.currentTimeMillis();
            // Each round advances the main looper's clock by 200 ms, which runs delayed posts such
            // as splash timers; the loop ends after 4 seconds with no new activity.
            while (System.currentTimeMillis() - quietSince < 4000) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                Thread.sleep(20);
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    // The activity is built from the intent's component and with the intent
                    // itself, so its extras reach the new activity.
                    Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    current = Robolectric.buildActivity(type, next).setup().get();
                    System.out.println("started " + type.getName());
                    // Every new activity restarts the quiet period.
                    quietSince = System.currentTimeMillis();
                }
            }
            View root = current.getWindow().getDecorView();
            print(root, "");
            // The bitmap matches the decor view's laid-out size.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            root.draw(canvas);
            // Each dialog that is still showing is drawn over a translucent black layer, centred
            // on the screen, and its view tree is printed as well.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (!dialog.isShowing()) {
                    continue;
                }
                View top = dialog.getWindow().getDecorView();
                System.out.println("dialog:");
                print(top, "");
                canvas.drawColor(0x99000000);
                canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
                top.draw(canvas);
            }
            try (FileOutputStream out = new FileOutputStream(sShot)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + sShot);
        }

        private static void print(View view, String indent) {
            // Hidden or off-screen views are skipped together with their whole subtree.
            if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
                return;
            }
            StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
            // Only positive ids can have a resource name; the lookup throws for ids made at run
            // time.
            if (view.getId() > 0) {
                try {
                    line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
                } catch (RuntimeException ignored) {
                    // an id made at run time has no name
                }
            }
            // Non-empty text is shown in quotes after the class and id.
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                line.append(" \"").append(((TextView) view).getText()).append('"');
            }
            System.out.println(line);
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i), indent + "  ");
                }
            }
        }
    }
}
