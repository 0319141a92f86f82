/*
 * Declares the publishing endpoints on the same Retrofit client. Categories, the fashion list,
 * share records, auth parameters and article upload are JSON-body POSTs, and image and video
 * uploads are multipart.
 */
package com.jalmelor.vlog.data.api.base;

import com.jalmelor.vlog.data.model.AccessBody;
import com.jalmelor.vlog.data.model.ArticleInfo;
import com.jalmelor.vlog.data.model.ArticleListResponse;
import com.jalmelor.vlog.data.model.CatalogyEntity;
import com.jalmelor.vlog.data.model.ImageBean;
import com.jalmelor.vlog.presenter.catalogy.requestbody.BannerRequest;
import com.jalmelor.vlog.presenter.home.requestbody.ShareRequest;
import com.jalmelor.vlog.presenter.login.requestbody.LoginRequest;
import com.jalmelor.vlog.presenter.publish.requestbody.AcceessRequest;
import com.jalmelor.vlog.presenter.publish.requestbody.ArtitleBodyRequest;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface PublishApi {
    /**
     * The category list takes a LoginRequest body.
     */
    @POST("publish/catalogys")
    Observable<HttpResultList<CatalogyEntity>> getCatalogyList(@Body LoginRequest request);

    @POST("publish/fashion")
    Observable<HttpResultList<ArticleListResponse>> getFashionList(@Body BannerRequest request);

    @POST("publish/share")
    Observable<HttpResult<Object>> shareRecord(@Body ShareRequest request);

    /**
     * Sends the one file part as multipart form data; the reply carries an ImageBean.
     */
    @Multipart
    @POST("publish/image")
    Observable<HttpResult<ImageBean>> uploadImage(@Part MultipartBody.Part file);

    @POST("publish/authPara")
    Observable<HttpResult<AccessBody>> getAuthPara(@Body AcceessRequest request);

    @POST("publish/article")
    Observable<HttpResult<ArticleInfo>> uploadUrl(@Body ArtitleBodyRequest request);

    /**
     * Video metadata travels as URL query parameters next to the file part. Retrofit URL-encodes
     * the strings and leaves out any query whose value is null, such as a null address.
     */
    @Multipart
    @POST("publish/video")
    Observable<HttpResult<ArticleInfo>> publishVideo(@Query("userID") int userID, @Query("vedioTitle") String vedioTitle,
                                                     @Query("catalogyID") int catalogyID, @Query("duration") int duration,
                                                     @Query("vedioUrlId") String vedioUrlId, @Query("address") String address,
                                                     @Part MultipartBody.Part file);
}
