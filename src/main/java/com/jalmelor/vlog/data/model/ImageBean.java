/*
 * Single-field holder for a filename string, read and written through plain accessors.
 */
package com.jalmelor.vlog.data.model;

public class ImageBean {
    String filename;

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
