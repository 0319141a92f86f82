// Replacement for JShare (JiGuang), a stand-in: the name of the WechatMoments platform.
package cn.jiguang.share.wechat;

public class WechatMoments {
    public static final String Name = "WechatMoments";
}
