/*
 * Collects a feedback message and a contact value, shows how many characters remain of a
 * 150-character allowance, and sends both as a FeedbackRequest when the ok button is tapped. The
 * result comes back as a FeedbackResponse event handled on the main thread, where success shows a
 * thank-you toast and closes the screen.
 */
package ikey.keypackage.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import ikey.keypackage.R;
import ikey.keypackage.base.BaseActivity;
import ikey.keypackage.api.request.FeedbackRequest;
import ikey.keypackage.api.response.FeedbackResponse;
import ikey.keypackage.util.TextViewUtils;
import ikey.keypackage.util.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MsgBackActivity extends BaseActivity {
  @BindView(R.id.mssg_et)
  EditText mssgEt;
  @BindView(R.id.contact_et)
  EditText contactEt;
  @BindView(R.id.input_num_tv)
  TextView inputNumTv;

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_msg_back;
  }

  @Override
  protected void initView() {
    mssgEt.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        int length = s.length();
        // The remaining count is 150 minus the current length, recomputed after every edit; for
        // example, 20 typed characters show 130.
        inputNumTv.setText("还能输入" + (150 - length) + "个字");
      }
    });
  }

  @Override
  protected void initData() {
    showOkButton();
    setTitleText("用户反馈");
    // Sets the counter before any edit, since the watcher fires only on changes.
    inputNumTv.setText("还能输入"+(150-mssgEt.getText().toString().length())+"个字");
  }

  @OnClick(R.id.ok_btn)
  void sendBack(){
    String text = TextViewUtils.getText(mssgEt);
    // The message is checked before the contact, so with both empty only the message prompt
    // appears.
    if (TextUtils.isEmpty(text)){
      ToastUtils.showText(this,"请输入反馈消息");
    }else {
      String contact = TextViewUtils.getText(contactEt);
      if (TextUtils.isEmpty(contact)){
        ToastUtils.showText(this,"请输入联系方式");
      }else {
        FeedbackRequest feedbackRequest = new FeedbackRequest();
        feedbackRequest.contact = contact;
        feedbackRequest.content = text;
        feedbackRequest.execute();
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void feedbackResponse(FeedbackResponse response){
    // Any status other than 1 is ignored here and the screen stays open.
    if (response.status == 1){
      ToastUtils.showText(this,"感谢您的反馈");
      finish();
    }
  }
}
