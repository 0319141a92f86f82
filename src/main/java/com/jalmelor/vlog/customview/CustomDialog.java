/*
 * General message dialog with an optional icon, title and content and one or two buttons. The
 * constructors only store values; onCreate inflates the layout and initView applies them, so
 * setOnlyCancel must be called before the dialog is first shown. Confirm and cancel taps notify
 * the listener and then always dismiss, and a touch outside never closes the dialog.
 */
package com.jalmelor.vlog.customview;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmelor.vlog.R;

public class CustomDialog extends BaseDialog implements View.OnClickListener {

    private ImageView imgTips;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView btnCancel;
    private Button btnConfirm;

    private String title;
    private String content;
    private String cancelString;
    /**
     * Custom confirm label, used only when non-empty and not overridden by the yes/no labels.
     */
    private String confrimString;
    private int iconRes;
    /**
     * When false, the cancel button is hidden and the confirm button is restyled as the single
     * bottom button.
     */
    private boolean bothButton;
    private boolean yesno = false;//是否使用“是/否”按钮文字
    private RelativeLayout view;
    private View line1;
    private View line2;

    public CustomDialog(Context context, String title, String content, int iconRes, String cancelString, String confrimString, boolean bothButton) {
        super(context);
        this.title = title;
        this.content = content;
        this.iconRes = iconRes;
        this.cancelString = cancelString;
        this.confrimString = confrimString;
        this.bothButton = bothButton;

        // An empty title moves the message into the title view and clears the content, so the
        // message appears once, in the title position. For a title of "" and content "Saved?", the
        // title shows the message and the content view is hidden.
        if(TextUtils.isEmpty(title)){
            this.title = this.content;
            this.content = "";
        }
    }

    public CustomDialog(Context context, String title, String content, int iconRes, boolean bothButton) {
        super(context);
        this.title = title;
        this.content = content;
        this.iconRes = iconRes;
        this.bothButton = bothButton;

        if(TextUtils.isEmpty(title)){
            this.title = this.content;
            this.content = "";
        }
    }

    /**
     * Always builds a two-button dialog with no icon, whose buttons carry the yes and no strings.
     * The message moves into the title as in the other constructors.
     */
    public CustomDialog(Context context, String content, boolean yesno) {
        super(context);
        this.title = "";
        this.content = content;
        this.iconRes = 0;
        this.bothButton = true;
        this.yesno = true;
        if(TextUtils.isEmpty(this.title)){
            this.title = this.content;
            this.content = "";
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_com);

        initView();
    }

    public void initView(){

        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        imgTips = (ImageView)findViewById(R.id.dc_dialog_icon);
        tvTitle = (TextView)findViewById(R.id.dc_dialog_txt_title);
        tvContent = (TextView)findViewById(R.id.dc_dialog_txt_content);
        btnCancel = (TextView)findViewById(R.id.dc_dialog_btn_cancel);
        btnConfirm = (Button)findViewById(R.id.dc_dialog_btn_ok);

        // In this mode only the cancel button remains, and the title itself becomes clickable and
        // reports a confirm.
        if(isOnlyCancle){
            btnConfirm.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            tvTitle.setOnClickListener(this);
        }

        if(!TextUtils.isEmpty(title)){
            tvTitle.setText(title);
        }else {
            tvTitle.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(content)){
            tvContent.setText(content);
        }else{
            tvContent.setVisibility(View.GONE);
        }

        try {
            // An id of zero or less means no icon. If setting the image throws, the icon is hidden
            // and the dialog still opens.
            if (iconRes > 0) {
                imgTips.setImageResource(iconRes);
            } else {
                imgTips.setVisibility(View.GONE);
            }
        }catch(Exception e){

            imgTips.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(cancelString)){
            btnCancel.setText(cancelString);
        }

        if(!TextUtils.isEmpty(confrimString)){
            btnConfirm.setText(confrimString);
        }

        // Applied after the custom labels, so the yes/no text wins over any cancelString or
        // confrimString.
        if(yesno){
            btnConfirm.setText(context.getResources().getString(R.string.yes));
            btnCancel.setText(context.getResources().getString(R.string.no));
        }

        if(!bothButton){

            btnCancel.setVisibility(View.GONE);

            // Falls back to the standard confirm string only when no custom label was given.
            if(TextUtils.isEmpty(confrimString)){
                btnConfirm.setText(context.getResources().getString(R.string.confirm));
            }

            btnConfirm.setBackgroundResource(R.drawable.selector_bg_white_bottom_corner);
            btnConfirm.setTextColor(ContextCompat.getColor(context,R.color.color_44));

        }

        initEvent();

        setCanceledOnTouchOutside(false);
    }

    private void initEvent() {
        btnConfirm.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dc_dialog_btn_ok:
                if(listener!=null){
                    listener.onConfirmClick();
                }
                dismiss();
                break;

            case R.id.dc_dialog_btn_cancel:
                if(listener!=null){
                    listener.onCancelClick();
                }
                dismiss();
                break;

            // Title taps can happen only in only-cancel mode; unlike the buttons, this path leaves
            // the dialog open.
            case R.id.dc_dialog_txt_title:
                if (listener != null) {
                    listener.onConfirmClick();
                }
                break;
        }
    }

    /**
     * Optional; with no listener, the buttons still close the dialog.
     */
    OnCommonDialogClickListener listener;

    public void setOnCommonDialogClickListener(OnCommonDialogClickListener lis){
        listener = lis;
    }

    private boolean isOnlyCancle;

    public void setOnlyCancel() {
        isOnlyCancle = true;
    }

    public interface OnCommonDialogClickListener{

        /**
         * 确定按钮时回调
         */
        void onConfirmClick();

        /**
         * 取消按钮时回调
         */
        void onCancelClick();
    }
}
