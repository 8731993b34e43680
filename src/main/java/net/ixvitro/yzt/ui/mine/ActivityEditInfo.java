/*
 * Edits the user's profile and avatar. initView fills the form from the parcelable profile in the
 * extras, and the title's right button posts the form through saveUserInfo. Tapping the avatar
 * opens a photo chooser: the camera path writes into a file made by createPhotoUri, while the
 * album path turns the returned URI into a file in onActivityResult. getImgAndUpload then checks
 * storage permission, compresses the image on an IO thread and hands the copy to uploadAvatar. The
 * server URL from that upload is kept in mUploadImageFileUrl and sent as the avatar on the next
 * save, while mIsSelectImg and mImageFile carry the pending image between these asynchronous
 * steps.
 */
package net.ixvitro.yzt.ui.mine;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import net.ixvitro.yzt.R;
import net.ixvitro.yzt.api.home.bean.NetResponse;
import net.ixvitro.yzt.api.home.bean.NetResponseWithData;
import net.ixvitro.yzt.api.mine.bean.UploadUserAvatarBean;
import net.ixvitro.yzt.api.mine.bean.UserInfoBean;
import net.ixvitro.yzt.api.mine.request.EditInfoRequestParams;
import net.ixvitro.yzt.common.BusinessCommon;
import net.ixvitro.yzt.common.base.ActivityBaseBusiness;
import net.ixvitro.yzt.common.base.BusinessMyAccount;
import net.ixvitro.yzt.common.config.UserConfig;
import net.ixvitro.yzt.common.consts.IntentConst;
import net.ixvitro.yzt.common.glide.ImageLoader;
import net.ixvitro.yzt.network.CustomRequestBody;
import net.ixvitro.yzt.network.NetHelper;
import net.ixvitro.yzt.network.retrofit.BaseObserver;
import net.ixvitro.yzt.network.retrofit.RetrofitServiceManager;
import net.ixvitro.yzt.tools.ToolBitmap;
import net.ixvitro.yzt.tools.ToolRx;
import net.ixvitro.yzt.tools.ToolSdCardFile;
import net.ixvitro.yzt.tools.ToolText;
import net.ixvitro.yzt.tools.ToolToast;
import net.ixvitro.yzt.tools.ToolView;
import net.ixvitro.yzt.widget.FragmentDialogChoosePhoto;
import net.ixvitro.yzt.widget.ProcessDialog;

import okhttp3.MultipartBody;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 编辑个人信息页面
 */
@SuppressWarnings("unused")
public class ActivityEditInfo extends ActivityBaseBusiness implements FragmentDialogChoosePhoto.ChoosePhotoListener {

    private ImageView ivAvatar;
    private EditText etNick;
    private EditText etName;
    private ImageView ivMale;
    private ImageView ivFemale;
    private TextView tvPhone;
    private EditText etEmail;
    private EditText etCompany;
    private EditText etJob;
    private EditText etAdress;
    private EditText etDesc;
    private LinearLayout llMale;
    private LinearLayout llFemale;

    /**
     * Gender chosen in the form; written only by toggleGender and sent by save as "1" for true and
     * "0" for false.
     */
    private boolean mIsMale;
    private ProcessDialog mProcessDialog;
    /**
     * Set when a camera or album result arrives and cleared once getImgAndUpload has handled it;
     * it stays set while storage permission is being requested, so the grant can resume the
     * upload.
     */
    private boolean mIsSelectImg;
    /**
     * Image to compress and upload: the camera target from createPhotoUri, or the file resolved
     * from the album result in onActivityResult.
     */
    private File mImageFile;
    private Uri mPhotoOnSDCardUri;
    /**
     * Server URL from the last successful avatar upload; null until one succeeds, and passed by
     * save as the avatar.
     */
    private String mUploadImageFileUrl;
    /**
     * Profile passed in by the caller; read only by showUserInfo to fill the form.
     */
    private UserInfoBean mUserInfo;

    @Override
    public int getContentViewResId() {
        return R.layout.activity_edit_info;
    }

    @Override
    public void initView(Bundle extras) {
        ivAvatar = findView(R.id.iv_avatar);
        etNick = findView(R.id.et_nick);
        etName = findView(R.id.et_name);
        llMale = findView(R.id.ll_male);
        llFemale = findView(R.id.ll_female);
        ivMale = findView(R.id.iv_male);
        ivFemale = findView(R.id.iv_female);
        tvPhone = findView(R.id.tv_phone);
        etEmail = findView(R.id.et_email);
        etCompany = findView(R.id.et_company);
        etJob = findView(R.id.et_job);
        etAdress = findView(R.id.et_adress);
        etDesc = findView(R.id.et_desc);

        ((TextView) findView(R.id.tv_title_incenter)).setText("个人资料");
        ((TextView) findView(R.id.tv_title_right)).setText("保存");
        ((TextView) findView(R.id.tv_title_right)).setTextColor(ContextCompat.getColor(this, R.color.c_FFEA2525));

        // The form is filled from the profile the caller put under "key_user_info"; without it
        // the fields stay as the layout defines them.
        if (extras != null) {
            mUserInfo = extras.getParcelable(IntentConst.KEY_USER_INFO);
            showUserInfo();
        }
        // Created once here; getImgAndUpload shows it before uploading, and the upload callbacks
        // dismiss it.
        mProcessDialog = new ProcessDialog(this, "");
    }

    @Override
    public void initListener() {
        // These views all route to onViewClick, which dispatches on the view id.
        ToolView.setOnClickListener(this, findView(R.id.fl_title_left),
                findView(R.id.fl_title_right), findView(R.id.ll_male), findView(R.id.ll_female),
                findView(R.id.rl_avatar));
    }

    @Override
    protected void onViewClick(@NonNull View view) {
        switch (view.getId()) {
            case R.id.fl_title_left:
                finish();
                break;
            case R.id.fl_title_right:
                save();
                break;
            case R.id.ll_male:
                toggleGender(true);
                break;
            case R.id.ll_female:
                toggleGender(false);
                break;
            case R.id.rl_avatar:
                // The chooser reports the picked source back through onChoosePhotoListener,
                // because this activity registers itself as its listener.
                FragmentDialogChoosePhoto dialogChoosePhoto = new FragmentDialogChoosePhoto();
                dialogChoosePhoto.setChoosePhotoListener(this);
                dialogChoosePhoto.show(getSupportFragmentManager());
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // 2 is the request code getImgAndUpload uses when it asks for storage permission, so a
        // grant resumes the pending compress-and-upload while mIsSelectImg is still set.
        if (requestCode == 2) {
            getImgAndUpload();
        } else if (requestCode == 1) {
            // Request code 1 opens the camera with a freshly created target file.
            BusinessCommon.jumpToSystemCamera(this, this, createPhotoUri());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera result carries no data to read, because the photo was written to the
        // mImageFile chosen earlier by createPhotoUri.
        if (requestCode == BusinessCommon.REQUEST_CODE_CAMERA && resultCode == RESULT_OK) {
            mIsSelectImg = true;
            getImgAndUpload();
        } else if (requestCode == BusinessCommon.REQUEST_CODE_ALBUM && resultCode == RESULT_OK && data != null) {
            // For the album, the file that BusinessMyAccount resolves from the returned URI
            // becomes mImageFile before the upload starts.
            mImageFile = BusinessMyAccount.getImageFile(this, data.getData());
            mIsSelectImg = true;
            getImgAndUpload();
        }
    }

    @Override
    public void onChoosePhotoListener(int chooseType) {
        // Type 1 opens the camera with a new target file; type 2 prepares a timestamp-named file
        // and opens the album.
        if (chooseType == 1) {
            BusinessCommon.jumpToSystemCamera(this, this, createPhotoUri());
        } else if (chooseType == 2) {
            mImageFile = ToolSdCardFile.createFile("image", System.currentTimeMillis() + ".jpg");
            BusinessCommon.jumpToPhotoAlbum(this);
        }
    }

    @SuppressLint("SetTextI18n")
    private void showUserInfo() {
        if (mUserInfo != null) {
            etNick.setText(mUserInfo.getNick());
            etName.setText(mUserInfo.getUsername());
            // A sex code of 1 selects male; any other value selects female.
            toggleGender(mUserInfo.getSex() == 1);
            tvPhone.setText(mUserInfo.getMobile() + "");
            etEmail.setText(mUserInfo.getEmail());
            etCompany.setText(mUserInfo.getCompany_name());
            etJob.setText(mUserInfo.getDuty());
            etAdress.setText(mUserInfo.getAddress());
            etDesc.setText(mUserInfo.getSelf_introduction());
            // The avatar is center-cropped and then clipped to a circle.
            ImageLoader.getInstance().load(mUserInfo.getAvatar()).with(this).transforms(new
                    CenterCrop(), new CircleCrop()).into(ivAvatar);
        }
    }

    /**
     * 保存个人信息
     */
    private void save() {
        // Nick and name are the only required fields; save stops with a toast at the first one
        // that is empty.
        if(ToolText.isEmptyOrNull(etNick.getText().toString())){
            ToolToast.showToast("请填写昵称！");
            return;
        }else if(ToolText.isEmptyOrNull(etName.getText().toString())){
            ToolToast.showToast("请填写姓名！");
            return;
        }
        EditInfoRequestParams params = new EditInfoRequestParams();
        // Null unless an avatar was uploaded during this visit to the screen, in which case it is
        // that upload's URL.
        params.setAvatar(mUploadImageFileUrl);
        params.setNick(etNick.getText().toString());
        params.setUsername(etName.getText().toString());
        params.setSex(mIsMale ? "1" : "0");
        params.setEmail(etEmail.getText().toString());
        // The phone is read back from the label that showUserInfo filled, so it is sent as it was
        // shown.
        params.setMobile(tvPhone.getText().toString());
        params.setCompany_name(etCompany.getText().toString());
        params.setDuty(etJob.getText().toString());
        params.setAddress(etAdress.getText().toString());
        params.setSelf_introduction(etDesc.getText().toString());

        RetrofitServiceManager.getInstance()
                .getMineService()
                .saveUserInfo(CustomRequestBody.create(params))
                .compose(ToolRx.processDefault(this))
                .safeSubscribe(new BaseObserver<NetResponse>() {
                    @Override
                    protected void onResponse(boolean isSuccess, NetResponse netResponse) {
                        // On success the cached nick in UserConfig is updated, the result code
                        // tells the caller that the profile changed, and the screen closes.
                        if (isSuccess) {
                            UserConfig.getInstance().setNickName(etNick.getText().toString());
                            ToolToast.showToast("保存信息成功！");
                            setResult(IntentConst.INTENT_TO_EDIT_USER_INFO_CODE);
                            finish();
                        }
                    }
                });
    }

    /**
     * Keeps mIsMale and the two indicators in step, so that exactly one indicator shows the
     * checked drawable.
     */
    private void toggleGender(boolean isMale) {
        mIsMale = isMale;
        if (isMale) {
            ivMale.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_gender_checed));
            ivFemale.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_gender_normal));
        } else {
            ivMale.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_gender_normal));
            ivFemale.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_gender_checed));
        }
    }

    private Uri createPhotoUri() {
        // If the file cannot be created, the URI from the previous call is returned, which is null
        // on the first call.
        mImageFile = ToolSdCardFile.createFile("image", System.currentTimeMillis() + ".jpg");
        if (mImageFile != null) {
            mPhotoOnSDCardUri = BusinessCommon.getUriForFile(this, mImageFile);
        }
        return mPhotoOnSDCardUri;
    }

    private void getImgAndUpload() {
        // Without storage permission it asks for it with request code 2 and leaves mIsSelectImg
        // set, so onPermissionsGranted can call back in here.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (mIsSelectImg && mImageFile != null) {
                // Compression runs on an IO thread, and nothing here moves the result back to the
                // main thread, so the dialog is shown through runOnUiThread.
                Observable.just(mImageFile)
                        .map(image -> compressFile(image))
                        .subscribeOn(Schedulers.io())
                        .safeSubscribe(new BaseObserver<File>() {
                            @Override
                            protected void onResponse(boolean isSuccess, File file) {
                                if (isSuccess && file != null) {
                                    runOnUiThread(() -> {
                                        if (isActive() && mProcessDialog != null) {
                                            mProcessDialog.showNoProcess();
                                        }
                                    });
                                    uploadAvatar(file);
                                    // The flag is cleared on every outcome, so the next camera or
                                    // album result starts fresh.
                                    mIsSelectImg = false;
                                } else {
                                    mIsSelectImg = false;
                                }
                            }
                        });
            } else {
                mIsSelectImg = false;
            }
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.ask_storage_permission), R.string.ok,
                    R.string.cancel, 2, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Returns null when the source is missing or the target file cannot be created or written; the
     * observer treats null as failure.
     */
    @WorkerThread
    private File compressFile(File file) {
        File compressImage = null;
        if (file != null && file.exists()) {
            // The compressed copy gets its own timestamp-named file, which leaves the source file
            // untouched.
            compressImage = ToolSdCardFile.createFile("image", System.currentTimeMillis() + ".jpg");
            if (compressImage != null) {
                // The source is decoded through ToolBitmap as ARGB_8888 with the bounds shown,
                // then written out as JPEG by saveBitmapFile.
                Bitmap bitmap = ToolBitmap.getCompressBitmap(file.getPath(), Bitmap.Config.ARGB_8888,
                        500, 730, 100);
                if (!saveBitmapFile(compressImage.getPath(), bitmap)) compressImage = null;
            }
        }
        return compressImage;
    }

    /**
     * Writes only for a non-empty path. IO errors are printed and not rethrown; the result tells
     * whether the file was written.
     */
    public boolean saveBitmapFile(String filepath, Bitmap bitmap) {
        try {
            if (!ToolText.isEmptyOrNull(filepath)) {
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(filepath));
                // compress reports whether encoding succeeded; the stream is flushed and closed
                // before that result is returned.
                boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
                bos.close();
                return written;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Unlike showUserInfo, this load shows a placeholder while the uploaded URL loads.
     */
    private void showAvatar(String imgUrl) {
        // 加载头像
        ImageLoader.getInstance().load(imgUrl).with(this).placeholder(R.drawable.user_moren).centerCrop().transform(new
                CircleCrop()).into(ivAvatar);
    }

    /**
     * 上传用户头像
     *
     * @param file 图片文件
     */
    public void uploadAvatar(final File file) {
        // A missing file sends no request.
        if (file.exists()) {
            // The image is sent as a single multipart part named "file".
            List<MultipartBody.Part> partList = NetHelper.createPartForOne("file", file, null);

            RetrofitServiceManager.getInstance().getMineService().uploadAvatar(partList)
                    .compose(ToolRx.processDefault(this))
                    .safeSubscribe(new BaseObserver<NetResponseWithData<UploadUserAvatarBean>>() {
                        @Override
                        protected void onResponse(boolean isSuccess, NetResponseWithData<UploadUserAvatarBean>
                                netResponse) {
                            // Dismissed first, so every outcome, success or failure, clears the
                            // progress dialog.
                            mProcessDialog.dismiss();
                            if (!isSuccess) {
                                // 显示失败的信息
                                ToolToast.showToast("头像上传失败！");
                            } else {
                                // A transport success still needs code 0 and a data body;
                                // otherwise the server's message is shown in a toast.
                                if (netResponse.getCode() == 0 && netResponse.getData() != null) {
                                    showUserAvatarSuccessMessage(true, netResponse.getData().getFile());
                                } else {
                                    // 显示失败的信息
                                    ToolToast.showToast(netResponse.getMessage());
                                }
                            }
                        }
                    });
        }
    }

    public void showUserAvatarSuccessMessage(boolean isSuccess, String imgUrl) {
        // Stored before the check, so even a call with isSuccess false records the URL for the
        // next save.
        mUploadImageFileUrl = imgUrl;
        mProcessDialog.dismiss();

        if (isSuccess) {
            showAvatar(imgUrl);
            // The cached head picture in UserConfig takes the new URL at once, before the profile
            // itself is saved.
            UserConfig.getInstance().setUserHeadPic(imgUrl);
        }
    }

}
