/*
 * Shows the about screen, filling in the app's version name and handling taps on three views. Each
 * tap opens the loading dialog first and then closes it when its work is done. The weixing tap
 * only closes the dialog. The xinlang tap loads a web page into a new WebView added to
 * content_frame. The kefu tap dials the number shown in the kefuNumber text.
 */
package ikey.keypackage.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import ikey.keypackage.R;
import ikey.keypackage.base.BaseActivity;
import ikey.keypackage.util.ImagePickerUtils;
import ikey.keypackage.util.VersionInfo;

/**
 * 关于页面
 */
public class AboutActivity extends BaseActivity {

    @BindView(R.id.version_tv)
    TextView versionTv;
    @BindView(R.id.kefu_number)
    TextView kefuNumber;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        resetActionButtons();
        // The version text comes from VersionInfo for this context and is read once, when data is
        // initialised.
        versionTv.setText(VersionInfo.getVersionName(this));
    }

    @OnClick({R.id.weixing, R.id.xinlang, R.id.kefu})
    public void onClick(View view) {
        // The dialog is opened for every click, so each case below has to close it, either
        // directly or, for xinlang, once the page finishes.
        showLoadingDialog();
        switch (view.getId()) {
            case R.id.weixing:
                dismissLoadingDialog();
                break;
            case R.id.xinlang:
                WebView weiboWebView = new WebView(this);
                // The page is shown over this screen's content; the dialog stays until it has loaded.
                weiboWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // Closes the dialog that onClick opened before the load started.
                        dismissLoadingDialog();
                    }
                });
                ((ViewGroup) findViewById(R.id.content_frame)).addView(weiboWebView);
                // Each tap adds another WebView to content_frame, and earlier ones stay in place.
                weiboWebView.loadUrl("http://weibo.com/u/1000000000?refer_flag=1001030102_&is_all=1");
                break;
            case R.id.kefu:
                //找出指定的手机号码
                String number = kefuNumber.getText().toString().trim();
                // The trimmed text is handed on, so spaces around the number in the layout don't
                // reach the dial call.
                ImagePickerUtils.dial(this, number);
                // The dialog is closed as soon as the dial call returns, without waiting for any
                // result.
                dismissLoadingDialog();
                break;
        }
    }
}
