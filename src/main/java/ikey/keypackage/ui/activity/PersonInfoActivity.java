/*
 * Edits the user's nickname and avatar. Tapping the avatar shows a PhotoPickDialog that reports
 * its cancel, camera and photos buttons back to this activity's onClick. A camera or album result
 * is cropped, the cropped file is recorded in preferences and uploaded, and a successful upload
 * stores the image address. Tapping ok sends a ChangeInfoRequest with the nickname and that
 * address, and a ChangeInfoResponse with status 1 closes the screen.
 */
package ikey.keypackage.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import ikey.keypackage.R;
import ikey.keypackage.base.BaseActivity;
import ikey.keypackage.api.request.ChangeInfoRequest;
import ikey.keypackage.api.request.UploadRequest;
import ikey.keypackage.api.response.ChangeInfoResponse;
import ikey.keypackage.api.response.UploadResponse;
import ikey.keypackage.util.ImagePickerUtils;
import ikey.keypackage.util.LogUtil;
import ikey.keypackage.util.SpUtils;
import ikey.keypackage.util.TextViewUtils;
import ikey.keypackage.util.ToastUtils;
import ikey.keypackage.widget.PhotoPickDialog;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonInfoActivity extends BaseActivity implements View.OnClickListener {
  /**
   * The three request codes are compile-time constants so that onActivityResult can switch on
   * them; they must stay distinct.
   */
  private final int cameraRequestCode = 400;
  private final int photosRequestCode = 300;
  private final int cropRequestCode = 200;
  @BindView(R.id.textView2)
  EditText nameTv;
  PhotoPickDialog photoPickDialog;
  private String selectedImageUrl;
  String defaultAvatarUrl;
  /**
   * Holds the camera output path, then the path returned by each crop step, and finally the file
   * that gets uploaded.
   */
  private String capturePath;

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_person_info;
  }

  @Override
  protected void initView() {

  }

  @Override
  protected void initData() {
    showOkButton();
    setTitleText("个人中心");
    // Prefills the nickname from the value stored under name, leaving the field empty when none is
    // stored.
    String name = SpUtils.getString(this, "name");
    if (!TextUtils.isEmpty(name)) {
      nameTv.setText(name);
    }
  }

  @OnClick(R.id.ok_btn)
  void save() {
    String name = TextViewUtils.getText(nameTv);
    if (TextUtils.isEmpty(name)) {
      ToastUtils.showText(this, "请输入昵称");
    } else {
      ChangeInfoRequest changeInfoRequest = new ChangeInfoRequest(name);
      // Until an upload succeeds, selectedImageUrl is null, so the request falls back to
      // defaultAvatarUrl.
      changeInfoRequest.img_url = selectedImageUrl == null ? defaultAvatarUrl : selectedImageUrl;
      changeInfoRequest.execute();
    }
  }

  @Override
  public boolean isLoadingShown() {
    return true;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void saveResult(ChangeInfoResponse changeInfoResponse) {
    if (changeInfoResponse.status == 1) {
      ToastUtils.showText(this, "修改成功");
      finish();
    }
  }

  @OnClick(R.id.avatar)
  void pickAvatar() {
    // The dialog is built on the first tap and reused afterwards.
    if (photoPickDialog == null) {
      photoPickDialog = new PhotoPickDialog(this, this);
    }
    photoPickDialog.show();
  }

  /**
   * The uploaded avatar's address goes with the next save.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void uploadResult(UploadResponse uploadResponse) {
    if (uploadResponse.status == 1) {
      selectedImageUrl = uploadResponse.data.img_url;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.cancel:
        photoPickDialog.dismiss();
        break;
      case R.id.camera:
        // The camera branch of onActivityResult reads this stored path rather than the result
        // intent.
        capturePath = ImagePickerUtils.openCamera(this, cameraRequestCode);
        break;
      case R.id.photos:
        ImagePickerUtils.openAlbum(this, photosRequestCode);
        break;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Cancelled or failed picks are ignored and leave the dialog as it is.
    if (resultCode == RESULT_OK) {
      photoPickDialog.dismiss();
      switch (requestCode) {
        case cameraRequestCode:
          //拍照
          capturePath = ImagePickerUtils.cropFromPath(PersonInfoActivity.this, capturePath, cropRequestCode);
          break;
        case photosRequestCode:
          //相册
          capturePath = ImagePickerUtils.cropFromUri(PersonInfoActivity.this, data.getData(), cropRequestCode);
          break;
        case cropRequestCode:
          LogUtil.log("capturePath" + capturePath);
          // The crop output is recorded under photo_local before the upload starts, whether or not
          // the upload later succeeds.
          SpUtils.putString(this, "photo_local", capturePath);
          UploadRequest uploadRequest = new UploadRequest(new File(capturePath));
          uploadRequest.execute();
          break;
      }
    }
  }
}
