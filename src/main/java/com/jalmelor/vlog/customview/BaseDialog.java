/*
 * Dialog base that keeps the constructing context in a field subclasses can read; the second
 * constructor also applies a theme.
 */
package com.jalmelor.vlog.customview;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog {
    protected Context context;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }
}
