/*
 * Connects FindActivity to its layout. Each bound field gets its required view, cast to its type
 * where one is given, and five clickable views call their FindActivity method through a
 * DebouncingOnClickListener, which drops clicks that follow too closely on one another. unbind
 * undoes this: it nulls the activity's fields, detaches the listeners and lets the base binding
 * clear its own state last.
 */
package ikey.keypackage.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;

import ikey.keypackage.R;
import ikey.keypackage.base.BaseActivity_ViewBinding;

public class FindActivity_ViewBinding extends BaseActivity_ViewBinding {
    private FindActivity target;

    private View viewFindBack;
    private View viewFindMore;
    private View viewRouteBtn;
    private View viewLocationBtn;
    private View viewFindBtn;

    @UiThread
    public FindActivity_ViewBinding(FindActivity target) {
        // Uses the window's decor view as root, so views are searched across the whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FindActivity_ViewBinding(final FindActivity target, View source) {
        super(target, source);

        this.target = target;

        // A required lookup fails with the quoted description when the id is missing from the
        // layout, so a layout change surfaces at bind time.
        target.disconnView = Utils.findRequiredViewAsType(source, R.id.disconn_view, "field 'disconnView'", ImageView.class);
        target.distanceTv = Utils.findRequiredViewAsType(source, R.id.distance_tv, "field 'distanceTv'", TextView.class);
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
        target.batteryTv = Utils.findRequiredViewAsType(source, R.id.battery_tv, "field 'batteryTv'", TextView.class);
        target.battery1 = Utils.findRequiredView(source, R.id.battery_1, "field 'battery1'");
        target.battery2 = Utils.findRequiredView(source, R.id.battery_2, "field 'battery2'");
        target.battery3 = Utils.findRequiredView(source, R.id.battery_3, "field 'battery3'");
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.find_back, "method 'find_back'");
        // Each clickable view is kept so unbind can remove its listener.
        viewFindBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.find_back();
            }
        });
        view = Utils.findRequiredView(source, R.id.find_more, "method 'find_more'");
        viewFindMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.find_more();
            }
        });
        view = Utils.findRequiredView(source, R.id.route_btn, "method 'route_btn'");
        viewRouteBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.route_btn();
            }
        });
        view = Utils.findRequiredView(source, R.id.location_btn, "method 'myLocal'");
        viewLocationBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.myLocal();
            }
        });
        view = Utils.findRequiredView(source, R.id.find_btn, "method 'onViewClicked'");
        viewFindBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        FindActivity target = this.target;
        // A second unbind throws, and target is nulled first so this binding cannot be reused.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.disconnView = null;
        target.distanceTv = null;
        target.nameTv = null;
        target.batteryTv = null;
        target.battery1 = null;
        target.battery2 = null;
        target.battery3 = null;
        target.mMapView = null;

        viewFindBack.setOnClickListener(null);
        viewFindBack = null;
        viewFindMore.setOnClickListener(null);
        viewFindMore = null;
        viewRouteBtn.setOnClickListener(null);
        viewRouteBtn = null;
        viewLocationBtn.setOnClickListener(null);
        viewLocationBtn = null;
        viewFindBtn.setOnClickListener(null);
        viewFindBtn = null;

        // The base binding is cleared only after this class's own fields and listeners.
        super.unbind();
    }
}
