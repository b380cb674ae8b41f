/*
 * Connects MainActivity's fields and click handlers to the views of its layout. The two-argument
 * constructor first lets BaseActivity_ViewBinding bind the title bar. It then looks up the header
 * image and both lists, wires seven menu entries to onClick and wires the logout entry to logout.
 * Each wired view is kept in a field so unbind can remove its listener. unbind clears this class's
 * bindings and then the base ones, the reverse of binding order.
 */
package ikey.keypackage;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ikey.keypackage.base.BaseActivity_ViewBinding;

/**
 * Binds MainActivity's image and lists, routes the entries to onClick, which tells them apart by
 * id, and logout to logout().
 */
public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null by unbind; a null value is how a second unbind is detected.
   */
  private MainActivity target;
  /**
   * This and the view fields below are kept only so unbind can detach their listeners.
   */
  private View personView;
  private View feedbackView;
  private View aboutView;
  private View shareView;
  private View updateView;
  private View faqView;
  private View agreementView;
  private View logoutView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The whole window is the search root, so any view of the layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    // The base binding runs first, so the title bar is bound before MainActivity's own views.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field when the id is absent or the
    // view has another type.
    target.indexImg = Utils.findRequiredViewAsType(source, R.id.index_img, "field 'indexImg'", ImageView.class);
    target.deviceList = Utils.findRequiredViewAsType(source, R.id.device_list, "field 'deviceList'", RecyclerView.class);
    target.mallList = Utils.findRequiredViewAsType(source, R.id.mall_list, "field 'mallList'", RecyclerView.class);
    // All seven menu entries share one handler; onClick receives the tapped view and switches on
    // its id.
    view = Utils.findRequiredView(source, R.id.person, "method 'onClick'");
    personView = view;
    // DebouncingOnClickListener ignores a click that comes right after another, so a quick double
    // tap starts one screen, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback, "method 'onClick'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.about, "method 'onClick'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "method 'onClick'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.update, "method 'onClick'");
    updateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.faq, "method 'onClick'");
    faqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.agreement, "method 'onClick'");
    agreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Logout has its own handler rather than going through onClick.
    view = Utils.findRequiredView(source, R.id.logout, "method 'logout'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indexImg = null;
    target.deviceList = null;
    target.mallList = null;

    // Detaching each listener drops its reference to the activity through target.
    personView.setOnClickListener(null);
    personView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    updateView.setOnClickListener(null);
    updateView = null;
    faqView.setOnClickListener(null);
    faqView = null;
    agreementView.setOnClickListener(null);
    agreementView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;

    // The base unbind comes last, so the title bar bindings are cleared after this screen's own.
    super.unbind();
  }
}
