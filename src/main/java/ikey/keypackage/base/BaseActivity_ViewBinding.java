/*
 * Binds the title-bar views shared by every screen onto BaseActivity and wires its add and back
 * buttons. The add button is both a field and a click target; toolBar, titleTv and okBtn are
 * fields only. unbind clears the fields, detaches the two listeners and throws if called twice.
 * Subclasses' unbind must call it.
 */
package ikey.keypackage.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ikey.keypackage.R;

/**
 * Binds the title bar of every screen; each screen's binding binds its own views after this one.
 */
public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  private View addView;

  private View backView;

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target) {
    // The decor view is the search root, covering the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseActivity_ViewBinding(final BaseActivity target, View source) {
    this.target = target;

    View view;
    target.toolBar = Utils.findRequiredView(source, R.id.tool_bar, "field 'toolBar'");
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.okBtn = Utils.findRequiredView(source, R.id.ok_btn, "field 'okBtn'");
    // One lookup serves both the addBtn field and the add() handler.
    view = Utils.findRequiredView(source, R.id.add_btn, "field 'addBtn' and method 'add'");
    target.addBtn = view;
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.add();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeated unbind hits the check above.
    this.target = null;

    target.toolBar = null;
    target.titleTv = null;
    target.okBtn = null;
    target.addBtn = null;

    addView.setOnClickListener(null);
    addView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
