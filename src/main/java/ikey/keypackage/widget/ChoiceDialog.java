package ikey.keypackage.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * A dialog of buttons whose clicks all go to one listener, which tells them apart by id.
 */
class ChoiceDialog extends Dialog {

    ChoiceDialog(Context context, int layoutRes, View.OnClickListener listener, int... buttonIds) {
        super(context);
        setContentView(layoutRes);
        for (int id : buttonIds) {
            // Each id must be in the layout. A click doesn't dismiss the dialog; the listener must
            // close it.
            findViewById(id).setOnClickListener(listener);
        }
    }
}
