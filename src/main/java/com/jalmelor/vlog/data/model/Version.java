/*
 * Result of an update check: whether the update is forced, the release notes text and the update
 * file to fetch.
 */
package com.jalmelor.vlog.data.model;

/**
 * isIssue 0 optional update, else forced.
 */
public class Version {
    int isIssue;
    String versionContent;
    String versionFile;

    public int getIsIssue() {
        return isIssue;
    }

    public String getVersionContent() {
        return versionContent;
    }

    public String getVersionFile() {
        return versionFile;
    }
}
