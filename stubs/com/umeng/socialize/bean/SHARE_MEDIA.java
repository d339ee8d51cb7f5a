// Stand-in for Umeng share's SHARE_MEDIA (share targets): only the targets the app lists.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE
}
