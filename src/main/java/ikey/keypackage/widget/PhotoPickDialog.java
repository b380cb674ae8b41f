package ikey.keypackage.widget;

import android.content.Context;
import android.view.View;

import ikey.keypackage.R;

/**
 * Picks where the avatar comes from: the camera or the album.
 */
public class PhotoPickDialog extends ChoiceDialog {

    public PhotoPickDialog(Context context, View.OnClickListener listener) {
        // Cancel goes to the listener too, which must close the dialog itself.
        super(context, R.layout.dialog_photo_pick, listener, R.id.camera, R.id.photos, R.id.cancel);
    }
}
