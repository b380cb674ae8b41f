/*
 * Binds ForgetActivity's five view fields and its two click handlers, both through debouncing
 * listeners. unbind nulls the fields, detaches both listeners and throws if called a second time.
 */
package ikey.keypackage.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ikey.keypackage.R;
import ikey.keypackage.base.BaseActivity_ViewBinding;

public class ForgetActivity_ViewBinding extends BaseActivity_ViewBinding {
    private ForgetActivity target;

    private View viewConfirmBtn;
    private View viewNext;

    @UiThread
    public ForgetActivity_ViewBinding(ForgetActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ForgetActivity_ViewBinding(final ForgetActivity target, View source) {
        super(target, source);

        this.target = target;

        target.phone = Utils.findRequiredViewAsType(source, R.id.id7482, "field 'phone'", EditText.class);
        target.confirm = Utils.findRequiredViewAsType(source, R.id.code, "field 'confirm'", EditText.class);
        target.notifyTv = Utils.findRequiredViewAsType(source, R.id.notify_tv, "field 'notifyTv'", TextView.class);
        // confirmBtn is looked up once and serves both as the field and as the getConfirm click
        // target.
        View view = Utils.findRequiredView(source, R.id.confirmBtn, "field 'confirmBtn' and method 'getConfirm'");
        target.confirmBtn = view;
        // Kept so unbind can detach the listener after target's field is cleared.
        viewConfirmBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.getConfirm();
            }
        });
        target.delay = Utils.findRequiredViewAsType(source, R.id.delay, "field 'delay'", TextView.class);
        view = Utils.findRequiredView(source, R.id.next, "method 'next'");
        viewNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.next();
            }
        });
    }

    @Override
    public void unbind() {
        ForgetActivity target = this.target;
        // Clearing target first makes any later unbind call fail here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.phone = null;
        target.confirm = null;
        target.notifyTv = null;
        target.confirmBtn = null;
        target.delay = null;

        viewConfirmBtn.setOnClickListener(null);
        viewConfirmBtn = null;
        viewNext.setOnClickListener(null);
        viewNext = null;

        super.unbind();
    }
}
