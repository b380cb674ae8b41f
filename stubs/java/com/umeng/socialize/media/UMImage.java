/*
 * Stand-in for the Umeng share SDK's image (not served by any registry here): an image resource.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public final Context context;
    public final int resId;

    public UMImage(Context context, int resId) {
        this.context = context;
        this.resId = resId;
    }
}
