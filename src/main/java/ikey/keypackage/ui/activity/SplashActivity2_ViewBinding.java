/*
 * Looks up the splash ImageView for SplashActivity2 when bound and clears that field on unbind; no
 * click listeners are set up here.
 */
package ikey.keypackage.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import ikey.keypackage.R;
import ikey.keypackage.base.BaseActivity_ViewBinding;

public class SplashActivity2_ViewBinding extends BaseActivity_ViewBinding {
    private SplashActivity2 target;

    @UiThread
    public SplashActivity2_ViewBinding(SplashActivity2 target) {
        // Without an explicit view, the decor view of the activity's window is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SplashActivity2_ViewBinding(SplashActivity2 target, View source) {
        super(target, source);

        this.target = target;

        // Fills the splash field that Glide loads into in initData.
        target.splash = Utils.findRequiredViewAsType(source, R.id.splash, "field 'splash'", ImageView.class);
    }

    @Override
    public void unbind() {
        SplashActivity2 target = this.target;
        // Unbinding twice throws, since the first call clears target before it nulls the field.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
         this.target = null;

        target.splash = null;

        super.unbind();
    }
}
