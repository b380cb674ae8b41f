/*
 * Second launch screen: it shows the image saved by SplashActivity, requests another image for
 * later use, and after 1.5 seconds opens the login screen if no token is stored or the main screen
 * if one is, then finishes. The handler and runnable fields let onStop cancel the pending jump and
 * let onRestart post it again. The reply to the image request comes back through EventBus and is
 * stored as the index image, not the splash one.
 */
package ikey.keypackage.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;

import ikey.keypackage.MainActivity;
import ikey.keypackage.R;
import ikey.keypackage.api.request.GetImageRequest;
import ikey.keypackage.api.response.GetImageResponse;
import ikey.keypackage.base.BaseActivity;
import ikey.keypackage.util.AppSettings;
import ikey.keypackage.util.LogUtil;
import ikey.keypackage.util.SpUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SplashActivity2 extends BaseActivity {
    /**
     * Filled by the view binding before initData loads the image into it.
     */
    @BindView(R.id.splash)
    ImageView splash;

    Handler handler;
    Runnable jumpRunnable;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_splash2;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        handler = new Handler();
        hideToolBar();
        jumpRunnable = new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(SpUtils.getString(SplashActivity2.this, "token"))) {
                    startActivity(new Intent(SplashActivity2.this, LoginActivity.class));
                } else {
                    startActivity(new Intent(SplashActivity2.this, MainActivity.class));
                }
                finish();
            }
        };
        // 1500 ms delay. If onStop runs first, the jump is cancelled, and onRestart posts it again
        // when the screen comes back.
        handler.postDelayed(jumpRunnable, 1500);

        // The image URL is the base address plus the value saved by SplashActivity. If nothing is
        // saved or it can't be loaded, bg_launch is shown instead.
        Glide.with(this)
                .load("http://api.keyapp.example/" + AppSettings.getSplashImg())
                .placeholder(R.mipmap.bg_launch)
                .error(R.mipmap.bg_launch)
                .into(splash);

        // Unlike the request in SplashActivity, this one passes 1; getSplashImg below saves its
        // reply as the index image.
        new GetImageRequest(1).execute();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (handler != null) {
            handler.removeCallbacks(jumpRunnable);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        handler.postDelayed(jumpRunnable, 1500);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSplashImg(GetImageResponse response) {
        // Only status 1 counts as success; any other reply leaves the saved URL unchanged.
        if(response.status == 1){
            AppSettings.saveIndexImg(response.data.url);
            LogUtil.log(response.data.url);
        }
    }
}
