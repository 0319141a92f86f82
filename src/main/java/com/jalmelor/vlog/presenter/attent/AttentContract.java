/*
 * Pairs a view with a presenter that loads five paged lists and sends one follow change. Each
 * paged call has one view setter that receives the server page and the pullType the call was made
 * with, while the result of changeFollow goes to setFollowState; the two dialog methods bracket
 * the requests.
 */
package com.jalmelor.vlog.presenter.attent;

import com.elladex.baseframe.appbase.IBasePresenter;
import com.elladex.baseframe.appbase.IBaseView;
import com.jalmelor.vlog.data.api.base.HttpResult;
import com.jalmelor.vlog.data.api.base.HttpResultList;
import com.jalmelor.vlog.data.model.AttentEntity;
import com.jalmelor.vlog.data.model.MessageEntity;
import com.jalmelor.vlog.data.model.MyCommentList;
import com.jalmelor.vlog.data.model.MyContentData;
import com.jalmelor.vlog.presenter.attent.requestbody.AttentRequest;
import com.jalmelor.vlog.presenter.attent.requestbody.AttentUserRequest;

public class AttentContract {
    public interface View extends IBaseView<Presenter>{
        void showLoadingDialog();

        void dismissLoadingDialog();

        /**
         * pullType is the value passed to getAttentList for this request.
         */
        void setAttentUserList(HttpResultList<AttentEntity> attentUserList, int pullType);

        void setUserFensList(HttpResultList<AttentEntity> userFensList, int pullType);

        void setFollowState(HttpResult<Object> followStatus);

        void setMyContentList(HttpResultList<MyContentData> contentList, int pullType);

        void setMyCareList(HttpResultList<MyCommentList> commentList, int pullType);

        void setMessageList(HttpResultList<MessageEntity> messageList, int pullType);
    }
    public interface Presenter extends IBasePresenter{
        void getAttentList(AttentRequest attentRequest, int pullType);

        void getFensList(AttentRequest attentRequest, int pullType);

        /**
         * The only call here without a pullType; it carries no paging.
         */
        void changeFollow(AttentUserRequest attentUserRequest);

        void getMyContentList(AttentRequest attentRequest, int pullType);

        void getMyCareList(AttentRequest attentRequest, int pullType);

        void getMessage(AttentRequest attentRequest, int pullType);
    }
}
