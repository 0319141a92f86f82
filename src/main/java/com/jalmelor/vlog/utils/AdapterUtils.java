/*
 * Returns findViewById's result cast to the caller's View type; a mismatch throws
 * ClassCastException at the caller.
 */
package com.jalmelor.vlog.utils;

import android.view.View;

public class AdapterUtils {

    @SuppressWarnings("unchecked")
    public static <T extends View> T getAdapterView(View convertView, int id) {
        return (T) convertView.findViewById(id);
    }
}
