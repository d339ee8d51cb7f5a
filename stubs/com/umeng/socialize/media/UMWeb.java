// Stand-in for Umeng share's UMWeb (a web page to share): keeps url, title, description, thumb.
package com.umeng.socialize.media;

public class UMWeb {
    final String url;
    String title;
    String description;
    UMImage thumb;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
