/*
 * Hosts the advertising screen as a pager with a personal page and, for company users only, a
 * company page, plus two tab labels kept in step with the pager. initView reads the stored
 * UserInfo to decide whether the user counts as a company user. That flag shows or hides the
 * ll_top tab bar and enables or disables swiping. initAdapter then builds the page list from the
 * same flag, so it must run after initView. Tab taps go through onViewClick and swipes go through
 * the page listener, and both restyle the labels with toggleTextProp.
 */
package net.ixvitro.yzt.ui.advertising;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.ixvitro.yzt.R;
import net.ixvitro.yzt.common.base.FragmentBaseBusiness;
import net.ixvitro.yzt.tools.ToolView;
import net.ixvitro.yzt.tools.sputils.SharedInfo;
import net.ixvitro.yzt.ui.advertising.adapter.AdapterAdvertiseViewPager;
import net.ixvitro.yzt.ui.mine.bean.UserInfo;
import net.ixvitro.yzt.widget.viewpager.NoScrollViewPager;

/**
 * 广告投放Fragment
 */

public class FragmentAdvertising extends FragmentBaseBusiness {
    private AdapterAdvertiseViewPager mAdapter;
    private FragmentBaseBusiness mPersonalFragment;
    private FragmentBaseBusiness mCompanyFragment;

    private TextView tvPersional;
    private TextView tvCompany;

    private NoScrollViewPager vpAdvertise;
    private boolean mIsCompanyUser;


    @Override
    public void initView(Bundle extras) {
        tvPersional = findView(R.id.tv_persional);
        tvCompany = findView(R.id.tv_company);
        vpAdvertise = findView(R.id.vp_advertise);

        // The personal label starts selected, so toggleTextProp treats it as current and a first
        // switch to page 0 changes nothing.
        tvPersional.setSelected(true);

        //是否是企业用户
        UserInfo userInfo = SharedInfo.getInstance().getValue(UserInfo.class);
        // With no stored user, mIsCompanyUser stays false and neither the tab bar visibility nor
        // the swipe setting is touched, leaving whatever the layout and pager default to.
        if (userInfo != null) {
            // A user counts as a company user only with a positive company id and non-null company
            // info; an id of 0 or missing info falls to the personal-only branch.
            if (userInfo.getCompany_id() > 0 && userInfo.getCompany_info() != null) {
                mIsCompanyUser = true;
                ToolView.showView(findView(R.id.ll_top));
                vpAdvertise.setScroll(true);
            } else {
                ToolView.hideView(findView(R.id.ll_top));
                vpAdvertise.setScroll(false);
            }
        }
    }

    @Override
    public int getContentViewResId() {
        return R.layout.fragment_advertising;
    }

    @Override
    public void initAdapter() {
        mAdapter = new AdapterAdvertiseViewPager(getChildFragmentManager());

        // The order is fixed: position 0 is personal and 1 is company, as onPageSelected and
        // onViewClick assume. Only a company user gets the company page.
        List<FragmentBaseBusiness> fragments = new ArrayList<>();
        fragments.add(getPersonalFragment());
        if (mIsCompanyUser) {
            fragments.add(getCompanyFragment());
        }

        mAdapter.setFragmentDatas(fragments);
        vpAdvertise.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        ToolView.setOnClickListener(this, tvPersional, tvCompany);

        // Keeps the labels in step when the page changes by swipe; any position other than 0 is
        // treated as the company page.
        vpAdvertise.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    toggleTextProp(tvPersional);
                } else {
                    toggleTextProp(tvCompany);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void bindData() {
        vpAdvertise.setCurrentItem(0);
    }

    @Override
    protected void onViewClick(@NonNull View v) {
        switch (v.getId()) {
            //我的广告-企业
            case R.id.tv_company:
                toggleTextProp(tvCompany);
                vpAdvertise.setCurrentItem(1);
                break;

            //我的广告-个人
            case R.id.tv_persional:
                toggleTextProp(tvPersional);
                vpAdvertise.setCurrentItem(0);
                break;
        }
    }

    /**
     * TextView切换样式
     *
     * @param textView 控件
     */
    private void toggleTextProp(TextView textView) {
        // Returns early when the label is already selected, so a tap followed by the resulting
        // onPageSelected for the same page restyles only once.
        if (textView.isSelected()) {
            return;
        }

        // Exactly one label ends up selected: the chosen one gets the selected background and red
        // text, and the other loses its background and turns white.
        if (textView == tvPersional) {
            tvCompany.setBackground(null);
            tvCompany.setTextColor(ContextCompat.getColor(getContext(), R.color.white_ffffffff));

            tvPersional.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_advertise_selected));
            tvPersional.setTextColor(ContextCompat.getColor(getContext(), R.color.c_FFEA2525));

            tvPersional.setSelected(true);
            tvCompany.setSelected(false);
        } else {
            tvPersional.setBackground(null);
            tvPersional.setTextColor(ContextCompat.getColor(getContext(), R.color.white_ffffffff));

            tvCompany.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_advertise_selected));
            tvCompany.setTextColor(ContextCompat.getColor(getContext(), R.color.c_FFEA2525));

            tvPersional.setSelected(false);
            tvCompany.setSelected(true);
        }
    }

    /**
     * Creates the personal page lazily and then reuses it, so repeated initAdapter calls hand the
     * adapter the same instance; the company page below follows the same rule.
     */
    private FragmentBaseBusiness getPersonalFragment() {
        if (mPersonalFragment == null) {
            mPersonalFragment = new FragmentPersonal();
            mPersonalFragment.setArguments(new Bundle());
        }
        return mPersonalFragment;
    }

    private FragmentBaseBusiness getCompanyFragment() {
        if (mCompanyFragment == null) {
            mCompanyFragment = new FragmentCompany();
            mCompanyFragment.setArguments(new Bundle());
        }
        return mCompanyFragment;
    }
}
