/*
 * Groups two keyword lists, hot ones and others; each getter returns its field as is, so null if
 * never filled.
 */
package com.jalmelor.vlog.presenter.search.requestbody;

import java.util.List;

public class KeywordSearchResponse {
    List<KeywordResponse> hotKeywords;
    List<KeywordResponse> keywords;

    public List<KeywordResponse> getHotKeywords() {
        return hotKeywords;
    }

    public List<KeywordResponse> getKeywords() {
        return keywords;
    }
}
