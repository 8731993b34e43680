/*
 * Shows a shop ad as two tabbed pages, goods information and shopkeeper information, each its own
 * child fragment built with no arguments. initView sets up the pager adapter first and then the
 * tab strip, because the tabs are linked to the pager and need its adapter in place. No ad data
 * from the arguments is read here.
 */
package net.ixvitro.yzt.ui.mine;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

import net.ixvitro.yzt.R;
import net.ixvitro.yzt.common.base.FragmentBaseBusiness;
import net.ixvitro.yzt.tools.ToolDisplay;
import net.ixvitro.yzt.ui.mine.adapter.AdapterAdContentViewPager;
import net.ixvitro.yzt.ui.mine.widget.viewpager.TabLayoutUtil;

/**
 * 店铺广告
 */
public class FragmentAdContentShop extends FragmentAdContentBase {

    private ViewPager mPager;
    private TabLayout mTabLayout;

    private AdapterAdContentViewPager mAdapter;

    @Override
    public int getContentViewResId() {
        return R.layout.fragment_ad_content_shop;
    }

    public static FragmentBaseBusiness create(Bundle bundle) {
        FragmentBaseBusiness fragment = new FragmentAdContentShop();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void initView(Bundle extras) {
        super.initView(extras);
        mPager = findView(R.id.pager);
        initViewPager();
        initTab();
    }

    private void initTab() {
        mTabLayout = findView(R.id.tab);
        mTabLayout.addTab(mTabLayout.newTab().setText("商品信息"));
        mTabLayout.addTab(mTabLayout.newTab().setText("店主信息"));
        // setupWithViewPager rebuilds the tabs from the adapter, which drops the two tabs added
        // above, so their texts are set again afterwards; getTabAt(0) and getTabAt(1) rely on the
        // two fragments added in initViewPager.
        mTabLayout.setupWithViewPager(mPager);
        mTabLayout.getTabAt(0).setText("商品信息");
        mTabLayout.getTabAt(1).setText("店主信息");
        TabLayoutUtil.resetIndicatorWidth(mTabLayout,
                (int) ToolDisplay.dip2Px(getContext(), 50),
                (int) ToolDisplay.dip2Px(getContext(), 50));
    }

    private void initViewPager() {
        mAdapter = new AdapterAdContentViewPager(getChildFragmentManager());
        List<FragmentBaseBusiness> fragments = new ArrayList<>();
        fragments.add(FragmentItemInfo.create(null));
        fragments.add(FragmentShopkeeper.create(null));
        mAdapter.setFragmentDatas(fragments);
        mPager.setAdapter(mAdapter);
    }
}
