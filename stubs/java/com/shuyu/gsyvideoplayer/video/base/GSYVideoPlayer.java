// Replacement for GSYVideoPlayer (CarGuo): a player view over android.media.MediaPlayer and a TextureView, with its own controls.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;

/**
 * Playback goes straight through android.media.MediaPlayer, unlike the library, which by default
 * plays through its IjkPlayer-based manager.
 */
public class GSYVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {
    private static final int STATE_NORMAL = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSE = 3;
    private static final int STATE_COMPLETE = 4;
    private static final int STATE_ERROR = 5;
    private static final int MAX = 1000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final TextureView mTextureView;
    private final LinearLayout mTopContainer;
    private final ImageView mBackButton;
    private final ImageView mExitFullscreenButton;
    private final TextView mTitleTextView;
    private final ImageView mStartButton;
    private final LinearLayout mBottomContainer;
    private final TextView mCurrentTimeTextView;
    private final TextView mTotalTimeTextView;
    private final SeekBar mProgressBar;
    private final ImageView mFullscreenButton;
    private final ProgressBar mBottomProgressBar;
    private final ImageView mLockScreen;
    private final int mTouchSlop;

    private MediaPlayer mPlayer;
    private Surface mSurface;
    private int mState = STATE_NORMAL;
    private String mUrl;
    private String mTitle;
    private StandardVideoAllCallBack mCallBack;
    private LockClickListener mLockClickListener;
    private boolean mIsTouchWiget = true;
    private boolean mRotateViewAuto = true;
    private boolean mLockLand;
    private boolean mShowFullAnimation = true;
    private boolean mNeedLockFull;
    private float mSeekRatio = 1;
    private boolean mPausedByHost;
    private boolean mLocked;
    private boolean mFullscreen;
    private boolean mTurnedInFullscreen;
    private ViewGroup mNormalParent;
    private int mNormalIndex;
    private ViewGroup.LayoutParams mNormalParams;
    private int mNormalBackVisibility;
    private float mDownX;
    private int mDownPosition;
    private boolean mSeeking;

    private final Runnable mProgressTick = new Runnable() {
        @Override
        public void run() {
            if (mPlayer != null && mState == STATE_PLAYING) {
                int duration = mPlayer.getDuration();
                int position = mPlayer.getCurrentPosition();
                int progress = duration > 0 ? (int) ((long) position * MAX / duration) : 0;
                if (!mSeeking) {
                    mProgressBar.setProgress(progress);
                    mCurrentTimeTextView.setText(time(position));
                }
                mBottomProgressBar.setProgress(progress);
                mTotalTimeTextView.setText(time(duration));
                mHandler.postDelayed(this, 300);
            }
        }
    };

    private final Runnable mHideControls = this::hideControlView;

    public GSYVideoPlayer(Context context) {
        this(context, null);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        int pad = dp(8);

        mTextureView = new TextureView(context);
        mTextureView.setSurfaceTextureListener(this);
        addView(mTextureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        mTopContainer = new LinearLayout(context);
        mTopContainer.setGravity(Gravity.CENTER_VERTICAL);
        mTopContainer.setBackgroundColor(0x66000000);
        mBackButton = icon(android.R.drawable.ic_menu_revert);
        mTopContainer.addView(mBackButton);
        mExitFullscreenButton = icon(android.R.drawable.ic_menu_close_clear_cancel);
        mExitFullscreenButton.setVisibility(GONE);
        mExitFullscreenButton.setOnClickListener(v -> quitFullscreen());
        mTopContainer.addView(mExitFullscreenButton);
        mTitleTextView = new TextView(context);
        mTitleTextView.setTextColor(Color.WHITE);
        mTitleTextView.setSingleLine();
        mTitleTextView.setPadding(pad, 0, pad, 0);
        mTopContainer.addView(mTitleTextView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mTopContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        mStartButton = icon(android.R.drawable.ic_media_play);
        mStartButton.setOnClickListener(v -> clickStart());
        addView(mStartButton, new LayoutParams(dp(56), dp(56), Gravity.CENTER));

        mLockScreen = icon(android.R.drawable.ic_lock_idle_lock);
        mLockScreen.setVisibility(GONE);
        mLockScreen.setOnClickListener(v -> {
            mLocked = !mLocked;
            mLockScreen.setImageResource(mLocked ? android.R.drawable.ic_lock_lock : android.R.drawable.ic_lock_idle_lock);
            if (mLocked) {
                hideControlView();
                mLockScreen.setVisibility(VISIBLE);
            } else {
                showControlView();
            }
            if (mLockClickListener != null) {
                mLockClickListener.onClick(v, mLocked);
            }
        });
        addView(mLockScreen, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));

        mBottomContainer = new LinearLayout(context);
        mBottomContainer.setGravity(Gravity.CENTER_VERTICAL);
        mBottomContainer.setBackgroundColor(0x66000000);
        mBottomContainer.setPadding(pad, 0, 0, 0);
        mCurrentTimeTextView = timeText();
        mBottomContainer.addView(mCurrentTimeTextView);
        mProgressBar = new SeekBar(context);
        mProgressBar.setMax(MAX);
        mProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mSeeking = true;
                mHandler.removeCallbacks(mHideControls);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mSeeking = false;
                if (mPlayer != null && mState != STATE_PREPARING && mState != STATE_NORMAL) {
                    mPlayer.seekTo((int) ((long) seekBar.getProgress() * mPlayer.getDuration() / MAX));
                }
                scheduleHide();
            }
        });
        mBottomContainer.addView(mProgressBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mTotalTimeTextView = timeText();
        mBottomContainer.addView(mTotalTimeTextView);
        mFullscreenButton = icon(android.R.drawable.ic_menu_zoom);
        mBottomContainer.addView(mFullscreenButton);
        addView(mBottomContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        mBottomProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mBottomProgressBar.setMax(MAX);
        mBottomProgressBar.setVisibility(GONE);
        addView(mBottomProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(2), Gravity.BOTTOM));
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private ImageView icon(int resId) {
        ImageView view = new ImageView(getContext());
        view.setImageResource(resId);
        view.setPadding(dp(8), dp(8), dp(8), dp(8));
        return view;
    }

    private TextView timeText() {
        TextView view = new TextView(getContext());
        view.setTextColor(Color.WHITE);
        view.setTextSize(12);
        view.setText(time(0));
        return view;
    }

    private static String time(int ms) {
        int seconds = Math.max(0, ms) / 1000;
        return seconds >= 3600 ? String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
                : String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public View getStartButton() {
        return mStartButton;
    }

    public TextureView getTextureView() {
        return mTextureView;
    }

    public void setBottomProgressBarDrawable(Drawable drawable) {
        mBottomProgressBar.setProgressDrawable(drawable);
    }

    public void setBottomShowProgressBarDrawable(Drawable drawable, Drawable thumb) {
        mProgressBar.setProgressDrawable(drawable);
        mProgressBar.setThumb(thumb);
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
        mRotateViewAuto = rotateViewAuto;
    }

    public void setLockLand(boolean lockLand) {
        mLockLand = lockLand;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    public void setSeekRatio(float seekRatio) {
        mSeekRatio = seekRatio > 0 ? seekRatio : 1;
    }

    public void setStandardVideoAllCallBack(StandardVideoAllCallBack callBack) {
        mCallBack = callBack;
    }

    public void setLockClickListener(LockClickListener lockClickListener) {
        mLockClickListener = lockClickListener;
    }

    /**
     * cacheWithPlay is ignored here, while the library can play the URL through a local proxy
     * cache when it is true.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        if (mPlayer != null && !TextUtils.equals(url, mUrl)) {
            release();
        }
        mUrl = url;
        mTitle = title;
        mTitleTextView.setText(title);
        return !TextUtils.isEmpty(url);
    }

    public void startPlayLogic() {
        if (TextUtils.isEmpty(mUrl)) {
            if (mCallBack != null) {
                mCallBack.onClickStartError(mUrl, mTitle);
            }
            return;
        }
        GSYVideoPlayer current = GSYVideoManager.current();
        if (current != null && current != this) {
            current.release();
        }
        release();
        GSYVideoManager.setCurrent(this);
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(mp -> {
            mp.start();
            setState(STATE_PLAYING);
            if (mCallBack != null) {
                mCallBack.onPrepared(mUrl, mTitle);
            }
        });
        mPlayer.setOnCompletionListener(mp -> {
            setState(STATE_COMPLETE);
            if (mCallBack != null) {
                mCallBack.onAutoComplete(mUrl, mTitle);
            }
        });
        mPlayer.setOnErrorListener((mp, what, extra) -> {
            setState(STATE_ERROR);
            return true;
        });
        try {
            mPlayer.setDataSource(getContext(), Uri.parse(mUrl));
            if (mSurface != null) {
                mPlayer.setSurface(mSurface);
            }
            setState(STATE_PREPARING);
            mPlayer.prepareAsync();
        } catch (Exception e) {
            release();
            setState(STATE_ERROR);
            if (mCallBack != null) {
                mCallBack.onClickStartError(mUrl, mTitle, e);
            }
        }
    }

    private void clickStart() {
        switch (mState) {
            case STATE_PLAYING:
                mPlayer.pause();
                setState(STATE_PAUSE);
                break;
            case STATE_PAUSE:
                mPlayer.start();
                setState(STATE_PLAYING);
                break;
            case STATE_COMPLETE:
                mPlayer.seekTo(0);
                mPlayer.start();
                setState(STATE_PLAYING);
                break;
            case STATE_PREPARING:
                break;
            default:
                startPlayLogic();
                break;
        }
    }

    public void onVideoPause() {
        if (mState == STATE_PLAYING) {
            mPlayer.pause();
            mPausedByHost = true;
            setState(STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        if (mState == STATE_PAUSE && mPausedByHost) {
            mPlayer.start();
            setState(STATE_PLAYING);
        }
    }

    public static void releaseAllVideos() {
        GSYVideoPlayer current = GSYVideoManager.current();
        if (current != null) {
            current.release();
        }
    }

    private void release() {
        if (mPlayer != null) {
            mPlayer.setOnPreparedListener(null);
            mPlayer.setOnCompletionListener(null);
            mPlayer.setOnErrorListener(null);
            mPlayer.release();
            mPlayer = null;
        }
        if (GSYVideoManager.current() == this) {
            GSYVideoManager.setCurrent(null);
        }
        setState(STATE_NORMAL);
    }

    private void setState(int state) {
        mState = state;
        mPausedByHost &= state == STATE_PAUSE;
        mStartButton.setImageResource(state == STATE_PLAYING ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        mHandler.removeCallbacks(mProgressTick);
        if (state == STATE_PLAYING) {
            mHandler.post(mProgressTick);
            scheduleHide();
        } else if (state == STATE_NORMAL) {
            mProgressBar.setProgress(0);
            mBottomProgressBar.setProgress(0);
            mCurrentTimeTextView.setText(time(0));
        }
    }

    private void scheduleHide() {
        mHandler.removeCallbacks(mHideControls);
        if (mState == STATE_PLAYING) {
            mHandler.postDelayed(mHideControls, 2500);
        }
    }

    public void showControlView() {
        if (mLocked) {
            mLockScreen.setVisibility(VISIBLE);
            return;
        }
        mTopContainer.setVisibility(VISIBLE);
        mBottomContainer.setVisibility(VISIBLE);
        mStartButton.setVisibility(VISIBLE);
        mLockScreen.setVisibility(mFullscreen && mNeedLockFull ? VISIBLE : GONE);
        mBottomProgressBar.setVisibility(GONE);
        scheduleHide();
    }

    public void hideControlView() {
        mHandler.removeCallbacks(mHideControls);
        mTopContainer.setVisibility(GONE);
        mBottomContainer.setVisibility(GONE);
        mStartButton.setVisibility(GONE);
        mLockScreen.setVisibility(GONE);
        mBottomProgressBar.setVisibility(VISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownPosition = mPlayer != null && mState >= STATE_PLAYING ? mPlayer.getCurrentPosition() : 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mLocked && mIsTouchWiget && mPlayer != null && mState >= STATE_PLAYING
                        && (mSeeking || Math.abs(event.getX() - mDownX) > mTouchSlop)) {
                    mSeeking = true;
                    int target = seekTarget(event.getX());
                    mProgressBar.setProgress((int) ((long) target * MAX / Math.max(1, mPlayer.getDuration())));
                    mCurrentTimeTextView.setText(time(target));
                    mBottomContainer.setVisibility(VISIBLE);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mSeeking) {
                    mSeeking = false;
                    mPlayer.seekTo(seekTarget(event.getX()));
                } else if (mLocked) {
                    mLockScreen.setVisibility(mLockScreen.getVisibility() == VISIBLE ? GONE : VISIBLE);
                } else if (mTopContainer.getVisibility() == VISIBLE) {
                    hideControlView();
                } else {
                    showControlView();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mSeeking = false;
                return true;
            default:
                return true;
        }
    }

    private int seekTarget(float x) {
        int duration = mPlayer.getDuration();
        int delta = (int) ((x - mDownX) / Math.max(1, getWidth()) * duration / mSeekRatio);
        return Math.max(0, Math.min(duration, mDownPosition + delta));
    }

    /**
     * This view itself is moved into the activity's content frame and returned, unlike the
     * library, which builds a separate fullscreen player, adds that to the window and returns it.
     */
    public GSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = activity(context);
        if (mFullscreen || activity == null || !(getParent() instanceof ViewGroup)) {
            return this;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        mNormalParent = (ViewGroup) getParent();
        mNormalIndex = mNormalParent.indexOfChild(this);
        mNormalParams = getLayoutParams();
        mNormalParent.removeView(this);
        content.addView(this, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (actionBar && activity.getActionBar() != null) {
            activity.getActionBar().hide();
        }
        mTurnedInFullscreen = mLockLand || mRotateViewAuto;
        if (mLockLand) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (mRotateViewAuto) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        mFullscreen = true;
        mNormalBackVisibility = mBackButton.getVisibility();
        mBackButton.setVisibility(GONE);
        mExitFullscreenButton.setVisibility(VISIBLE);
        if (mShowFullAnimation) {
            setAlpha(0);
            animate().alpha(1).setDuration(300).start();
        }
        showControlView();
        return this;
    }

    private void quitFullscreen() {
        Activity activity = activity(getContext());
        if (!mFullscreen || activity == null) {
            return;
        }
        ((ViewGroup) getParent()).removeView(this);
        mNormalParent.addView(this, Math.min(mNormalIndex, mNormalParent.getChildCount()), mNormalParams);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (activity.getActionBar() != null) {
            activity.getActionBar().show();
        }
        if (mTurnedInFullscreen) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mFullscreen = false;
        mLocked = false;
        mLockScreen.setImageResource(android.R.drawable.ic_lock_idle_lock);
        mBackButton.setVisibility(mNormalBackVisibility);
        mExitFullscreenButton.setVisibility(GONE);
        showControlView();
        if (mCallBack != null) {
            mCallBack.onQuitFullscreen(mUrl, mTitle);
        }
    }

    private static Activity activity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        if (mPlayer != null) {
            mPlayer.setSurface(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mPlayer != null) {
            mPlayer.setSurface(null);
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
