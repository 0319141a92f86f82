/*
 * Tests the personal info screen and the nickname editor against a dev server: picking an avatar
 * from the album, choosing sex and age, and changing the nickname. Each test logs in a new user
 * before it runs, drives the UI through Robolectric shadows, and checks the result both on screen
 * and in the server's copy of the user read by stored(). Native graphics mode lets the test encode
 * a real bitmap for the avatar.
 */
package com.jalmelor.vlog.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.jalmelor.vlog.DevServerSupport;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.data.api.base.ApiBase;
import com.jalmelor.vlog.data.model.AppUser;
import com.jalmelor.vlog.presenter.user.requestbody.UpdateInfoRequest;
import com.jalmelor.vlog.ui.activity.ChangeInfoActivity;
import com.jalmelor.vlog.ui.activity.PersonInfoActivity;

import devserver.DevServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {
    private DevServer server;
    private AppUser user;

    /**
     * Runs before each test, so every test gets its own server handle and a newly logged-in user.
     */
    @Before
    public void login() {
        server = DevServerSupport.start();
        user = DevServerSupport.loginNewUser(server);
    }

    /**
     * Reads the user back from the server with a blocking getUserInfo call, so checks see what was
     * saved rather than what the screen shows.
     */
    private AppUser stored() {
        UpdateInfoRequest request = new UpdateInfoRequest();
        request.setUserId(user.getId());
        return ApiBase.getInstance().getUserApi().getUserInfo(request).blockingFirst().getData();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void albumAvatarIsCompressedAndUploaded() throws Exception {
        PersonInfoActivity activity = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        DevServerSupport.await(() -> text(activity, R.id.tv_name).equals(user.getNickName()));
        // The account field masks the phone number: the first three characters, four stars, then
        // everything from index 7. For example, 13812345678 becomes 138****5678.
        assertEquals(user.getPhone().substring(0, 3) + "****" + user.getPhone().substring(7), text(activity, R.id.tv_account));

        activity.findViewById(R.id.iv_avatar).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The album option is the first child of the sheet's content layout.
        TextView album = (TextView) ((ViewGroup) sheet.findViewById(R.id.db_layout_content)).getChildAt(0);
        assertEquals(activity.getString(R.string.select_from_album), album.getText().toString());
        album.performClick();
        // Choosing the album starts an activity for result; its intent is kept so the picked image
        // can be fed back.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();

        // Writes a 64 by 48 PNG to the cache dir and returns its file Uri as the picked image.
        File picked = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        DevServerSupport.await(() -> stored().getAvatar() != null);
        try (InputStream in = new URL(server.baseUrl() + "files/" + stored().getAvatar()).openStream()) {
            byte[] uploaded = DevServer.readAll(in);
            // The stored bytes begin with FF D8, the JPEG start-of-image marker, so the PNG was
            // re-encoded as JPEG before upload.
            assertEquals((byte) 0xff, uploaded[0]);
            assertEquals((byte) 0xd8, uploaded[1]);
        }
        // Waits for the last dialog to close once the upload is done.
        DevServerSupport.await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void sexAndAgeAreChosenAndSaved() {
        PersonInfoActivity activity = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        DevServerSupport.await(() -> text(activity, R.id.tv_name).length() > 0);
        activity.findViewById(R.id.ll_sex).performClick();
        // Choosing llWoman must store sex 1 on the server and show the woman label.
        ShadowDialog.getLatestDialog().findViewById(R.id.llWoman).performClick();
        DevServerSupport.await(() -> stored().getSex() == 1);
        DevServerSupport.await(() -> text(activity, R.id.tv_sex).equals(activity.getString(R.string.woman)));

        activity.findViewById(R.id.ll_age).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        WheelView wheel = popup.getContentView().findViewById(R.id.pick_year);
        // Sets the drag distance in pixels to 30 times the display density times 25. At density
        // 1.0 that is 750, so the finger moves from y 400 to y -350, and age 25 is expected
        // afterwards.
        float rows = 30 * activity.getResources().getDisplayMetrics().density * 25;
        long t = SystemClock.uptimeMillis();
        // Sends a down, two moves to the same point at 100 ms and 900 ms, then an up at 1000 ms.
        // The 800 ms pause before release means the gesture ends with little speed.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 400 - rows, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_MOVE, 10, 400 - rows, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, 400 - rows, 0));
        // Idles one second so the wheel settles on a row before sure is tapped; the server and the
        // screen must then show 25 and the popup must be closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        popup.getContentView().findViewById(R.id.item_popupwindows_sure).performClick();
        DevServerSupport.await(() -> stored().getAge() == 25);
        DevServerSupport.await(() -> text(activity, R.id.tv_young).equals("25"));
        assertFalse(popup.isShowing());
    }

    @Test
    public void nicknameIsChangedAndAnEmptyOneRefused() {
        ActivityController<PersonInfoActivity> person = Robolectric.buildActivity(PersonInfoActivity.class).setup();
        DevServerSupport.await(() -> text(person.get(), R.id.tv_name).length() > 0);
        person.get().findViewById(R.id.ll_name).performClick();
        // The intent that ll_name starts is used to build ChangeInfoActivity, which must be
        // prefilled with the current nickname.
        Intent next = shadowOf(person.get()).getNextStartedActivity();
        ChangeInfoActivity change = Robolectric.buildActivity(ChangeInfoActivity.class, next).setup().get();
        EditText field = change.findViewById(R.id.et_text);
        assertEquals(user.getNickName(), field.getText().toString());

        // Blank input is refused: the input_text toast shows and the editor stays open. Idling
        // then lets pending main-thread work run before the next try.
        field.setText("  ");
        change.findViewById(R.id.tv_right).performClick();
        assertEquals(change.getString(R.string.input_text), ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();

        field.setText("Alice");
        change.findViewById(R.id.tv_right).performClick();
        // A valid name is saved and the editor finishes.
        DevServerSupport.await(change::isFinishing);
        assertEquals("Alice", stored().getNickName());
        // Pausing and resuming the info screen must make it show the new name, as the wait below
        // requires.
        person.pause().resume();
        DevServerSupport.await(() -> text(person.get(), R.id.tv_name).equals("Alice"));
    }
}
