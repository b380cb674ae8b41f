/*
 * Signs a user in with a mobile number and password. loginClick sends a LoginRequest, and a
 * LoginResponse with status 1 stores the access token under "token" through SpUtils, then opens
 * MainActivity. Failures reach showMessage, which shows the text in notifyTv until the next
 * attempt hides it. Other buttons open registration and password recovery, and an icon switches
 * whether the password can be read.
 */
package ikey.keypackage.ui.activity;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import ikey.keypackage.MainActivity;
import ikey.keypackage.R;
import ikey.keypackage.api.request.LoginRequest;
import ikey.keypackage.api.response.LoginResponse;
import ikey.keypackage.base.BaseActivity;
import ikey.keypackage.util.LogUtil;
import ikey.keypackage.util.SpUtils;
import ikey.keypackage.util.TextViewUtils;
import ikey.keypackage.util.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.mobile)
    EditText mobile;
    @BindView(R.id.passwd)
    EditText passwd;
    @BindView(R.id.notify_tv)
    TextView notifyTv;
    @BindView(R.id.visiable)
    ImageView visiable;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        hideToolBar();
        notifyTv.setVisibility(View.INVISIBLE);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginResponse(LoginResponse response) {
        // Only status 1 stores a token and navigates; other statuses do nothing here.
        if (response.status == 1) {
            ToastUtils.showText(this, "登录成功");
            LogUtil.log("--onLoginResponse");
            SpUtils.putString(this,"token",response.data.access_token);
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    @Override
    public boolean isLoadingShown() {
        return true;
    }

    @Override
    protected void showMessage(String message) {
        notifyTv.setVisibility(View.VISIBLE);
        notifyTv.setText(message);
    }

    @OnClick(R.id.login)
    void loginClick() {
        // The previous error is hidden before a new attempt.
        notifyTv.setVisibility(View.INVISIBLE);
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.mobile = TextViewUtils.getText(mobile);
        loginRequest.password = TextViewUtils.getText(passwd);
        loginRequest.execute();
    }

    @OnClick(R.id.register)
    void register() {
        startActivity(new Intent(this, RegisterActivity.class));
    }

    @OnClick(R.id.forget)
    void forget() {
        startActivity(new Intent(this, ForgetActivity.class));
    }

    @OnClick(R.id.visiable)
    void visiable(View view) {
        // toggles between hidden (text|password) and visible (visible_password) input
        if (view.isSelected()) {
            view.setSelected(false);
            passwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            view.setSelected(true);
            passwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
    }
}
