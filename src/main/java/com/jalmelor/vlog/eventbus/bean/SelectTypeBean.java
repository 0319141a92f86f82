/*
 * Mutable carrier for a category choice, kept in the eventbus package. The fields are plain
 * strings and nothing here parses them, so callers do any splitting and any matching of entries
 * across the three.
 */
package com.jalmelor.vlog.eventbus.bean;

import java.io.Serializable;

/**
 * Comma-joined names, ids and list positions of the chosen categories.
 */
public class SelectTypeBean implements Serializable {
    String names;
    String ids;
    String positions;

    public String getNames() {
        return names;
    }

    public void setNames(String names) {
        this.names = names;
    }

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public String getPositions() {
        return positions;
    }

    public void setPositions(String positions) {
        this.positions = positions;
    }
}
