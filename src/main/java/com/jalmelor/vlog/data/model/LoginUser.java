/*
 * Sign-in result that pairs the user profile with a session token.
 */
package com.jalmelor.vlog.data.model;

public class LoginUser {
    AppUser user;
    String token;

    public AppUser getUser() {
        return user;
    }

    public String getToken() {
        return token;
    }
}
