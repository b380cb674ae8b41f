/*
 * Binds RegisterActivity's three input fields, the confirm button, and the delay and notify_tv
 * texts to their views. It routes debounced clicks from the confirm, register and visiable views
 * to getConfirm, register and visiable. Each clickable view is kept privately so that unbind can
 * detach its listener. unbind nulls this binding's target first, so a repeated call throws; it
 * then clears the six activity fields, removes the three listeners and finally delegates to the
 * base binding.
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

public class RegisterActivity_ViewBinding extends BaseActivity_ViewBinding {
  private RegisterActivity target;

  private View confirmButtonView;

  private View registerView;

  private View visiableView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Searches from the decor view, so the activity's content must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.phone = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'phone'", EditText.class);
    target.confirm = Utils.findRequiredViewAsType(source, R.id.id6305, "field 'confirm'", EditText.class);
    target.passwd = Utils.findRequiredViewAsType(source, R.id.id3541, "field 'passwd'", EditText.class);
    // id4494 is both the confirmBtn field and the getConfirm click source, so one lookup fills
    // both the activity field and confirmButtonView.
    view = Utils.findRequiredView(source, R.id.id4494, "field 'confirmBtn' and method 'getConfirm'");
    target.confirmBtn = view;
    confirmButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getConfirm();
      }
    });
    target.delay = Utils.findRequiredViewAsType(source, R.id.delay, "field 'delay'", TextView.class);
    target.notifyTv = Utils.findRequiredViewAsType(source, R.id.notify_tv, "field 'notifyTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.register, "method 'register'");
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
    view = Utils.findRequiredView(source, R.id.visiable, "method 'visiable'");
    visiableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on because visiable toggles that view's selected state.
        target.visiable(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.phone = null;
    target.confirm = null;
    target.passwd = null;
    target.confirmBtn = null;
    target.delay = null;
    target.notifyTv = null;

    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    visiableView.setOnClickListener(null);
    visiableView = null;

    super.unbind();
  }
}
