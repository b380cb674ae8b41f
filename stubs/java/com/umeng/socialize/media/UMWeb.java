/*
 * Stand-in for the Umeng share SDK's web link (not served by any registry here): b sets the title, a
 * the description.
 */
package com.umeng.socialize.media;

public class UMWeb {

    public final String url;
    public String title;
    public String description;
    public UMImage thumb;

    public UMWeb(String url) {
        this.url = url;
    }

    public void b(String title) {
        this.title = title;
    }

    public void a(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
