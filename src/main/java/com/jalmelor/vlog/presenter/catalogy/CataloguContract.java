/*
 * Defines the view and presenter pair for the catalogue screen: a catalogue list, two paged
 * article lists, a followed-user list and a share record. Each presenter request has a matching
 * view setter that receives the raw server result, and the two paged lists also get back the pull
 * type they were asked with.
 */
package com.jalmelor.vlog.presenter.catalogy;

import com.elladex.baseframe.appbase.IBasePresenter;
import com.elladex.baseframe.appbase.IBaseView;
import com.jalmelor.vlog.data.api.base.HttpResult;
import com.jalmelor.vlog.data.api.base.HttpResultList;
import com.jalmelor.vlog.data.model.ArticleListResponse;
import com.jalmelor.vlog.data.model.AttentEntity;
import com.jalmelor.vlog.data.model.CatalogyEntity;
import com.jalmelor.vlog.presenter.attent.requestbody.AttentRequest;
import com.jalmelor.vlog.presenter.home.requestbody.ShareRequest;
import com.jalmelor.vlog.presenter.videodetail.requestbody.AllTitleRequest;
import com.jalmelor.vlog.presenter.videodetail.requestbody.VideoCatalogyRequest;

public class CataloguContract {

    public interface View extends IBaseView<Presenter> {
        void showLoadingDialog();

        void dismissLoadingDialog();

        void setCatalogyList(HttpResultList<CatalogyEntity> result);

        void setVideoDataList(HttpResultList<ArticleListResponse> itemList, int pullType);

        void setAttentUserList(HttpResultList<AttentEntity> result);

        void setAllTitleDataList(HttpResultList<ArticleListResponse> itemList, int pullType);

        void setShareResult(HttpResult<Object> result);
    }

    public interface Presenter extends IBasePresenter {
        void getCatalogyList();

        void getCatalogyVideo(VideoCatalogyRequest catalogyRequest, int pullType);

        /**
         * Takes no pull type, and the presenter sends this request as given, without setting a
         * page or size.
         */
        void getAttentList(AttentRequest attentRequest);

        void getAllTitleData(AllTitleRequest allTitleRequest, int pulltype);

        void shareToThirdResult(ShareRequest shareRequest);

    }
}
