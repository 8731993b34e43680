/*
 * Shows the user's own advertising figures: a row of totals plus a list of their ads that grows
 * ten at a time. bindData starts two independent requests. One fills the totals through
 * mAdvertiseStatisticsBean and showStatisticsView, and the other loads the first page of the list.
 * Pull-to-refresh, load-more and a RefreshPersonalNewEvent from the event bus all go through
 * requestPersonalNewLists. They share one offset, mSkip, whose value decides whether a response
 * replaces the rows or is appended to them.
 */
package net.ixvitro.yzt.ui.advertising;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.ixvitro.yzt.R;
import net.ixvitro.yzt.api.advertise.bean.AdavertiseBean;
import net.ixvitro.yzt.api.advertise.bean.AdvertiseStatisticsBean;
import net.ixvitro.yzt.api.advertise.request.AdvertisePersonalRequestParams;
import net.ixvitro.yzt.api.home.bean.NetResponseWithData;
import net.ixvitro.yzt.common.base.ActivityRx;
import net.ixvitro.yzt.common.base.FragmentBaseBusiness;
import net.ixvitro.yzt.network.CustomRequestBody;
import net.ixvitro.yzt.network.retrofit.BaseObserver;
import net.ixvitro.yzt.network.retrofit.RequestParams;
import net.ixvitro.yzt.network.retrofit.RetrofitServiceManager;
import net.ixvitro.yzt.tools.ToolList;
import net.ixvitro.yzt.tools.ToolRx;
import net.ixvitro.yzt.tools.ToolToast;
import net.ixvitro.yzt.ui.advertising.adapter.AdapterPersonal;
import net.ixvitro.yzt.ui.advertising.bean.RefreshPersonalNewEvent;
import net.ixvitro.yzt.widget.divider.RecycleViewDivider;
import net.ixvitro.yzt.widget.recyclerview.RecyclerViewLoadMore;
import net.ixvitro.yzt.widget.refresh.CustomSwipeRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人情况的布局
 */
public class FragmentPersonal extends FragmentBaseBusiness {

    /**
     * Last statistics taken from a successful response; showStatisticsView reads it to fill the
     * five totals.
     */
    private AdvertiseStatisticsBean mAdvertiseStatisticsBean;


    private TextView tvPrice;
    private TextView tvExposureTotal;
    private TextView tvClickTotal;
    private TextView tvShareTotal;
    private TextView tvClickPercent;


    private AdapterPersonal mAdapter;

    private RecyclerViewLoadMore rvPersional;
    private CustomSwipeRefreshLayout csrlRefresh;
    private ProgressBar pbLoading;
    /**
     * Offset of the next page, moving in steps equal to the page size of 10: 0, 10, 20 and so on.
     * When it is 0, the response replaces the rows instead of being appended.
     */
    private int mSkip = 0;


    @Override
    public void initView(Bundle extras) {
        // Registration lets refreshShareNewList receive events; onDestroy undoes it, so the two
        // calls must stay paired.
        EventBus.getDefault().register(this);
        rvPersional = findView(R.id.rv_personal);
        csrlRefresh = findView(R.id.csrl_refresh);
        pbLoading = findView(R.id.pb_loading);
        tvPrice = findView(R.id.tv_price);
        tvExposureTotal = findView(R.id.tv_exposure_total);
        tvClickTotal = findView(R.id.tv_click_total);
        tvShareTotal = findView(R.id.tv_share_total);
        tvClickPercent = findView(R.id.tv_click_percent_total);


    }

    @Override
    public int getContentViewResId() {
        return R.layout.fragment_persional;
    }


    @Override
    public void initAdapter() {
        rvPersional.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvPersional.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, 1, 0xEFEFEF));
        mAdapter = new AdapterPersonal(getActivity());
        // An empty list is set before any response arrives, because later pages are appended with
        // getList().addAll and need a list to add to.
        mAdapter.setList(new ArrayList<>());
        rvPersional.setAdapter(mAdapter);
        // Load-more starts off; each list response then calls loadMoreFinish with whether a full
        // page of 10 came back.
        rvPersional.setLoadMoreEnable(false);
        // Each click passes its position and view to clickRecyclerView, which chooses an action by
        // the view's id.
        mAdapter.setOnItemClickListener((v, position) -> clickRecyclerView(position, v));

    }

    @Override
    public void initListener() {
        // Refresh goes back to offset 0, so the response replaces the rows instead of adding to
        // them.
        csrlRefresh.setOnRefreshListener(() -> {
            mSkip = 0;
            csrlRefresh.setRefreshing(true);
            requestPersonalNewLists();
        });
        rvPersional.setOnLoadMoreListener(() -> {
            // The offset moves forward one page before the request, for example from 10 to 20,
            // which asks for rows 21 to 30.
            mSkip += 10;
            requestPersonalNewLists();
        });

    }

    @Override
    public void bindData() {
        // The two requests do not depend on each other, so they can finish in either order.
        requestAdvertiseStatistics();
        requestPersonalNewLists();

    }

    @Override
    protected void onViewClick(@NonNull View v) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * 收到刷新事件后重新请求列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshShareNewList(RefreshPersonalNewEvent event) {
        // The first page is fetched again and replaces the rows.
        mSkip = 0;

        requestPersonalNewLists();
    }

    /**
     * 获取列表数据
     */
    private void requestPersonalNewLists() {
        // The progress bar appears only for later pages; a first-page load relies on the swipe
        // indicator or shows nothing.
        if (mSkip != 0)
            pbLoading.setVisibility(View.VISIBLE);
        AdvertisePersonalRequestParams advertisePersonalRequestParams = new AdvertisePersonalRequestParams();
        // The limit of 10 must match the step added to mSkip in the load-more listener, or pages
        // would overlap or skip rows.
        advertisePersonalRequestParams.setLimit(10);
        advertisePersonalRequestParams.setSkip(mSkip);
        RetrofitServiceManager.getInstance()
                .getAdvertiseService()
                .getNewsList(CustomRequestBody.create(advertisePersonalRequestParams))
                .compose(ToolRx.processDefault((ActivityRx) getActivity()))
                .safeSubscribe(new BaseObserver<NetResponseWithData<List<AdavertiseBean>>>() {
                    @Override
                    protected void onResponse(boolean isSuccess, NetResponseWithData<List<AdavertiseBean>> netResponse) {
                        // Both indicators are cleared on every response, whether or not it
                        // succeeded.
                        pbLoading.setVisibility(View.GONE);
                        csrlRefresh.setRefreshing(false);
                        // A failed response, a code other than 0 or an empty page leaves the rows
                        // as they were.
                        if (isSuccess && netResponse.getCode() == 0 && ToolList.isNotEmpty(netResponse.getData())) {
                            if (mSkip == 0) {
                                mAdapter.setList(netResponse.getData());
                                mAdapter.notifyDataSetChanged();

                            } else {
                                mAdapter.getList().addAll(netResponse.getData());
                            }
                            // A full page means more rows may follow. For example, 10 rows passes
                            // true and 7 rows passes false.
                            rvPersional.loadMoreFinish(ToolList.getSize(netResponse.getData()) >= 10);
                            mAdapter.notifyDataSetChanged();

                        }
                    }
                });
    }

    /**
     * 获取个人统计数据
     */
    private void requestAdvertiseStatistics() {
        // Statistics need no request fields, so an empty RequestParams is sent.
        RetrofitServiceManager.getInstance()
                .getAdvertiseService()
                .getPersonalStatistics(CustomRequestBody.create(new RequestParams()))
                .compose(ToolRx.processDefault((ActivityRx) getActivity()))
                .safeSubscribe(new BaseObserver<NetResponseWithData<AdvertiseStatisticsBean>>() {
                    @Override
                    protected void onResponse(boolean isSuccess, NetResponseWithData<AdvertiseStatisticsBean> netResponse) {
                        // Only a successful response with code 0 and data changes the totals;
                        // otherwise the earlier values stay on screen.
                        if (isSuccess && netResponse.getCode() == 0 && netResponse.getData() != null) {
                            mAdvertiseStatisticsBean = netResponse.getData();
                            showStatisticsView();
                        }
                    }
                });
    }


    /**
     * 显示统计数据
     */
    @SuppressLint("SetTextI18n")
    private void showStatisticsView() {
        if (mAdvertiseStatisticsBean != null) {
            // Adding an empty string turns each value into text before it is shown.
            tvPrice.setText("" + mAdvertiseStatisticsBean.getAd_prize());
            tvExposureTotal.setText("" + mAdvertiseStatisticsBean.getView_cnt());
            tvClickTotal.setText("" + mAdvertiseStatisticsBean.getClick_cnt());
            tvShareTotal.setText("" + mAdvertiseStatisticsBean.getForward_cnt());
            tvClickPercent.setText("" + mAdvertiseStatisticsBean.getClick_rate());
        }
    }

    /**
     * 点击recycler view
     */
    private void clickRecyclerView(int position, View v) {
        // Only taps on the row container (rl_item) are handled; any other view id does nothing.
        switch (v.getId()) {
            case R.id.rl_item:
                ToolToast.showToast("进入详情");
                break;
        }
    }


}
