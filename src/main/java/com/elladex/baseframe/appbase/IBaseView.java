/*
 * View contract whose single method hands the view its presenter of type T.
 */
package com.elladex.baseframe.appbase;

/**
 * MVP View基类
 */

public interface IBaseView<T> {

    void setPresenter(T presenter);
}
