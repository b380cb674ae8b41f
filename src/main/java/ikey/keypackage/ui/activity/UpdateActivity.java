package ikey.keypackage.ui.activity;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import ikey.keypackage.R;
import ikey.keypackage.api.request.VersionRequest;
import ikey.keypackage.api.response.VersionResponse;
import ikey.keypackage.base.BaseActivity;
import ikey.keypackage.util.VersionInfo;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 版本更新
 */

public class UpdateActivity extends BaseActivity {
    /**
     * Shows the installed version and the server version; the button is enabled only when the two
     * differ.
     */
    @BindView(R.id.cur_version_tv)
    TextView curVersionTv;
    @BindView(R.id.update_version_tv)
    TextView updateVersionTv;
    @BindView(R.id.update_btn)
    TextView updateBtn;
    private String sourceUrl;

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
        // Stays disabled until getVersion2 finds a version string different from the installed
        // one.
        updateBtn.setEnabled(false);

        new VersionRequest().execute();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getVersion2(VersionResponse response) {
        if (response.status == 1) {
            String version = response.data.version;
            updateVersionTv.setText(version);

            // A plain string comparison, so any difference in the text, not only a newer version,
            // enables the button.
            if (!version.equals(curVersionTv.getText().toString())) {//如果不一样，说明有更新
                updateBtn.setEnabled(true);
                // Stored only when the versions differ; no code shown here reads it.
                sourceUrl = response.data.source_url;
            }

        }
    }

    @OnClick(R.id.update_btn)
    void update() {
        // This only repeats the version request; nothing is downloaded or opened here.
        new VersionRequest().execute();
    }
}
