/*
 * Defines the view and presenter pair for a paged care list: the presenter fetches a page, and the
 * view receives it, gets back the pull type it asked with, and controls a loading dialog.
 */
package com.jalmelor.vlog.presenter.carelist;

import com.elladex.baseframe.appbase.IBasePresenter;
import com.elladex.baseframe.appbase.IBaseView;
import com.jalmelor.vlog.data.api.base.HttpResultList;
import com.jalmelor.vlog.data.model.CareListResponse;
import com.jalmelor.vlog.presenter.attent.requestbody.AttentRequest;

public class CareContract {

    public interface View extends IBaseView<Presenter> {
        void showLoadingDialog();

        void dismissLoadingDialog();

        /**
         * pullType is passed back unchanged from getAttentList, so the view can tell a first-page
         * refresh (1) from an appended page (2).
         */
        void setVideoDataList(HttpResultList<CareListResponse> itemList, int pullType);

    }

    public interface Presenter extends IBasePresenter {

        void getAttentList(AttentRequest attentRequest, int pullType);

    }
}
