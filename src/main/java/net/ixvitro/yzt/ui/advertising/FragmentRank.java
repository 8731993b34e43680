/*
 * Shows a monthly ranking list of one rank type, which comes from the fragment arguments.
 * requestRankLists sends the month, total and type, then rebuilds the whole list from each
 * successful response. When the response carries the user's own entry, it is put at index 0 above
 * the staff entries, and AdapterRank relies on that layout when it numbers the rows.
 */
package net.ixvitro.yzt.ui.advertising;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.ixvitro.yzt.R;
import net.ixvitro.yzt.api.advertise.bean.StaffRankBean;
import net.ixvitro.yzt.api.advertise.request.RankListRequestParams;
import net.ixvitro.yzt.api.home.bean.NetResponseWithData;
import net.ixvitro.yzt.common.base.ActivityRx;
import net.ixvitro.yzt.common.base.FragmentBaseBusiness;
import net.ixvitro.yzt.common.consts.IntentConst;
import net.ixvitro.yzt.network.CustomRequestBody;
import net.ixvitro.yzt.network.retrofit.BaseObserver;
import net.ixvitro.yzt.network.retrofit.RetrofitServiceManager;
import net.ixvitro.yzt.tools.ToolList;
import net.ixvitro.yzt.tools.ToolRx;
import net.ixvitro.yzt.tools.ToolToast;
import net.ixvitro.yzt.ui.advertising.adapter.AdapterRank;
import net.ixvitro.yzt.ui.advertising.bean.RankBean;
import net.ixvitro.yzt.widget.divider.RecycleViewDivider;
import net.ixvitro.yzt.widget.recyclerview.RecyclerViewLoadMore;

/**
 * 排行榜
 */
public class FragmentRank extends FragmentBaseBusiness {
    private RecyclerViewLoadMore rvRank;
    private AdapterRank mAdapter;
    private ProgressBar pbLoading;
    /**
     * Calendar.MONTH counts from 0, so adding 1 gives the usual 1 to 12; January gives 0 + 1 = 1.
     */
    private int mMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
    /**
     * Starts at 0 for the first request and is then replaced by whatever value is passed to
     * requestRankLists.
     */
    private int mTotal;
    private String mRankType;


    /**
     * Creating the fragment through this method puts the rank type in the arguments under
     * KEY_RANK_TYPE, where initView reads it back.
     */
    public static FragmentRank newInstance(String rankType) {
        Bundle args = new Bundle();
        args.putString(IntentConst.KEY_RANK_TYPE, rankType);
        FragmentRank fragment = new FragmentRank();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(Bundle extras) {
        mRankType = extras.getString(IntentConst.KEY_RANK_TYPE);
        rvRank = findView(R.id.rv_rank);
        pbLoading = findView(R.id.pb_loading);

    }

    @Override
    public int getContentViewResId() {
        return R.layout.fragment_rank;
    }


    @Override
    public void initAdapter() {
        rvRank.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvRank.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, 1, 0xEFEFEF));
        mAdapter = new AdapterRank(getActivity());
        mAdapter.setList(new ArrayList<>());
        rvRank.setAdapter(mAdapter);
        // Load-more stays off, because each request returns and replaces the whole list.
        rvRank.setLoadMoreEnable(false);

    }


    @Override
    public void bindData() {
        // The first load uses the current month and the stored total.
        requestRankLists(mMonth, mTotal);
    }

    /**
     * 获取排行榜列表数据
     */
    public void requestRankLists(int month, int total) {
        // Both values are kept, so a later bindData repeats the most recent choice instead of
        // going back to the defaults.
        this.mMonth = month;
        this.mTotal = total;
        // The progress bar is shown for every request and hidden again on any response.
        pbLoading.setVisibility(View.VISIBLE);
        RankListRequestParams rankListRequestParams = new RankListRequestParams();
        rankListRequestParams.setMonth(month);
        rankListRequestParams.setTotal(total);
        rankListRequestParams.setType(mRankType);
        RetrofitServiceManager.getInstance()
                .getAdvertiseService()
                .getRankListBean(CustomRequestBody.create(rankListRequestParams))
                .compose(ToolRx.processDefault((ActivityRx) getActivity()))
                .safeSubscribe(new BaseObserver<NetResponseWithData<StaffRankBean>>() {
                    @Override
                    protected void onResponse(boolean isSuccess, NetResponseWithData<StaffRankBean> netResponse) {
                        pbLoading.setVisibility(View.GONE);
                        // After a failed request, the earlier rows stay on screen untouched.
                        if (isSuccess) {//请求成功
                            // The list is cleared before the code is checked, so a code other than
                            // 200 shows the toast over an empty list.
                            mAdapter.clear();
                            if (netResponse.getCode() == 200 && netResponse.getData() != null) {
                                StaffRankBean staffRankBean = netResponse.getData();
                                List<RankBean> rankBeans = staffRankBean.getStaff_list();
                                if (ToolList.isNotEmpty(rankBeans)) {
                                    // The user's own entry goes in front of the staff entries; 5
                                    // staff entries plus the user's own give 6 rows, with the
                                    // user's row at index 0.
                                    if (staffRankBean.getMy_data() != null) {
                                        rankBeans.add(0, staffRankBean.getMy_data());
                                    }
                                    mAdapter.setList(rankBeans);
                                } else {
                                    // With no staff entries, the user's own entry becomes the only
                                    // row; if it is null, the adapter's bind skips that row.
                                    mAdapter.getList().add(staffRankBean.getMy_data());
                                }
                                mAdapter.notifyDataSetChanged();
                            } else {
                                ToolToast.showToast("暂无数据");
                            }
                        }
                    }
                });
    }


}
