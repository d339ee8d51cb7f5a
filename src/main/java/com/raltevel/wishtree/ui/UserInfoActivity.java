/*
 * Shows the signed-in user's profile from App.getInstance().user and lets avatar, gender, nickname
 * and location be changed. Avatar photos come from the gallery or camera through a TakePhoto
 * helper; its calls pass a permission check in invoke, and this activity forwards create, saved
 * state, activity results and permission results to it. A taken photo is shown at once and then
 * uploaded. Gender goes straight to the server, the nickname is edited in NickNameActivity and
 * returned as a result, and location opens LocationActivity. An UpdateDataEvent with status 3 and
 * attached data redraws the screen from the stored user.
 */
package com.raltevel.wishtree.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;

import com.raltevel.wishtree.R;
import com.raltevel.wishtree.bean.User;
import com.raltevel.wishtree.network.ApiClient;
import com.raltevel.wishtree.network.ErrorConsumer;
import com.raltevel.wishtree.network.Response;
import com.raltevel.wishtree.network.ResponseConsumer;
import com.raltevel.wishtree.callback.ResultCallback;
import com.raltevel.wishtree.databinding.ActivityUserInfoBinding;
import com.raltevel.wishtree.event.UpdateDataEvent;
import com.raltevel.wishtree.media.AppUtils;
import com.raltevel.wishtree.media.ImageLoader;
import com.raltevel.wishtree.widget.ChoosePhotoDialog;
import com.raltevel.wishtree.widget.GenderDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoActivity;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人信息
 */
public class UserInfoActivity extends BaseActivity<ActivityUserInfoBinding>
        implements TakePhoto.TakeResultListener, InvokeListener {

    private static final String TAG = TakePhotoActivity.class.getName();

    /**
     * Created on first use by getTakePhoto; the gallery branch reads this field directly, so it
     * relies on onCreate having created it.
     */
    private TakePhoto takePhotoHelper;
    /**
     * Library call held while its permission is awaited, so handlePermissionsResult can resume it
     * after the user answers.
     */
    private InvokeParam pendingPermissionRequest;

    /**
     * Request code for the nickname screen; the new name comes back in onActivityResult.
     */
    public static final int REQUEST_CODE_NICK_NAME = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The helper is created and given the saved state before the base onCreate runs, so it
        // exists before any click handler needs it.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        binding.titleBinding.titleText.setText(getResources().getString(R.string.text_my_user_info));
        binding.titleBinding.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.layoutProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog reports "album" for the gallery; any other value takes a camera
                // photo.
                ChoosePhotoDialog dialog = new ChoosePhotoDialog(UserInfoActivity.this, new ResultCallback() {
                    @Override
                    public void onResult(Object data) {
                        onSelected((String) data);
                    }

                    public void onSelected(String select) {
                        if (select.equals("album")) {
                            takePhotoHelper.onPickFromGallery();
                        } else {
                            takePhoto();
                        }
                    }
                });
                dialog.show();
            }
        });
        binding.layoutGender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GenderDialog genderDialog = new GenderDialog(UserInfoActivity.this, new ResultCallback() {
                    @Override
                    public void onResult(Object data) {
                        onSelected((String) data);
                    }

                    public void onSelected(String select) {
                        // GenderDialog returns the gender as a numeric string; 0 is shown as women
                        // and any other value as man.
                        int gender = Integer.parseInt(select);
                        updateGender(gender);
                    }
                });
                genderDialog.show();
            }
        });
        binding.layoutNickName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserInfoActivity.this, NickNameActivity.class);
                startActivityForResult(intent, REQUEST_CODE_NICK_NAME);
            }
        });
        binding.layoutLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserInfoActivity.this, LocationActivity.class);
                startActivity(intent);
            }
        });
        showUserInfo();
    }

    private void showUserInfo() {
        // Reads the cached user; an empty nickname or address shows a placeholder text in its
        // place, and the id row has no arrow and no click handler.
        User user = App.getInstance().user;
        ImageLoader.loadChatImage(user.profile, binding.profile);
        if (user.gender == 0) {
            binding.layoutGender.setExtraDesc(getString(R.string.text_gender_women), false);
        } else {
            binding.layoutGender.setExtraDesc(getString(R.string.text_gender_man), false);
        }
        binding.layoutId.setExtraDesc(user.id, false);
        if (AppUtils.isEmpty(user.name)) {
            binding.layoutNickName.setExtraDesc(getString(R.string.text_pwd_extra_desc), true);
        } else {
            binding.layoutNickName.setExtraDesc(user.name, false);
        }
        binding.layoutId.setArrowVisibility(false);
        if (AppUtils.isEmpty(user.address)) {
            binding.layoutLocation.setExtraDesc(getString(R.string.text_pwd_extra_desc), true);
        } else {
            binding.layoutLocation.setExtraDesc(user.address, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedUpdateUserInfo(UpdateDataEvent event) {
        // Only status 3 with data attached redraws; this screen's own gender update posts null
        // data, so it does not redraw from here.
        if (event.status == 3) {
            if (event.data != null) {
                showUserInfo();
            }
        }
    }

    private void takePhoto() {
        // A capture target must exist before the camera opens; without camera permission the
        // request is made instead, and onRequestPermissionsResult calls this method again once it
        // is granted.
        Uri imageUri = AppUtils.createImageUri();
        if (imageUri == null) {
            AppUtils.showToast(R.string.text_error_save_path);
            return;
        }
        if (AppUtils.hasPermission(Manifest.permission.CAMERA)) {
            getTakePhoto().onPickFromCapture(imageUri);
        } else {
            requestCameraPermission();
        }
    }

    /**
     * On success the row is updated from the value sent and other screens are told through
     * UpdateDataEvent; a failed response and a network error both show the same failure toast.
     */
    private void updateGender(final int gender) {
        showLoading();
        ApiClient.createService().setSex(gender)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<String>>(this) {
                    @Override
                    public void onResult(Response<String> result) {
                        AppUtils.showToast(R.string.text_update_gender_success);
                        if (gender == 0) {
                            binding.layoutGender.setExtraDesc(getString(R.string.text_gender_women), false);
                        } else {
                            binding.layoutGender.setExtraDesc(getString(R.string.text_gender_man), false);
                        }
                        EventBus.getDefault().post(new UpdateDataEvent(3, null));
                    }

                    @Override
                    public void onFail(Response<String> result) {
                        AppUtils.showToast(R.string.text_update_gender_failed);
                    }
                }, new ErrorConsumer(this) {
                    @Override
                    public void onError() {
                        AppUtils.showToast(R.string.text_update_gender_failed);
                    }
                });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Lets the helper keep its capture state if the activity is recreated.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The helper sees every result first; only the nickname request code is handled here, and
        // only when an intent came back.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_NICK_NAME) {
            if (data != null) {
                String nickName = data.getStringExtra("nick_name");
                binding.layoutNickName.setExtraDesc(nickName, false);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results go to the library first so it can resume pendingPermissionRequest; request code
        // 1 is this activity's own camera request.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, pendingPermissionRequest, this);

        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePhoto();
            } else {
                AppUtils.showToast(R.string.text_error_no_take_photo_permission);
            }
        }
    }

    public TakePhoto getTakePhoto() {
        if (takePhotoHelper == null) {
            // The helper is a proxy whose calls pass through invoke, which checks the permission
            // each library method needs.
            takePhotoHelper = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(
                    new TakePhotoImpl(this, this));
        }
        return takePhotoHelper;
    }

    @Override
    public void takeSuccess(TResult result) {
        // The photo is shown from its local path before the upload finishes, so the avatar changes
        // even if the upload then fails.
        Uri uri = Uri.parse(result.getImage().getOriginalPath());
        binding.profile.setImageURI(uri);
        uploadAvatar(uri);
    }

    private void uploadAvatar(Uri uri) {
        File file = new File(uri.getPath());
        // The file is sent as one multipart part named "file", carrying its own file name.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        ApiClient.createService().uploadAvatar(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<String>>(this) {
                    @Override
                    public void onResult(Response<String> result) {
                        AppUtils.showToast(R.string.text_update_profile_success);
                        // Posts status 3 so other screens can reload the profile.
                        EventBus.getDefault().post(new UpdateDataEvent(3));
                    }

                    @Override
                    public void onFail(Response<String> result) {
                        AppUtils.showToast(R.string.text_update_profile_failed);
                    }
                }, new ErrorConsumer(this) {
                    @Override
                    public void onError() {
                        AppUtils.showToast(R.string.text_update_profile_failed);
                    }
                });
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // A failed or cancelled photo is only logged; the avatar and server data stay unchanged.
        Log.i(TAG, "takeFail:" + msg);
    }

    @Override
    public void takeCancel() {
        Log.i(TAG, getResources().getString(R.string.msg_operation_canceled));
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invoke) {
        // When the library has to wait for a permission grant, the call is stored so it can be
        // replayed once the result arrives.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invoke.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.pendingPermissionRequest = invoke;
        }
        return type;
    }

    private void requestCameraPermission() {
        // Request code 1 is the value onRequestPermissionsResult checks before retrying takePhoto.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.CAMERA}, 1);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the screen comes back to the front, so the check prevents a
        // second registration; unregistering waits for onDestroy, so events still arrive while the
        // screen is stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
