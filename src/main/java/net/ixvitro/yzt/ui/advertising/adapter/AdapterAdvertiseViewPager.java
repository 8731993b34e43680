/*
 * Exposes AdapterAdContentViewPager under the advertising package, with no behaviour of its own
 * added.
 */
package net.ixvitro.yzt.ui.advertising.adapter;

import android.support.v4.app.FragmentManager;

import net.ixvitro.yzt.ui.mine.adapter.AdapterAdContentViewPager;

/**
 * Pager over the fragments given to setFragmentDatas.
 */
public class AdapterAdvertiseViewPager extends AdapterAdContentViewPager {

    public AdapterAdvertiseViewPager(FragmentManager fm) {
        super(fm);
    }
}
