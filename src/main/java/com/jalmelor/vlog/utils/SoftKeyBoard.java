/*
 * Attaches a global-layout listener to the activity's decor view that compares each new visible
 * window height with the previous one and reports large drops or rises as the keyboard showing or
 * hiding.
 */
package com.jalmelor.vlog.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Reports the soft keyboard opening and closing, judged from the visible height of the window.
 */
public class SoftKeyBoard {

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        final View root = activity.getWindow().getDecorView();
        // A one-element array lets the lambda keep the last height between layouts; 0 means
        // nothing has been measured yet, so the first layout only records the height.
        final int[] visible = {0};
        root.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            root.getWindowVisibleDisplayFrame(r);
            int height = r.height();
            // Changes of 200 pixels or less are ignored. For example, a height that goes from 1800
            // to 1000 reports keyBoardShow(800), and a later return to 1800 reports
            // keyBoardHide(800).
            if (visible[0] != 0 && visible[0] - height > 200) {
                listener.keyBoardShow(visible[0] - height);
            } else if (visible[0] != 0 && height - visible[0] > 200) {
                listener.keyBoardHide(height - visible[0]);
            }
            // The height is stored after every layout, including layouts that report nothing, so
            // each comparison is against the layout just before it.
            visible[0] = height;
        });
    }
}
