/*
 * Declares the interfaces that a real-name certification screen and its presenter implement. The
 * presenter fetches and submits certification data and uploads an image, then hands each server
 * result back to the view.
 */
package com.jalmelor.vlog.presenter.certificat;

import com.elladex.baseframe.appbase.IBasePresenter;
import com.elladex.baseframe.appbase.IBaseView;
import com.jalmelor.vlog.data.api.base.HttpResult;
import com.jalmelor.vlog.data.model.CertifitInfoBean;
import com.jalmelor.vlog.data.model.ImageBean;
import com.jalmelor.vlog.presenter.certificat.request.CertifitInfoRequest;
import com.jalmelor.vlog.presenter.certificat.request.UserCertifitRequest;

public class CertificatContract {

    /**
     * CertificatPresenter calls these setters on the Android main thread, passing the raw server
     * result. It skips the call once it has been unsubscribed.
     */
    public interface View extends IBaseView<Presenter> {
        /**
         * 取得实名认证信息
         *
         * @param centerDataHttpResult
         */
        void setCertifitInfoResponse(HttpResult<CertifitInfoBean> centerDataHttpResult);

        /**
         * 提交实名认证信息
         *
         * @param objectHttpResult
         */
        void setCommitCertifitResponse(HttpResult<Object> objectHttpResult);

        /**
         * 显示进度条对话框
         */
        void showLoadingDialog();

        /**
         * 关闭进度条对话框
         */
        void dismissLoadingDialog();

        /**
         * Receives the result of uploadBGImage.
         */
        void setImageUploadResponse(HttpResult<ImageBean> objectHttpResult);
    }

    public interface Presenter extends IBasePresenter {

        /**
         * 取得实名认证信息
         *
         * @param userCertifitRequest
         */
        void getUserCertificatInfo(UserCertifitRequest userCertifitRequest);

        /**
         * 提交实名认证信息
         *
         * @param userCertifitRequest
         */
        void commitCertifitInfo(CertifitInfoRequest userCertifitRequest);

        /**
         * Takes a local file path, which the presenter sends as a multipart upload.
         */
        void uploadBGImage(String file);
    }

}
