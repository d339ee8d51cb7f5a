// Stand-in for Umeng share's UMImage (a share thumbnail): keeps the image url.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
