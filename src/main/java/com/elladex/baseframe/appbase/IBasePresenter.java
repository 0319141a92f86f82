/*
 * Declares the two lifecycle calls, subscribe and unsubscribe, that presenters implement.
 */
package com.elladex.baseframe.appbase;

/**
 * MVP Presenter基类
 */

public interface IBasePresenter {

    void subscribe();

    void unsubscribe();
}
