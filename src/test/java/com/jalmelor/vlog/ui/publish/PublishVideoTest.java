/*
 * Exercises video publishing end to end under Robolectric with native graphics, against a dev
 * server and a newly logged-in user set up before each test. Real clips come from an external
 * ffmpeg process, so await polls for up to 90 seconds of wall time and idles the main looper
 * between checks. The first test walks the UI from MainActivity through clip picking, category and
 * cover choice, the upload service and the mine page. The other two tests feed VideoTask intents
 * built by task() straight into UploadVideoService. Every test reads its outcome back through the
 * server API with works() and file().
 */
package com.jalmelor.vlog.ui.publish;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmelor.vlog.DevServerSupport;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.data.api.base.ApiBase;
import com.jalmelor.vlog.data.model.AppUser;
import com.jalmelor.vlog.data.model.ArticleListResponse;
import com.jalmelor.vlog.data.model.CatalogyEntity;
import com.jalmelor.vlog.data.model.VideoTask;
import com.jalmelor.vlog.presenter.attent.requestbody.AttentRequest;
import com.jalmelor.vlog.presenter.home.requestbody.CatalogyRequest;
import com.jalmelor.vlog.presenter.login.requestbody.LoginRequest;
import com.jalmelor.vlog.presenter.publish.requestbody.AcceessRequest;
import com.jalmelor.vlog.service.UploadVideoService;
import com.jalmelor.vlog.ui.activity.CustomRecordActivity;
import com.jalmelor.vlog.ui.activity.LocalVideoActivity;
import com.jalmelor.vlog.ui.activity.MainActivity;
import com.jalmelor.vlog.ui.activity.PublishVideoActivity;
import com.jalmelor.vlog.ui.activity.SelectTypeActivity;
import com.jalmelor.vlog.ui.fragment.MineFragment;

import devserver.DevServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishVideoTest {
    /**
     * Tip text that the mine page's upload panel must show at least once while the upload runs.
     */
    private static final String PROCESSING = "视频处理中，请勿退出应用";
    private final Application app = RuntimeEnvironment.getApplication();
    private DevServer server;
    /**
     * Set per test; its id scopes works() to this test's uploads only.
     */
    private AppUser user;

    @Before
    public void login() {
        server = DevServerSupport.start();
        user = DevServerSupport.loginNewUser(server);
    }

    /** A two-second 320x240 clip at a constant bitrate, made by ffmpeg. */
    private File clip(String name, String bitrate) throws Exception {
        // Written to the app's external movies directory; this path is what the fake MediaStore
        // provider returns and what later travels in intents.
        File file = new File(app.getExternalFilesDir(Environment.DIRECTORY_MOVIES), name);
        // Setting -minrate and -maxrate equal to -b:v, together with nal-hrd=cbr, keeps the
        // bitrate constant, so a 300k clip and a 6000k clip of the same two seconds differ in size
        // by roughly that ratio. The -y flag overwrites a file of the same name.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i",
                "testsrc=duration=2:size=320x240:rate=15", "-pix_fmt", "yuv420p", "-b:v", bitrate, "-minrate", bitrate,
                "-maxrate", bitrate, "-bufsize", "3000k", "-x264-params", "nal-hrd=cbr", file.getPath()).inheritIO().start();
        // A non-zero exit fails here, before a missing or broken clip could cause a harder-to-read
        // failure later on.
        assertEquals(0, ffmpeg.waitFor());
        return file;
    }

    /** Runs the main looper until done holds; ffmpeg takes real time, so the wait is long. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // The deadline uses wall-clock time because the awaited work runs on real threads and
        // processes, not on the paused looper clock.
        long end = System.currentTimeMillis() + 90000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Idling runs callbacks posted to the main thread; the short sleep gives background
            // threads time to make progress between checks.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Blocks on the server's list of this user's works; tests use it both as the completion signal
     * for uploads and to read the published fields.
     */
    private List<ArticleListResponse> works() {
        AttentRequest mine = new AttentRequest();
        mine.setUserId(user.getId());
        return ApiBase.getInstance().getCalalogyApi().getArthorUserList(mine).blockingFirst().getData();
    }

    private byte[] file(String url) throws Exception {
        // Uploaded media must be served under the dev server's files/ path; the url itself becomes
        // the failure message.
        assertTrue(url, url.startsWith(server.baseUrl() + "files/"));
        try (InputStream in = new URL(url).openStream()) {
            return DevServer.readAll(in);
        }
    }

    /**
     * Checks that the activity asked for permissions with the expected request code and grants
     * them in the shadow application. It then delivers a result array of zeros, which is
     * PERMISSION_GRANTED for each entry, as the system would after approval.
     */
    private static void grant(Activity activity, int requestCode) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(requestCode, asked.requestCode);
        shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        activity.onRequestPermissionsResult(requestCode, asked.requestedPermissions, granted);
    }

    @Test
    public void aPickedVideoIsCompressedUploadedAndPublished() throws Exception {
        // A high-bitrate clip; the later checks expect the uploaded file to be smaller than this
        // source.
        File clip = clip("beach.mp4", "6000k");
        // Fake MediaStore provider that answers every query with one row: id 7, the clip path and
        // 2000 ms. MatrixCursor rejects a row whose length differs from the projection, so the
        // activity's query must ask for exactly three columns, in that order.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(projection);
                cursor.addRow(new Object[] {7, clip.getPath(), 2000L});
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                return "video/mp4";
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        // This click starts LocalVideoActivity; the recorded intent is reused to build it, so its
        // extras match what MainActivity sent.
        main.findViewById(R.id.ll_bankuai).performClick();
        LocalVideoActivity local = Robolectric.buildActivity(LocalVideoActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        grant(local, 100);
        RecyclerView grid = local.findViewById(R.id.gv_data);
        // The grid fills asynchronously. Child 0 opens CustomRecordActivity, as asserted next, and
        // child 1 is the clip returned by the fake provider.
        await(() -> grid.getAdapter() != null && grid.getChildCount() == 2);
        grid.getChildAt(0).performClick();
        assertEquals(CustomRecordActivity.class.getName(), shadowOf(local).getNextStartedActivity().getComponent().getClassName());
        View video = grid.getChildAt(1);
        // The provider's 2000 ms are shown as hours:minutes:seconds.
        assertEquals("00:00:02", ((TextView) video.findViewById(R.id.tv_duration)).getText().toString());
        // iv_bg previews the clip via the "url" extra, and iv_select marks it. tv_next then passes
        // the path as "vedio" and the duration as "duration".
        video.findViewById(R.id.iv_bg).performClick();
        assertEquals(clip.getPath(), shadowOf(local).getNextStartedActivity().getStringExtra("url"));
        video.findViewById(R.id.iv_select).performClick();
        local.findViewById(R.id.tv_next).performClick();
        Intent next = shadowOf(local).getNextStartedActivity();
        assertEquals(clip.getPath(), next.getStringExtra("vedio"));
        assertEquals(2000L, next.getLongExtra("duration", 0));

        PublishVideoActivity publish = Robolectric.buildActivity(PublishVideoActivity.class, next).setup().get();
        // Request code 1002 is the publish screen's permission request; the address label is then
        // awaited until the location lookup fills it.
        grant(publish, 1002);
        TextView address = publish.findViewById(R.id.tv_address);
        await(() -> "广东省 深圳市".equals(address.getText().toString()));
        ((EditText) publish.findViewById(R.id.et_title)).setText("海边日落");
        // A title alone is not enough: committing without a category is refused with a toast.
        publish.findViewById(R.id.btn_commit).performClick();
        assertEquals("请选择分类", ShadowToast.getTextOfLatestToast());

        Intent[] started = new Intent[1];
        // The category row click is retried on every loop pass until it actually starts an
        // activity with a component. started is a one-cell array so that the lambda can store the
        // intent.
        await(() -> {
            publish.findViewById(R.id.ll_catalogy).performClick();
            started[0] = shadowOf(publish).getNextStartedActivity();
            return started[0] != null && started[0].getComponent() != null;
        });
        assertEquals(SelectTypeActivity.class.getName(), started[0].getComponent().getClassName());
        SelectTypeActivity select = Robolectric.buildActivity(SelectTypeActivity.class, started[0]).setup().get();
        ViewGroup tags = select.findViewById(R.id.id_flowlayout);
        // Only tags 0, 2 and 3 appear in the expected text, so the click on tag 1, made after
        // three selections, leaves the selection unchanged.
        for (int i : new int[] {0, 2, 3, 1}) {
            tags.getChildAt(i).performClick();
        }
        select.findViewById(R.id.tv_right).performClick();
        List<CatalogyEntity> catalogys = ApiBase.getInstance().getPublishApi().getCatalogyList(new LoginRequest()).blockingFirst().getData();
        // Each chosen title is prefixed with "#", titles are separated by four spaces, and the
        // text ends with three spaces.
        assertEquals("#" + catalogys.get(0).getTitle() + "    #" + catalogys.get(2).getTitle() + "    #" + catalogys.get(3).getTitle() + "   ",
                ((TextView) publish.findViewById(R.id.et_catalogy)).getText().toString());

        // A blank 64x48 PNG is written to the cache dir as the image the picker will return.
        File picked = new File(publish.getCacheDir(), "sunset.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // iv_other and then tv_right lead to a picker started for result. Its result carries the
        // PNG's file Uri, and the cover view is awaited until it has a drawable.
        publish.findViewById(R.id.iv_other).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        publish.findViewById(R.id.tv_right).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();
        shadowOf(publish).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        await(() -> ((ImageView) publish.findViewById(R.id.im_add_im)).getDrawable() != null);
        publish.findViewById(R.id.btn_commit).performClick();
        Intent[] service = new Intent[1];
        // The service is started through the application, so it is read from the app's shadow; the
        // assignment inside the lambda keeps the intent for the next step.
        await(() -> (service[0] = shadowOf(app).getNextStartedService()) != null);
        assertTrue(publish.isFinishing());
        assertTrue(local.isFinishing());

        // Robolectric records started services but does not run them, so the service is built and
        // given its start command here.
        Robolectric.buildService(UploadVideoService.class, service[0]).create().startCommand(0, 1);
        MineFragment mine = null;
        // Finds the MineFragment hosted by main, so that its upload panel and total label can be
        // watched.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                mine = (MineFragment) f;
            }
        }
        View panel = mine.getView().findViewById(R.id.clUpload);
        TextView tip = mine.getView().findViewById(R.id.tvTip);
        Set<String> tips = new HashSet<>();
        // The panel is sampled on every loop pass, and its tip text is collected while it is
        // visible. The wait ends only once the server lists a work, at least one tip was seen, and
        // the panel is hidden again.
        await(() -> {
            if (panel.getVisibility() == View.VISIBLE) {
                tips.add(tip.getText().toString());
            }
            return !works().isEmpty() && !tips.isEmpty() && panel.getVisibility() == View.GONE;
        });
        assertTrue(tips.toString(), tips.contains(PROCESSING));

        ArticleListResponse published = works().get(0);
        assertEquals("海边日落", published.getTitle());
        // Category ids are joined with commas in the order they were selected: 0, 2, 3.
        assertEquals(catalogys.get(0).getId() + "," + catalogys.get(2).getId() + "," + catalogys.get(3).getId(), published.getCatalogyIds());
        assertEquals(2000, published.getDuration());
        byte[] uploaded = file(published.getUrl());
        // A non-empty upload smaller than the source clip shows that the video was recompressed
        // before upload.
        assertTrue(uploaded.length > 0 && uploaded.length < clip.length());
        assertEquals((byte) 0xff, file(published.getImageUrl())[0]);
        CatalogyRequest home = new CatalogyRequest();
        home.setPage(1);
        home.setSize(10);
        // The new work must also be first on page 1 (size 10) of the home list.
        assertEquals(published.getId(), ApiBase.getInstance().getCalalogyApi().getHomeDataList(home).blockingFirst().getData().get(0).getId());

        // Pausing and resuming main makes the mine page reload; the total label is awaited until
        // it counts the one work.
        mainController.pause().resume();
        TextView total = mine.getView().findViewById(R.id.tvTotal);
        await(() -> "所有作品(1)".equals(total.getText().toString()));
        assertEquals(View.GONE, panel.getVisibility());
    }

    /**
     * Builds an UploadVideoService start intent without the UI. It fetches upload auth parameters
     * from the server for the clip path and fills a VideoTask with a 2000 ms duration. It also
     * registers duration metadata and a 32x24 frame at time 1 with the shadow
     * MediaMetadataRetriever, which returns only data registered for a path.
     */
    private Intent task(String title, File clip, String ids) {
        AcceessRequest access = new AcceessRequest();
        access.setTitle(title);
        access.setFileName(clip.getPath());
        VideoTask task = new VideoTask();
        task.setAccessBody(ApiBase.getInstance().getPublishApi().getAuthPara(access).blockingFirst().getData());
        task.setTitle(title);
        task.setIds(ids);
        task.setPath(clip.getPath());
        task.setDuration(2000);
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 1, Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888));
        return new Intent(app, UploadVideoService.class).putExtra("TASK", task);
    }

    @Test
    public void tasksRunOneAtATimeAndOnlyAFastOneIsCompressed() throws Exception {
        // Same length, different bitrates; only the 6000k clip is expected to be compressed.
        File calm = clip("calm.mp4", "300k");
        File rush = clip("rush.mp4", "6000k");
        String ids = String.valueOf(ApiBase.getInstance().getPublishApi().getCatalogyList(new LoginRequest()).blockingFirst().getData().get(0).getId());
        List<String> seen = new ArrayList<>();
        Set<String> compressed = new HashSet<>();
        List<String> covers = new ArrayList<>();
        // Records every TASK_ACTION broadcast: the titles in arrival order, the titles whose task
        // type is 0 (counted as compressed), and each local cover path.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                VideoTask task = (VideoTask) intent.getSerializableExtra("TASK");
                seen.add(task.getTitle());
                if (task.getType() == 0) {
                    compressed.add(task.getTitle());
                }
                covers.add(task.getLocalUploadImageUrl());
            }
        }, new IntentFilter(UploadVideoService.TASK_ACTION));

        // Both tasks go to one service instance: calm with start id 1, then rush with start id 2.
        // withIntent swaps the intent for the second start command.
        Robolectric.buildService(UploadVideoService.class, task("calm", calm, ids)).create().startCommand(0, 1)
                .withIntent(task("rush", rush, ids)).startCommand(0, 2);
        await(() -> works().size() == 2);

        assertEquals(Set.of("rush"), compressed);
        // Every rush broadcast comes after the last calm one, so the two tasks did not interleave.
        assertTrue(seen.toString(), seen.indexOf("rush") > seen.lastIndexOf("calm"));
        assertTrue(new File(covers.get(0)).length() > 0);
        List<ArticleListResponse> works = works();
        // Works come back newest first: rush, then calm.
        assertEquals("rush", works.get(0).getTitle());
        assertTrue(file(works.get(0).getUrl()).length < rush.length());
        // calm is uploaded byte for byte. Its cover is 320 pixels wide, the clip's width rather
        // than the 32-pixel frame registered in task(), so the cover was taken from the file
        // itself.
        assertArrayEquals(Files.readAllBytes(calm.toPath()), file(works.get(1).getUrl()));
        byte[] cover = file(works.get(1).getImageUrl());
        assertEquals(320, BitmapFactory.decodeByteArray(cover, 0, cover.length).getWidth());
    }

    @Test
    public void aClipDeletedBeforeItsUploadDoesNotHoldUpTheQueue() throws Exception {
        File gone = clip("gone.mp4", "300k");
        File calm = clip("calm.mp4", "300k");
        String ids = String.valueOf(ApiBase.getInstance().getPublishApi().getCatalogyList(new LoginRequest()).blockingFirst().getData().get(0).getId());
        // The task is built while the file exists, which fetches auth and registers metadata.
        // Deleting the file afterwards hands the service a task whose path is gone.
        Intent first = task("gone", gone, ids);
        assertTrue(gone.delete());

        Robolectric.buildService(UploadVideoService.class, first).create().startCommand(0, 1)
                .withIntent(task("calm", calm, ids)).startCommand(0, 2);
        // Only calm can appear; the wait finishing shows that the missing clip's task did not
        // block the one queued behind it.
        await(() -> works().size() == 1);
        assertEquals("calm", works().get(0).getTitle());
    }
}
