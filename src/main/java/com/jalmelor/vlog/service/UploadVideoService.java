/*
 * Runs a background pipeline for video tasks that arrive as serialized extras in start intents,
 * queuing them and working through them one at a time. For each task it makes a thumbnail if
 * needed, probes the bitrate with FFmpeg, transcodes when the bitrate is high, uploads the file
 * with the VOD upload client and then publishes the article through the API. A handler on a
 * dedicated HandlerThread pulls tasks from a concurrent queue, and a running list caps how many
 * run at once at runTaskNum. Upload-failure, publish-error and publish-success callbacks remove
 * the task and send another start message. Each stage updates the task's type and progress and
 * pushes it to the bottom upload window on the main thread.
 */
package com.jalmelor.vlog.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.elladex.baseframe.utils.FkLog;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.jalmelor.vlog.AppApplication;
import com.jalmelor.vlog.data.api.base.ApiBase;
import com.jalmelor.vlog.data.api.base.HttpResult;
import com.jalmelor.vlog.data.model.ArticleInfo;
import com.jalmelor.vlog.data.model.VideoTask;
import com.jalmelor.vlog.dialog.BottomUploadWindow;
import com.jalmelor.vlog.presenter.publish.requestbody.ArtitleBodyRequest;
import com.jalmelor.vlog.utils.AndroidFormatStrategy;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.ypresto.androidtranscoder.MediaTranscoder;

/**
 * 功能描述：后台任务处理
 */
public class UploadVideoService extends Service {

    private static String TAG = UploadVideoService.class.getName();

    /**
     * Its looper runs handleMessage one message at a time, so tasks are polled and started in
     * order on this thread and not on the main thread.
     */
    private HandlerThread mUploadThread;
    //依次发送任务
    private Handler mUploadHandler;
    //队列
    private Queue<VideoTask> mQueues = new ConcurrentLinkedDeque<>();
    //执行中的任务
    private List<VideoTask> mRunningTask = new CopyOnWriteArrayList<>();
    //最大执行任务数量
    private int runTaskNum = 1;
    /**
     * Bottom window updates are posted here because progress arrives on the upload handler thread,
     * the transcoder pool and the SDK callbacks.
     */
    private Handler mMainHandler;
    private Context self;

    public static String ACTION = " com.jalmelor.vlog.service.action.bottomview";
    public static String TASK_ACTION = " com.jalmelor.vlog.service.action.bottomview_task";

    /**
     * Runs transcoding off the upload handler thread, so that thread stays free to receive further
     * start messages while a file is compressed.
     */
    private ExecutorService executorService = Executors.newCachedThreadPool();

    /**
     * Saves a representative frame of the video as a PNG under the app's external "image" files
     * directory and returns its absolute path. It returns null when the frame cannot be written,
     * for example when getFrameAtTime yields no bitmap and compress throws.
     */
    private String getVideoThump(String path) {
        File videoImageFile = new File(path);
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(videoImageFile + "");
        String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        Log.i("aaa", String.valueOf(duration));

        Bitmap mBitmap = mmr.getFrameAtTime();
        String uploadImageUrl = null;
        try {
            mmr.release();
            // Each call names the file after the current time in milliseconds, so earlier
            // thumbnails are kept and not overwritten.
            File cacheDir = new File(getExternalFilesDir("image").getAbsolutePath());
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            File cacheFile = new File(cacheDir, System.currentTimeMillis() + ".png");
            if (cacheFile.exists()) {
                cacheFile.delete();
            }
            FileOutputStream out = new FileOutputStream(cacheFile);
            try {
                // PNG is lossless, so Android ignores the quality value 80 here.
                mBitmap.compress(Bitmap.CompressFormat.PNG, 80, out);
                out.flush();
            } catch (Exception e) {
                // On a write failure the stream is closed and the partial file removed before the
                // outer catch turns the error into a null result.
                out.close();
                cacheFile.delete();
                throw e;
            }
            out.close();
            uploadImageUrl = cacheFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uploadImageUrl;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate: Service start");
        self = this;
        BottomUploadWindow.getInstance().setContext(self);
        mMainHandler = new Handler(Looper.getMainLooper());
        mUploadThread = new HandlerThread("UploadThread");
        mUploadThread.start();

        // Runs on the upload thread, and message what 1 is the only signal it reacts to.
        mUploadHandler = new Handler(mUploadThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Each message starts at most one task, and only while fewer than runTaskNum tasks
                // are running. A message that arrives while a task is busy is dropped, and
                // publishing success, or a failed upload or publish, sends the next one.
                if (msg.what == 1 && mRunningTask.size() < runTaskNum) {
                    //取出任务并且执行
                    VideoTask videoTask = mQueues.poll();
                    if (videoTask == null) {
                        return;
                    }
                    mRunningTask.add(videoTask);
                    // Type -1 marks the task as taken from the queue, before any probing,
                    // compression or upload stage has begun.
                    videoTask.setType(-1);
                    if (TextUtils.isEmpty(videoTask.getUploadImageUrl())) {
                        videoTask.setLocalUploadImageUrl(getVideoThump(videoTask.getPath()));
                    }
                    sendTaskToBottomWindow(videoTask);
                    if (videoTask != null) {
                        // Running ffmpeg with only an input file prints the stream details, and
                        // those lines are parsed in onProgress.
                        String cmd[] = {"-i", videoTask.getPath()};
                        try {
                            // Probe the stream bitrate; compress first when it exceeds 5000 kb/s
                            FFmpeg.getInstance(self).execute(cmd, new ExecuteBinaryResponseHandler() {
                                // Set once a matching stream line has been handled, so onFinish
                                // does not start a second upload for the same task.
                                private boolean started;

                                @Override
                                public void onProgress(String message) {
                                    super.onProgress(message);
                                    if (message.contains("Stream #0:0")) {
                                        // Worked example: the line "Stream #0:0: Video: h264,
                                        // 1920x1080, 8000 kb/s, 30 fps" is cut at "kb/s" to "...,
                                        // 1920x1080, 8000 ". The text after the last comma trims
                                        // to "8000", which is above 5000, so the task is
                                        // compressed. A line without "kb/s" keeps its full text,
                                        // its last comma piece usually fails to parse, and the
                                        // original file is uploaded.
                                        String tem = message.contains("kb/s") ? message.substring(0, message.indexOf("kb/s")) : message;
                                        int pos = tem.lastIndexOf(",");
                                        if (pos != -1) {
                                            started = true;
                                            String type = tem.substring(pos + 1, tem.length()).trim();
                                            try {
                                                Integer integer = Integer.parseInt(type);
                                                if (integer > 5000) {
                                                    zipVideo(videoTask);
                                                    Log.d(TAG, "onSuccess: 需要压缩");
                                                } else {
                                                    updateVideoFile(videoTask, videoTask.getPath());
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                updateVideoFile(videoTask, videoTask.getPath());
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    // Without a usable bitrate line the original file is uploaded.
                                    if (!started) {
                                        started = true;
                                        updateVideoFile(videoTask, videoTask.getPath());
                                    }
                                }
                            });
                        } catch (Exception e) {
                            // When FFmpeg itself cannot run, the probe is skipped and the original
                            // file is uploaded.
                            e.printStackTrace();
                            updateVideoFile(videoTask, videoTask.getPath());
                        }
                    }
                }
            }
        };
    }

    /**
     * Always hops to the main looper, so it can be called from any thread. The same task object is
     * posted each time, so the window sees its current type and progress.
     */
    private void sendTaskToBottomWindow(final VideoTask videoTask) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                BottomUploadWindow.getInstance().showBottomView(videoTask);
            }
        });
    }

    /**
     * Frees the running slot, then either starts the next queued task or clears the window when
     * the queue is empty. It is called from the upload-failed and publish-error callbacks, so a
     * failed task does not block the queue.
     */
    private void finishTask(final VideoTask task) {
        mRunningTask.remove(task);
        if (mQueues.size() > 0) {
            mUploadHandler.sendEmptyMessage(1);
        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    BottomUploadWindow.getInstance().clearBottomView();
                }
            });
        }
    }

    /**
     * Marks the task as compressing (type 0, progress 0) and transcodes it into the app's external
     * "video" files directory. Every finishing path of the transcode (completed, failed or thrown)
     * calls updateVideoFile, and only completion passes the new file.
     */
    private void zipVideo(final VideoTask task) {
        Log.d(TAG, "zipVideo: ");
        final File cacheDir = new File(getExternalFilesDir("video").getAbsolutePath());
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        task.setType(0);
        task.setProgress(0f);
        sendTaskToBottomWindow(task);
        // The output keeps the source extension: a source ending in "clip.mp4" becomes
        // "<millis>.mp4". A path without a dot makes lastIndexOf return -1, so the whole path
        // becomes the extension.
        final File thumbVideoPath = new File(cacheDir, System.currentTimeMillis() + "." + task.getPath().substring(task.getPath().lastIndexOf(".") + 1));
        if (!thumbVideoPath.exists()) {
            try {
                // Transcoding is submitted only after the empty output file has been created. A
                // failure to create it falls through to uploading the original file.
                thumbVideoPath.createNewFile();
                executorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            MediaTranscoder.getInstance().transcodeVideo(task.getPath(), thumbVideoPath.getAbsolutePath(),
                                    new AndroidFormatStrategy(5000000), new MediaTranscoder.Listener() {
                                        @Override
                                        public void onTranscodeProgress(double progress) {
                                            Log.d(TAG, "onProgress: " + progress);
                                            // The transcoder reports progress as a double, and it
                                            // is narrowed to float for the task and the window.
                                            task.setProgress((float) progress);
                                            sendTaskToBottomWindow(task);
                                        }

                                        @Override
                                        public void onTranscodeCompleted() {
                                            updateVideoFile(task, thumbVideoPath.getPath());
                                        }

                                        @Override
                                        public void onTranscodeCanceled() {

                                        }

                                        @Override
                                        public void onTranscodeFailed(Exception exception) {
                                            Log.d(TAG, "onTranscodeFailed: " + exception.getMessage());
                                            // When the transcode fails, the original file is
                                            // uploaded instead, so the task still reaches the
                                            // upload stage.
                                            updateVideoFile(task, task.getPath());
                                        }
                                    });
                        } catch (Exception e) {
                            e.printStackTrace();
                            updateVideoFile(task, task.getPath());
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "zipVideo: fail");
                updateVideoFile(task, task.getPath());
            }
        }
    }


    /**
     * Starts the VOD upload of path for the task, marked as type 1 with progress reset. A new
     * client is created for every call, and the callback chains success into uploadInfo and
     * failure into finishTask.
     */
    private void updateVideoFile(final VideoTask task, String path) {
        task.setProgress(0f);
        task.setType(1);
        sendTaskToBottomWindow(task);
        VODUploadClient uploader = new VODUploadClientImpl(getApplicationContext());
        uploader.setRegion("cn-shanghai");
        uploader.setRecordUploadProgressEnabled(true);
        VodInfo vodInfo = new VodInfo();
        vodInfo.setTitle(task.getTitle());
        vodInfo.setDesc(task.getTitle());
        // The title is used for both the title and the description of the VOD entry.
        vodInfo.setCateId(19);
        uploader.addFile(path, vodInfo);
        Log.d(TAG, "updateVideoFile: start upload");
        VODUploadCallback callback = new VODUploadCallback() {

            @Override
            public void onUploadSucceed(UploadFileInfo info) {
                FkLog.d("PublishVideoActivity onUploadSucceed", info.getFilePath() + "----" + info.getVodInfo().toString());
                uploadInfo(task);
            }

            @Override
            public void onUploadFailed(UploadFileInfo info, String code, String message) {
                FkLog.d("PublishVideoActivity onUploadFailed", info.getFilePath() + " " + code + " " + message);
                finishTask(task);
            }

            @Override
            public void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize) {
                // Gives a fraction between 0 and 1: 512 KB uploaded of 2048 KB gives 0.25. With a
                // totalSize of 0, the float division gives NaN and no exception.
                task.setProgress(uploadedSize * 1f / totalSize * 1f);
                Log.d(TAG, "onUploadProgress: " + task.getProgress());
                sendTaskToBottomWindow(task);
            }

            @Override
            public void onUploadTokenExpired() {
                FkLog.d("PublishVideoActivity onUploadTokenExpired", "onUploadTokenExpired");
            }

            @Override
            public void onUploadRetry(String code, String message) {
                FkLog.d("PublishVideoActivity onUploadRetry", message);
            }

            @Override
            public void onUploadRetryResume() {
                FkLog.d("PublishVideoActivity onUploadRetryResume", "onUploadRetryResume");
            }

            @Override
            public void onUploadStarted(UploadFileInfo uploadFileInfo) {
                FkLog.d("PublishVideoActivity onUploadStarted", uploadFileInfo.getFilePath());
                // The upload credentials are not set at init. They are attached per file from the
                // task's access body when the SDK reports the start.
                uploader.setUploadAuthAndAddress(uploadFileInfo, task.getAccessBody().getUploadAuth(), task.getAccessBody().getUploadAddress());
            }
        };
        // The callback must be registered through init before start, and the part size is set in
        // between to 1024 * 1024 bytes, so files go up in 1 MiB parts.
        uploader.init(callback);
        uploader.setPartSize(1024 * 1024);
        uploader.start();
    }


    /**
     * Publishes the uploaded video (type 3) by sending its metadata, the current user's id and the
     * VOD video id from the access body to the publish API. The request runs on the io scheduler,
     * and its result is handled on the main thread.
     */
    private void uploadInfo(final VideoTask task) {
        task.setProgress(0f);
        task.setType(3);
        sendTaskToBottomWindow(task);
        Log.d(TAG, "uploadInfo: start upload url");
        ArtitleBodyRequest artitleBodyRequest = new ArtitleBodyRequest();
        artitleBodyRequest.setAddress(task.getAddress());
        artitleBodyRequest.setDuration(task.getDuration());
        artitleBodyRequest.setTitle(task.getTitle());
        artitleBodyRequest.setUserId(AppApplication.getInstance().getCurrentUser().getId());
        artitleBodyRequest.setVedioId(task.getAccessBody().getVideoId());
        artitleBodyRequest.setCatagoryIds(task.getIds());
        // A cover path is sent only when the task already has a non-empty upload image URL. A
        // locally generated thumbnail is not used here.
        if (!TextUtils.isEmpty(task.getUploadImageUrl())) {
            artitleBodyRequest.setFilePath(task.getUploadImageUrl());
        }
        ApiBase.getInstance().getPublishApi().uploadUrl(artitleBodyRequest).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HttpResult<ArticleInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<ArticleInfo> articleInfoHttpResult) {
                // Only result code 101 frees the running slot and starts the next queued task. Any
                // other code leaves the queue as it is.
                if (101 == articleInfoHttpResult.getResultCode()) {
                    Log.d(TAG, "onNext: 发布成功");
                    mRunningTask.remove(task);
                    if (mQueues.size() > 0) {
                        mUploadHandler.sendEmptyMessage(1);
                    } else {
                        // onNext already runs on the main thread because of observeOn, so the
                        // window is cleared directly, unlike finishTask, which posts.
                        BottomUploadWindow.getInstance().clearBottomView();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.d(TAG, "onNext: 发布失败");
                // A network or parsing error frees the slot through finishTask, just as a failed
                // upload does.
                finishTask(task);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported: throw null raises a NullPointerException for any bind attempt.
        throw null;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // quitSafely lets messages that are already due finish, then stops the upload thread's
        // looper.
        mUploadThread.quitSafely();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Intents without a "TASK" extra, including null intents after a restart, only fall
        // through to the default return value.
        if (intent != null && intent.hasExtra("TASK")) {
            //取出任务
            VideoTask videoTask = (VideoTask) intent.getSerializableExtra("TASK");
            mQueues.add(videoTask);
            // Each new task sends one start message. If a task is already running, that message is
            // ignored, and the task waits until a completion callback sends the next one.
            mUploadHandler.sendEmptyMessage(1);
        }
        return super.onStartCommand(intent, flags, startId);
    }


}
