package com.jalmelor.vlog.presenter.publish;

import com.jalmelor.vlog.data.api.base.ApiBase;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AliOssParamUtils {
    /**
     * The address that answers with the upload state of one video.
     */
    public static String getSignatureCode(String videoId) {
        try {
            return ApiBase.getServerUrl() + "vod/info/" + URLEncoder.encode(videoId, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
