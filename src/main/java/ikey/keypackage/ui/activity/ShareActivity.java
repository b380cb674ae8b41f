/*
 * Lets the user share a link to the app, with the app logo as its thumbnail, to one of five social
 * platforms through the Umeng share SDK. A button click stores the chosen platform in a field, and
 * share then builds the web card and starts the share action. The listener callbacks close the
 * loading dialog that share opened, and a failure is reported with a toast.
 */
package ikey.keypackage.ui.activity;

import android.view.View;

import butterknife.OnClick;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import ikey.keypackage.R;
import ikey.keypackage.base.BaseActivity;
import ikey.keypackage.util.LogUtil;
import ikey.keypackage.util.ToastUtils;

/**
 * 分享页面
 */

public class ShareActivity extends BaseActivity {
    /**
     * Stays null until one of the five share buttons is clicked; share reads it at that point.
     */
    private SHARE_MEDIA platform;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_share;
    }

    @Override
    protected void initView() {


    }

    @Override
    protected void initData() {
        // Sets up the title bar and makes sure no loading dialog is showing, since nothing is
        // fetched until a button is pressed.
        resetActionButtons();
        setTitleText("分享");
        dismissLoadingDialog();
    }

    @OnClick({R.id.btn_wx_friend, R.id.btn_wx_group, R.id.btn_xl_weibo, R.id.btn_qq_friend, R.id.btn_qq_zone})
    public void onViewClicked(View view) {
        // Each button id maps to one platform; for example, the QQ zone button sets QZONE. The
        // switch has no default, so any other id would leave platform at its earlier value before
        // share runs.
        switch (view.getId()) {
            case R.id.btn_wx_friend:
                platform = SHARE_MEDIA.WEIXIN;//微信好友
                break;
            case R.id.btn_wx_group:
                platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case R.id.btn_xl_weibo:
                platform = SHARE_MEDIA.SINA;
                break;
            case R.id.btn_qq_friend:
                platform = SHARE_MEDIA.QQ;
                break;
            case R.id.btn_qq_zone:
                platform = SHARE_MEDIA.QZONE;
                break;
        }
        // The same logo resource is used as the thumbnail whichever platform was chosen.
        share(R.mipmap.ic_logo);
    }

    private void share(int resId) {
        // The loading dialog opened here is closed by whichever callback ends the share.
        loadingDialog = showLoadingDialog();

        UMImage image = new UMImage(this, resId);
        UMWeb web = new UMWeb("http://a.app.qq.com/o/simple.jsp?pkgname=ikey.keypackage");

        web.b("示例应用");
        web.setThumb(image);
        web.a("所有美好，都值得拥有。");

        new ShareAction(this)
                .withMedia(web)
                .setPlatform(platform)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        // onStart only logs; the dialog stays open until a result, an error or a
                        // cancel arrives.
                        LogUtil.log("onStart");

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        LogUtil.log("onResult");
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        // Errors are logged and printed, and the user is told the share failed.
                        LogUtil.log("onError");
                        throwable.printStackTrace();
                        dismissLoadingDialog();
                        ToastUtils.showText(ShareActivity.this, "分享失败");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        dismissLoadingDialog();
                    }
                })
                .share();
    }
}
