/*
 * Fragment whose screen is only the fragment_item_info layout; it binds no views, and its create
 * factory attaches the given bundle as arguments only when the bundle is non-null.
 */
package net.ixvitro.yzt.ui.mine;

import android.os.Bundle;

import net.ixvitro.yzt.R;
import net.ixvitro.yzt.common.base.FragmentBaseBusiness;

public class FragmentItemInfo extends FragmentBaseBusiness{


    @Override
    public void initView(Bundle extras) {
    }

    @Override
    public int getContentViewResId() {
        return R.layout.fragment_item_info;
    }

    public static FragmentBaseBusiness create(Bundle bundle) {
        FragmentBaseBusiness fragment = new FragmentItemInfo();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }
}
