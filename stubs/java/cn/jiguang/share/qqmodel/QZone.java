// Replacement for JShare (JiGuang), a stand-in: the name of the QQ Zone platform.
package cn.jiguang.share.qqmodel;

public class QZone {
    public static final String Name = "QZone";
}
