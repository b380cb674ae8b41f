/*
 * Fills a device row holder's name field from the row view when the holder calls ButterKnife.bind,
 * and clears it on unbind. With no click listeners and no base binding, that single field is all
 * it manages, and a second unbind throws.
 */
package ikey.keypackage.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ikey.keypackage.R;

public class SelectDeviceActivity$MViewHolder_ViewBinding implements Unbinder {
  private SelectDeviceActivity.MViewHolder target;

  @UiThread
  public SelectDeviceActivity$MViewHolder_ViewBinding(SelectDeviceActivity.MViewHolder target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectDeviceActivity.MViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.name = null;
  }
}
