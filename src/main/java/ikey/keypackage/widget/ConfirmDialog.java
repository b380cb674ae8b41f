/*
 * Builds a two-button dialog from dialog_confirm. The listener is fixed at construction, and the
 * message is set afterwards through setMessage.
 */
package ikey.keypackage.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import ikey.keypackage.R;

/**
 * Asks the user to confirm: confirm goes to the listener, cancel closes the dialog.
 */
public class ConfirmDialog extends Dialog {

    /**
     * Found once in the constructor, so setMessage works before or after show.
     */
    private final TextView messageTv;

    public ConfirmDialog(Context context, final ConfirmDialogListener listener) {
        super(context);
        setContentView(R.layout.dialog_confirm);
        messageTv = (TextView) findViewById(R.id.message);
        findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open after confirm; closing it is left to the listener.
                listener.onConfirm();
            }
        });
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog and never reaches the listener.
                dismiss();
            }
        });
    }

    public void setMessage(String message) {
        messageTv.setText(message);
    }

    public interface ConfirmDialogListener {
        void onConfirm();
    }
}
