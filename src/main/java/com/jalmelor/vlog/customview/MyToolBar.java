/*
 * Toolbar subclass that adds nothing; both constructors pass straight through, and the second
 * serves inflation from XML.
 */
package com.jalmelor.vlog.customview;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;

public class MyToolBar extends Toolbar {

    public MyToolBar(Context context) {
        super(context);
    }

    public MyToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
