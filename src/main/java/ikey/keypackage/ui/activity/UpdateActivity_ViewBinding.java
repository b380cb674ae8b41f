/*
 * Binds the two version labels and the update button of UpdateActivity, and routes button clicks
 * to its update method through a debouncing listener. The button view is assigned to the
 * activity's field and also kept here, so unbind can remove its listener after clearing the
 * activity's fields.
 */
package ikey.keypackage.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ikey.keypackage.R;
import ikey.keypackage.base.BaseActivity_ViewBinding;

public class UpdateActivity_ViewBinding extends BaseActivity_ViewBinding {
    private UpdateActivity target;

    private View updateBtnView;

    @UiThread
    public UpdateActivity_ViewBinding(UpdateActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UpdateActivity_ViewBinding(UpdateActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.curVersionTv = Utils.findRequiredViewAsType(source, R.id.cur_version_tv, "field 'curVersionTv'", TextView.class);
        target.updateVersionTv = Utils.findRequiredViewAsType(source, R.id.update_version_tv, "field 'updateVersionTv'", TextView.class);
        // One lookup serves both the field and the click binding; castView then checks that the
        // view is a TextView and fails with the given description if it is not.
        view = Utils.findRequiredView(source, R.id.update_btn, "field 'updateBtn' and method 'update'");
        target.updateBtn = Utils.castView(view, R.id.update_btn, "field 'updateBtn'", TextView.class);
        updateBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.update();
            }
        });
    }

    @Override
    public void unbind() {
        UpdateActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
         // target is nulled first, so a second unbind hits the check above and throws.
         this.target = null;

        target.curVersionTv = null;
        target.updateVersionTv = null;
        target.updateBtn = null;

        updateBtnView.setOnClickListener(null);
        updateBtnView = null;

        super.unbind();
    }
}
