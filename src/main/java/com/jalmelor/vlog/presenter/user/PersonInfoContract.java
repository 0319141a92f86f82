/*
 * Declares the profile screen's View and its Presenter. The View shows or hides a loading dialog
 * and receives the user record, profile updates, summary data, a page of the user's articles and
 * the delete result. The Presenter requests each of these.
 */
package com.jalmelor.vlog.presenter.user;

import com.elladex.baseframe.appbase.IBasePresenter;
import com.elladex.baseframe.appbase.IBaseView;
import com.jalmelor.vlog.data.api.base.HttpResult;
import com.jalmelor.vlog.data.api.base.HttpResultList;
import com.jalmelor.vlog.data.model.AppUser;
import com.jalmelor.vlog.data.model.ArticleListResponse;
import com.jalmelor.vlog.data.model.CenterData;
import com.jalmelor.vlog.presenter.attent.requestbody.AttentRequest;
import com.jalmelor.vlog.presenter.user.requestbody.UpdateInfoRequest;
import com.jalmelor.vlog.presenter.videodetail.requestbody.ArticleRequest;

/**
 * Contract between the person info UI and its presenter, which retrieves the data and updates the
 * UI as required.
 */
public class PersonInfoContract {

    public interface View extends IBaseView<Presenter> {

        void setUserInfo(HttpResult<AppUser> appUserHttpResult);

        void showLoadingDialog();

        void dismissLoadingDialog();

        void updateUserInfo(HttpResult<AppUser> appUserHttpResult);

        void setCenterData(HttpResult<CenterData> result);

        /**
         * type echoes the presenter's paging request: 1 for a fresh first page, 2 for the next
         * page.
         */
        void setArtitleUserLists(HttpResultList<ArticleListResponse> articleList,int type);

        void setDeleteArtltleResponse(HttpResult<Object> result);
    }

    public interface Presenter extends IBasePresenter {

        void getUserInfo(UpdateInfoRequest requestBody);

        /**
         * PersonInfoPresenter reads the string as a local file path and skips the upload when it
         * is empty.
         */
        void updateAvartar(int userId,String uriPath);

        void updateInfo(UpdateInfoRequest requestBody);

        void getUserDatas(UpdateInfoRequest requestBody);

        void getArtitleUserList(AttentRequest requestBody,int type);

        void deleteArtitle(ArticleRequest requestBody);
    }
}
