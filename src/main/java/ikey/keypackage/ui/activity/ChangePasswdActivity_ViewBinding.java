/*
 * Binds ChangePasswdActivity to its layout. The constructor fills the passwd and notifyTv fields
 * and routes clicks on the change view to change(). unbind clears them in reverse and then hands
 * off to the base binding; a further call throws.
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

public class ChangePasswdActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ChangePasswdActivity target;

  /**
   * Kept so that unbind can detach the click listener.
   */
  private View changeView;

  @UiThread
  public ChangePasswdActivity_ViewBinding(ChangePasswdActivity target) {
    // Searches the window's decor view, so the content view must already be set or the required
    // lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePasswdActivity_ViewBinding(final ChangePasswdActivity target, View source) {
    super(target, source);

    this.target = target;

    target.passwd = Utils.findRequiredViewAsType(source, R.id.passwd, "field 'passwd'", EditText.class);
    target.notifyTv = Utils.findRequiredViewAsType(source, R.id.notify_tv, "field 'notifyTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.change, "method 'change'");
    changeView = view;
    // Repeat clicks in quick succession are dropped, so one tap sends one reset request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.change();
      }
    });
  }

  @Override
  public void unbind() {
    ChangePasswdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.passwd = null;
    target.notifyTv = null;

    changeView.setOnClickListener(null);
    changeView = null;

    super.unbind();
  }
}
