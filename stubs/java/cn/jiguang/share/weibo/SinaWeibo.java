// Replacement for JShare (JiGuang), a stand-in: the name of the SinaWeibo platform.
package cn.jiguang.share.weibo;

public class SinaWeibo {
    public static final String Name = "SinaWeibo";
}
