/*
 * Wraps the system DownloadManager in a process-wide instance. It downloads into the app's
 * external Downloads folder and reports one tracked download to a listener. startDownload enqueues
 * the request and registers a ContentObserver on the downloads content URI. Each change calls
 * reportProgress, which queries the tracked id and turns its status into onProgress, onSuccess or
 * onFailed. Only the latest downloadId and listener are kept, so a new startDownload moves
 * reporting away from any earlier download. getLocalUri and getStatus query any id on demand.
 */
package ikey.keypackage.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import java.io.File;

public class DownloadHelper
{
    private DownloadManager downloadManager;
    /**
     * Id of the most recent enqueue; reportProgress always queries this id.
     */
    private long downloadId;
    private Context context;
    /**
     * One Query object reused by reportProgress, with its id filter reset on each call.
     */
    DownloadManager.Query query;
    public static final Uri DOWNLOADS_URI = Uri.parse("content://downloads/my_downloads");

    private DownloadHelper(Context context)
    {
        // The DownloadManager comes from the passed context, but only the application context is
        // kept for the later file, resolver and destination calls.
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        this.context = context.getApplicationContext();
        this.query = new DownloadManager.Query();
    }

    private static DownloadHelper instance;

    /**
     * Lazy and unsynchronized. The context matters only on the first call, and later calls return
     * the same instance whatever context they pass.
     */
    public static DownloadHelper getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new DownloadHelper(context);
        }
        return instance;
    }

    DownloadListener listener;
    private DownloadObserver observer;

    public long startDownload(String url, String title, String description, DownloadListener listener)
    {
        this.listener = listener;
        // An earlier file at the destination is deleted, so the new one keeps its name.
        File f = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), title);
        if (f.exists())
        {
            f.delete();
        }

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The title doubles as the file name in the Downloads folder, so it must be a valid file
        // name.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, title);
        request.setTitle(title);
        request.setDescription(description);
        // One observer reports the tracked download: the one before is unregistered, and this one
        // is once the download succeeds or fails.
        if (observer != null)
        {
            context.getContentResolver().unregisterContentObserver(observer);
        }
        // With no Handler, onChange runs on a binder thread, so listener callbacks arrive off the
        // main thread.
        observer = new DownloadObserver(null);
        // notifyForDescendants is true, so changes to the individual download rows under this URI
        // are also delivered.
        context.getContentResolver().registerContentObserver(DOWNLOADS_URI, true, observer);
        downloadId = downloadManager.enqueue(request);
        return downloadId;
    }

    /**
     * An inner class, so onChange can call reportProgress on the owning instance.
     */
    class DownloadObserver extends ContentObserver
    {

        public DownloadObserver(Handler handler)
        {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange)
        {
            // 当DownLoadManager 数据库发生改变时，会被调用
            LogUtil.log("DownloadChangeObserver " + " selfChange" + selfChange);
            reportProgress();
        }
    }

    private BroadcastReceiver downloadReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // The id from the broadcast only goes to the log; reportProgress still reports on the
            // tracked downloadId.
            long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            Log.v("tag", downId + "");
            reportProgress();
            LogUtil.log("DownloadChangeObserver " + " receiver");
        }
    };

    public Uri getDownloadedUri(long downloadId)
    {
        // DownloadManager gives a Uri here only for a download that has completed successfully.
        return downloadManager.getUriForDownloadedFile(downloadId);
    }

    public DownloadManager getDownloadManager()
    {
        return downloadManager;
    }

    public String getLocalUri(long downloadId)
    {
        // Returns the COLUMN_LOCAL_URI value, or null when the cursor is null or has no row. The
        // finally closes the cursor even on the early return.
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        if (c != null)
        {
            try
            {
                if (c.moveToFirst())
                {
                    return c.getString(c.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
                }
            } finally
            {
                c.close();
            }
        }
        return null;

    }

    public int getStatus(long downloadId)
    {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        if (c != null)
        {
            try
            {
                if (c.moveToFirst())
                {
                    // The value is one of the DownloadManager STATUS_ constants. The -1 below
                    // means no row or no cursor and matches none of them.
                    return c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                }
            } finally
            {
                c.close();
            }
        }
        return -1;
    }

    private void reportProgress()
    {
        query.setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        // With no row nothing is reported, but the cursor is still closed at the end.
        if (c != null && c.moveToFirst())
        {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            int reasonIndex = c.getColumnIndex(DownloadManager.COLUMN_REASON);
            int titleIndex = c.getColumnIndex(DownloadManager.COLUMN_TITLE);
            int sizeIndex = c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
            int downloadedIndex = c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);

            String title = c.getString(titleIndex);
            long size = c.getLong(sizeIndex);
            long downloaded = c.getLong(downloadedIndex);
            int reason = c.getInt(reasonIndex);


            StringBuilder sb = new StringBuilder();
            sb.append(title).append("\n");
            sb.append("Downloaded ").append(downloaded).append(" / ").append(size);

            Log.d("tag", sb.toString());

            // PAUSED and PENDING have no break, so they log the following labels and fall into the
            // RUNNING branch, which also reports progress.
            switch (status)
            {
                case DownloadManager.STATUS_PAUSED:
                    Log.v("tag", "STATUS_PAUSED");
                case DownloadManager.STATUS_PENDING:
                    Log.v("tag", "STATUS_PENDING");
                case DownloadManager.STATUS_RUNNING:
                    //回调下载进度
                    Log.v("tag", "STATUS_RUNNING");
                    if (listener != null)
                    {
                        // While the total size is still unknown (-1 or 0) the progress is 0;
                        // e.g. 5 of 20 bytes gives 25.
                        listener.onProgress(size > 0 ? (int) (downloaded * 100L / size) : 0);
                    }
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    //完成
                    Log.v("tag", "下载完成");
                    context.getContentResolver().unregisterContentObserver(observer);
                    if (listener != null)
                    {
                        listener.onSuccess();
                    }
                    break;
                case DownloadManager.STATUS_FAILED:
                    //下载失败
                    Log.v("tag", "STATUS_FAILED");
                    context.getContentResolver().unregisterContentObserver(observer);
                    if (listener != null)
                    {
                        listener.onFailed();
                    }
                    break;
            }
        }
        if (c != null)
        {
            c.close();
        }
    }


    /**
     * Callbacks from reportProgress. onProgress gets the percentage computed there, and onSuccess
     * and onFailed follow the terminal statuses.
     */
    public interface DownloadListener
    {
        void onSuccess();

        void onProgress(int progress);

        void onFailed();
    }
}
