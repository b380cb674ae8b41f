/*
 * Shows a text page such as about, FAQ, agreement or maintenance in a WebView. initView sets the
 * title from the content extra of the intent, and initData loads the server page for that same
 * key.
 */
package ikey.keypackage.ui.activity;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import ikey.keypackage.R;
import ikey.keypackage.base.BaseActivity;
import ikey.keypackage.base.BaseApplication;
import ikey.keypackage.util.NetworkUtils;

/**
 * 文字内容的展示页面，如：关于我们，服务条款,常见问题等
 */

public class TextContentActivity extends BaseActivity {
    @BindView(R.id.content_tv)
    WebView contentWebView;
    /**
     * Key from the intent's content extra; it picks both the title and the type parameter of the
     * page URL.
     */
    String content;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_text_content;
    }

    @Override
    protected void initView() {

        contentWebView.getSettings().setDefaultTextEncodingName("utf-8");
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        contentWebView.setWebViewClient(new WebViewClient());

        resetActionButtons();
        content = getIntent().getStringExtra("content");
        switch (content) {
            case "about":
                setTitleText("关于我们");
                break;
            case "faq":
                setTitleText("常见问题");
                break;
            case "agreement":
                setTitleText("用户协议");
                break;
            case "maintenance":
                setTitleText("钥匙包的养护");
                break;
            // Any other key leaves the title unset, but the page for that key is still loaded.
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        // When offline, cached copies are used even if stale, so a page seen before can still
        // show.
        contentWebView.getSettings().setCacheMode(NetworkUtils.isNetworkAvailable(BaseApplication.appContext) ?
                        WebSettings.LOAD_DEFAULT :
                        WebSettings.LOAD_CACHE_ELSE_NETWORK

        );
        contentWebView.loadUrl("http://api.keyapp.example/content?type=" + content);
    }
}
