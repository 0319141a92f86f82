/*
 * Pairs the view and presenter for a paged article list with delete: the presenter loads pages and
 * deletes articles, and hands each server result back through the matching view method, bracketed
 * by the loading dialog calls.
 */
package com.jalmelor.vlog.presenter.artitlelist;

import com.elladex.baseframe.appbase.IBasePresenter;
import com.elladex.baseframe.appbase.IBaseView;
import com.jalmelor.vlog.data.api.base.HttpResult;
import com.jalmelor.vlog.data.api.base.HttpResultList;
import com.jalmelor.vlog.data.model.ArticleListResponse;
import com.jalmelor.vlog.presenter.attent.requestbody.AttentRequest;
import com.jalmelor.vlog.presenter.videodetail.requestbody.ArticleRequest;

public class ArtitleListContract {
    public interface View extends IBaseView<Presenter>{

        void showLoadingDialog();

        void dismissLoadingDialog();

        /**
         * Receives one page together with the pullType that started its request.
         */
        void setArtitleUserLists(HttpResultList<ArticleListResponse> artitleLists, int pullType);

        void setDeleteArtltleResponse(HttpResult<Object> httpResult);
    }

    public interface Presenter extends IBasePresenter{
        void getArtitleUserList(AttentRequest request, int pullType);

        void deleteArtitle(ArticleRequest articleRequest);
    }
}
