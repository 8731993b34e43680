/*
 * Shows a company's advertising statistics and a four-tab ranking pager whose pages are asked to
 * load ranking lists for either a chosen month or all time. bindData starts the asynchronous
 * statistics request, whose successful result fills the summary views. It then installs the four
 * rank types into the pager adapter and binds the MagicIndicator title bar to the pager. Two
 * fields are shared by every ranking request: mSelectMonth, the month number, and mTotal, which is
 * 0 for the monthly ranking and 1 for the all-time one. Changing the month, toggling between month
 * and total, or tapping a title sends both values to the current page's requestRankLists.
 */
package net.ixvitro.yzt.ui.advertising;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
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
import net.ixvitro.yzt.api.advertise.bean.AdvertiseStatisticsBean;
import net.ixvitro.yzt.api.advertise.bean.CompanyRankTypeBean;
import net.ixvitro.yzt.api.home.bean.NetResponseWithData;
import net.ixvitro.yzt.common.base.ActivityRx;
import net.ixvitro.yzt.common.base.FragmentBaseBusiness;
import net.ixvitro.yzt.network.CustomRequestBody;
import net.ixvitro.yzt.network.retrofit.BaseObserver;
import net.ixvitro.yzt.network.retrofit.RequestParams;
import net.ixvitro.yzt.network.retrofit.RetrofitServiceManager;
import net.ixvitro.yzt.tools.ToolRx;
import net.ixvitro.yzt.tools.ToolView;
import net.ixvitro.yzt.ui.advertising.adapter.AdapterRankViewPager;
import net.ixvitro.yzt.ui.advertising.timepicker.MonthPickerPopWin;
import net.ixvitro.yzt.widget.FlipPagerWithIconTitleView;

/**
 * 广告投放企业
 */

public class FragmentCompany extends FragmentBaseBusiness {
    /**
     * Title order must match the rank types built in configMagicIndicatorLayout and the icons in
     * setTitleIconByIndex, since all three are indexed by the same position 0 to 3; the array
     * length is also the indicator's tab count.
     */
    public static final String[] TITLES = new String[]{"文章", "曝光", "点击", "转发"};

    private AdvertiseStatisticsBean mAdvertiseStatisticsBean;

    private ViewPager rvpRank;
    private MagicIndicator magicIndicator;
    private TextView tvMonth;
    private TextView tvTotal;
    private LinearLayout llMonth;
    private TextView tvCompany;
    private TextView tvTips;
    //统计数据文章,点击,转发,曝光数量和百分比
    private TextView tvArticleCounts;
    private TextView tvClickCounts;
    private TextView tvClickPercent;
    private TextView tvExposureCounts;
    private TextView tvShareCounts;
    private TextView tvSharePercent;

    private AdapterRankViewPager mAdapter;
    /**
     * Calendar.MONTH is zero-based, so one is added to get 1 to 12; in March it gives 2 + 1 = 3,
     * which initView shows as 3月.
     */
    private int mSelectMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;

    @Override
    @SuppressLint("SetTextI18n")
    public void initView(Bundle extras) {
        rvpRank = findView(R.id.rvp_rank);
        magicIndicator = findView(R.id.magic_indicator);

        tvMonth = findView(R.id.tv_rank_month);
        tvTotal = findView(R.id.tv_rank_total);
        llMonth = findView(R.id.ll_month);

        tvCompany = findView(R.id.tv_company);
        tvTips = findView(R.id.tv_tips);

        tvArticleCounts = findView(R.id.tv_article_counts);
        tvClickCounts = findView(R.id.tv_click_counts);
        tvClickPercent = findView(R.id.tv_click_percent);
        tvExposureCounts = findView(R.id.tv_exposure_counts);
        tvShareCounts = findView(R.id.tv_share_counts);
        tvSharePercent = findView(R.id.tv_share_percent);

        tvMonth.setText(mSelectMonth + "月");
    }

    @Override
    public int getContentViewResId() {
        return R.layout.fragment_advertise_company;
    }

    @Override
    public void initAdapter() {
        mAdapter = new AdapterRankViewPager(getChildFragmentManager());
        // Keeps one page on each side of the current one alive, so neighbouring rank pages are not
        // destroyed while swiping.
        rvpRank.setOffscreenPageLimit(1);
    }

    @Override
    public void initListener() {
        ToolView.setOnClickListener(this, llMonth, tvTotal);
    }

    @Override
    public void bindData() {
        // The statistics request is asynchronous and fills its views later;
        // configMagicIndicatorLayout runs straight away and needs the mAdapter created in
        // initAdapter.
        requestAdvertiseStatistics();
        configMagicIndicatorLayout();
    }

    @Override
    protected void onViewClick(@NonNull View v) {
        switch (v.getId()) {
            // toggleMonthAndTotal reads mTotal before it is reset here. Already in month mode (0),
            // a tap opens the month picker; coming from total mode (1), it reloads the current
            // page for the kept month without the picker.
            case R.id.ll_month:
                toggleMonthAndTotal(true);
                mTotal = 0;
                break;

            case R.id.tv_rank_total:
                // Switches to the all-time ranking and reloads the current page at once; the month
                // is still passed but is paired with total flag 1.
                toggleMonthAndTotal(false);
                mTotal = 1;
                mAdapter.getItem(rvpRank.getCurrentItem()).requestRankLists(mSelectMonth, mTotal);
                break;
        }
    }

    /**
     * Ranking filter shared by every requestRankLists call: 0 asks for the selected month and 1
     * for all time. It starts at 0, so the first tap on the month control opens the picker.
     */
    private int mTotal;

    private void toggleMonthAndTotal(boolean toggleMonth) {
        if (toggleMonth) {
            if(mTotal==0){
                showTimePicker();
            }else{
                mAdapter.getItem(rvpRank.getCurrentItem()).requestRankLists(mSelectMonth, 0);
            }
            // Both branches only restyle the two controls: the active filter gets the selected
            // background and white text, and the other gets the normal background and dark text.
            llMonth.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_advertise_month_selected));
            tvTotal.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_advertise_rank_total_normal));

            tvMonth.setTextColor(ContextCompat.getColor(getActivity(), R.color.white_ffffffff));
            tvTotal.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_3333333));


        } else {
            llMonth.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_advertise_month_normal));
            tvTotal.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_advertise_rank_total_selected));

            tvMonth.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_3333333));
            tvTotal.setTextColor(ContextCompat.getColor(getActivity(), R.color.white_ffffffff));
        }
    }

    /**
     * 配置MagicIndicator集成ViewPager
     */
    private void configMagicIndicatorLayout() {
        List<CompanyRankTypeBean> typeBeans = new ArrayList<>();
        // Builds one rank type per tab in TITLES order, with ids running 1 to 4 and each index
        // mapped to one type string; the bound 4 must stay equal to TITLES.length.
        for (int index = 0; index < 4; ++index) {
            CompanyRankTypeBean typeBean = new CompanyRankTypeBean();
            typeBean.setId(index + 1);
            String type = "";
            switch (index) {
                case 0:
                    type = "article_cnt";
                    break;

                case 1:
                    type = "view_cnt";
                    break;

                case 2:
                    type = "click_cnt";
                    break;

                case 3:
                    type = "forward_cnt";
                    break;
            }
            typeBean.setType(type);
            typeBeans.add(typeBean);
        }

        mAdapter.setData(typeBeans);
        // The adapter gets its data before it is attached to the pager, and the indicator is set
        // up after that, so the title bar and the pages agree on four positions.
        rvpRank.setAdapter(mAdapter);

        initMagicIndicator();

        rvpRank.setCurrentItem(0);
    }

    /**
     * 请求企业统计数据
     */
    private void requestAdvertiseStatistics() {
        // Posts an empty parameter set. processDefault is given the host activity cast to
        // ActivityRx, so this fragment must live inside an ActivityRx or the cast throws.
        RetrofitServiceManager
                .getInstance()
                .getAdvertiseService()
                .getCompanyStatistics(CustomRequestBody.create(new RequestParams()))
                .compose(ToolRx.processDefault((ActivityRx) getActivity()))
                .safeSubscribe(new BaseObserver<NetResponseWithData<AdvertiseStatisticsBean>>() {
                    @Override
                    protected void onResponse(boolean isSuccess, NetResponseWithData<AdvertiseStatisticsBean> netResponse) {
                        // Views are filled only for a successful call with code 0 and data
                        // present; any other outcome leaves the summary views as the layout set
                        // them.
                        if (isSuccess &&
                                netResponse.getCode() == 0 &&
                                netResponse.getData() != null) {
                            mAdvertiseStatisticsBean = netResponse.getData();
                            showStatisticsView();
                        }
                    }
                });
    }

    /**
     * 设置统计数据
     */
    @SuppressLint("SetTextI18n")
    private void showStatisticsView() {
        if (mAdvertiseStatisticsBean != null) {
            tvCompany.setText(mAdvertiseStatisticsBean.getCompany_name());
            // The tips string is formatted with the ad prize and the staff count. The staff count
            // is turned into a string by concatenating it with an empty string, as are the numbers
            // below.
            tvTips.setText(String.format(getString(R.string.advertise_company_top_tips), mAdvertiseStatisticsBean.getAd_prize(), "" + mAdvertiseStatisticsBean.getStaff_cnt()));

            //统计数据
            tvArticleCounts.setText("" + mAdvertiseStatisticsBean.getArticle_cnt());
            tvClickCounts.setText("" + mAdvertiseStatisticsBean.getClick_cnt());
            tvClickPercent.setText("" + mAdvertiseStatisticsBean.getClick_rate());
            tvExposureCounts.setText("" + mAdvertiseStatisticsBean.getView_cnt());
            tvShareCounts.setText("" + mAdvertiseStatisticsBean.getForward_cnt());
            tvSharePercent.setText("" + mAdvertiseStatisticsBean.getForward_rate());
        }
    }

    /**
     * 初始化排行标题指示器
     */
    private void initMagicIndicator() {
        magicIndicator.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white_ffffff));
        final CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setScrollPivotX(0.15F);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                FlipPagerWithIconTitleView titleView = new FlipPagerWithIconTitleView(context);
                titleView.setText(TITLES[index]);

                //设置Icon
                setTitleIconByIndex(titleView, index);

                titleView.setNormalColor(ContextCompat.getColor(getActivity(), R.color.black_3333333));
                titleView.setSelectedColor(ContextCompat.getColor(getActivity(), R.color.c_FFEA2525));
                // Tapping a title both switches the page and triggers a reload, because in this
                // class only a title tap, not a swipe, calls requestRankLists for the new page.
                titleView.setOnClickListener(v -> {
                    titleViewClickDo(index);
                });

                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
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
        // Adjust mode makes the titles share the bar's width instead of scrolling.
        commonNavigator.setAdjustMode(true);
        magicIndicator.setNavigator(commonNavigator);
        // Binding forwards the pager's scroll and selection events to the indicator, so the title
        // highlight follows swipes.
        ViewPagerHelper.bind(magicIndicator, rvpRank);
    }

    private void titleViewClickDo(int index) {
        // getCurrentItem is read after setCurrentItem, so it returns the tapped index; the request
        // uses the current month and filter.
        rvpRank.setCurrentItem(index);
        mAdapter.getItem(rvpRank.getCurrentItem()).requestRankLists(mSelectMonth, mTotal);
    }

    private void setTitleIconByIndex(@NonNull FlipPagerWithIconTitleView titleView, int index) {
        // Indexes follow TITLES; any index outside 0 to 3 leaves the title without icons.
        switch (index) {
            case 0:
                titleView.setSelectedIcon(ContextCompat.getDrawable(getActivity(), R.drawable.genera_company_articalselect));
                titleView.setNormalIcon(ContextCompat.getDrawable(getActivity(), R.drawable.genera_company_articalnormal));
                break;


            case 1:
                titleView.setSelectedIcon(ContextCompat.getDrawable(getActivity(), R.drawable.genera_company_exposureselect));
                titleView.setNormalIcon(ContextCompat.getDrawable(getActivity(), R.drawable.genera_company_exposurnormal));
                break;


            case 2:
                titleView.setSelectedIcon(ContextCompat.getDrawable(getActivity(), R.drawable.genera_company_clickselect));
                titleView.setNormalIcon(ContextCompat.getDrawable(getActivity(), R.drawable.genera_company_clicknormal));
                break;


            case 3:
                titleView.setSelectedIcon(ContextCompat.getDrawable(getActivity(), R.drawable.genera_company_transselect));
                titleView.setNormalIcon(ContextCompat.getDrawable(getActivity(), R.drawable.genera_company_transnormal));
                break;
        }
    }

    /**
     * 显示时间选择器
     */
    private void showTimePicker() {
        // Picking a month stores it, updates the label (for example 7月 for 7), forces month mode
        // and reloads the current page.
        MonthPickerPopWin monthPickerPopWin = new MonthPickerPopWin.Builder(getContext(), month -> {
            mSelectMonth = month;
            tvMonth.setText(month + "月");
            mTotal = 0;

            mAdapter.getItem(rvpRank.getCurrentItem()).requestRankLists(month, mTotal);
        }).build();
        //默认选中已选月份
        monthPickerPopWin.showInitTime(mSelectMonth);
        // The picker is opened on the month already stored in mSelectMonth, so cancelling leaves
        // the filter unchanged.
        monthPickerPopWin.showPopWin(getActivity());
    }
}
