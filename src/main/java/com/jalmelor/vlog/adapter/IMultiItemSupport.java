/*
 * Maps items to view types, and view types to layouts.
 */
package com.jalmelor.vlog.adapter;

public interface IMultiItemSupport<T> {

    int getLayoutId(int viewType);

    int getItemViewType(T o);

    int getViewTypeCount();
}
