/*
 * Wires a LoginActivity to its layout: the constructor looks up the mobile, passwd, visiable and
 * notify_tv views into the activity's fields, and attaches debounced click listeners that forward
 * to visiable, loginClick, register and forget. The clickable views are kept in private fields so
 * that unbind can detach their listeners later. unbind may run only once, after construction; it
 * clears this class's state, then the activity's fields, then the listeners, and finally hands off
 * to the base binding.
 */
package ikey.keypackage.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ikey.keypackage.R;
import ikey.keypackage.base.BaseActivity_ViewBinding;

public class LoginActivity_ViewBinding extends BaseActivity_ViewBinding {
  private LoginActivity target;

  private View visiableView;

  private View loginView;

  private View registerView;

  private View forgetView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // With no explicit root, views are searched from the window's decor view, so the activity's
    // content must already be set or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", EditText.class);
    target.passwd = Utils.findRequiredViewAsType(source, R.id.passwd, "field 'passwd'", EditText.class);
    // One view serves as both the visiable field and a click source, so it is looked up once and
    // cast separately.
    view = Utils.findRequiredView(source, R.id.visiable, "field 'visiable' and method 'visiable'");
    target.visiable = Utils.castView(view, R.id.visiable, "field 'visiable'", ImageView.class);
    visiableView = view;
    // ButterKnife's debouncing listener ignores clicks that follow another one before the main
    // thread re-enables it, so a fast double tap calls visiable once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.visiable(p0);
      }
    });
    target.notifyTv = Utils.findRequiredViewAsType(source, R.id.notify_tv, "field 'notifyTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.login, "method 'loginClick'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.register, "method 'register'");
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
    view = Utils.findRequiredView(source, R.id.forget, "method 'forget'");
    forgetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forget();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A null target means unbind already ran; a second call fails fast instead of touching
    // released views.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mobile = null;
    target.passwd = null;
    target.visiable = null;
    target.notifyTv = null;

    visiableView.setOnClickListener(null);
    visiableView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    forgetView.setOnClickListener(null);
    forgetView = null;

    super.unbind();
  }
}
