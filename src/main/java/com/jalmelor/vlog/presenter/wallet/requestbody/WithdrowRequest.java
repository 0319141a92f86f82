/*
 * Holds the user id, an alipay value and a money amount as strings for one request; any unset
 * string stays null.
 */
package com.jalmelor.vlog.presenter.wallet.requestbody;

public class WithdrowRequest {
    int userId;
    String alipay;
    String money;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setAlipay(String alipay) {
        this.alipay = alipay;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
