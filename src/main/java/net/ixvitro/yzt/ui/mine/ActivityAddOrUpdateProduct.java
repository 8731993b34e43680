/*
 * Lets the user create or edit a product entry made of a title, a description and a small strip of
 * images, then sends it to the server. A null product in the extras means add mode, with a save
 * button in the title bar; otherwise the edit bar offers complete and delete. Adding an image runs
 * from the photo dialog to the camera or album, back through onActivityResult, through compression
 * on an IO thread and an upload. The returned URL then goes into both the adapter list and
 * mAddImages. The comma-joined form of mAddImages is sent as the image field, so it has to match
 * the adapter's non-placeholder URLs.
 */
package net.ixvitro.yzt.ui.mine;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.ixvitro.yzt.R;
import net.ixvitro.yzt.api.advertise.request.AddCompanyProductRequestParams;
import net.ixvitro.yzt.api.advertise.request.DeleteCompanyProductRequestParams;
import net.ixvitro.yzt.api.advertise.request.EditCompanyProductRequestParams;
import net.ixvitro.yzt.api.home.bean.NetResponse;
import net.ixvitro.yzt.api.home.bean.NetResponseWithData;
import net.ixvitro.yzt.api.mine.bean.CompanyProduct;
import net.ixvitro.yzt.api.mine.bean.UploadUserAvatarBean;
import net.ixvitro.yzt.common.BusinessCommon;
import net.ixvitro.yzt.common.base.ActivityBaseBusiness;
import net.ixvitro.yzt.common.base.BusinessMyAccount;
import net.ixvitro.yzt.common.consts.IntentConst;
import net.ixvitro.yzt.network.CustomRequestBody;
import net.ixvitro.yzt.network.NetHelper;
import net.ixvitro.yzt.network.retrofit.BaseObserver;
import net.ixvitro.yzt.network.retrofit.RetrofitServiceManager;
import net.ixvitro.yzt.tools.ToolBitmap;
import net.ixvitro.yzt.tools.ToolList;
import net.ixvitro.yzt.tools.ToolRx;
import net.ixvitro.yzt.tools.ToolSdCardFile;
import net.ixvitro.yzt.tools.ToolText;
import net.ixvitro.yzt.tools.ToolToast;
import net.ixvitro.yzt.tools.ToolView;
import net.ixvitro.yzt.ui.mine.adapter.AdapterCompanyProductImg;
import net.ixvitro.yzt.ui.mine.bean.ImageBean;
import net.ixvitro.yzt.widget.FragmentDialogChoosePhoto;
import net.ixvitro.yzt.widget.ProcessDialog;

import okhttp3.MultipartBody;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * @describe 产品添加或修改
 */
public class ActivityAddOrUpdateProduct extends ActivityBaseBusiness implements FragmentDialogChoosePhoto.ChoosePhotoListener {
    private EditText         etTitle, etDesc;
    private RecyclerView     rvImg;
    private TextView         tvDelete, tvComplete, tvRight;
    private ProcessDialog    mProcessDialog;
    /**
     * Null means add mode. When non-null, complete and delete work on it; with null both do
     * nothing.
     */
    private CompanyProduct   mCompanyProduct;     //企业传参
    /**
     * Read from the extras, and 0 when the extra is absent. A value of 1 keeps a single image slot
     * that each upload replaces; other values let the strip hold up to three images plus an empty
     * placeholder slot.
     */
    private int              mDataType;
    private AdapterCompanyProductImg mAdapter;
    /**
     * Content Uri handed to the camera. If creating the file fails, createPhotoUri returns the
     * previous value, which is null on the first call.
     */
    private Uri              mPhotoOnSDCardUri;   //系统拍照结果
    /**
     * Target file shared by both pick paths. createPhotoUri or the album branch sets it before
     * launching, the album result replaces it with the resolved file, and getImgAndUpload reads
     * it.
     */
    private File             mImageFile;
    /**
     * Set only when a camera or album result arrives and cleared after each compression attempt,
     * so a permission grant alone cannot upload an old file again.
     */
    private boolean          mIsSelectImg;
    /**
     * While it is -1, a multi-image upload changes nothing in the strip.
     */
    private int              mCurrentOptionImgPosition = -1;      //当前操作图片的角标
    /**
     * Uploaded image URLs in display order, without placeholders. Both save and complete refuse to
     * submit while it is empty.
     */
    private List<String>     mAddImages                = new ArrayList<>();

    @Override
    public int getContentViewResId() {
        return R.layout.activity_add_or_update_product;
    }

    @Override
    public void initView(Bundle extras) {
        etTitle = findView(R.id.et_title);
        etDesc = findView(R.id.et_desc);
        rvImg = findView(R.id.rv_img);
        tvDelete = findView(R.id.tv_delete);
        tvComplete = findView(R.id.tv_complete);
        tvRight = findView(R.id.tv_title_right);
        ((TextView) findView(R.id.tv_title_incenter)).setText("简介");

        // Product and data type come from the caller's extras. Without a product mCompanyProduct
        // stays null, which means add mode.
        if (extras != null) {
            // mDataType stays 0 when the extras are null.
            mCompanyProduct = extras.getParcelable(IntentConst.KEY_COMPANY_PRODUCT_INFO);
            mDataType = extras.getInt(IntentConst.KEY_COMPANY_ADD_OR_EDIT_FROM);
        }
        mProcessDialog = new ProcessDialog(this, "");
    }

    @Override
    public void initListener() {
        ToolView.setOnClickListener(this, findView(R.id.fl_title_left), findView(R.id.tv_add), findView(R.id.fl_title_right), tvDelete, tvComplete);
    }

    @Override
    public void initAdapter() {
        // mDataType is passed at construction, so it has to be read from the extras before this
        // runs. The list starts empty; showView then adds a placeholder or the product's images.
        mAdapter = new AdapterCompanyProductImg(this, mDataType);
        rvImg.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mAdapter.setList(new ArrayList<>());
        rvImg.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this::onRecyclerClickDo);
    }

    @Override
    public void bindData() {
        // showView uses mAdapter, so initAdapter has to have run before this.
        showView();
    }

    @Override
    protected void onViewClick(@NonNull View view) {
        switch (view.getId()) {
            case R.id.fl_title_left:
                finish();
                break;
            case R.id.fl_title_right:
                saveClick();
                break;
            case R.id.tv_complete:
                completeClickDo();
                break;
            case R.id.tv_delete:
                deleteClickDo();
                break;
        }
    }

    /**
     * Submit in edit mode. It runs the same checks as saveClick, then sends the edited fields
     * together with the product's aboutus_id. The dialog closes on any response, but only a
     * success shows the toast, sets the result and finishes.
     */
    private void completeClickDo() {
        if (mCompanyProduct != null) {
            if (ToolText.isEmptyOrNull(etTitle.getText().toString())) {
                ToolToast.showToast("您尚未填充标题！");
            } else if (ToolText.isEmptyOrNull(etDesc.getText().toString())) {
                ToolToast.showToast("您尚未填充简介！");
            } else if (ToolList.isNullOrEmpty(mAddImages)) {
                ToolToast.showToast("您尚添加图片！");
            } else {
                mProcessDialog.showNoProcess();
                EditCompanyProductRequestParams params = new EditCompanyProductRequestParams();
                params.setDatatype(mDataType);
                params.setDescribe(etDesc.getText().toString());
                params.setTitle(etTitle.getText().toString());
                params.setImage(getImageString());
                params.setAboutus_id(mCompanyProduct.getAboutus_id());
                RetrofitServiceManager.getInstance().getMineService().
                        editCompanyProductOrCoreStrength(CustomRequestBody.create(params))
                        .compose(ToolRx.processDefault(this)).
                        safeSubscribe(new BaseObserver<NetResponse>() {
                            @Override
                            protected void onResponse(boolean success, NetResponse netResponse) {
                                mProcessDialog.dismiss();
                                if (success) {
                                    ToolToast.showToast("保存信息成功！");
                                    setResult(IntentConst.REQUEST_CODE_PRODUCT_ADD_OR_EDIT);
                                    finish();
                                }
                            }
                        });
            }
        }
    }

    /**
     * Deletes the whole product by its aboutus_id, with no confirmation step. The caller is told
     * through the same result code that a save uses.
     */
    private void deleteClickDo() {
        if (mCompanyProduct != null) {
            mProcessDialog.showNoProcess();
            DeleteCompanyProductRequestParams params = new DeleteCompanyProductRequestParams();
            params.setAboutus_id(mCompanyProduct.getAboutus_id());
            RetrofitServiceManager.getInstance().getMineService().
                    deleteCompanyProductOrCoreStrength(CustomRequestBody.create(params))
                    .compose(ToolRx.processDefault(this)).
                    safeSubscribe(new BaseObserver<NetResponse>() {
                        @Override
                        protected void onResponse(boolean success, NetResponse netResponse) {
                            mProcessDialog.dismiss();
                            if (success) {
                                setResult(IntentConst.REQUEST_CODE_PRODUCT_ADD_OR_EDIT);
                                finish();
                            }
                        }
                    });
        }
    }

    /**
     * Submit in add mode, from the title-bar button. The checks run in the order title,
     * description, images, and stop with a toast at the first one that fails.
     */
    private void saveClick() {
        if (ToolText.isEmptyOrNull(etTitle.getText().toString())) {
            ToolToast.showToast("您尚未填充标题！");
        } else if (ToolText.isEmptyOrNull(etDesc.getText().toString())) {
            ToolToast.showToast("您尚未填充简介！");
        } else if (ToolList.isNullOrEmpty(mAddImages)) {
            ToolToast.showToast("您尚添加图片！");
        } else {
            mProcessDialog.showNoProcess();
            AddCompanyProductRequestParams params = new AddCompanyProductRequestParams();
            params.setDatatype(mDataType);
            params.setDescribe(etDesc.getText().toString());
            params.setTitle(etTitle.getText().toString());
            params.setImage(getImageString());
            RetrofitServiceManager.getInstance().getMineService().
                    addCompanyProductOrCoreStrength(CustomRequestBody.create(params))
                    .compose(ToolRx.processDefault(this)).
                    safeSubscribe(new BaseObserver<NetResponseWithData<CompanyProduct>>() {
                        @Override
                        protected void onResponse(boolean success, NetResponseWithData<CompanyProduct> netResponse) {
                            mProcessDialog.dismiss();
                            // Besides transport success, the add call also needs response code 200
                            // before the screen closes. The upload callback checks for 0 instead.
                            if (success && netResponse.getCode() == 200) {
                                setResult(IntentConst.REQUEST_CODE_PRODUCT_ADD_OR_EDIT);
                                finish();
                            }
                        }
                    });
        }
    }

    //拼接图片地址
    private String getImageString() {
        // Joins the URLs with commas and no trailing separator; for example ["a", "b", "c"] gives
        // "a,b,c".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mAddImages.size(); i++) {
            sb.append(mAddImages.get(i));
            if (i != (mAddImages.size() - 1)) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Removes the image at position from the strip and its URL from mAddImages. The URL is read
     * before the list changes, because removing an item shifts the ones after it.
     */
    private void deleteImageDo(int position) {
        if (mAdapter != null && !ToolList.isNullOrEmpty(mAdapter.getList())) {
            String deleteUrl = mAdapter.getList().get(position).getUrl();
            // In single-image mode the strip goes back to holding just a placeholder.
            if (mDataType == 1) {
                mAdapter.getList().clear();
                mAdapter.getList().add(new ImageBean());
                mAdapter.notifyDataSetChanged();
            } else {
                mAdapter.getList().remove(position);
                // Adds the placeholder back at the end when the strip drops below three items and
                // has none. For example, removing B from [A, B, C] leaves [A, C, placeholder].
                if (ToolList.getSize(mAdapter.getList()) < 3 && !isAddDefault()) {
                    mAdapter.getList().add(new ImageBean());
                }
                mAdapter.notifyDataSetChanged();
            }
            // List.remove(Object) drops only the first equal URL.
            mAddImages.remove(deleteUrl);
        }
    }

    //是否已添加默认图
    private boolean isAddDefault() {
        // A placeholder is any item whose URL is null or empty.
        for (int i = 0; i < mAdapter.getList().size(); i++) {
            ImageBean bean = mAdapter.getList().get(i);
            if (ToolText.isEmptyOrNull(bean.getUrl())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Code 2 is the storage request made in getImgAndUpload, and a grant resumes that method.
        // Code 1 opens the camera with a newly created file Uri.
        switch (requestCode) {
            case 2:
                getImgAndUpload();
                break;
            case 1:
                BusinessCommon.jumpToSystemCamera(this, this, createPhotoUri());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera result ignores the returned Intent and uploads the file already held in
        // mImageFile. The album result replaces mImageFile with the file resolved from the
        // returned Uri.
        if (requestCode == BusinessCommon.REQUEST_CODE_CAMERA && resultCode == RESULT_OK) {
            // The flag lets getImgAndUpload go ahead; that method clears it again.
            mIsSelectImg = true;
            getImgAndUpload();
        } else if (requestCode == BusinessCommon.REQUEST_CODE_ALBUM && resultCode == RESULT_OK && data != null) {
            // The resolved album file replaces the target created before launch. BusinessMyAccount
            // resolves it from the returned content Uri.
            mImageFile = BusinessMyAccount.getImageFile(this, data.getData());
            mIsSelectImg = true;
            getImgAndUpload();
        }
    }

    @Override
    public void onChoosePhotoListener(int chooseType) {
        if (chooseType == 1)       //相机
        {
            // createPhotoUri also sets mImageFile, and the camera result later uploads that file.
            BusinessCommon.jumpToSystemCamera(this, this, createPhotoUri());
        } else if (chooseType == 2)    //相册
        {
            // Target file for an album pick. It is overwritten in onActivityResult when the album
            // returns data.
            mImageFile = ToolSdCardFile.createFile("image", System.currentTimeMillis() + ".jpg");
            BusinessCommon.jumpToPhotoAlbum(this);
        }
    }

    private void onRecyclerClickDo(View itemView, int position) {
        // Remembered for uploadImage, which uses it after the photo dialog returns to choose
        // between replacing and appending.
        mCurrentOptionImgPosition = position;
        switch (itemView.getId()) {
            case R.id.fl_item:
                // The dialog reports the user's choice back through onChoosePhotoListener.
                FragmentDialogChoosePhoto dialogChoosePhoto = new FragmentDialogChoosePhoto();
                dialogChoosePhoto.setChoosePhotoListener(this);
                dialogChoosePhoto.show(getSupportFragmentManager());
                break;
            case R.id.fl_delete:
                deleteImageDo(position);
                break;
        }
    }

    /**
     * Creates a JPEG file named by timestamp through ToolSdCardFile and keeps it in mImageFile for
     * the camera result.
     */
    private Uri createPhotoUri() {
        mImageFile = ToolSdCardFile.createFile("image", System.currentTimeMillis() + ".jpg");
        if (mImageFile != null) {
            mPhotoOnSDCardUri = BusinessCommon.getUriForFile(this, mImageFile);
        }
        return mPhotoOnSDCardUri;
    }

    //获取图片压缩并上传
    private void getImgAndUpload() {
        // Without storage permission it asks with request code 2. onPermissionsGranted brings
        // control back here, and mIsSelectImg is still true at that point.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (mIsSelectImg && mImageFile != null) {
                // Compression runs on an IO thread. With no observeOn, the callback also runs off
                // the main thread, which is why the dialog is shown through runOnUiThread.
                Observable.just(mImageFile)
                        .map(this::compressFile)
                        .subscribeOn(Schedulers.io())
                        .safeSubscribe(new BaseObserver<File>() {
                            @Override
                            protected void onResponse(boolean success, File file) {
                                if (success && file != null) {
                                    runOnUiThread(() -> {
                                        // The dialog is shown only while isActive() holds and the
                                        // dialog exists.
                                        if (isActive() && mProcessDialog != null)
                                            mProcessDialog.showNoProcess();
                                    });
                                    uploadImage(file);
                                    // The flag is cleared on every outcome, so a later permission
                                    // grant cannot repeat the upload.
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
            EasyPermissions.requestPermissions(this, getString(R.string.ask_storage_permission), R.string.ok, R.string.cancel, 2, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    private File compressFile(File file) {
        // Returns null when the source is missing or the target file cannot be created or
        // written. Callers then skip the upload.
        File compressFile = null;
        if (file != null && file.exists()) {
            compressFile = ToolSdCardFile.createFile("image", System.currentTimeMillis() + ".jpg");
            if (compressFile != null) {
                // Decodes a compressed bitmap from the source with ARGB_8888 and the fixed
                // arguments 500, 730 and 100, then writes it to a new file. The source file is
                // left as it is.
                Bitmap compressBp = ToolBitmap.getCompressBitmap(file.getPath(), Bitmap.Config.ARGB_8888, 500, 730, 100);
                if (!saveBitmapFile(compressFile.getPath(), compressBp)) compressFile = null;
            }
        }
        return compressFile;
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 and returns the result of Bitmap.compress. An
     * IOException is printed and gives false.
     */
    public boolean saveBitmapFile(String filepath, Bitmap bitmap) {
        try {
            if (!ToolText.isEmptyOrNull(filepath)) {
                // With an empty path nothing is written and false is returned.
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(filepath));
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
     * 上传图片文件
     */
    public void uploadImage(File file) {
        if (file.exists()) {
            // Sends the file as a single multipart part named file. The file field of the response
            // becomes the image URL.
            List<MultipartBody.Part> partList = NetHelper.createPartForOne("file", file, null);
            RetrofitServiceManager.getInstance().getMineService().uploadAvatar(partList).compose(ToolRx.processDefault(this))
                    .safeSubscribe(new BaseObserver<NetResponseWithData<UploadUserAvatarBean>>() {
                        @Override
                        protected void onResponse(boolean success, NetResponseWithData<UploadUserAvatarBean> netResponse) {
                            mProcessDialog.dismiss();
                            if (!success) {
                                ToolToast.showToast("上传失败！");
                            } else if (netResponse.getCode() == 0 && netResponse.getData() != null) {
                                if (mAdapter != null) {
                                    ImageBean bean = new ImageBean();
                                    bean.setUrl(netResponse.getData().getFile());
                                    bean.setEdit(true);
                                    // Single-image mode replaces both the strip and mAddImages
                                    // with the new URL alone.
                                    if (mDataType == 1) {
                                        mAdapter.clear();
                                        mAdapter.getList().add(bean);
                                        mAddImages.clear();
                                        mAddImages.add(netResponse.getData().getFile());
                                    } else {
                                        // The stored position is checked against the current list
                                        // size before it is used.
                                        if (mCurrentOptionImgPosition >= 0 && ToolList.getSize(mAdapter.getList()) > mCurrentOptionImgPosition) {
                                            ImageBean currentItem = mAdapter.getList().get(mCurrentOptionImgPosition);
                                            if (ToolText.isNotEmpty(currentItem.getUrl())) {
                                                // Replacing puts the new URL in the place of the
                                                // old one in mAddImages, so it keeps the display
                                                // order.
                                                mAddImages.set(mAddImages.indexOf(currentItem.getUrl()),
                                                        netResponse.getData().getFile());
                                                currentItem.setUrl(netResponse.getData().getFile());
                                            } else {
                                                // Clicking the placeholder inserts the new image
                                                // before the last slot. For example, [A, B,
                                                // placeholder] becomes [A, B, C, placeholder]; that
                                                // is size 4, so the trailing placeholder is dropped,
                                                // leaving [A, B, C].
                                                mAdapter.getList().add(ToolList.getSize(mAdapter.getList()) - 1, bean);
                                                if (ToolList.getSize(mAdapter.getList()) > 3) {
                                                    mAdapter.getList().remove(ToolList.getSize(mAdapter.getList()) - 1);
                                                }
                                                mAddImages.add(netResponse.getData().getFile());
                                            }
                                        }
                                    }
                                    mAdapter.notifyDataSetChanged();
                                }
                            } else {
                                ToolToast.showToast(netResponse.getMessage());
                            }
                        }
                    });
        }
    }

    private void showView() {
        // Add mode shows the save button and starts the strip with one placeholder. Edit mode
        // shows the complete and delete bar and fills in the product's fields.
        if (mCompanyProduct == null)  //添加
        {
            ToolView.showView(findView(R.id.fl_title_right));
            tvRight.setText("保存");
            tvRight.setTextColor(ContextCompat.getColor(this, R.color.c_FFEA2525));

            mAdapter.getList().add(new ImageBean());
            mAdapter.notifyDataSetChanged();
        } else {  //编辑
            ToolView.showView(findView(R.id.ll_edit));
            etTitle.setText(mCompanyProduct.getTitle());
            etDesc.setText(mCompanyProduct.getDescribe());
            showImages();
        }
    }

    private void showImages() {
        // When the product has no images, the strip stays empty and gets no placeholder.
        if (!ToolList.isNullOrEmpty(mCompanyProduct.getImage_array())) {
            List<ImageBean> imgs = new ArrayList<>();
            for (int i = 0; i < mCompanyProduct.getImage_array().size(); i++) {
                if (!ToolText.isEmptyOrNull(mCompanyProduct.getImage_array().get(i)) && mCompanyProduct.getImage_array().get(i).startsWith("http://")) {
                    ImageBean imageBean = new ImageBean();
                    imageBean.setUrl(mCompanyProduct.getImage_array().get(i));
                    imgs.add(imageBean);
                    mAddImages.add(imageBean.getUrl());
                }
            }
            // A placeholder is added only when mDataType is 2 and fewer than three images were
            // kept.
            if (ToolList.getSize(imgs) < 3 && mDataType == 2) {
                imgs.add(new ImageBean());
            }
            mAdapter.setList(imgs);
            mAdapter.notifyDataSetChanged();
        }
    }
}
