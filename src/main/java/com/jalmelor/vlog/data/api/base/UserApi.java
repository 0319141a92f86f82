/*
 * Declares the user-account endpoints as Retrofit POSTs on the client ApiBase builds. Each request
 * carries the token header whenever a saved user has a token; login and code requests made before
 * that carry none. Bodies are Gson JSON, and the avatar upload is the only multipart call.
 */
package com.jalmelor.vlog.data.api.base;

import com.jalmelor.vlog.data.model.AppUser;
import com.jalmelor.vlog.data.model.AttentEntity;
import com.jalmelor.vlog.data.model.CenterData;
import com.jalmelor.vlog.data.model.CertifitInfoBean;
import com.jalmelor.vlog.data.model.CountryCode;
import com.jalmelor.vlog.data.model.LoginUser;
import com.jalmelor.vlog.data.model.MessageEntity;
import com.jalmelor.vlog.data.model.MyCommentList;
import com.jalmelor.vlog.data.model.MyContentData;
import com.jalmelor.vlog.data.model.Version;
import com.jalmelor.vlog.data.model.ViewRecordResponse;
import com.jalmelor.vlog.data.model.WalletInfo;
import com.jalmelor.vlog.data.model.WithDrow;
import com.jalmelor.vlog.presenter.attent.requestbody.AttentRequest;
import com.jalmelor.vlog.presenter.attent.requestbody.AttentUserRequest;
import com.jalmelor.vlog.presenter.certificat.request.CertifitInfoRequest;
import com.jalmelor.vlog.presenter.certificat.request.UserCertifitRequest;
import com.jalmelor.vlog.presenter.home.requestbody.JubaoRequest;
import com.jalmelor.vlog.presenter.home.requestbody.VersionRequest;
import com.jalmelor.vlog.presenter.login.requestbody.CodeRequest;
import com.jalmelor.vlog.presenter.login.requestbody.ForgetPwdRequest;
import com.jalmelor.vlog.presenter.login.requestbody.LoginRequest;
import com.jalmelor.vlog.presenter.login.requestbody.RegisterRequest;
import com.jalmelor.vlog.presenter.login.requestbody.SmsLoginRequest;
import com.jalmelor.vlog.presenter.user.requestbody.UpdateInfoRequest;
import com.jalmelor.vlog.presenter.videorecord.requestbody.RecordListRequest;
import com.jalmelor.vlog.presenter.videorecord.requestbody.ViewRecordRequest;
import com.jalmelor.vlog.presenter.wallet.requestbody.DepartDataResponse;
import com.jalmelor.vlog.presenter.wallet.requestbody.WithdrowRequest;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface UserApi {
    /**
     * Password login and SMS login both return a LoginUser; registration and password reset return
     * only a result code and message.
     */
    @POST("user/login")
    Observable<HttpResult<LoginUser>> userLogin(@Body LoginRequest request);

    @POST("user/code")
    Observable<HttpResult<Object>> getCode(@Body CodeRequest request);

    @POST("user/smsLogin")
    Observable<HttpResult<LoginUser>> smsLogin(@Body SmsLoginRequest request);

    @POST("user/register")
    Observable<HttpResult<Object>> registerSuccess(@Body RegisterRequest request);

    @POST("user/forgetPassword")
    Observable<HttpResult<Object>> forgetPassword(@Body ForgetPwdRequest request);

    /**
     * Country codes are fetched with a LoginRequest body.
     */
    @POST("user/countryCodes")
    Observable<HttpResultList<CountryCode>> getCountryCodeList(@Body LoginRequest request);

    @POST("user/version")
    Observable<HttpResult<Version>> getVersion(@Body VersionRequest request);

    /**
     * Report submission and follow changes return HttpResult<Object>, with no typed data.
     */
    @POST("user/jubao")
    Observable<HttpResult<Object>> addJubao(@Body JubaoRequest request);

    @POST("user/follow")
    Observable<HttpResult<Object>> changeFollow(@Body AttentUserRequest request);

    /**
     * Followed users and fans share the AttentRequest body and AttentEntity rows.
     */
    @POST("user/attents")
    Observable<HttpResultList<AttentEntity>> getAttentUserList(@Body AttentRequest request);

    @POST("user/fans")
    Observable<HttpResultList<AttentEntity>> getUserFenzList(@Body AttentRequest request);

    /**
     * receivedComments feeds getMyContentList with MyContentData, and receivedLikes feeds
     * getMyCaretList with MyCommentList; each method pairs with its path here, whatever its name
     * says.
     */
    @POST("user/receivedComments")
    Observable<HttpResultList<MyContentData>> getMyContentList(@Body AttentRequest request);

    @POST("user/receivedLikes")
    Observable<HttpResultList<MyCommentList>> getMyCaretList(@Body AttentRequest request);

    /**
     * Messages also take an AttentRequest body.
     */
    @POST("user/messages")
    Observable<HttpResultList<MessageEntity>> getMessageList(@Body AttentRequest request);

    /**
     * Info, update and center data all take an UpdateInfoRequest; the first two return the
     * AppUser.
     */
    @POST("user/info")
    Observable<HttpResult<AppUser>> getUserInfo(@Body UpdateInfoRequest request);

    @POST("user/update")
    Observable<HttpResult<AppUser>> updateInfo(@Body UpdateInfoRequest request);

    /**
     * The user id goes as a query parameter and the image as the single multipart part; an AppUser
     * comes back.
     */
    @Multipart
    @POST("user/avatar")
    Observable<HttpResult<AppUser>> uploadAvatar(@Query("userId") int userId, @Part MultipartBody.Part avatar);

    @POST("user/center")
    Observable<HttpResult<CenterData>> centerDatas(@Body UpdateInfoRequest request);

    /**
     * Certificate lookup and wallet totals share the UserCertifitRequest body.
     */
    @POST("user/certificate")
    Observable<HttpResult<CertifitInfoBean>> getUserCertificate(@Body UserCertifitRequest request);

    /**
     * commitCertificate takes a CertifitInfoRequest and returns no typed data.
     */
    @POST("user/commitCertificate")
    Observable<HttpResult<Object>> commitCertificate(@Body CertifitInfoRequest request);

    /**
     * Viewing records, incomes and withdrawals all take a RecordListRequest.
     */
    @POST("user/records")
    Observable<HttpResultList<ViewRecordResponse>> getVideoRecordList(@Body RecordListRequest request);

    /**
     * Deleting a record takes a ViewRecordRequest and returns no typed data.
     */
    @POST("user/deleteRecord")
    Observable<HttpResult<Object>> deleteViewRecord(@Body ViewRecordRequest request);

    @POST("user/wallet")
    Observable<HttpResult<WalletInfo>> getUserWalletNums(@Body UserCertifitRequest request);

    @POST("user/incomes")
    Observable<HttpResultList<DepartDataResponse>> getInComeList(@Body RecordListRequest request);

    @POST("user/withdraws")
    Observable<HttpResultList<WithDrow>> getWithDrowList(@Body RecordListRequest request);

    /**
     * A withdrawal request returns one WithDrow, not a list.
     */
    @POST("user/withdraw")
    Observable<HttpResult<WithDrow>> commitWithdrow(@Body WithdrowRequest request);
}
