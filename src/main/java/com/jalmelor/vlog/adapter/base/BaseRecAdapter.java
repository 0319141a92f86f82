/*
 * Generic RecyclerView adapter over a fixed list that passes creation and binding to two abstract
 * hooks. onCreateViewHolder records the parent and its context, then calls onCreateHolder, which
 * can inflate through getViewByRes. onBindViewHolder hands onHolder the item at the position.
 */
package com.jalmelor.vlog.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView 的Adapter基类
 */
public abstract class BaseRecAdapter<T, VH extends BaseRecViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context context;
    private ViewGroup parent;
    private final List<T> list;

    public BaseRecAdapter(List<T> list) {
        this.list = list;
    }

    public List<T> getData() {
        return list;
    }

    public abstract void onHolder(VH holder, T bean, int position);

    public abstract VH onCreateHolder();

    /**
     * Uses the context and parent captured in onCreateViewHolder; both are null until the first
     * holder is created.
     */
    public View getViewByRes(int res) {
        return LayoutInflater.from(context).inflate(res, parent, false);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        this.parent = parent;
        return onCreateHolder();
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onHolder(holder, list.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }
}
