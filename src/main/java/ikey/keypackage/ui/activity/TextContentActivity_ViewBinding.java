/*
 * Holds the bound activity only from construction until unbind, which nulls it first so that a
 * repeated call throws.
 */
package ikey.keypackage.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.internal.Utils;

import ikey.keypackage.R;
import ikey.keypackage.base.BaseActivity_ViewBinding;

/**
 * Binds the WebView of TextContentActivity to its contentWebView field and releases it on unbind.
 */
public class TextContentActivity_ViewBinding extends BaseActivity_ViewBinding {
    private TextContentActivity target;

    @UiThread
    public TextContentActivity_ViewBinding(TextContentActivity target) {
        // The one-argument form binds against the whole decor view of the activity's window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TextContentActivity_ViewBinding(TextContentActivity target, View source) {
        super(target, source);

        this.target = target;

        // This must run before initView, which uses contentWebView immediately.
        target.contentWebView = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'contentWebView'", WebView.class);
    }

    @Override
    public void unbind() {
        TextContentActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
         this.target = null;

        // After this, the activity no longer holds the WebView through its field.
        target.contentWebView = null;

        super.unbind();
    }
}
