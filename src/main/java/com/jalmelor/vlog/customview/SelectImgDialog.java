/*
 * Wraps a BottomDialog that lists the given choices and turns item taps into an int passed to the
 * registered OnHanlderResultCallback. The bottom dialog is built in the constructor and rebuilt in
 * show only if it is missing. show anchors the window to the bottom of the screen with the dialog
 * animation style.
 */
package com.jalmelor.vlog.customview;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;

import com.jalmelor.vlog.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 选择图片
 */

public class SelectImgDialog {

    private static final int REQUEST_CODE_GALLERY = 1;
    private static final int REQUEST_CODE_CAMERA = 2;
    private Context mContext;
    private BottomDialog mDialog;
    private List<String> dataList;
    private OnHanlderResultCallback mOnHanlderResultCallback;

    public SelectImgDialog(Context context, List<String> list) {
        if (mDialog == null) {
            dataList = new ArrayList<>();
            // The caller's list is kept by reference and passed to BottomDialog as its items.
            dataList = list;
            init(context);
        }
    }

    private void init(Context context) {
        mContext = context;
        mDialog = new BottomDialog(context, dataList);
        mDialog.setOnDialogItemClickListener(new BottomDialog.OnDialogItemClickListener() {

            @Override
            public void onClick(int position) {
                // Only positions 0 and 1 reach the callback, as type 0 and 1; any other row is
                // ignored.
                switch (position) {
                    case 0:
                        if (mOnHanlderResultCallback != null)
                            mOnHanlderResultCallback.setImagePath(0);
                        break;
                    case 1:
                        if (mOnHanlderResultCallback != null)
                            mOnHanlderResultCallback.setImagePath(1);
                        break;
                }
            }
        });
    }

    /**
     * The callback is read on each tap, so it can be set after construction.
     */
    public void setHandler(OnHanlderResultCallback callback) {
        mOnHanlderResultCallback = callback;
    }

    public interface OnHanlderResultCallback {
        void setImagePath(int type);
    }

    public void show() {
        if (mDialog == null) {
            init(mContext);
        }
        // Calling show while the dialog is already visible does nothing, and the window settings
        // are not reapplied.
        if (!mDialog.isShowing()) {
            mDialog.show();
            Window window = mDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.DialogAnimationStyle);
        }
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
