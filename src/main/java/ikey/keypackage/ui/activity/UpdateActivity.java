/*
 * Version update screen: it shows the installed version, asks the server for the latest one, and
 * enables the update button only when the reply's version string differs from the one shown.
 * Pressing the button downloads the package through DownloadHelper, writes the progress onto the
 * button, and then passes the downloaded file to the system to install. The download callbacks
 * switch to the UI thread before they touch any view.
 */
package ikey.keypackage.ui.activity;

import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import ikey.keypackage.R;
import ikey.keypackage.api.request.VersionRequest;
import ikey.keypackage.api.response.VersionResponse;
import ikey.keypackage.base.BaseActivity;
import ikey.keypackage.util.DownloadHelper;
import ikey.keypackage.util.ToastUtils;
import ikey.keypackage.util.VersionInfo;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 版本更新
 */

public class UpdateActivity extends BaseActivity {
    @BindView(R.id.cur_version_tv)
    TextView curVersionTv;
    @BindView(R.id.update_version_tv)
    TextView updateVersionTv;
    @BindView(R.id.update_btn)
    TextView updateBtn;
    /**
     * Download address from the version reply; it stays null until a newer version is seen, and
     * update treats null as no version known.
     */
    private String sourceUrl;
    /**
     * Id returned by startDownload, used in onSuccess to get the URI of the downloaded file.
     */
    private long downloadId;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_update;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        resetActionButtons();
        curVersionTv.setText(VersionInfo.getVersionName(this));
        // Stays disabled until getVersion finds a version string different from the installed
        // one.
        updateBtn.setEnabled(false);

        new VersionRequest().execute();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getVersion(VersionResponse response) {
        if (response.status == 1) {
            String version = response.data.version;
            updateVersionTv.setText(version);

            // This is plain string equality against the text in curVersionTv, so, for example,
            // "1.0" and "1.0.0" count as different versions.
            if (!version.equals(curVersionTv.getText().toString())) {//如果不一样，说明有更新
                updateBtn.setEnabled(true);
                // Stored only when the versions differ; the update button downloads it.
                sourceUrl = response.data.source_url;
            }

        }
    }

    /**
     * Downloads the newer version, its progress shown on the button, and opens it when done; with
     * none known, asks for the version again.
     */
    @OnClick(R.id.update_btn)
    void update() {
        if (sourceUrl == null) {
            new VersionRequest().execute();
            return;
        }
        // The button is disabled during the download so a second press cannot start another one;
        // onFailed turns it back on.
        updateBtn.setEnabled(false);
        final DownloadHelper helper = DownloadHelper.getInstance(this);
        downloadId = helper.startDownload(sourceUrl, "keypackage.apk", getString(R.string.app_name), new DownloadHelper.DownloadListener() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateBtn.setText(R.string.update);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(helper.getDownloadedUri(downloadId), "application/vnd.android.package-archive");
                        // The read grant lets the app that handles the intent open the downloaded
                        // file's URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onProgress(final int progress) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // For example, a progress of 42 shows "42%" on the button.
                        updateBtn.setText(progress + "%");
                    }
                });
            }

            @Override
            public void onFailed() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Restores the label and re-enables the button so the user can try again.
                        updateBtn.setText(R.string.update);
                        updateBtn.setEnabled(true);
                        ToastUtils.showText(UpdateActivity.this, getString(R.string.download_failed));
                    }
                });
            }
        });
    }
}
