// Stand-in for Umeng share's ShareAction: the target apps (WeChat) are not on this machine, so open()
// reports through the listener, on the main thread, that sharing did not happen (onError).
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private SHARE_MEDIA[] targets = new SHARE_MEDIA[0];
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction withMedia(UMWeb web) {
        // The page is ignored in this stub, while the real ShareAction keeps it as the content to
        // share.
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... targets) {
        this.targets = targets;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void open() {
        final UMShareListener l = listener;
        if (l == null) {
            return;
        }
        final SHARE_MEDIA target = targets.length > 0 ? targets[0] : SHARE_MEDIA.WEIXIN;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onError(target, new IllegalStateException(target + ": the app to share to is not installed"));
            }
        });
    }
}
