/*
 * Binds MsgBackActivity's two input fields and its counter text to their views, and routes
 * debounced ok_btn clicks to sendBack. The ok button view is kept only so that unbind can detach
 * its listener. unbind nulls the activity's fields and that view, then lets the base binding
 * release its own bindings. A second unbind throws IllegalStateException.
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

public class MsgBackActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MsgBackActivity target;

  private View okButtonView;

  @UiThread
  public MsgBackActivity_ViewBinding(MsgBackActivity target) {
    // Searches from the window's decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MsgBackActivity_ViewBinding(final MsgBackActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mssgEt = Utils.findRequiredViewAsType(source, R.id.mssg_et, "field 'mssgEt'", EditText.class);
    target.contactEt = Utils.findRequiredViewAsType(source, R.id.contact_et, "field 'contactEt'", EditText.class);
    target.inputNumTv = Utils.findRequiredViewAsType(source, R.id.input_num_tv, "field 'inputNumTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ok_btn, "method 'sendBack'");
    okButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendBack();
      }
    });
  }

  @Override
  public void unbind() {
    MsgBackActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mssgEt = null;
    target.contactEt = null;
    target.inputNumTv = null;

    // Detaching the listener drops the anonymous class's reference to the activity.
    okButtonView.setOnClickListener(null);
    okButtonView = null;

    super.unbind();
  }
}
