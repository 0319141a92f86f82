/*
 * Declares the two sides of the search screen. The View shows or hides a loading dialog and
 * receives user results, article results and follow-change results. The Presenter starts those
 * requests, and the int type passed to each list request comes back unchanged in the matching View
 * callback.
 */
package com.jalmelor.vlog.presenter.search;

import com.elladex.baseframe.appbase.IBasePresenter;
import com.elladex.baseframe.appbase.IBaseView;
import com.jalmelor.vlog.data.api.base.HttpResult;
import com.jalmelor.vlog.data.api.base.HttpResultList;
import com.jalmelor.vlog.data.model.ArticleListResponse;
import com.jalmelor.vlog.data.model.AttentEntity;
import com.jalmelor.vlog.presenter.attent.requestbody.AttentUserRequest;
import com.jalmelor.vlog.presenter.search.requestbody.KeywordRequestBody;

/**
 * Contract between the search UI and its presenter, which retrieves the data and updates the
 * UI as required.
 */
public class SearchContract {

    public interface View extends IBaseView<Presenter> {

        void showLoadingDialog();

        void dismissLoadingDialog();

        /**
         * type is the value the presenter was called with: in SearchPresenter, 1 means a fresh
         * first page and 2 the next page.
         */
        void setUserSearchList(HttpResultList<AttentEntity> attentEntities,int type);

        void setArtitleSearchList(HttpResultList<ArticleListResponse> articles,int type);

        void setFollowState(HttpResult<Object> result);

    }

    public interface Presenter extends IBasePresenter {

        void getUserSearchList(KeywordRequestBody requestBody,int type);

        void getArtitleSearchList(KeywordRequestBody requestBody,int type);

        void changeFollow(AttentUserRequest requestBody);
    }
}
