// Replacement for AwesomeSplash (ViksaaSkool): a splash activity that reveals its background, draws the logo path, shows logo and title, then calls animationsFinished().
package com.viksaa.sssplash.lib.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.PathParser;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.viksaa.sssplash.lib.model.ConfigSplash;

/**
 * Builds a full-screen layout from the ConfigSplash that the subclass fills in initSplash, then
 * schedules each stage on a main-looper handler by summed delays: a circular reveal of the
 * background from the centre or the right or bottom edge, the path drawn stroke-first and then
 * faded in with its fill, the logo and the title shown with optional YoYo techniques, and finally
 * animationsFinished. For example a 1000 ms reveal, 2000 ms stroke, 1000 ms fill and 500 ms logo
 * start the logo at 4000 ms and the title at 4500 ms. An empty or unparsable path skips its stage,
 * and onDestroy drops every pending step.
 */
public abstract class AwesomeSplash extends AppCompatActivity {
    private static final int REVEAL_RIGHT = 4;
    private static final int REVEAL_BOTTOM = 2;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public abstract void initSplash(ConfigSplash configSplash);

    public abstract void animationsFinished();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        final ConfigSplash config = new ConfigSplash();
        initSplash(config);

        final FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(color(config.getBackgroundColor(), 0xFFFFFFFF));
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        root.addView(column, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        FrameLayout logoBox = new FrameLayout(this);
        column.addView(logoBox);
        final ImageView logo = new ImageView(this);
        if (config.getLogoSplash() != 0) {
            logo.setImageResource(config.getLogoSplash());
        }
        logo.setVisibility(View.INVISIBLE);
        logoBox.addView(logo, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        final PathView pathView = PathView.create(this, config);
        if (pathView != null) {
            int width = (int) (200 * getResources().getDisplayMetrics().density);
            logoBox.addView(pathView, new FrameLayout.LayoutParams(width,
                    width * Math.max(1, config.getOriginalHeight()) / Math.max(1, config.getOriginalWidth()), Gravity.CENTER));
        }
        final TextView title = new TextView(this);
        title.setText(config.getTitleSplash());
        title.setTextColor(color(config.getTitleTextColor(), 0xFF000000));
        if (config.getTitleTextSize() > 0) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getTitleTextSize());
        }
        title.setVisibility(View.INVISIBLE);
        column.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        final int reveal = config.getAnimCircularRevealDuration();
        root.post(() -> {
            if (reveal > 0 && root.isAttachedToWindow() && root.isHardwareAccelerated()) {
                int x = config.getRevealFlagX() == REVEAL_RIGHT ? root.getWidth() : root.getWidth() / 2;
                int y = config.getRevealFlagY() == REVEAL_BOTTOM ? root.getHeight() : root.getHeight() / 2;
                ViewAnimationUtils.createCircularReveal(root, x, y, 0,
                        (float) Math.hypot(root.getWidth(), root.getHeight())).setDuration(reveal).start();
            }
        });
        int pathDuration = 0;
        if (pathView != null) {
            pathDuration = config.getAnimPathStrokeDrawingDuration() + config.getAnimPathFillingDuration();
            mHandler.postDelayed(pathView::start, reveal);
        }
        final int logoStart = reveal + pathDuration;
        mHandler.postDelayed(() -> {
            if (pathView != null) {
                pathView.setVisibility(View.GONE);
            }
            show(logo, config.getAnimLogoSplashTechnique(), config.getAnimLogoSplashDuration());
        }, logoStart);
        final int titleStart = logoStart + config.getAnimLogoSplashDuration();
        mHandler.postDelayed(() -> show(title, config.getAnimTitleTechnique(), config.getAnimTitleDuration()), titleStart);
        mHandler.postDelayed(this::animationsFinished, titleStart + config.getAnimTitleDuration());
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private int color(int resId, int fallback) {
        return resId != 0 ? ContextCompat.getColor(this, resId) : fallback;
    }

    private static void show(View view, Techniques technique, int duration) {
        view.setVisibility(View.VISIBLE);
        if (technique != null) {
            YoYo.with(technique).duration(duration).playOn(view);
        }
    }

    private static class PathView extends View {
        private final Path mPath;
        private final RectF mBounds = new RectF();
        private final Paint mStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mFill = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float mLength;
        private final int mStrokeDuration;
        private final int mFillDuration;
        private final int mFillAlpha;
        private float mElapsed;

        private PathView(Context context, Path path, ConfigSplash config) {
            super(context);
            mPath = path;
            mBounds.set(0, 0, config.getOriginalWidth(), config.getOriginalHeight());
            if (mBounds.isEmpty()) {
                path.computeBounds(mBounds, true);
            }
            mLength = new PathMeasure(path, false).getLength();
            mStrokeDuration = config.getAnimPathStrokeDrawingDuration();
            mFillDuration = config.getAnimPathFillingDuration();
            AwesomeSplash activity = (AwesomeSplash) context;
            mStroke.setStyle(Paint.Style.STROKE);
            mStroke.setStrokeWidth(Math.max(1, config.getPathSplashStrokeSize()));
            mStroke.setColor(activity.color(config.getPathSplashStrokeColor(), 0xFF000000));
            mFill.setStyle(Paint.Style.FILL);
            mFill.setColor(activity.color(config.getPathSplashFillColor(), 0xFF000000));
            mFillAlpha = mFill.getAlpha();
            setVisibility(INVISIBLE);
        }

        static PathView create(AwesomeSplash activity, ConfigSplash config) {
            if (TextUtils.isEmpty(config.getPathSplash())) {
                return null;
            }
            try {
                Path path = PathParser.createPathFromPathData(config.getPathSplash().trim().replaceAll("\\s+", " "));
                return path == null ? null : new PathView(activity, path, config);
            } catch (RuntimeException e) {
                return null;
            }
        }

        void start() {
            setVisibility(VISIBLE);
            ValueAnimator animator = ValueAnimator.ofFloat(0, mStrokeDuration + mFillDuration);
            animator.setDuration(mStrokeDuration + mFillDuration);
            animator.addUpdateListener(a -> {
                mElapsed = (float) a.getAnimatedValue();
                invalidate();
            });
            animator.start();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (mBounds.isEmpty()) {
                return;
            }
            Matrix matrix = new Matrix();
            matrix.setRectToRect(mBounds, new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
            canvas.concat(matrix);
            float stroke = mStrokeDuration > 0 ? Math.min(1, mElapsed / mStrokeDuration) : 1;
            mStroke.setPathEffect(new DashPathEffect(new float[]{mLength, mLength}, mLength * (1 - stroke)));
            canvas.drawPath(mPath, mStroke);
            float fill = mFillDuration > 0 ? Math.max(0, Math.min(1, (mElapsed - mStrokeDuration) / mFillDuration)) : 1;
            if (fill > 0) {
                mFill.setAlpha((int) (mFillAlpha * fill));
                canvas.drawPath(mPath, mFill);
            }
        }
    }
}
