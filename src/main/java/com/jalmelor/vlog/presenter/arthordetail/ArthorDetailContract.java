/*
 * MVP contract that pairs the author page's view with its presenter. Each presenter method starts
 * one request, and its result comes back through a View setter: getArtitleUserList to
 * setArtitleUserLists, getUserDatas to setCenterData, changeFollow to setFollowState and
 * addJubaoRequest to setJubaoResult. The loading dialog methods bracket the follow and report
 * requests.
 */
package com.jalmelor.vlog.presenter.arthordetail;

import com.elladex.baseframe.appbase.IBasePresenter;
import com.elladex.baseframe.appbase.IBaseView;
import com.jalmelor.vlog.data.api.base.HttpResult;
import com.jalmelor.vlog.data.api.base.HttpResultList;
import com.jalmelor.vlog.data.model.ArticleListResponse;
import com.jalmelor.vlog.data.model.CenterData;
import com.jalmelor.vlog.presenter.attent.requestbody.AttentRequest;
import com.jalmelor.vlog.presenter.attent.requestbody.AttentUserRequest;
import com.jalmelor.vlog.presenter.home.requestbody.JubaoRequest;
import com.jalmelor.vlog.presenter.user.requestbody.UpdateInfoRequest;

/**
 * Contract for an author's page: the author's videos, counters, follow and report.
 */
public class ArthorDetailContract {
    public interface View extends IBaseView<Presenter> {
        /**
         * refreshType comes back unchanged, so the view can tell a fresh first page (1) from a
         * page to append (2).
         */
        void setArtitleUserLists(HttpResultList<ArticleListResponse> data, int refreshType);

        void setArtitleUserByCare(HttpResultList<ArticleListResponse> data);

        void setFollowState(HttpResult<Object> result);

        void setCenterData(HttpResult<CenterData> data);

        void setJubaoResult(HttpResult<Object> data);

        void setShareResult(HttpResult<Object> data);

        void showLoadingDialog();

        void dismissLoadingDialog();
    }

    public interface Presenter extends IBasePresenter {
        void getArtitleUserList(AttentRequest request, int refreshType);

        void getUserDatas(UpdateInfoRequest request);

        void changeFollow(AttentUserRequest request);

        void addJubaoRequest(JubaoRequest request);
    }
}
