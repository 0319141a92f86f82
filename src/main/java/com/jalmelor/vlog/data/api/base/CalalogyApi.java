/*
 * Declares the catalogy endpoints as Retrofit POSTs relative to the server URL from ApiBase, each
 * sending its request object as a Gson JSON body. Nothing is sent until the returned Observable is
 * subscribed. List endpoints are wrapped in HttpResultList and single results in HttpResult.
 */
package com.jalmelor.vlog.data.api.base;

import com.jalmelor.vlog.data.model.ArticleListResponse;
import com.jalmelor.vlog.data.model.AttentEntity;
import com.jalmelor.vlog.data.model.CareListResponse;
import com.jalmelor.vlog.presenter.attent.requestbody.AttentRequest;
import com.jalmelor.vlog.presenter.catalogy.requestbody.BannerRequest;
import com.jalmelor.vlog.presenter.catalogy.requestbody.BannerResonse;
import com.jalmelor.vlog.presenter.home.requestbody.CatalogyRequest;
import com.jalmelor.vlog.presenter.search.requestbody.KeywordRequestBody;
import com.jalmelor.vlog.presenter.search.requestbody.KeywordSearchResponse;
import com.jalmelor.vlog.presenter.videodetail.requestbody.AddContentRequest;
import com.jalmelor.vlog.presenter.videodetail.requestbody.AllTitleRequest;
import com.jalmelor.vlog.presenter.videodetail.requestbody.ArticleRequest;
import com.jalmelor.vlog.presenter.videodetail.requestbody.CommentListRequest;
import com.jalmelor.vlog.presenter.videodetail.requestbody.ContentData;
import com.jalmelor.vlog.presenter.videodetail.requestbody.VideoCatalogyRequest;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CalalogyApi {
    @POST("catalogy/home")
    Observable<HttpResultList<ArticleListResponse>> getHomeDataList(@Body CatalogyRequest request);

    @POST("catalogy/keywords")
    Observable<HttpResult<KeywordSearchResponse>> getSearchKeywordList(@Body KeywordRequestBody request);

    @POST("catalogy/videos")
    Observable<HttpResultList<ArticleListResponse>> getVideoDataList(@Body VideoCatalogyRequest request);

    /**
     * getAllDataList posts to catalogy/attentVideos with an AllTitleRequest body.
     */
    @POST("catalogy/attentVideos")
    Observable<HttpResultList<ArticleListResponse>> getAllDataList(@Body AllTitleRequest request);

    @POST("catalogy/banners")
    Observable<HttpResultList<BannerResonse>> getBannerList(@Body BannerRequest request);

    /**
     * The care list and an author's videos both take an AttentRequest body.
     */
    @POST("catalogy/cares")
    Observable<HttpResultList<CareListResponse>> getCareDataList(@Body AttentRequest request);

    @POST("catalogy/arthorVideos")
    Observable<HttpResultList<ArticleListResponse>> getArthorUserList(@Body AttentRequest request);

    /**
     * Delete, care, add comment and ad show return HttpResult<Object>, so callers read the result
     * code and message and the data stays untyped.
     */
    @POST("catalogy/delete")
    Observable<HttpResult<Object>> deletArtitle(@Body ArticleRequest request);

    /**
     * User and video searches reuse the KeywordRequestBody of the keyword lookup but return
     * different row types.
     */
    @POST("catalogy/searchUsers")
    Observable<HttpResultList<AttentEntity>> getUserSearchList(@Body KeywordRequestBody request);

    @POST("catalogy/searchVideos")
    Observable<HttpResultList<ArticleListResponse>> getArtitleSearchList(@Body KeywordRequestBody request);

    /**
     * A single article's detail comes back as one ArticleListResponse, the same type the feeds
     * list.
     */
    @POST("catalogy/detail")
    Observable<HttpResult<ArticleListResponse>> getVideoDetail(@Body ArticleRequest request);

    /**
     * Comments arrive as one ContentData object, not as a list.
     */
    @POST("catalogy/comments")
    Observable<HttpResult<ContentData>> getCommentList(@Body CommentListRequest request);

    @POST("catalogy/care")
    Observable<HttpResult<Object>> careArtitle(@Body ArticleRequest request);

    @POST("catalogy/addComment")
    Observable<HttpResult<Object>> addComment(@Body AddContentRequest request);

    @POST("catalogy/adShow")
    Observable<HttpResult<Object>> commitAdepartByShow(@Body ArticleRequest request);
}
