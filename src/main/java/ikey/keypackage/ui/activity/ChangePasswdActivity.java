/*
 * Resets a password. A tap on change sends the typed password, together with the mobile and code
 * extras from the starting intent, as a ResetPassRequest. The reply arrives as an event on the
 * main thread, and on status 1 a toast is shown and LoginActivity is started. Messages given to
 * showMessage appear in a notice text that stays hidden until then.
 */
package ikey.keypackage.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import ikey.keypackage.R;
import ikey.keypackage.api.request.ResetPassRequest;
import ikey.keypackage.api.response.ResetPassResponse;
import ikey.keypackage.base.BaseActivity;
import ikey.keypackage.util.TextViewUtils;
import ikey.keypackage.util.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChangePasswdActivity extends BaseActivity {
    @BindView(R.id.passwd)
    EditText passwd;
    @BindView(R.id.notify_tv)
    TextView notifyTv;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_change_passwd;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        resetActionButtons();
        // INVISIBLE rather than GONE keeps the notice's space in the layout for a later message.
        notifyTv.setVisibility(View.INVISIBLE);
        setTitleText("重置密码");
    }

    @OnClick(R.id.change)
    void change() {
        // The screen that opens this one must put mobile and code in the intent; absent extras are
        // sent as null.
        Intent intent = getIntent();
        String phone = intent.getStringExtra("mobile");
        String code = intent.getStringExtra("code");
        ResetPassRequest request = new ResetPassRequest();
        request.mobile = phone;
        request.code = code;
        request.password = TextViewUtils.getText(passwd);
        request.execute();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getChangeResponse(ResetPassResponse response) {
        // Any other status leaves the screen as it is.
        if (response.status == 1) {
            ToastUtils.showText(this, "修改成功");
            // This screen is not finished, so it stays in the back stack behind LoginActivity.
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    @Override
    protected void showMessage(String msg) {
        // Makes notifyTv visible and shows the text there.
        notifyTv.setVisibility(View.VISIBLE);
        notifyTv.setText(msg);
    }

}
