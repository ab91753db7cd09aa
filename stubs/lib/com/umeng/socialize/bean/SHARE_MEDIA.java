// Stand-in for the UMeng share SDK: the share platforms the app offers. Not the real library.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA, WEIXIN, WEIXIN_CIRCLE, WEIXIN_FAVORITE, QQ, QZONE
}
