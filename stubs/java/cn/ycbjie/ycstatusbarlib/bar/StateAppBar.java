// Replacement for YCStatusBar (yangchong211): switches the status bar between dark icons (light mode) and light icons.
package cn.ycbjie.ycstatusbarlib.bar;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class StateAppBar {

    public static void setStatusBarLightMode(Activity activity, boolean isLightMode) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (isLightMode) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
