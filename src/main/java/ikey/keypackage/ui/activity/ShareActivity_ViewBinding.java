/*
 * Wires the five share buttons of ShareActivity to its onViewClicked method, passing the clicked
 * view so the activity can tell the buttons apart by id. Each button reference is kept in its own
 * field so that unbind can detach the listeners and drop the references before the base binding
 * releases the rest.
 */
package ikey.keypackage.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ikey.keypackage.R;
import ikey.keypackage.base.BaseActivity_ViewBinding;

public class ShareActivity_ViewBinding extends BaseActivity_ViewBinding {
    private ShareActivity target;

    /**
     * One field per button, held only so unbind can reach them; the activity itself has no fields
     * for these views.
     */
    private View wxFriendView;
    private View wxGroupView;
    private View xlWeiboView;
    private View qqFriendView;
    private View qqZoneView;

    @UiThread
    public ShareActivity_ViewBinding(ShareActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShareActivity_ViewBinding(ShareActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView fails if the id is missing from the layout, so all five buttons must
        // exist for binding to succeed. The debouncing listener filters out rapid repeat clicks,
        // so a double tap does not start two shares.
        view = Utils.findRequiredView(source, R.id.btn_wx_friend, "method 'onViewClicked'");
        wxFriendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_wx_group, "method 'onViewClicked'");
        wxGroupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_xl_weibo, "method 'onViewClicked'");
        xlWeiboView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_qq_friend, "method 'onViewClicked'");
        qqFriendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_qq_zone, "method 'onViewClicked'");
        qqZoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // target is checked before it is cleared, so a second unbind throws instead of touching
        // views that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
         target = null;

        wxFriendView.setOnClickListener(null);
        wxFriendView = null;
        wxGroupView.setOnClickListener(null);
        wxGroupView = null;
        xlWeiboView.setOnClickListener(null);
        xlWeiboView = null;
        qqFriendView.setOnClickListener(null);
        qqFriendView = null;
        qqZoneView.setOnClickListener(null);
        qqZoneView = null;

        super.unbind();
    }
}
