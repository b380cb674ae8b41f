/*
 * Registers an account by phone number, verification code and password. Requesting a code sends a
 * SendCodeRequest of type register. Its success event hides the request button and starts a
 * once-per-second countdown on the main-thread handler, shown in the delay text, which brings the
 * button back at the end. Register sends the mobile number, code and password, and a successful
 * RegisterResponse stores the access token and opens MainActivity. Messages passed to showMessage
 * appear in notifyTv, which each new request hides first.
 */
package ikey.keypackage.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import ikey.keypackage.MainActivity;
import ikey.keypackage.R;
import ikey.keypackage.base.BaseActivity;
import ikey.keypackage.api.request.RegisterRequest;
import ikey.keypackage.api.request.SendCodeRequest;
import ikey.keypackage.api.response.RegisterResponse;
import ikey.keypackage.api.response.SendCodeResponse;
import ikey.keypackage.util.LogUtil;
import ikey.keypackage.util.SpUtils;
import ikey.keypackage.util.TextViewUtils;
import ikey.keypackage.util.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegisterActivity extends BaseActivity {
  @BindView(R.id.mobile)
  EditText phone;
  @BindView(R.id.id6305)
  EditText confirm;
  @BindView(R.id.id3541)
  EditText passwd;
  @BindView(R.id.id4494)
  View confirmBtn;
  @BindView(R.id.delay)
  TextView delay;
  @BindView(R.id.notify_tv)
  TextView notifyTv;
  /**
   * Seconds left; reset to 60 when the countdown ends and whenever onStop cancels it.
   */
  int countdown = 60;
  Runnable countdownTask;
  Handler handler;

  @OnClick(R.id.id4494)
  void getConfirm() {
    notifyTv.setVisibility(View.INVISIBLE);
    String mobile = TextViewUtils.getText(phone);
    if (TextUtils.isEmpty(mobile)) {
      ToastUtils.showText(this, "请输入手机号码");
    } else {
      SendCodeRequest sendCodeRequest = new SendCodeRequest();
      sendCodeRequest.mobile = mobile;
      sendCodeRequest.type = "register";
      sendCodeRequest.execute();
    }
  }

  @OnClick(R.id.register)
  void register() {
    String text = TextViewUtils.getText(phone);
    if (TextUtils.isEmpty(text)) {
      ToastUtils.showText(this, "请输入手机号码");
    } else {
      notifyTv.setVisibility(View.INVISIBLE);
      RegisterRequest registerRequest = new RegisterRequest();
      registerRequest.mobile = TextViewUtils.getText(phone);
      // Only the phone number is checked here; the code and password are sent as entered, even if
      // empty.
      registerRequest.code = TextViewUtils.getText(confirm);
      registerRequest.password = TextViewUtils.getText(passwd);
      registerRequest.execute();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void getConfirmCode(SendCodeResponse sendCodeResponse) {
    if (sendCodeResponse.status == 1) {
      // Posting the task runs its first tick right away, showing 60.
      handler.post(countdownTask);
      confirmBtn.setVisibility(View.INVISIBLE);
      delay.setVisibility(View.VISIBLE);
    }
  }

  @Override
  protected void showMessage(String msg) {
    notifyTv.setVisibility(View.VISIBLE);
    notifyTv.setText(msg);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void getRegisterResponse(RegisterResponse registerResponse) {
    if (registerResponse.status == 1) {
      ToastUtils.showText(this, "注册成功");
      SpUtils.putString(this, "token", registerResponse.data.access_token);
      startActivity(new Intent(this, MainActivity.class));
    }
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_register;
  }

  @Override
  protected void initView() {
    if (handler == null) {
      // Each tick shows the value and then decrements it: the first shows 60 and leaves 59, and
      // the tick that shows 1 leaves 0, restores the button and resets to 60 without reposting.
      // Otherwise it reposts itself after 1000 ms, so the count spans about 60 seconds.
      countdownTask = new Runnable() {
        @Override
        public void run() {
          delay.setText((countdown--) + "秒后重新发送");
          if (countdown <= 0) {
            confirmBtn.setVisibility(View.VISIBLE);
            delay.setVisibility(View.INVISIBLE);
            handler.removeCallbacks(this);
            countdown = 60;
          } else {
            LogUtil.log(countdown + "秒后重新发送");
            handler.postDelayed(this, 1000);
          }
        }
      };
      handler = new Handler();
    } else {
      confirmBtn.setVisibility(View.INVISIBLE);
      delay.setVisibility(View.VISIBLE);
    }
  }

  @Override
  protected void initData() {
    setTitleText("注册账号");
    resetActionButtons();
    // Hidden at start, so only the request button is visible until a code is sent.
    delay.setVisibility(View.INVISIBLE);
    notifyTv.setVisibility(View.INVISIBLE);
  }

  @Override
  protected void onStop() {
    // Removes any pending tick so that the handler stops updating a screen that is no longer
    // visible.
    if (handler != null) {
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

  @OnClick(R.id.visiable)
  void visiable(View view) {
    boolean selected = view.isSelected();
    // Selected means the password is currently shown; tapping then switches back to masked input,
    // and tapping again shows plain text.
    if (selected) {
      view.setSelected(false);
      passwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    } else {
      view.setSelected(true);
      passwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
    }
  }
}
