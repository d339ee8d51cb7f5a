// Stand-in for Umeng share's UMWeb (obfuscated f: a web page to share): keeps url, title, description, thumb.
package com.umeng.socialize.media;

public class f {
    final String url;
    String title;
    String description;
    UMImage thumb;

    public f(String url) {
        this.url = url;
    }

    /** setDescription. */
    public void a(String description) {
        this.description = description;
    }

    /** setThumb. */
    public void a(UMImage thumb) {
        this.thumb = thumb;
    }

    /** setTitle. */
    public void b(String title) {
        this.title = title;
    }
}
