/*
 * Resets a forgotten password in two steps. The send button requests a code of type "forget" for
 * the entered phone number, and next verifies the number with the code, opening
 * ChangePasswdActivity with both on success. Server replies arrive as EventBus responses; a
 * successful send fills the code field with the returned code and swaps the send button for a
 * 60-second countdown driven by a main-thread Handler. Error messages go to notifyTv, which is
 * hidden again before each request.
 */
package ikey.keypackage.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import ikey.keypackage.R;
import ikey.keypackage.api.request.SendCodeRequest;
import ikey.keypackage.api.request.VerifyCodeRequest;
import ikey.keypackage.api.response.SendCodeResponse;
import ikey.keypackage.api.response.VerifyCodeResponse;
import ikey.keypackage.base.BaseActivity;
import ikey.keypackage.util.LogUtil;
import ikey.keypackage.util.TextViewUtils;
import ikey.keypackage.util.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ForgetActivity extends BaseActivity {

    @BindView(R.id.id7482)
    EditText phone;
    @BindView(R.id.code)
    EditText confirm;
    @BindView(R.id.notify_tv)
    TextView notifyTv;
    @BindView(R.id.confirmBtn)
    View confirmBtn;
    @BindView(R.id.delay)
    TextView delay;

    @OnClick(R.id.confirmBtn)
    void getConfirm() {
        // An empty number is stopped here with a toast and no request is sent.
        if (TextUtils.isEmpty(TextViewUtils.getText(phone))) {
            ToastUtils.showText(this, "请输入手机号码");
        } else {
            notifyTv.setVisibility(View.INVISIBLE);
            SendCodeRequest request = new SendCodeRequest();
            request.mobile = TextViewUtils.getText(phone);
            request.type = "forget";
            request.execute();
        }
    }

    @OnClick(R.id.next)
    void next() {
        notifyTv.setVisibility(View.INVISIBLE);
        VerifyCodeRequest request = new VerifyCodeRequest();
        request.mobile = TextViewUtils.getText(phone);
        request.code = TextViewUtils.getText(confirm);
        request.execute();
    }

    @Override
    protected void showMessage(String message) {
        notifyTv.setVisibility(View.VISIBLE);
        notifyTv.setText(message);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getConfirmResponse(VerifyCodeResponse response) {
        // Only status 1 moves on; any other status leaves the screen as it is.
        if (response.status == 1) {
            Intent intent = new Intent(this, ChangePasswdActivity.class);
            intent.putExtra("mobile", TextViewUtils.getText(phone));
            intent.putExtra("code", TextViewUtils.getText(confirm));
            startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getConfirmCode(SendCodeResponse response) {
        if (response.status == 1) {
            confirm.setText(response.data.code);
            // Starts the countdown at once; the button stays hidden until it ends.
            handler.post(countdownTask);
            confirmBtn.setVisibility(View.INVISIBLE);
            delay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_forget;
    }

    @Override
    protected void initView() {
        // The task and Handler are created only once, and later code assumes both exist.
        if (handler == null) {
            countdownTask = new Runnable() {
                @Override
                public void run() {
                    // countdown-- shows the value before decrementing, so ticks show 60 down to 1.
                    // After the tick that shows 1 the count is 0, the button comes back and the
                    // count resets to 60.
                    delay.setText(countdown-- + "秒后重新发送");
                    if (countdown <= 0) {
                        confirmBtn.setVisibility(View.VISIBLE);
                        delay.setVisibility(View.INVISIBLE);
                        handler.removeCallbacks(countdownTask);
                        countdown = 60;
                    } else {
                        LogUtil.log(countdown + "秒后重新发送");
                        handler.postDelayed(countdownTask, 1000);
                    }
                }
            };
            handler = new Handler();
        } else {
            confirmBtn.setVisibility(View.INVISIBLE);
            delay.setVisibility(View.VISIBLE);
        }
    }

    int countdown = 60;
    Handler handler;
    Runnable countdownTask;

    @Override
    protected void initData() {
        setTitleText("忘记密码");
        resetActionButtons();
        notifyTv.setVisibility(View.INVISIBLE);
        confirmBtn.setVisibility(View.VISIBLE);
        delay.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onStop() {
        if (handler != null) {
            // Drops the pending tick and resets the count to 60, so no tick runs while the screen
            // is stopped.
            handler.removeCallbacks(countdownTask);
            countdown = 60;
        }
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A countdown that onStop dropped runs again, from 60, until the button returns.
        if (delay.getVisibility() == View.VISIBLE) {
            handler.post(countdownTask);
        }
    }
}
