/*
 * Task center tab: a ViewPager holding three child fragments (all, joined, posted) under a
 * MagicIndicator title bar, plus a title-bar button that opens the post form. initAdapter creates
 * the pager adapter, and bindData fills it, attaches it and builds the indicator, so initAdapter
 * has to run first. TITLES and the fragment list share positions: index 0 is all tasks, 1 joined
 * and 2 posted, so changing one list means changing the other.
 */
package net.ixvitro.yzt.ui.task;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.ixvitro.yzt.R;
import net.ixvitro.yzt.common.base.FragmentBaseBusiness;
import net.ixvitro.yzt.tools.ToolView;
import net.ixvitro.yzt.ui.advertising.adapter.AdapterAdvertiseViewPager;
import net.ixvitro.yzt.widget.FlipPagerWithIconTitleView;

public class FragmentTask extends FragmentBaseBusiness {
    private ViewPager rvpTask;
    private MagicIndicator magicIndicator;
    /**
     * Created in initAdapter without fragments; it is filled and attached in bindData.
     */
    private AdapterAdvertiseViewPager mAdapter;

    /**
     * Tab labels for all ads, joined and posted. Their order must follow the fragments added in
     * bindData.
     */
    public static final String[] TITLES = new String[]{"全部广告", "我参与的", "我投放的"};

    @Override
    public void initView(Bundle extras) {
        // This screen is a top-level tab, so the back area of the shared title bar is hidden.
        View layoutLeft = findView(R.id.fl_title_left);
        layoutLeft.setVisibility(View.GONE);

        TextView tv_title_incenter = findView(R.id.tv_title_incenter);
        tv_title_incenter.setText("任务中心");
        TextView tv_title_right = findView(R.id.tv_title_right);
        tv_title_right.setText("投放");

        rvpTask = findView(R.id.rvp_task);
        magicIndicator = findView(R.id.magic_indicator);
    }

    @Override
    public int getContentViewResId() {
        return R.layout.fragment_task;
    }

    @Override
    public void initAdapter() {
        mAdapter = new AdapterAdvertiseViewPager(getChildFragmentManager());
        // Keeps one page on each side of the current one alive, so moving to a neighbouring tab
        // does not rebuild its view.
        rvpTask.setOffscreenPageLimit(1);
    }

    @Override
    public void initListener() {
        ToolView.setOnClickListener(this,findView(R.id.tv_title_right));
    }

    @Override
    public void bindData() {
        List<FragmentBaseBusiness> fragments = new ArrayList<>();
        fragments.add(FragmentTaskAll.newInstance());
        fragments.add(FragmentTaskJoin.newInstance());
        fragments.add(FragmentTaskMine.newInstance());
        mAdapter.setFragmentDatas(fragments);
        // initMagicIndicator binds to rvpTask, so the adapter is attached first; page 0 is then
        // selected explicitly.
        rvpTask.setAdapter(mAdapter);
        initMagicIndicator();
        rvpTask.setCurrentItem(0);
    }

    @Override
    protected void onViewClick(@NonNull View view) {
        switch (view.getId()){
            case R.id.tv_title_right:
                navigateToActivity(getActivity(),ActivityPostTask.class);
                break;
        }
    }

    private void initMagicIndicator() {
        magicIndicator.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white_ffffff));
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setScrollPivotX(0.15f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // One title per entry of TITLES, which must equal the number of fragments in the
                // adapter.
                return TITLES.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                FlipPagerWithIconTitleView titleView = new FlipPagerWithIconTitleView(context);
                titleView.setText(TITLES[index]);
                titleView.setNormalColor(ContextCompat.getColor(getActivity(), R.color.grey_666666));
                titleView.setSelectedColor(ContextCompat.getColor(getActivity(), R.color.black_3333333));
                // Clicking a title moves the pager to the same index, and the indicator follows
                // through the ViewPagerHelper binding.
                titleView.setOnClickListener(v -> rvpTask.setCurrentItem(index));
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 30dp width set below rather than the
                // title's width. The accelerating start and decelerating end make the line stretch
                // and then catch up during a swipe.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 30));
                indicator.setRoundRadius(UIUtil.dip2px(context, 0));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(ContextCompat.getColor(getActivity(), R.color.c_FFEA2525));
                return indicator;
            }
        });
        // Adjust mode spreads the three titles across the full width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        magicIndicator.setNavigator(commonNavigator);
        // Feeds pager scroll and selection events to the indicator, so the line and title colors
        // track swipes.
        ViewPagerHelper.bind(magicIndicator, rvpTask);
    }
}
