/*
 * Plain RecyclerView holder that only passes the item view to the framework base class.
 */
package com.jalmelor.vlog.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 *  RecyclerView 的ViewHolder基类
 */

public class BaseRecViewHolder extends RecyclerView.ViewHolder {

    public BaseRecViewHolder(View itemView) {
        super(itemView);
    }
}
