package com.jalmelor.vlog.utils;

public class Constants {
    /**
     * Rows per page of every paged list request.
     */
    public static final int PAGE_SIZE = 10;
}
