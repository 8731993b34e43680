/*
 * Reuses the card form for a QQ contact ad. After the parent setup it relabels the fields and
 * switches the ad type to 5 and the crop tag to TYPE_QQ. It stores the contact field in the qq
 * setting instead of mobile, both while typing and on upload. The switch listener, the popup and
 * the click handling come from the card form unchanged.
 */
package net.ixvitro.yzt.ui.mine;

import android.os.Bundle;
import android.text.Editable;

import java.io.File;

import net.ixvitro.yzt.common.base.FragmentBaseBusiness;
import net.ixvitro.yzt.common.glide.ImageLoader;
import net.ixvitro.yzt.ui.mine.bean.AdType;
import net.ixvitro.yzt.ui.mine.bean.CropFinishEvent;
import net.ixvitro.yzt.ui.mine.bean.EditTemplatesParam;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * QQ广告
 */
public class FragmentAdContentQQ extends FragmentAdContentCard {
    @Override
    public void initView(Bundle extras) {
        super.initView(extras);
        mPhoneEdit.setHint("QQ号");
        mIntroduceEdit.setHint("填写联系广告介绍");
        mTitleText.setText("QQ广告");
        mDescText.setText("支持QQ即时聊天");
        // Set after super.initView, so the notify and bind done there ran with the card values;
        // the click, crop and upload paths read these fields later and so see 5 and TYPE_QQ.
        mAdType = 5;
        this.adType = AdType.TYPE_QQ;
    }

    public static FragmentBaseBusiness create(Bundle bundle) {
        FragmentBaseBusiness fragment = new FragmentAdContentQQ();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /**
     * Replaces the parent's watchers without calling super, so the contact field writes through
     * setQq; the switch listener survives because the parent attaches it in initView.
     */
    @Override
    public void initListener() {
        mAddImgImage.setOnClickListener(this);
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
                    mEditAdParam.getSettings().setQq(mPhoneEdit.getText().toString());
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void cropFinish(CropFinishEvent event) {
        // The test must be TYPE_QQ, the tag onViewClick passes through adType, or the cropped
        // image would be ignored.
        if (event.type == AdType.TYPE_QQ && event.object == this) {
            // 选择或拍照完成事件
            File file = event.cropFile;
            ImageLoader.getInstance().load(file).with(this).into(mAddImgImage);
            uploadPhoto(file);
        }
    }

    /**
     * Same as the card version, except that the contact text goes into the qq setting.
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
        settings.setQq(mPhoneEdit.getText().toString());
        settings.setIntro(mIntroduceEdit.getText().toString());
        mEditAdParam.setSettings(settings);
        mEditAdParam.setImages(filePath);
        mEditAdParam.setIs_slide(mIsSlide);
        mEditAdParam.setAd_type(mAdType);
        mEditAdParam.setPosition("2");
        notifyAddNewAd();
    }
}
