/*
 * Screen helpers: display width in raw pixels, and dip-to-pixel conversion delegated to AppTools.
 */
package com.elladex.baseframe.utils;

import android.content.Context;

public class DensityUtils {

    public static int deviceWidthPX(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dip) {
        return AppTools.turnDipToPx(dip, context);
    }
}
