/*
 * Connects AboutActivity to its layout. The constructor looks up the two text views and the three
 * clickable views in the given source view, stores the text views in the activity's fields, and
 * routes each click to the activity's onClick. unbind reverses this by clearing the activity's
 * fields and the click listeners, and it works only once. The one-argument constructor searches
 * the window's decor view, so the content view must already be set or the required lookups fail.
 */
package ikey.keypackage.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ikey.keypackage.R;
import ikey.keypackage.base.BaseActivity_ViewBinding;

public class AboutActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AboutActivity target;

  /**
   * Held so that unbind can remove the listener set on it; the same holds for the two fields
   * below.
   */
  private View weixinView;

  private View xinlangView;

  private View kefuView;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    super(target, source);

    this.target = target;

    target.versionTv = Utils.findRequiredViewAsType(source, R.id.version_tv, "field 'versionTv'", TextView.class);
    target.kefuNumber = Utils.findRequiredViewAsType(source, R.id.kefu_number, "field 'kefuNumber'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.weixing, "method 'onClick'");
    weixinView = view;
    // DebouncingOnClickListener ignores repeat clicks that come in quick succession, so a double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.xinlang, "method 'onClick'");
    xinlangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.kefu, "method 'onClick'");
    kefuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind throws here, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.versionTv = null;
    target.kefuNumber = null;

    weixinView.setOnClickListener(null);
    weixinView = null;
    xinlangView.setOnClickListener(null);
    xinlangView = null;
    kefuView.setOnClickListener(null);
    kefuView = null;

    super.unbind();
  }
}
