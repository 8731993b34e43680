/*
 * Shows one business-card ad entry for editing and keeps it in mEditAdParam, the AdBean shared
 * with the base class. initView reads the position and an AdBean from the arguments, and bindView
 * copies its slogan, contact, intro, image and slide flag into the widgets. After that, each text
 * watcher and the switch write the edited value back and call notifyAddNewAd. Tapping the image
 * opens a popup whose camera or album entry starts takePhoto or pickPhoto; the matching
 * CropFinishEvent shows and uploads the cropped file, and uploadSuccess fills the AdBean from
 * every field.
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
import android.widget.TextView;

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
 * 名片广告
 */
public class FragmentAdContentCard extends FragmentAdContentBase {
    protected EditText mTitleEdit;
    protected EditText mPhoneEdit;
    protected EditText mIntroduceEdit;

    protected ImageView mAddImgImage;
    protected TextView mTitleText;
    protected TextView mDescText;

    private Switch mSwitch;

    /**
     * Ad type number that uploadSuccess writes into the AdBean; initView sets it to 2, and a
     * subclass may overwrite it after calling super.
     */
    protected int mAdType;

    /**
     * Slide flag kept as 1 or 0; it starts at 1, so an ad built by uploadSuccess before the switch
     * is touched is stored with the flag on.
     */
    protected int mIsSlide = 1;

    /**
     * Tag passed to takePhoto and pickPhoto and checked again in cropFinish, so both must carry
     * the same value for the cropped image to come back here.
     */
    protected AdType adType;

    @Override
    public int getContentViewResId() {
        return R.layout.fragment_ad_content_card;
    }

    public static FragmentBaseBusiness create(Bundle bundle) {
        FragmentBaseBusiness fragment = new FragmentAdContentCard();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void initView(Bundle extras) {
        super.initView(extras);
        mPhoneEdit = findView(R.id.edit_phone);
        mIntroduceEdit = findView(R.id.edit_introduce);
        mTitleText = findView(R.id.text_title);
        mDescText = findView(R.id.text_des);
        mTitleEdit = findView(R.id.edit_title);
        mSwitch = findView(R.id.switch_display);
        mAddImgImage = findView(R.id.image_add_pic);
        // This listener is attached before bindView posts setChecked, so restoring a saved flag
        // also runs it and writes the same value back into the AdBean.
        mSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mIsSlide = isChecked ? 1 : 0;
            if (mEditAdParam != null) {
                mEditAdParam.setIs_slide(mIsSlide);
                notifyAddNewAd();
            }
        });
        mAdType = 2;
        this.adType = AdType.TYPE_CARD;
        // 填充到界面
        if (extras != null) {
            mPosition = extras.getInt("position");
            EditTemplatesParam.AdBean adBean = (EditTemplatesParam.AdBean) extras.getSerializable("common_key");
            if (adBean != null) {
                // An AdBean from the arguments replaces any held one and is announced before the
                // widgets are filled; when none is passed, a held AdBean is shown again instead.
                mEditAdParam = adBean;
                notifyAddNewAd();
                bindView(adBean);
            } else if (mEditAdParam != null) {
                bindView(mEditAdParam);
            }
        }
    }

    /**
     * Copies only non-null values, so a field missing from the AdBean keeps whatever the widget
     * already shows; the switch state is set through post, which runs it after the current UI
     * pass.
     */
    private void bindView(EditTemplatesParam.AdBean adBean) {
        // 设置参数
        EditTemplatesParam.AdBean.SettingsBean settings = adBean.getSettings();
        if (settings != null) {
            if (settings.getSlogan() != null) {
                mTitleEdit.setText(settings.getSlogan());
            }
            // The contact field gets the mobile number only for this exact class and the QQ number
            // only for FragmentAdContentQQ; because the check compares simple class names, any
            // other subclass, such as the picture-text form, leaves the field unfilled.
            if (settings.getMobile() != null && FragmentAdContentCard.class.getSimpleName().equals(this.getClass().getSimpleName())) {
                mPhoneEdit.setText(settings.getMobile());
            } else if (settings.getQq() != null && FragmentAdContentQQ.class.getSimpleName().equals(this.getClass().getSimpleName())) {
                mPhoneEdit.setText(settings.getQq());
            }
            if (settings.getIntro() != null) {
                mIntroduceEdit.setText(settings.getIntro());
            }
        }
        // 设置图片
        if (adBean.getImages() != null) {
            ImageLoader.getInstance().load(adBean.getImages()).with(this).into(mAddImgImage);
        }
        // 设置开关
        mSwitch.post(() -> mSwitch.setChecked(adBean.getIs_slide() == 1));
    }

    @Override
    public void initListener() {
        mAddImgImage.setOnClickListener(this);
        // Each watcher writes back only once an AdBean exists, that is after the arguments
        // supplied one or an upload succeeded; until then typed text stays only in the widgets and
        // is collected by uploadSuccess.
        mTitleEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (mEditAdParam != null) {
                    mEditAdParam.getSettings().setSlogan(mTitleEdit.getText().toString());
                    notifyAddNewAd();
                }
            }
        });
        mPhoneEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (mEditAdParam != null) {
                    mEditAdParam.getSettings().setMobile(mPhoneEdit.getText().toString());
                    notifyAddNewAd();
                }
            }
        });
        mIntroduceEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (mEditAdParam != null) {
                    mEditAdParam.getSettings().setIntro(mIntroduceEdit.getText().toString());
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
                // mAddImgPopup is non-null here because the camera and album views exist only
                // inside the popup that showAddPic creates.
                takePhoto(180, 180, adType, this);
                mAddImgPopup.dismiss();
                break;
            }
            case R.id.text_album: {
                pickPhoto(180, 180, adType, this);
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
     * Builds a new popup on every tap and replaces the stored reference; the material and cancel
     * entries reach only super.onViewClick, since this class handles just camera and album.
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
        // Every subscribed form receives the event, so it is handled only when both the type tag
        // and the sending fragment match; the local file is shown at once, before the upload
        // result arrives.
        if (event.type == AdType.TYPE_CARD && event.object == this) {
            // 选择或拍照完成事件
            File file = event.cropFile;
            ImageLoader.getInstance().load(file).with(this).into(mAddImgImage);
            uploadPhoto(file);
        }
    }

    /**
     * Runs after uploadPhoto completes: it creates the AdBean and its settings when missing, then
     * overwrites every field from the current widgets, so text typed before any AdBean existed is
     * kept.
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
        settings.setMobile(mPhoneEdit.getText().toString());
        settings.setIntro(mIntroduceEdit.getText().toString());
        mEditAdParam.setSettings(settings);
        mEditAdParam.setImages(filePath);
        mEditAdParam.setIs_slide(mIsSlide);
        mEditAdParam.setAd_type(mAdType);
        mEditAdParam.setPosition("2");
        notifyAddNewAd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mAddImgPopup stays null until the image has been tapped at least once.
        if (mAddImgPopup != null) {
            mAddImgPopup.dismiss();
        }
    }
}
