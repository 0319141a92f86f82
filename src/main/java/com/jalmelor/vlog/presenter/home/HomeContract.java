/*
 * Defines the interfaces between the home screen and its presenter. The presenter loads paged
 * article lists, hot search keywords and version information, and records shares and reports. The
 * view receives each server result through a matching setter. HomePresenter shows the loading
 * dialog before list and report requests and dismisses it when they answer or fail.
 */
package com.jalmelor.vlog.presenter.home;

import com.elladex.baseframe.appbase.IBasePresenter;
import com.elladex.baseframe.appbase.IBaseView;
import com.jalmelor.vlog.data.api.base.HttpResult;
import com.jalmelor.vlog.data.api.base.HttpResultList;
import com.jalmelor.vlog.data.model.ArticleListResponse;
import com.jalmelor.vlog.data.model.Version;
import com.jalmelor.vlog.presenter.home.requestbody.CatalogyRequest;
import com.jalmelor.vlog.presenter.home.requestbody.JubaoRequest;
import com.jalmelor.vlog.presenter.home.requestbody.ShareRequest;
import com.jalmelor.vlog.presenter.home.requestbody.VersionRequest;
import com.jalmelor.vlog.presenter.search.requestbody.KeywordRequestBody;
import com.jalmelor.vlog.presenter.search.requestbody.KeywordSearchResponse;

/**
 * MVP框架中的合约类，用于统一view和presentor中的函数命名，方便代码的查找与管理
 */
public class HomeContract {


    /**
     * The requestType passed to setHomeDataList is the same value the presenter received: 1 for a
     * fresh first page and 2 for the next page. This lets the view tell a refresh from a load of
     * the following page.
     */
    public interface View extends IBaseView<Presenter> {
        /**
         * 显示首页数据
         *
         * @param response
         * @param requestType
         */
        void setHomeDataList(HttpResultList<ArticleListResponse> response, int requestType);

        /**
         * 取得热门搜索关键字列表
         *
         * @param response
         */
        void setHotKeywordList(HttpResult<KeywordSearchResponse> response);

        /**
         * 设置分享结果
         *
         * @param objectHttpResult
         */
        void setShareResult(HttpResult<Object> objectHttpResult);

        /**
         * 设置版本信息
         *
         * @param versionHttpResult
         */
        void setVersionInfo(HttpResult<Version> versionHttpResult);

        /**
         * 设置举报的结果
         *
         * @param objectHttpResult
         */
        void setJubaoResult(HttpResult<Object> objectHttpResult);

        /**
         * 显示进度条对话框
         */
        void showLoadingDialog();

        /**
         * 关闭进度条对话框
         */
        void dismissLoadingDialog();
    }

    /**
     * getHomeDataList's pullType is 1 to restart at page 1 or 2 to move to the next page;
     * HomePresenter leaves the page unchanged for any other value. It overwrites page and size on
     * the CatalogyRequest it is given.
     */
    public interface Presenter extends IBasePresenter {

        /**
         * 取得文章列表
         *
         * @param requestBody
         * @param pullType
         */
        void getHomeDataList(CatalogyRequest requestBody, int pullType);

        /**
         * 取得热门搜索关键字列表
         *
         * @param keywordRequestBody
         */
        void getKeywordList(KeywordRequestBody keywordRequestBody);

        /**
         * 设置分享记录
         *
         * @param shareRequest
         */
        void shareToThirdResult(ShareRequest shareRequest);

        /**
         * 取得版本信息
         *
         * @param versionRequest
         */
        void getVersion(VersionRequest versionRequest);

        /**
         * 举报信息
         *
         * @param jubaoRequest
         */
        void addJubaoRequest(JubaoRequest jubaoRequest);
    }

}
