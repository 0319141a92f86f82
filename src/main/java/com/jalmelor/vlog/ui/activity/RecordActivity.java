/*
 * Records video in-app with the Camera and MediaRecorder APIs, showing a live preview in
 * cameraShowView. Once camera and microphone permission are granted, openCamera opens the camera
 * facing mFacing and picks a video size; the preview starts when both the camera and the surface
 * exist, whichever comes second. The record button toggles startRecord and stopRecord, which hand
 * the camera to a MediaRecorder and back. A saved clip is posted as a SendVedio event and the
 * activity finishes; onPause stops any recording and releases the camera, and onResume reopens it.
 */
package com.jalmelor.vlog.ui.activity;

import android.Manifest;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;

import butterknife.BindView;

import com.elladex.baseframe.utils.APPUtils;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.data.model.SendVedio;
import com.unistrong.yang.zb_permission.ZbPermission;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RecordActivity extends com.elladex.baseframe.appbase.BaseActivity implements SurfaceHolder.Callback {
    private static final int REQUEST_RECORD = 1003;

    @BindView(R.id.camera_show_view)
    SurfaceView cameraShowView;
    @BindView(R.id.video_flash_light)
    ImageView videoFlashLight;
    @BindView(R.id.video_time)
    Chronometer videoTime;
    @BindView(R.id.swicth_camera)
    ImageView swicthCamera;
    @BindView(R.id.record_button)
    ImageView recordButton;

    private SurfaceHolder mSurfaceHolder;
    /**
     * True between surfaceCreated and surfaceDestroyed; openCamera starts the preview only while
     * it is true.
     */
    private boolean mSurfaceReady;
    /**
     * Set once permission is granted, so onResume reopens the camera that onPause released.
     */
    private boolean mPermissionGranted;
    private Camera mCamera;
    private MediaRecorder mMediaRecorder;
    /**
     * Facing to look for in openCamera; flipped by the switch button.
     */
    private int mFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * Sensor orientation in degrees of the open camera, or 90 if none matched mFacing; drives both
     * the display rotation and the recording's orientation hint.
     */
    private int mOrientation;
    /**
     * Chosen in openCamera and given to the recorder as its video size.
     */
    private Camera.Size mVideoSize;
    private boolean isFlashOn;
    private boolean isRecording;
    private String mVideoPath;

    @Override
    public int getLayoutId() {
        return R.layout.activity_vedio_record;
    }

    @Override
    protected void doAfterCreateView() {
        mSurfaceHolder = cameraShowView.getHolder();
        mSurfaceHolder.addCallback(this);
        // Keeps the screen on while the surface shows, so a long recording is not cut short by the
        // screen timing out and pausing the activity.
        mSurfaceHolder.setKeepScreenOn(true);
        // Half alpha marks the flash as off, full alpha as on.
        videoFlashLight.setAlpha(0.5f);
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
        ZbPermission.with(this).addRequestCode(REQUEST_RECORD).permissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).request(new ZbPermission.ZbPermissionCallback() {
            @Override
            public void permissionSuccess(int requestCode) {
                mPermissionGranted = true;
                // openCamera returns at once if a camera is already open, so a later call from
                // onResume does not open it twice.
                openCamera();
            }

            @Override
            public void permissionFail(int requestCode) {
                APPUtils.showToast(RecordActivity.this, "需要相机和录音权限");
                finish();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ZbPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPermissionGranted) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping first lets the clip be saved, and stopRecord finishes the activity when it is;
        // the camera is then released so other apps can open it.
        if (isRecording) {
            stopRecord();
        }
        releaseCamera();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.video_flash_light:
                switchFlash();
                break;
            case R.id.swicth_camera:
                // Switching is refused mid-recording, since the recorder holds the current camera,
                // and on devices with a single camera.
                if (!isRecording && Camera.getNumberOfCameras() > 1) {
                    mFacing = mFacing == Camera.CameraInfo.CAMERA_FACING_BACK
                            ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
                    // The old camera must be released first, because openCamera returns early
                    // while mCamera is set.
                    releaseCamera();
                    openCamera();
                }
                break;
            case R.id.record_button:
                if (isRecording) {
                    stopRecord();
                } else {
                    startRecord();
                }
                break;
        }
    }

    private void openCamera() {
        if (mCamera != null) {
            return;
        }
        // Falls back to camera 0 with orientation 90 when no camera has the wanted facing.
        int cameraId = 0;
        mOrientation = 90;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == mFacing) {
                cameraId = i;
                mOrientation = info.orientation;
                break;
            }
        }
        try {
            // Camera.open throws RuntimeException if the camera is in use or disabled; mCamera
            // then stays null and the methods that check it do nothing.
            mCamera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            APPUtils.showToast(this, "相机打开失败");
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        List<Camera.Size> sizes = parameters.getSupportedVideoSizes();
        // getSupportedVideoSizes returns null when the device has no separate video sizes; preview
        // sizes are used instead and the preview size is set to the choice, since the recording
        // then uses the preview size.
        boolean sameAsPreview = sizes == null;
        if (sameAsPreview) {
            sizes = parameters.getSupportedPreviewSizes();
        }
        mVideoSize = parameters.getPreviewSize();
        // Starting from the current preview size, keeps the largest area with width at most 1280:
        // from 640x480 (307200) with 1920x1080 and 1280x720 offered, 1920x1080 is skipped for its
        // width and 1280x720 (921600) wins; the starting size stays if nothing larger qualifies.
        for (Camera.Size size : sizes) {
            if (size.width <= 1280 && size.width * size.height > mVideoSize.width * mVideoSize.height) {
                mVideoSize = size;
            }
        }
        if (sameAsPreview) {
            parameters.setPreviewSize(mVideoSize.width, mVideoSize.height);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        mCamera.setParameters(parameters);
        // Front cameras are mirrored, so their rotation is inverted: orientation 270 gives (360 -
        // 270) % 360 = 90, and 0 stays 0 through the modulo; back cameras use the sensor
        // orientation as is.
        mCamera.setDisplayOrientation(mFacing == Camera.CameraInfo.CAMERA_FACING_FRONT ? (360 - mOrientation) % 360 : mOrientation);
        // A newly opened camera starts with the flash off, so the flag and icon are reset to
        // match.
        isFlashOn = false;
        videoFlashLight.setAlpha(0.5f);
        if (mSurfaceReady) {
            startPreview();
        }
    }

    private void startPreview() {
        try {
            // An IOException from setPreviewDisplay is only printed, and the preview then stays
            // blank.
            mCamera.setPreviewDisplay(mSurfaceHolder);
            mCamera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            // mCamera is nulled after release so openCamera will open a new one.
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    private void switchFlash() {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        List<String> flashModes = parameters.getSupportedFlashModes();
        // Cameras without torch mode keep their current state and only show a toast.
        if (flashModes == null || !flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
            APPUtils.showToast(this, "当前摄像头不支持闪光灯");
            return;
        }
        isFlashOn = !isFlashOn;
        parameters.setFlashMode(isFlashOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        mCamera.setParameters(parameters);
        videoFlashLight.setAlpha(isFlashOn ? 1f : 0.5f);
    }

    private void startRecord() {
        if (mCamera == null) {
            return;
        }
        // A new timestamped file for each recording under the app's external "video" directory.
        mVideoPath = new File(getExternalFilesDir("video"), System.currentTimeMillis() + ".mp4").getAbsolutePath();
        mMediaRecorder = new MediaRecorder();
        // The camera must be unlocked before MediaRecorder can use it; releaseRecorder locks it
        // again.
        mCamera.unlock();
        mMediaRecorder.setCamera(mCamera);
        // MediaRecorder needs this order: sources, then output format, then encoders and their
        // settings, then the output file, all before prepare.
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mMediaRecorder.setVideoSize(mVideoSize.width, mVideoSize.height);
        mMediaRecorder.setVideoFrameRate(30);
        // 3 * 1024 * 1024 = 3145728 bits per second.
        mMediaRecorder.setVideoEncodingBitRate(3 * 1024 * 1024);
        // Stores the rotation in the file so players show it upright; setDisplayOrientation in
        // openCamera affects only the preview, not the recording.
        mMediaRecorder.setOrientationHint(mOrientation);
        mMediaRecorder.setOutputFile(mVideoPath);
        mMediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
        try {
            mMediaRecorder.prepare();
            mMediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            releaseRecorder();
            APPUtils.showToast(this, "录制失败");
            return;
        }
        // State and UI change only after start succeeds, so a failed start leaves the button in
        // record mode.
        isRecording = true;
        swicthCamera.setVisibility(View.INVISIBLE);
        // The chronometer base doubles as the start time for the duration computed in stopRecord.
        videoTime.setBase(SystemClock.elapsedRealtime());
        videoTime.start();
    }

    private void stopRecord() {
        isRecording = false;
        videoTime.stop();
        swicthCamera.setVisibility(View.VISIBLE);
        // Elapsed milliseconds since startRecord set the base, e.g. base 100000 and now 105230
        // gives 5230.
        long duration = SystemClock.elapsedRealtime() - videoTime.getBase();
        boolean saved = true;
        try {
            // stop throws RuntimeException when no valid data was recorded, as with a very short
            // clip; the partial file is then deleted.
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            saved = false;
            new File(mVideoPath).delete();
        }
        releaseRecorder();
        // A saved clip closes the screen; a failed one keeps it open for another try.
        if (saved) {
            EventBus.getDefault().post(new SendVedio(mVideoPath, duration));
            finish();
        } else {
            APPUtils.showToast(this, "录制时间太短");
        }
    }

    private void releaseRecorder() {
        // reset comes before release; the camera is then locked back so this activity can use it
        // again for preview and release it.
        mMediaRecorder.reset();
        mMediaRecorder.release();
        mMediaRecorder = null;
        mCamera.lock();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        // Starts the preview here only if the camera opened before the surface; otherwise
        // openCamera starts it.
        if (mCamera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceReady = false;
        // The preview stops with the surface since it has nowhere to draw; the camera itself stays
        // open until onPause.
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }
}
