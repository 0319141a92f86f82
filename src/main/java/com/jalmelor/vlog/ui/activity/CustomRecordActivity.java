/*
 * Records a video by handing off to an external camera app through ACTION_VIDEO_CAPTURE, then
 * reports the result. Once the camera permission is granted, record picks a timestamped .mp4 path
 * under the app's external "video" directory, keeps it in mVideoPath and gives the camera app a
 * FileProvider URI for it. onActivityResult reads the file's duration, posts a SendVedio event and
 * returns the file URI with a "duration" extra before finishing. mVideoPath is kept across
 * recreation because onActivityResult takes the path only from that field, not from the returned
 * Intent.
 */
package com.jalmelor.vlog.ui.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;

import com.elladex.baseframe.utils.APPUtils;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.data.model.SendVedio;
import com.unistrong.yang.zb_permission.ZbPermission;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class CustomRecordActivity extends com.elladex.baseframe.appbase.BaseActivity {
    private static final int REQUEST_CAMERA = 1004;
    private static final int REQUEST_VIDEO_CAPTURE = 1005;
    private static final String KEY_PATH = "video_path";

    /**
     * Absolute path of the file the camera app was asked to write; null until record runs.
     */
    private String mVideoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Read before super.onCreate so the path is already in place if the base class calls
            // getData while it runs.
            mVideoPath = savedInstanceState.getString(KEY_PATH);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved because the activity may be destroyed while the camera app is in front; without it
        // onActivityResult would have no path to report.
        outState.putString(KEY_PATH, mVideoPath);
        super.onSaveInstanceState(outState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_custom_record;
    }

    @Override
    protected void doAfterCreateView() {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void setAdapter() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void getData() {
        // A restored path means a capture was already launched, so the camera app is not started a
        // second time after recreation.
        if (mVideoPath != null) {
            return;
        }
        ZbPermission.with(this).addRequestCode(REQUEST_CAMERA).permissions(Manifest.permission.CAMERA).request(new ZbPermission.ZbPermissionCallback() {
            @Override
            public void permissionSuccess(int requestCode) {
                record();
            }

            @Override
            public void permissionFail(int requestCode) {
                APPUtils.showToast(CustomRecordActivity.this, "需要相机权限");
                finish();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the grant result to ZbPermission, which then calls permissionSuccess or
        // permissionFail above.
        ZbPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    private void record() {
        File file = new File(getExternalFilesDir("video"), System.currentTimeMillis() + ".mp4");
        mVideoPath = file.getAbsolutePath();
        // The authority must match a FileProvider configured for this directory; getUriForFile
        // throws IllegalArgumentException otherwise.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        // The write and read grants let the camera app use the content URI as its output target.
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_VIDEO_CAPTURE);
        } catch (ActivityNotFoundException e) {
            APPUtils.showToast(this, "没有可用的相机应用");
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_VIDEO_CAPTURE) {
            return;
        }
        // Any other result code skips the event and the result, so the caller sees the default
        // RESULT_CANCELED.
        if (resultCode == RESULT_OK) {
            // Duration in milliseconds, or 0 when it cannot be read.
            long duration = readDuration(mVideoPath);
            EventBus.getDefault().post(new SendVedio(mVideoPath, duration));
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(new File(mVideoPath))).putExtra("duration", duration));
        }
        finish();
    }

    private long readDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // METADATA_KEY_DURATION is a string of milliseconds, such as "5230"; a missing value
            // makes parseLong throw NumberFormatException, which the catch turns into 0.
            return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (RuntimeException e) {
            return 0;
        } finally {
            // Errors from release are only printed, so they never replace the returned duration.
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
