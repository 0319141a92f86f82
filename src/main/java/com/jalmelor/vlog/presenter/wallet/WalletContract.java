/*
 * Declares the presenter and view pair for a wallet screen: the wallet figures, paged income and
 * withdraw record lists, and submitting a withdraw request. Each presenter method has one view
 * callback for its HttpResult or HttpResultList, and the two list callbacks also take pullType.
 */
package com.jalmelor.vlog.presenter.wallet;

import com.elladex.baseframe.appbase.IBasePresenter;
import com.elladex.baseframe.appbase.IBaseView;
import com.jalmelor.vlog.data.api.base.HttpResult;
import com.jalmelor.vlog.data.api.base.HttpResultList;
import com.jalmelor.vlog.data.model.WalletInfo;
import com.jalmelor.vlog.data.model.WithDrow;
import com.jalmelor.vlog.presenter.certificat.request.UserCertifitRequest;
import com.jalmelor.vlog.presenter.videorecord.requestbody.RecordListRequest;
import com.jalmelor.vlog.presenter.wallet.requestbody.DepartDataResponse;
import com.jalmelor.vlog.presenter.wallet.requestbody.WithdrowRequest;

public class WalletContract {

    public interface  Presenter extends IBasePresenter{
        void getUserWalletNums(UserCertifitRequest request);
        /**
         * In WalletPresenter both list methods share one page counter and one last-page flag, so
         * one list should not be paged while the other is.
         */
        void getIncomeRecordList(RecordListRequest request, int pullType);
        void getWirhdrawRecordList(RecordListRequest request, int pullType);
        void commitWithdrow(WithdrowRequest withdrowRequest);
    }

    public interface  View extends IBaseView<Presenter>{
        void setUserWalletResponse(HttpResult<WalletInfo> httpResult);
        void setIncomeRecordResponse(HttpResultList<DepartDataResponse> httpResult, int pullType);
        void setWirhdrawRecordResponse(HttpResultList<WithDrow> httpResult, int pullType);
        void setWithdrowResponse(HttpResult<WithDrow> httpResult);
        void showLoadingDialog();
        void dismissLoadingDialog();
    }
}
