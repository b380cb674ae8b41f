package ikey.keypackage;

import android.app.DownloadManager;
import android.database.Cursor;
import android.database.MatrixCursor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * The phone's DownloadManager: Robolectric's keeps the downloads, and its rows are handed out in a
 * cursor that reads every column as int, long or text, as the phone's does.
 */
@Implements(DownloadManager.class)
public class PhoneDownloadManager extends ShadowDownloadManager {

    /**
     * addRow below must give its values in this column order.
     */
    private static final String[] COLUMNS = {DownloadManager.COLUMN_ID, DownloadManager.COLUMN_STATUS,
            DownloadManager.COLUMN_REASON, DownloadManager.COLUMN_TITLE, DownloadManager.COLUMN_TOTAL_SIZE_BYTES,
            DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR, DownloadManager.COLUMN_LOCAL_URI};

    @Implementation
    @Override
    protected Cursor query(DownloadManager.Query query) {
        // A query that matches nothing gives an empty cursor that still has these columns.
        Cursor rows = super.query(query);
        MatrixCursor phone = new MatrixCursor(COLUMNS);
        while (rows.moveToNext()) {
            // The id and sizes are read as long and the status as int. The reason column is always
            // 0, whatever the source row holds.
            phone.addRow(new Object[]{rows.getLong(rows.getColumnIndex(COLUMNS[0])), rows.getInt(rows.getColumnIndex(COLUMNS[1])), 0,
                    rows.getString(rows.getColumnIndex(COLUMNS[3])), rows.getLong(rows.getColumnIndex(COLUMNS[4])),
                    rows.getLong(rows.getColumnIndex(COLUMNS[5])), rows.getString(rows.getColumnIndex(COLUMNS[6]))});
        }
        // All rows are copied before the source cursor is closed, so the returned cursor does not
        // depend on it.
        rows.close();
        return phone;
    }
}
