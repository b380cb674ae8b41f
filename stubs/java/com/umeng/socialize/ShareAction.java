/*
 * Stand-in for the Umeng share SDK's ShareAction (not served by any registry here): it sends the web
 * link to the chosen platform's app with Android's share intent and tells the listener how it went.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private final Activity activity;
    private UMWeb web;
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        listener.onStart(platform);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(platform.packageName);
        intent.putExtra(Intent.EXTRA_SUBJECT, web.title);
        intent.putExtra(Intent.EXTRA_TEXT, web.title + "\n" + web.description + "\n" + web.url);
        try {
            activity.startActivity(intent);
            // Reported once the app opens, and onCancel never comes; Umeng reports the platform's
            // outcome.
            listener.onResult(platform);
        } catch (ActivityNotFoundException e) {
            listener.onError(platform, e);
        }
    }
}
