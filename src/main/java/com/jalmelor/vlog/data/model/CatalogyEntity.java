/*
 * One category as an id and title pair, Serializable so it can be written as Java serialized data.
 */
package com.jalmelor.vlog.data.model;

import java.io.Serializable;

public class CatalogyEntity implements Serializable {
    int id;
    String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
