// Replacement for JShare (JiGuang), a stand-in: the name of the Wechat platform.
package cn.jiguang.share.wechat;

public class Wechat {
    public static final String Name = "Wechat";
}
