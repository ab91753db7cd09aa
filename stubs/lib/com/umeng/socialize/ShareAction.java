// Stand-in for the UMeng share SDK: builds a share and opens it. No share client (WeChat, QQ, Weibo) is
// installed here, so open() reports a failed share through the listener: onStart, then onError for the
// first platform offered. Not the real library.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private UMWeb web;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        displayList = platforms;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        callback = listener;
        return this;
    }

    public void open() {
        if (callback == null) {
            return;
        }
        SHARE_MEDIA platform = displayList.length > 0 ? displayList[0] : null;
        callback.onStart(platform);
        callback.onError(platform, new IllegalStateException("no share client installed for " + platform));
    }
}
