/*
 * Binds AddDeviceActivity's container field to the container view in the layout and clears it
 * again on unbind. The base binding is set up first and torn down last.
 */
package ikey.keypackage.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.Utils;

import ikey.keypackage.R;
import ikey.keypackage.base.BaseActivity_ViewBinding;

public class AddDeviceActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AddDeviceActivity target;

  @UiThread
  public AddDeviceActivity_ViewBinding(AddDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddDeviceActivity_ViewBinding(AddDeviceActivity target, View source) {
    super(target, source);

    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    AddDeviceActivity target = this.target;
    // unbind works once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;

    super.unbind();
  }
}
