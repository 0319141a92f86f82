/*
 * Declares the presenter and view pair for the viewing-record screen: paged list loading and
 * single-record deletion, each answered through its own view callback, with loading-dialog hooks
 * on the view.
 */
package com.jalmelor.vlog.presenter.videorecord;

import com.elladex.baseframe.appbase.IBasePresenter;
import com.elladex.baseframe.appbase.IBaseView;
import com.jalmelor.vlog.data.api.base.HttpResult;
import com.jalmelor.vlog.data.api.base.HttpResultList;
import com.jalmelor.vlog.data.model.ViewRecordResponse;
import com.jalmelor.vlog.presenter.videorecord.requestbody.RecordListRequest;
import com.jalmelor.vlog.presenter.videorecord.requestbody.ViewRecordRequest;

public class VideoRecordContract {

    public interface  Presenter extends IBasePresenter{
        /**
         * The implementation names this parameter pullType and hands it back unchanged to
         * setVideoRecordList.
         */
        void getVideoRecordList(RecordListRequest request, int type);
        void deleteViewRecord(ViewRecordRequest viewRecordRequest);
    }

    public interface  View extends IBaseView<Presenter>{
        void showLoadingDialog();
        void dismissLoadingDialog();
        void setVideoRecordList(HttpResultList<ViewRecordResponse> httpResult, int pullType);
        void setDeleteRecordState(HttpResult<Object> objectHttpResult);
    }
}
