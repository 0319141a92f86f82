/*
 * Serializable holder for one account string with a getter and setter; the account starts as null.
 */
package com.jalmelor.vlog.data.model;

import java.io.Serializable;

public class WalletInfo implements Serializable {
    String account;
    public String getAccount() {
        return account;
    }
    public void setAccount(String account) {
        this.account = account;
    }
}
