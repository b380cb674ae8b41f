/*
 * Binds EditDeviceActivity to its layout. It looks up three text fields by id and two views that
 * are both stored in fields and used as click targets: complete_btn calls onViewClicked and
 * unbind_btn calls unbindBtn. unbind clears the fields, removes both listeners, lets the base
 * binding clean up, and throws if called twice.
 */
package ikey.keypackage.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ikey.keypackage.R;
import ikey.keypackage.base.BaseActivity_ViewBinding;

public class EditDeviceActivity_ViewBinding extends BaseActivity_ViewBinding {
  private EditDeviceActivity target;

  /**
   * Held, like unbindView, so that unbind can remove the listener it set.
   */
  private View completeView;

  private View unbindView;

  @UiThread
  public EditDeviceActivity_ViewBinding(EditDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditDeviceActivity_ViewBinding(final EditDeviceActivity target, View source) {
    super(target, source);

    this.target = target;

    target.nameEt = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'nameEt'", EditText.class);
    target.brandEt = Utils.findRequiredViewAsType(source, R.id.brand_et, "field 'brandEt'", EditText.class);
    target.carEt = Utils.findRequiredViewAsType(source, R.id.car_et, "field 'carEt'", EditText.class);
    View view;
    // One lookup serves both the field and the click listener, and castView fails with the field
    // name if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.complete_btn, "field 'completeBtn' and method 'onViewClicked'");
    target.completeBtn = Utils.castView(view, R.id.complete_btn, "field 'completeBtn'", ImageView.class);
    completeView = view;
    // Repeat clicks in quick succession are dropped, so one tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.unbind_btn, "field 'unbindBtn' and method 'unbindBtn'");
    // unbindBtn is a plain View field, so no cast is needed.
    target.unbindBtn = view;
    unbindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.unbindBtn();
      }
    });
  }

  @Override
  public void unbind() {
    EditDeviceActivity target = this.target;
    // target is set to null on the first call, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameEt = null;
    target.brandEt = null;
    target.carEt = null;
    target.completeBtn = null;
    target.unbindBtn = null;

    completeView.setOnClickListener(null);
    completeView = null;
    unbindView.setOnClickListener(null);
    unbindView = null;

    // The base binding is cleared after this class's own fields and listeners.
    super.unbind();
  }
}
