/*
 * Shows the privacy policy and user agreement prompt that the user must answer before going on.
 * initView builds a tip sentence with two tappable, red, un-underlined link spans, plus separate
 * link text views; each link opens UserXiYiActivity with a "type" extra. The dialog cannot be
 * cancelled by the back key or an outside touch, so it closes through the confirm or cancel
 * button. Each of those buttons first notifies the registered OnCommonDialogClickListener.
 */
package com.jalmelor.vlog.customview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmelor.vlog.R;
import com.jalmelor.vlog.ui.activity.UserXiYiActivity;

public class ProtocolDialog extends BaseDialog {
    private TextView tvTip, tv_diss, tvText, mTvYs, mTvFw, mTvSure;
    private Context mContext;
    private ImageView mImageView;
    /**
     * Toggled by taps on the hint image, which flips its icon between the selected and default
     * mipmaps.
     */
    private boolean isSelect = false;

    public ProtocolDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.protocol_dialog);
        initView();
    }

    /**
     * 初始化内容
     */
    public void initView() {

        mTvSure = findViewById(R.id.tv_sure);
        tvTip = findViewById(R.id.tvTip);
        tv_diss = findViewById(R.id.tv_diss);
        tvText = findViewById(R.id.tv_1);
        mTvYs = findViewById(R.id.tv_ys);
        mTvFw = findViewById(R.id.fw);
        mImageView = findViewById(R.id.im_tishi);
        mTvYs.setText("《隐私政策》");
        mTvFw.setText("《用户协议》");
        SpannableString spannableString = new SpannableString("为了您更好的使用本APP，请您在使用前仔细阅读并确认您已经充分理解本《隐私政策》、《用户协议》。");

        // Without LinkMovementMethod the ClickableSpans below would not receive taps.
        tvTip.setMovementMethod(LinkMovementMethod.getInstance());
        // Offsets 34 to 40 (end exclusive) cover 《隐私政策》 in the sentence, the book-title marks
        // included; this span opens type 0.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent in = new Intent(context, UserXiYiActivity.class);
                in.putExtra("type", 0);
                context.startActivity(in);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Drops the default link underline while keeping the rest of the link styling.
                ds.setUnderlineText(false);
            }
        }, 34, 40, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // This colour span covers the same range, so the tappable text shows in red.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#fc6767")), 34, 40, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Offsets 41 to 47 cover 《用户协议》, skipping the 、 at 40 and the 。 at 47; this span opens
        // type 1.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent in = new Intent(context, UserXiYiActivity.class);
                in.putExtra("type", 1);
                context.startActivity(in);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, 41, 47, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#fc6767")), 41, 47, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvTip.setText(spannableString);
        // Both flags together stop back presses and outside taps from closing the prompt.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // The listener is null-checked, so the dialog still dismisses when none is set.
        mTvSure.setOnClickListener(v -> {

            if (listener != null)
                listener.onConfirmClick();
            dismiss();
        });

        tv_diss.setOnClickListener(v -> {
            if (listener != null)
                listener.onCancelClick();
            dismiss();
        });

        mTvFw.setOnClickListener(v -> {
            mContext.startActivity(new Intent(mContext, UserXiYiActivity.class).putExtra("type", 1));
        });
        // This privacy text view opens type 2, while the span for the same title in the sentence
        // opens type 0.
        mTvYs.setOnClickListener(v -> {
            mContext.startActivity(new Intent(mContext, UserXiYiActivity.class).putExtra("type", 2));
        });
        mImageView.setOnClickListener(v -> {
            if (!isSelect) {
                mImageView.setBackgroundResource(R.mipmap.icon_tishi_select);
                isSelect = true;
            } else {
                mImageView.setBackgroundResource(R.mipmap.icon_tishi_default);
                isSelect = false;
            }
        });

    }

    /**
     * Read at click time, so it may be set before or after the dialog is shown.
     */
    OnCommonDialogClickListener listener;

    public void setOnCommonDialogClickListener(OnCommonDialogClickListener lis) {
        listener = lis;
    }

    public interface OnCommonDialogClickListener {
        void onConfirmClick();

        void onCancelClick();
    }
}
