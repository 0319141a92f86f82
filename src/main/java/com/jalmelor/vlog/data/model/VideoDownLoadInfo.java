package com.jalmelor.vlog.data.model;

import java.io.Serializable;

/**
 * 视频下载信息
 */
public class VideoDownLoadInfo implements Serializable {

}
