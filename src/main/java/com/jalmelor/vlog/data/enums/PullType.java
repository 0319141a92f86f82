/*
 * Static int codes, 1 and 2, naming the two list pull kinds.
 */
package com.jalmelor.vlog.data.enums;

public class PullType {
    /**
     * 下拉刷新
     */
    public static final int REFRESH = 1;

    /**
     * 上拉加载更多
     */
    public static final int LOADMORE = 2;
}
