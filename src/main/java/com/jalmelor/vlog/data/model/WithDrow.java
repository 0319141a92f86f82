/*
 * One withdrawal record: when it was made, the withdraw value as text, the payment type and the
 * state.
 */
package com.jalmelor.vlog.data.model;

/**
 * state 1 applied, 2 paid, else refused.
 */
public class WithDrow {
    String createTime;
    String withdraw;
    String paytype;
    int state;

    public String getCreateTime() {
        return createTime;
    }

    public String getWithdraw() {
        return withdraw;
    }

    public String getPaytype() {
        return paytype;
    }

    public int getState() {
        return state;
    }
}
