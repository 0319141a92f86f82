/*
 * One entry with a creation time and a money amount, both kept as strings.
 */
package com.jalmelor.vlog.presenter.wallet.requestbody;

public class DepartDataResponse {
    String createTime;
    String money;

    public String getCreateTime() {
        return createTime;
    }

    public String getMoney() {
        return money;
    }
}
