/*
 * Reuses the card form with new hints and labels for a picture-text ad; the ad type, crop tag and
 * mobile setter are inherited, so the link typed into the contact field is saved as the mobile
 * value.
 */
package net.ixvitro.yzt.ui.mine;

import android.os.Bundle;

import net.ixvitro.yzt.common.base.FragmentBaseBusiness;

/**
 * 图文广告
 */
public class FragmentAdContentPictext extends FragmentAdContentCard {

    @Override
    public void initView(Bundle extras) {
        super.initView(extras);
        mPhoneEdit.setHint("添加链接地址(URL)");
        mIntroduceEdit.setHint("请填写广告介绍");
        mTitleText.setText("图文广告");
        mDescText.setText("产品图或logo，链接至店铺地址或产品单页");
    }

    public static FragmentBaseBusiness create(Bundle bundle) {
        FragmentBaseBusiness fragment = new FragmentAdContentPictext();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }
}
