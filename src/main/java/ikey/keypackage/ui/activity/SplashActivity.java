/*
 * First launch screen: on entry it hides the toolbar, asks the server for a splash image, and
 * after one second opens the login screen when no token is stored, or the second splash screen
 * otherwise, and then finishes. The image reply arrives over EventBus on the main thread, and when
 * its status is 1 its URL is saved for the second splash screen to show.
 */
package ikey.keypackage.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import ikey.keypackage.R;
import ikey.keypackage.api.request.GetImageRequest;
import ikey.keypackage.api.response.GetImageResponse;
import ikey.keypackage.base.BaseActivity;
import ikey.keypackage.util.AppSettings;
import ikey.keypackage.util.SpUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SplashActivity extends BaseActivity {

    /**
     * handler and jumpRunnable are shared by initData, onStop and onRestart, so the same pending
     * jump can be cancelled and posted again.
     */
    Handler handler;
    Runnable jumpRunnable;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        hideToolBar();
        handler = new Handler();

        new GetImageRequest().execute();

        jumpRunnable = new Runnable() {
            @Override
            public void run() {
                // An empty or absent token counts as logged out.
                if (TextUtils.isEmpty(SpUtils.getString(SplashActivity.this, "token"))) {
                    startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                } else {
                    startActivity(new Intent(SplashActivity.this, SplashActivity2.class));
                }
                finish();
            }
        };
        // The one-second delay is 1000 ms. onStop cancels it and onRestart posts it again, so
        // coming back to the screen still moves on.
        handler.postDelayed(jumpRunnable, 1000);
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
        handler.postDelayed(jumpRunnable, 1000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSplashImg(GetImageResponse response) {
        if(response.status == 1){
            AppSettings.saveSplashImg(response.data.url);
        }
    }
}
