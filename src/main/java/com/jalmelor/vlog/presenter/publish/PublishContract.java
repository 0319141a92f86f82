/*
 * Defines the contract for publishing a video. The Presenter loads the category list, fetches OSS
 * access parameters and uploads a cover image. It publishes the video either with a cover file or
 * by posting a prepared ArtitleBodyRequest. The View receives each result, the loading-dialog
 * calls and a progress percentage.
 */
package com.jalmelor.vlog.presenter.publish;

import com.elladex.baseframe.appbase.IBasePresenter;
import com.elladex.baseframe.appbase.IBaseView;
import com.jalmelor.vlog.data.api.base.HttpResult;
import com.jalmelor.vlog.data.api.base.HttpResultList;
import com.jalmelor.vlog.data.model.AccessBody;
import com.jalmelor.vlog.data.model.ArticleInfo;
import com.jalmelor.vlog.data.model.CatalogyEntity;
import com.jalmelor.vlog.data.model.ImageBean;
import com.jalmelor.vlog.presenter.publish.requestbody.AcceessRequest;
import com.jalmelor.vlog.presenter.publish.requestbody.ArtitleBodyRequest;

public class PublishContract {
    public interface View extends IBaseView<Presenter> {

        void setCatalogyList(HttpResultList<CatalogyEntity> catalogyEntityHttpResult);

        /**
         * Both publishVideo and uploadVideoUrl in PublishPresenter report through this one
         * callback.
         */
        void setPublishVideoState(HttpResult<ArticleInfo> objectHttpResult);

        void setImageUploadResponse(HttpResult<ImageBean> objectHttpResult);

        void setOssAuthPara(HttpResult<AccessBody> result);

        void showLoadingDialog();

        void dismissLoadingDialog();

        /**
         * Takes the progress as a whole-number percent.
         */
        void showProgressView(int percent);
    }

    public interface Presenter extends IBasePresenter {

        void getCatalogyList();

        void publishVideo(int userID, String vedioTitle, int catalogyID, int duration, String vedioUrlId, String mImagePath, String address);

        void uploadBGImage(String fileUrl);

        void getOSSAccess(AcceessRequest requestData);

        void uploadVideoUrl(ArtitleBodyRequest requestBody);
    }
}
