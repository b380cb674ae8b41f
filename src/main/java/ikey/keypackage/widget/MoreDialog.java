package ikey.keypackage.widget;

import android.content.Context;
import android.view.View;

import ikey.keypackage.R;

/**
 * The find screen's more menu: my key bag (edit and unbind), firmware, and care.
 */
public class MoreDialog extends ChoiceDialog {

    public MoreDialog(Context context, View.OnClickListener listener) {
        // Clicks on my_pack, ota and protect all reach the one listener.
        super(context, R.layout.dialog_more, listener, R.id.my_pack, R.id.ota, R.id.protect);
    }
}
