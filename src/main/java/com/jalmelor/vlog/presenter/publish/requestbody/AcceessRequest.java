/*
 * Pairs a title with a file name for one request; both start as null.
 */
package com.jalmelor.vlog.presenter.publish.requestbody;

public class AcceessRequest {
    String title;
    String fileName;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
