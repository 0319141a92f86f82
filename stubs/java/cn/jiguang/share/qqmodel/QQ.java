// Replacement for JShare (JiGuang), a stand-in: the name of the QQ platform.
package cn.jiguang.share.qqmodel;

public class QQ {
    public static final String Name = "QQ";
}
