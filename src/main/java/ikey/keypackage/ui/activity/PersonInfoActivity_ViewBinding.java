/*
 * The constructor looks up the views, stores the two click sources in private fields and attaches
 * debounced listeners. unbind later reverses this: it clears the activity's nameTv, detaches both
 * listeners and finally calls the base binding's unbind. Calling unbind twice throws
 * IllegalStateException, because the target is nulled on the first call.
 */
package ikey.keypackage.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ikey.keypackage.R;
import ikey.keypackage.base.BaseActivity_ViewBinding;

/**
 * Binds textView2 to the nameTv field, routes ok_btn clicks to save() and avatar clicks to
 * pickAvatar().
 */
public class PersonInfoActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PersonInfoActivity target;

  private View okButtonView;

  private View avatarView;

  @UiThread
  public PersonInfoActivity_ViewBinding(PersonInfoActivity target) {
    // Uses the decor view as the search root, so views are found only once the content view is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonInfoActivity_ViewBinding(final PersonInfoActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'nameTv'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ok_btn, "method 'save'");
    okButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    view = Utils.findRequiredView(source, R.id.avatar, "method 'pickAvatar'");
    avatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickAvatar();
      }
    });
  }

  @Override
  public void unbind() {
    PersonInfoActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.nameTv = null;

    // Listeners are removed before the view references are dropped, since the views may outlive
    // this binding.
    okButtonView.setOnClickListener(null);
    okButtonView = null;
    avatarView.setOnClickListener(null);
    avatarView = null;

    super.unbind();
  }
}
