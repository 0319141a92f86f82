/*
 * Update prompt dialog. The constructor stores the text and the cancel flag, onCreate inflates the
 * layout and applies them in initView, and the confirm button calls the registered listener and
 * then closes the dialog.
 */
package com.jalmelor.vlog.customview;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalmelor.vlog.R;

public class AppUpdateDialog extends BaseDialog implements View.OnClickListener {

    private TextView mTvContent;
    private TextView mTvSure;

    // 是否可以取消
    private boolean isEnable = true;
    CustomDialog.OnCommonDialogClickListener listener;

    private String content;

    /**
     * The version name argument becomes the body text; isEnable controls whether a touch outside
     * closes the dialog.
     */
    public AppUpdateDialog(Context context, String versionName, boolean isEnable) {
        super(context);
        this.content = versionName;
        this.isEnable = isEnable;
    }
    /**
     * Takes effect only if called before the dialog is first shown, since initView reads the text
     * once.
     */
    public void setContent(String content){
        this.content = content;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_update_dialog);
        initView();
    }

    public void initView(){
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mTvSure = (TextView) findViewById(R.id.tv_sure);

        setCanceledOnTouchOutside(isEnable);

        // With empty content, the layout's own text stays.
        if(!TextUtils.isEmpty(content)){
            mTvContent.setText(content);
        }

        mTvSure.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_sure:
                // Dismissal happens only inside this check, so with no listener set the confirm
                // tap leaves the dialog open.
                if(listener!=null){
                    listener.onConfirmClick();
                    dismiss();
                }
                break;
        }
    }


    public void setOnCommonDialogClickListener(CustomDialog.OnCommonDialogClickListener lis){
        listener = lis;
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
