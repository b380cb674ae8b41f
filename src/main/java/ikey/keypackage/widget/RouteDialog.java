package ikey.keypackage.widget;

import android.content.Context;
import android.view.View;

import ikey.keypackage.R;

/**
 * Picks the navigation app for the route to the tag.
 */
public class RouteDialog extends ChoiceDialog {

    public RouteDialog(Context context, View.OnClickListener listener) {
        // Cancel reaches the listener as well and is not handled here.
        super(context, R.layout.dialog_route, listener, R.id.baidu, R.id.gaode, R.id.cancel);
    }
}
