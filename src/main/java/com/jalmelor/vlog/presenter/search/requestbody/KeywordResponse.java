/*
 * Holds one keyword string, read back through its only getter.
 */
package com.jalmelor.vlog.presenter.search.requestbody;

public class KeywordResponse {
    String keyword;

    public String getKeyword() {
        return keyword;
    }
}
