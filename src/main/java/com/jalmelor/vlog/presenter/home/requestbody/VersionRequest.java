/*
 * Carries one version string, which stays null unless setVersion is called.
 */
package com.jalmelor.vlog.presenter.home.requestbody;

public class VersionRequest {
    String version;

    public void setVersion(String version) {
        this.version = version;
    }
}
