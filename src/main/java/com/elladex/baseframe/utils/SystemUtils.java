/*
 * Status bar helpers: one makes the bar transparent with dark icons, the other reads its height
 * from the platform dimension.
 */
package com.elladex.baseframe.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class SystemUtils {

    /**
     * Transparent status bar with dark icons, from API 23; the layout reaches under the bar.
     */
    public static void setStatusBarTransDark(Activity activity) {
        if (activity == null || !AppTools.isLargeAndroidM()) {
            return;
        }
        Window window = activity.getWindow();
        // The translucent flag would override setStatusBarColor, and drawing system bar
        // backgrounds is what lets that color apply.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform status_bar_height dimension by name and returns 0 when the
        // resource is absent.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
