/*
 * Stand-in for the Umeng share SDK's platforms (not served by any registry here), each with the
 * package of the app that its share intent goes to.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm"),
    /**
     * Same app as WEIXIN; Umeng posts straight to Moments.
     */
    WEIXIN_CIRCLE("com.tencent.mm"),
    SINA("com.sina.weibo"),
    QQ("com.tencent.mobileqq"),
    QZONE("com.qzone");

    public final String packageName;

    SHARE_MEDIA(String packageName) {
        this.packageName = packageName;
    }
}
