/*
 * Shows one channel's news list, with an optional banner carousel above it, and opens the detail
 * page for a tapped item or banner. The channel id and the ad flag come in through the arguments.
 * bindData then requests the banner, but only when the ad flag is set, and the first page with
 * skip 0. Load-more raises mSize by 10 and appends the next page. Pull-to-refresh instead sends a
 * higher refresh count and puts the returned items at the top of the list. All requests cast the
 * host activity to ActivityRx.
 */
package net.ixvitro.yzt.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

import net.ixvitro.yzt.R;
import net.ixvitro.yzt.api.home.bean.BannerBean;
import net.ixvitro.yzt.api.home.bean.NetResponseWithData;
import net.ixvitro.yzt.api.home.request.BannerListRequestParams;
import net.ixvitro.yzt.api.home.request.ChannelNewRefreshRequestParams;
import net.ixvitro.yzt.api.home.request.ChannelNewRequestParams;
import net.ixvitro.yzt.common.base.ActivityRx;
import net.ixvitro.yzt.common.base.FragmentBaseBusiness;
import net.ixvitro.yzt.network.CustomRequestBody;
import net.ixvitro.yzt.network.retrofit.BaseObserver;
import net.ixvitro.yzt.network.retrofit.RetrofitServiceManager;
import net.ixvitro.yzt.tools.ToolList;
import net.ixvitro.yzt.tools.ToolRx;
import net.ixvitro.yzt.tools.ToolToast;
import net.ixvitro.yzt.tools.ToolView;
import net.ixvitro.yzt.ui.home.adapter.AdapterBanner;
import net.ixvitro.yzt.ui.home.adapter.AdapterNews;
import net.ixvitro.yzt.ui.home.bean.NewsBean;
import net.ixvitro.yzt.widget.divider.RecycleViewDivider;
import net.ixvitro.yzt.widget.recyclerview.RecyclerViewLoadMore;
import net.ixvitro.yzt.widget.refresh.CustomSwipeRefreshLayout;
import net.ixvitro.yzt.widget.viewpager.AutoScrollViewPager;

/**
 * 功能描述：频道新闻列表页面
 */
public class FragmentChannel extends FragmentBaseBusiness {

    // 展示数据的recyclerview
    private RecyclerViewLoadMore rvNews;
    // 刷新
    private CustomSwipeRefreshLayout csrlRefresh;
    // Banner轮播
    private View flBanner;
    // Banner点
    private LinearLayout llPoints;
    // Banner自动滚动ViewPager
    private AutoScrollViewPager asViewPager;
    // Banner 的 adapter
    private AdapterBanner mAdapterBanner;
    // 频道新闻的adapter
    private AdapterNews mAdapter;
    // 初次打开要传过来的一个频道id
    private int mChannelId;
    // 是否需要请求Banner数据
    private boolean mIsAd;
    /**
     * Starts at 1 and goes up before each request, so the first pull sends times 2 and the second
     * sends 3.
     */
    private int mRefreshTimes = 1; // 刷新次数
    /**
     * Sent as skip. The first request sends 0, and each load-more adds 10 before requesting: 10,
     * 20, and so on.
     */
    private int mSize = 0; // 偏移量
    // 加载动画
    private ProgressBar pbLoading;

    @Override
    public void initView(Bundle extras) {
        rvNews = findView(R.id.rv_news);
        csrlRefresh = findView(R.id.csrl_refresh);
        flBanner = findView(R.id.fl_banner);
        llPoints = findView(R.id.ll_points);
        asViewPager = findView(R.id.as_view_pager);
        pbLoading = findView(R.id.pb_loading);
        // Channel id and ad flag come from the arguments ActivityHome sets. Without them they stay
        // 0 and false, so no banner is requested.
        if (extras != null) {
            // 获取频道id以及是否要请求广告参数
            mChannelId = extras.getInt("key_channel_id");
            mIsAd = extras.getBoolean("key_channel_is_ad");
        }
    }

    @Override
    public void initAdapter() {
        // 添加lineManager和分割线
        rvNews.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The divider is 1 pixel high, in the colour 0xefefef, the same as on the search results.
        rvNews.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, 1, 0xefefef));
        mAdapter = new AdapterNews(getActivity());
        mAdapter.setList(new ArrayList<NewsBean>());
        rvNews.setAdapter(mAdapter);
        // Load-more starts off here; requestChannelNews passes the has-more flag to loadMoreFinish
        // after each non-empty page.
        rvNews.setLoadMoreEnable(false);
        mAdapter.setOnItemClickListener((view, position) -> clickRecyclerView(position, view));
    }

    @Override
    public void initListener() {
        // A refresh leaves mSize alone, so load-more keeps its offset even after new items are
        // added to the top.
        csrlRefresh.setOnRefreshListener(() -> {
            // 就是把次数加1，偏移量保持不变
            mRefreshTimes++;
            csrlRefresh.setRefreshing(true);
            refreshChannelNews();
        });
        rvNews.setOnLoadMoreListener(() -> {
            mSize += 10;
            requestChannelNews();
        });
    }

    /**
     * The banner and the first news page are requested one after the other without waiting, so
     * their responses can arrive in either order.
     */
    @Override
    public void bindData() {
        // 先处理Banner
        if (mIsAd) {
            requestBannerLists();
        }
        // 请求频道下的数据
        requestChannelNews();
    }

    @Override
    public int getContentViewResId() {
        return R.layout.fragment_channel;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    protected void onViewClick(@NonNull View view) {
        switch (view.getId()) {
            case R.id.fl_banner_item:
                // 点击了Banner中的某一项
                BannerBean item = (BannerBean) view.getTag();
                if (item != null) {
                    Intent intent = new Intent(getActivity(), ActivityNewsDetailWb.class);
                    // The banner's image_url is passed as the page URL, and the flag asks the
                    // detail page to hide ads.
                    intent.putExtra("key_home_banner_url", item.getImage_url());
                    intent.putExtra("key_to_webview_is_need_hide_ad", true);
                    navigateToActivity(getActivity(), intent);
                }
                break;
        }
    }

    /**
     * RecyclerView点击事件
     *
     * @param position 点击的位置
     * @param v        点击的View
     */
    private void clickRecyclerView(int position, View v) {
        switch (v.getId()) {
            case R.id.rl_item:
                // 点击某一项
                Intent intent = new Intent(getActivity(), ActivityNewsDetailWb.class);
                // Passes both the URL and the whole NewsBean, which is put into the Intent as an
                // extra.
                intent.putExtra("key_home_banner_url", mAdapter.getList().get(position).getUrl());
                intent.putExtra("key_news_bean", mAdapter.getList().get(position));
                navigateToActivity(getActivity(), intent);
                break;
        }
    }

    /**
     * 请求Banner列表数据
     */
    private void requestBannerLists() {
        BannerListRequestParams params = new BannerListRequestParams();
        // The place string selects which banner set the server returns.
        params.setPlace("首页图片轮播");
        // The cast needs the host activity to be an ActivityRx, or it throws ClassCastException.
        RetrofitServiceManager.getInstance().getHomeService().getBannerList(CustomRequestBody.create(params)).compose(ToolRx.<NetResponseWithData<List<BannerBean>>>processDefault((ActivityRx) getActivity())).safeSubscribe(new BaseObserver<NetResponseWithData<List<BannerBean>>>() {
            @Override
            protected void onResponse(boolean isSuccess, NetResponseWithData<List<BannerBean>> netResponse) {
                if (!isSuccess) {
                    // 请求失败
                    flBanner.setVisibility(View.GONE);
                } else {
                    // A null body or an empty list stops the scrolling and removes the old banner,
                    // so no stale images stay on screen.
                    if (netResponse == null || ToolList.isNullOrEmpty(netResponse.getData())) {
                        // 获取数据失败
                        flBanner.setVisibility(View.GONE);
                        // 先停止原先的滚动
                        asViewPager.stopAutoScroll();
                        // 先清除原数据
                        clearBannerData();
                    } else {
                        // 先清除原数据
                        clearBannerData();
                        // 获取成功
                        flBanner.setVisibility(View.VISIBLE);
                        // A new adapter is built for each good response; clearBannerData has
                        // already released the previous one.
                        mAdapterBanner = new AdapterBanner(getActivity(), asViewPager, FragmentChannel.this);
                        mAdapterBanner.init(netResponse.getData(), llPoints);
                        // 开启banner轮播
                        asViewPager.startAutoScroll();
                    }
                }
            }
        });
    }

    /**
     * 清除原来的Banner数据
     */
    private void clearBannerData() {
        // The null check lets this run more than once; setting the field to null marks that no
        // banner is loaded.
        if (mAdapterBanner != null) {
            mAdapterBanner.clear();
            mAdapterBanner.clearData();
            mAdapterBanner.notifyDataSetChanged();
            mAdapterBanner = null;
        }
    }

    /**
     * 请求频道下新闻数据
     */
    private void requestChannelNews() {
        // The spinner shows for every page request, the first one and each load-more, and is
        // hidden in onResponse.
        ToolView.showView(pbLoading);
        ChannelNewRequestParams params = new ChannelNewRequestParams();
        params.setChannel_id(mChannelId);
        // The page size of 10 matches the step in the load-more listener and the has-more check
        // below.
        params.setLimit(10);
        params.setSkip(mSize);
        RetrofitServiceManager.getInstance().getHomeService().getChannelNews(CustomRequestBody.create(params)).compose(ToolRx.<NetResponseWithData<List<NewsBean>>>processDefault((ActivityRx) getActivity())).safeSubscribe(new BaseObserver<NetResponseWithData<List<NewsBean>>>() {

            @Override
            protected void onResponse(boolean isSuccess, NetResponseWithData<List<NewsBean>> netResponse) {
                // Stops the refresh indicator here as well, whether or not the page was loaded.
                csrlRefresh.setRefreshing(false);
                ToolView.hideView(pbLoading);
                if (isSuccess && netResponse.getCode() == 0) {
                    // 请求成功
                    if (ToolList.isNotEmpty(netResponse.getData())) {
                        // New pages go at the end of the list, so the list grows in the same order
                        // as skip.
                        mAdapter.getList().addAll(netResponse.getData());
                        // A full page counts as there may be more: 10 items passes true, and 7
                        // items passes false.
                        rvNews.loadMoreFinish(ToolList.getSize(netResponse.getData()) >= 10);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * 刷新数据
     */
    private void refreshChannelNews() {
        // A refresh sends only the channel and the refresh count, with no limit or skip.
        ChannelNewRefreshRequestParams params = new ChannelNewRefreshRequestParams();
        params.setChannel_id(mChannelId);
        params.setTimes(mRefreshTimes);
        RetrofitServiceManager.getInstance().getHomeService().getChannelNewsRefresh(CustomRequestBody.create(params)).compose(ToolRx.<NetResponseWithData<List<NewsBean>>>processDefault((ActivityRx) getActivity())).safeSubscribe(new BaseObserver<NetResponseWithData<List<NewsBean>>>() {

            @Override
            protected void onResponse(boolean isSuccess, NetResponseWithData<List<NewsBean>> netResponse) {
                // The refresh indicator turned on in the listener is always turned off here, even
                // when isSuccess is false.
                csrlRefresh.setRefreshing(false);
                if (isSuccess) {
                    if (netResponse.getCode() == 0 && ToolList.isNotEmpty(netResponse.getData())) {
                        // 获取数据成功
                        mAdapter.getList().addAll(0, netResponse.getData());
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // Shown for a non-zero code or an empty list. When isSuccess is false, no
                        // toast appears.
                        ToolToast.showToast("没有更新的数据啦！");
                    }
                }
            }
        });
    }
}
