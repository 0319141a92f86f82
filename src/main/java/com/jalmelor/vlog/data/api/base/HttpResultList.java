package com.jalmelor.vlog.data.api.base;

import java.util.List;

/**
 * A list reply of the REST API; data is an empty list when nothing matches.
 */
public class HttpResultList<T> {
    int resultCode;
    String msg;
    List<T> data;

    public int getResultCode() {
        return resultCode;
    }

    public String getMsg() {
        return msg;
    }

    public List<T> getData() {
        return data;
    }
}
