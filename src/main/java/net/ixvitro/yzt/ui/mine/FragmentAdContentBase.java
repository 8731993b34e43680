/*
 * Base for ad cards in an editing pager. A global layout listener pads the card's container up to
 * a minimum height. The base announces its bound ad (mEditAdParam) over EventBus with ADD or
 * REMOVE flags, and deletes the ad on the server when the delete icon is tapped. It also drives
 * image input: a crop-request event is posted first, then permissions are checked and the camera
 * or album is opened, and a cropped file is later uploaded. Subclasses bind mEditAdParam, call
 * notifyAddNewAd after each edit, and override cropFinish, uploadSuccess and uploadSuccessOther;
 * the EventBus subscription lasts from onViewCreated to onDestroyView.
 */
package net.ixvitro.yzt.ui.mine;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import net.ixvitro.yzt.ApplicationBase;
import net.ixvitro.yzt.R;
import net.ixvitro.yzt.api.home.bean.NetResponseWithData;
import net.ixvitro.yzt.api.mine.bean.UploadUserAvatarBean;
import net.ixvitro.yzt.common.base.ActivityRx;
import net.ixvitro.yzt.common.base.FragmentBaseBusiness;
import net.ixvitro.yzt.network.AdTemplateService;
import net.ixvitro.yzt.network.CustomRequestBody;
import net.ixvitro.yzt.network.NetHelper;
import net.ixvitro.yzt.network.retrofit.BaseObserver;
import net.ixvitro.yzt.network.retrofit.RequestParams;
import net.ixvitro.yzt.network.retrofit.RetrofitManager;
import net.ixvitro.yzt.tools.PhotoUtil;
import net.ixvitro.yzt.tools.ToolDisplay;
import net.ixvitro.yzt.tools.ToolRx;
import net.ixvitro.yzt.tools.ToolToast;
import net.ixvitro.yzt.ui.mine.bean.AdType;
import net.ixvitro.yzt.ui.mine.bean.AddNewAdEvent;
import net.ixvitro.yzt.ui.mine.bean.CropFinishEvent;
import net.ixvitro.yzt.ui.mine.bean.CropRequiedEvent;
import net.ixvitro.yzt.ui.mine.bean.DeleteAdContentFragmentEvent;
import net.ixvitro.yzt.ui.mine.bean.DeleteAdTemplate;
import net.ixvitro.yzt.ui.mine.bean.EditTemplatesParam;
import net.ixvitro.yzt.widget.BasePopupWindow;

import okhttp3.MultipartBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class FragmentAdContentBase extends FragmentBaseBusiness {
    /**
     * Holds the observer the layout listener is attached to; onDestroy removes the listener from
     * it only while isAlive reports true.
     */
    private ViewTreeObserver mObserver;
    /**
     * Becomes true after the first padding pass; only the banner subclass reads it, to switch to a
     * fixed padding on later short passes.
     */
    private boolean mRelayout;
    /**
     * Ad currently shown by this card; null until a subclass binds one from its arguments or
     * builds one on first upload. Remove and server delete are skipped while it is null.
     */
    public EditTemplatesParam.AdBean mEditAdParam;
    protected BasePopupWindow mAddImgPopup;
    protected CardView mCardView;
    private RelativeLayout mContainer;
    private ImageView mDeleteImage;
    /**
     * Minimum card height in dp, converted to pixels on every layout pass.
     */
    private static final int CONTENT_MIN_HEIGHT_DP = 430;

    /**
     * Slot index of this card, 2 unless a subclass overwrites it; it goes out with the delete
     * event and as the "common_key" extra to the material screen.
     */
    protected int mPosition = 2;

    @Override
    public void initView(Bundle extras) {
        mCardView = findView(R.id.cardview);
        mContainer = findView(R.id.container);
        mObserver = mCardView.getViewTreeObserver();
        mObserver.addOnGlobalLayoutListener(listener);

        mDeleteImage = findView(R.id.image_delete);
        mDeleteImage.setOnClickListener(this);
    }

    /**
     * Runs on every layout pass. Example: at density 2 the minimum is 860px; a 700px card gives
     * 700 + 10 < 860, so bottom padding is 160px. A card within 10px of the minimum, or with
     * height 0 (not yet measured), is left alone.
     */
    private ViewTreeObserver.OnGlobalLayoutListener listener = () -> {
                int height = mCardView.getHeight();
                float minHeight = ToolDisplay.dip2Px(ApplicationBase.getContext(), CONTENT_MIN_HEIGHT_DP);

                if (height > 0 && height + 10 < minHeight) {
                    // The class is matched by simple name, so only the banner subclass takes this
                    // branch. After its first padding it gets a fixed 100dp; every other subclass
                    // recomputes the gap on each short pass.
                    if (FragmentAdContentBanner.class.getSimpleName()
                            .equals(getClass().getSimpleName()) && mRelayout) {
                        mContainer.setPadding(0, 0, 0, (int) ToolDisplay.dip2Px(ApplicationBase.getContext(), 100));
                    } else {
                        mRelayout = true;
                        mContainer.setPadding(0, 0, 0, (int) (minHeight - height));
                    }
                }
            };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment whose initView never ran.
        if (mObserver != null && listener != null && mObserver.isAlive()) {
            mObserver.removeOnGlobalLayoutListener(listener);
        }
    }

    @Override
    protected void onViewClick(@NonNull View view) {
        // text_material and text_cancel come from an add-image popup; the null checks cover
        // subclasses that never assign this class's mAddImgPopup.
        switch (view.getId()) {
            case R.id.image_delete:
                // The event carries this fragment and its slot so a subscriber can drop the page;
                // removing the bound ad follows.
                DeleteAdContentFragmentEvent event = new DeleteAdContentFragmentEvent();
                event.fragment = this;
                event.position = mPosition;
                EventBus.getDefault()
                        .post(event);
                removeAdIfNeeded();
                break;
            case R.id.text_material:
                Intent intent = new Intent(getActivity(), ActivityEnterpriseMaterial.class);
                intent.putExtra("common_key", mPosition);
                startActivity(intent);
                if (mAddImgPopup != null) {
                    mAddImgPopup.dismiss();
                }
                break;
            case R.id.text_cancel:
                if (mAddImgPopup != null) {
                    mAddImgPopup.dismiss();
                }
                break;
        }
    }

    /**
     * Only a card with a bound ad is removed: the REMOVE event goes out first, then the server
     * delete, which reads the ad's id.
     */
    private void removeAdIfNeeded() {
        if (mEditAdParam != null) {
        AddNewAdEvent event = new AddNewAdEvent();
        event.ad = mEditAdParam;
        event.flag = AddNewAdEvent.FLAG.REMOVE;
        EventBus.getDefault()
                .post(event);
        deleteAdTemplateHttp();
        }
    }

    /**
     * Posts whatever mEditAdParam holds with the ADD flag, without a null check; callers call it
     * after each edit so subscribers hold the latest state.
     */
    protected void notifyAddNewAd() {
        AddNewAdEvent event = new AddNewAdEvent();
        event.ad = mEditAdParam;
        event.flag = AddNewAdEvent.FLAG.ADD;
        EventBus.getDefault()
                .post(event);
    }

    /**
     * Fire and forget. The request runs on the io scheduler and the result arrives on the main
     * thread. Code 200 or 0 shows 删除成功 and a failed request (network or server error) shows
     * 删除失败; a refusal, as for a card never saved, shows nothing.
     */
    private void deleteAdTemplateHttp() {
        RetrofitManager.getInstance()
                .createService(AdTemplateService.class)
                .deleteAdTemplate(CustomRequestBody.create(createParams()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(emptyResponse -> {
                    if (emptyResponse.code == 200 || emptyResponse.code == 0) {
                        ToolToast.showToast("删除成功");
                    }
                }, throwable -> {
                    ToolToast.showToast("删除失败");
                });
    }

    /**
     * Sends the ad's id as a string; it needs a non-null mEditAdParam, which removeAdIfNeeded
     * checks first.
     */
    private RequestParams createParams() {
        DeleteAdTemplate param = new DeleteAdTemplate();
        param.id = String.valueOf(mEditAdParam.getId());
        return param;
    }

    /* 上传图片相关 */
    public static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 10001;
    /**
     * These request codes are passed to PhotoUtil along with the host activity.
     */
    public static final int PICK_ACTIVITY_REQUEST_CODE = 10002;
    public static final int CROP_ACTIVITY_REQUEST_CODE = 10003;
    private PhotoUtil mPhotoUtil;
    /**
     * Set by takePhoto or pickPhoto before the permission check so a later grant can resume the
     * same action.
     */
    private int mType;//拍照为1 相册为2

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // requestCode is ignored; the action is picked from mType, and mPhotoUtil was set in the
        // same call that set mType.
        if (mType == 1) {
            mPhotoUtil.takePhoto(CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE, getActivity());
        } else if (mType == 2) {
            mPhotoUtil.pickPhoto(PICK_ACTIVITY_REQUEST_CODE, getActivity());
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    private void requestPermissions(int type) {
        // Both the camera and the album need CAMERA and storage (the crop writes to external
        // storage). If one is missing, the prompt is raised with request code 1.
        boolean hasPermissions = EasyPermissions.hasPermissions(getContext(), Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (hasPermissions) {
            if (type == 1) {//拍照
                mPhotoUtil.takePhoto(CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE, getActivity());
            } else if (type == 2) {//相册
                mPhotoUtil.pickPhoto(PICK_ACTIVITY_REQUEST_CODE, getActivity());
            }
        } else {
            // The rationale text and the ok/cancel labels belong to EasyPermissions' prompt; a
            // grant lands in onPermissionsGranted.
            EasyPermissions.requestPermissions(this, "正常使用功能需要开启权限",
                    R.string.ok, R.string.cancel, 1, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * The crop request is posted before the permission check so a subscriber already knows the
     * target size, the ad type and the owning object when the image comes back. Example: the
     * big-picture card passes 750x300 and itself.
     */
    protected void takePhoto(int requiedWidth, int requiedHeight, AdType adType, Object obj) {
        mType = 1;
        mPhotoUtil = PhotoUtil.getInstance();
        CropRequiedEvent event = new CropRequiedEvent();
        event.requiedWidth = requiedWidth;
        event.requiedHeight = requiedHeight;
        event.type = adType;
        event.object = obj;
        EventBus.getDefault()
                .post(event);
        requestPermissions(1);
    }

    /**
     * Same sequence as takePhoto, but it opens the album (mType 2).
     */
    protected void pickPhoto(int requiedWidth, int requiedHeight, AdType adType, Object obj) {
        mType = 2;
        mPhotoUtil = PhotoUtil.getInstance();
        CropRequiedEvent event = new CropRequiedEvent();
        event.requiedWidth = requiedWidth;
        event.requiedHeight = requiedHeight;
        event.type = adType;
        event.object = obj;
        EventBus.getDefault()
                .post(event);
        requestPermissions(2);
    }

    /**
     * Empty default for subclasses to override. Because this subscriber exists, EventBus.register
     * in onViewCreated succeeds even for a subclass that declares none.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cropFinish(CropFinishEvent event) {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered from each onViewCreated until onDestroyView.
        EventBus.getDefault()
                .register(this);
    }

    /**
     * The pager saves the state of a page it removes under that page's index and hands it to the
     * page that sits at that index later, often another card. A page keeps its own views, so it
     * takes no such state.
     */
    @Override
    public void setInitialSavedState(@Nullable SavedState state) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the register in onViewCreated, so each view lifetime subscribes once.
        EventBus.getDefault()
                .unregister(this);
        // The observer taken in initView dies once the card is attached; the listener then sits on
        // the window's observer, taken here while the card is still attached.
        mObserver = mCardView.getViewTreeObserver();
    }

    /**
     * The bound ad's settings, created when the ad has none (a card saved without them).
     */
    protected EditTemplatesParam.AdBean.SettingsBean editSettings() {
        // Needs a bound ad; settings created here stay attached to it.
        if (mEditAdParam.getSettings() == null) {
            mEditAdParam.setSettings(new EditTemplatesParam.AdBean.SettingsBean());
        }
        return mEditAdParam.getSettings();
    }

    protected void uploadPhoto(File file) {
        // No type is given, so a successful upload goes to uploadSuccess.
        uploadPhoto(file, null);
    }

    protected void uploadPhoto(File file, AdType type) {
        // A missing file does nothing, with no request and no toast.
        if (file.exists()) {
            // The file goes as one multipart part named "file".
            List<MultipartBody.Part> list = NetHelper.createPartForOne("file", file, null);
            RetrofitManager.getInstance()
                    .createService(AdTemplateService.class)
                    .uploadPhoto(list)
                    .compose(ToolRx.processDefault((ActivityRx) getActivity()))
                    .safeSubscribe(new BaseObserver<NetResponseWithData<UploadUserAvatarBean>>() {
                        @Override
                        protected void onResponse(boolean success, NetResponseWithData<UploadUserAvatarBean> t) {
                            if (!success) {
                                ToolToast.showToast("头像上传失败！");
                            } else {
                                // Only code 0 counts as success here. TYPE_BANNER_OTHER routes the
                                // returned file path to uploadSuccessOther; every other type, null
                                // included, goes to uploadSuccess.
                                if (t.getCode() == 0) {
                                    if (type == AdType.TYPE_BANNER_OTHER) {
                                        uploadSuccessOther(t.getData()
                                                .getFile());
                                    } else {
                                        uploadSuccess(t.getData()
                                                .getFile());
                                    }
                                } else {
                                    // Any other code shows the server's own message.
                                    ToolToast.showToast(t.getMessage());
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Hook for subclasses; the default ignores the uploaded path.
     */
    protected void uploadSuccess(String photoPath) {
    }

    /**
     * Hook for TYPE_BANNER_OTHER uploads; the default ignores the path.
     */
    protected void uploadSuccessOther(String photoPath) {
    }

    /**
     * Reads the "file" key of a JSON object string. Example: {"file":"a.jpg"} gives "a.jpg"; a
     * missing key or unparsable text gives "".
     */
    protected String fetchImages(String images) {
        String img = "";
        try {
            JSONObject object = new JSONObject(images);
            if (object.has("file")) {
                img = object.getString("file");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return img;
    }
}
