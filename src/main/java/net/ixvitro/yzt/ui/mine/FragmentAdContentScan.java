/*
 * Edits a scan-code ad entry held in mEditAdParam, with a title, an intro and an image. initView
 * restores values from an AdBean in the arguments. initListener wires the switch and two text
 * watchers to write changes back and call notifyAddNewAd, and tapping the image opens a camera or
 * album popup. The crop result tagged TYPE_SCAN is shown and uploaded, and uploadSuccess fills the
 * AdBean from the widgets with ad type 4.
 */
package net.ixvitro.yzt.ui.mine;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;

import java.io.File;

import net.ixvitro.yzt.R;
import net.ixvitro.yzt.common.base.FragmentBaseBusiness;
import net.ixvitro.yzt.common.glide.ImageLoader;
import net.ixvitro.yzt.ui.mine.bean.AdType;
import net.ixvitro.yzt.ui.mine.bean.CropFinishEvent;
import net.ixvitro.yzt.ui.mine.bean.EditTemplatesParam;
import net.ixvitro.yzt.widget.BasePopupWindow;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 扫码广告
 * <p>
 * Same flow as the card form, but with no contact field and a fixed ad_type.
 */
public class FragmentAdContentScan extends FragmentAdContentBase {

    private EditText mTitleEdit;
    private EditText mIntroEdit;
    private Switch mSwitch;

    private ImageView mAddPicImage;
    /**
     * Starts at 1, so an ad built by uploadSuccess before the switch is touched has the flag on.
     */
    private int mIsSlide = 1;

    @Override
    public int getContentViewResId() {
        return R.layout.fragment_ad_content_scan;
    }

    @Override
    public void initView(Bundle extras) {
        super.initView(extras);
        mTitleEdit = findView(R.id.edit_title);
        // In this layout the intro text lives in the view with id edit_phone.
        mIntroEdit = findView(R.id.edit_phone);
        mAddPicImage = findView(R.id.image_add_pic);
        mSwitch = findView(R.id.switch_display);
        // 填充到界面
        if (extras != null) {
            mPosition = extras.getInt("position");
            EditTemplatesParam.AdBean adBean = (EditTemplatesParam.AdBean) extras.getSerializable("common_key");
            // An AdBean from the arguments replaces any held one and is announced before being
            // shown; with none passed, a held AdBean is shown again.
            if (adBean != null) {
                mEditAdParam = adBean;
                notifyAddNewAd();
                bindView(adBean);
            } else if (mEditAdParam != null) {
                bindView(mEditAdParam);
            }
        }
    }

    /**
     * Fills only non-null values and sets the switch through post, so it runs after the current UI
     * pass; if initListener has attached the switch listener by then, that listener fires and
     * writes the same flag back.
     */
    private void bindView(EditTemplatesParam.AdBean adBean) {
        // 设置参数
        EditTemplatesParam.AdBean.SettingsBean settings = adBean.getSettings();
        if (settings != null) {
            if (settings.getSlogan() != null) {
                mTitleEdit.setText(settings.getSlogan());
            }
            if (settings.getIntro() != null) {
                mIntroEdit.setText(settings.getIntro());
            }
        }
        // 设置图片
        if (adBean.getImages() != null) {
            ImageLoader.getInstance().load(adBean.getImages()).with(this).into(mAddPicImage);
        }
        // 设置开关
        mSwitch.post(() -> mSwitch.setChecked(adBean.getIs_slide() == 1));
    }

    public static FragmentBaseBusiness create(Bundle bundle) {
        FragmentBaseBusiness fragment = new FragmentAdContentScan();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void initListener() {
        mAddPicImage.setOnClickListener(this);
        // Unlike the card form, the switch listener is attached here, so it is active only once
        // initListener has run.
        mSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mIsSlide = isChecked ? 1 : 0;
            if (mEditAdParam != null) {
                mEditAdParam.setIs_slide(mIsSlide);
                notifyAddNewAd();
            }
        });

        // Writes back only when an AdBean exists; earlier edits stay in the widgets until
        // uploadSuccess reads them.
        mTitleEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (mEditAdParam != null) {
                    mEditAdParam.getSettings().setSlogan(mTitleEdit.getText().toString());
                    notifyAddNewAd();
                }
            }
        });

        mIntroEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (mEditAdParam != null) {
                    mEditAdParam.getSettings().setIntro(mIntroEdit.getText().toString());
                    notifyAddNewAd();
                }
            }
        });
    }

    @Override
    protected void onViewClick(@NonNull View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.text_camera: {
                // mAddImgPopup is non-null here because these views exist only inside the popup
                // built by showAddPic.
                takePhoto(180, 180, AdType.TYPE_SCAN, this);
                mAddImgPopup.dismiss();
                break;
            }
            case R.id.text_album: {
                pickPhoto(180, 180, AdType.TYPE_SCAN, this);
                mAddImgPopup.dismiss();
                break;
            }
            case R.id.image_add_pic: {
                showAddPic();
                break;
            }
        }
    }

    /**
     * A new popup is built on every tap and replaces the stored reference; material and cancel
     * clicks reach only super.onViewClick.
     */
    private void showAddPic() {
        // 图片选择框
        mAddImgPopup = new BasePopupWindow.Builder(getActivity())
                .widthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .contentView(R.layout.popup_add_img, popupView -> {
                    popupView.findViewById(R.id.text_camera).setOnClickListener(this);
                    popupView.findViewById(R.id.text_album).setOnClickListener(this);
                    popupView.findViewById(R.id.text_material).setOnClickListener(this);
                    popupView.findViewById(R.id.text_cancel).setOnClickListener(this);
                }, true)
                .setCancelable(true)
                .setOutSideTouchable(true)
                .showAtLocation(findView(R.id.root), Gravity.BOTTOM, 0, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void cropFinish(CropFinishEvent event) {
        // Both checks are needed because every subscribed form gets the event: the tag must be
        // TYPE_SCAN, as passed from onViewClick, and the sender must be this fragment.
        if (event.type == AdType.TYPE_SCAN && event.object == this) {
            // 选择或拍照完成事件
            File file = event.cropFile;
            ImageLoader.getInstance().load(file).with(this).into(mAddPicImage);
            uploadPhoto(file);
        }
    }

    /**
     * Creates the AdBean and its settings when missing, then copies title and intro from the
     * widgets and sets the current slide flag, the fixed ad type 4 and the uploaded path.
     */
    @Override
    protected void uploadSuccess(String filePath) {
        if (mEditAdParam == null) {
            mEditAdParam = new EditTemplatesParam.AdBean();
        }
        EditTemplatesParam.AdBean.SettingsBean settings = mEditAdParam.getSettings();
        if (settings == null) {
            settings = new EditTemplatesParam.AdBean.SettingsBean();
        }
        settings.setSlogan(mTitleEdit.getText().toString());
        settings.setIntro(mIntroEdit.getText().toString());
        mEditAdParam.setSettings(settings);
        mEditAdParam.setIs_slide(mIsSlide);
        mEditAdParam.setAd_type(4);
        mEditAdParam.setImages(filePath);
        mEditAdParam.setPosition("2");
        notifyAddNewAd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses only a popup that has been created and is still showing.
        if (mAddImgPopup != null && mAddImgPopup.isShowing()) {
            mAddImgPopup.dismiss();
        }
    }
}
