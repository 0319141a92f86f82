package com.jalmelor.vlog.data.api.base;

/**
 * One reply of the REST API: resultCode 101 means success, msg explains any other code.
 */
public class HttpResult<T> {
    int resultCode;
    String msg;
    public T data;

    public int getResultCode() {
        return resultCode;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
