/*
 * Defines the view and presenter pair for the hot screen: the presenter fetches a banner list and
 * a fashion article list, both built from the BannerRequest type, and the view receives each raw
 * result through its own setter and controls a loading dialog.
 */
package com.jalmelor.vlog.presenter.catalogy;

import com.elladex.baseframe.appbase.IBasePresenter;
import com.elladex.baseframe.appbase.IBaseView;
import com.jalmelor.vlog.data.api.base.HttpResultList;
import com.jalmelor.vlog.data.model.ArticleListResponse;
import com.jalmelor.vlog.presenter.catalogy.requestbody.BannerRequest;
import com.jalmelor.vlog.presenter.catalogy.requestbody.BannerResonse;

public class HotContract {

    public interface View extends IBaseView<Presenter> {
        void showLoadingDialog();

        void dismissLoadingDialog();

        void setBannerListResponse(HttpResultList<BannerResonse> result);

        void setFashionListResponse(HttpResultList<ArticleListResponse> result);
    }

    public interface Presenter extends IBasePresenter {
        void getBannerList(BannerRequest bannerRequest);

        void getFashinsList(BannerRequest bannerRequest);

    }
}
