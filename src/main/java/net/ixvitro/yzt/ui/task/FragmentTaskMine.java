/*
 * Shows the user's own tasks in a vertical RecyclerView with pull-to-refresh. initView looks up
 * the views and initAdapter then uses them, so initView has to run first. initAdapter installs an
 * adapter over an empty list. bindData and each pull-to-refresh both call requestTaskLists, which
 * builds twenty TaskBean entries locally and replaces the adapter's list with them in one
 * synchronous pass. The loading bar and refresh spinner are both cleared inside that same call.
 */
package net.ixvitro.yzt.ui.task;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

import net.ixvitro.yzt.R;
import net.ixvitro.yzt.common.base.FragmentBaseBusiness;
import net.ixvitro.yzt.ui.task.adapter.AdapterTask;
import net.ixvitro.yzt.ui.task.bean.TaskBean;
import net.ixvitro.yzt.widget.divider.RecycleViewDivider;
import net.ixvitro.yzt.widget.recyclerview.RecyclerViewLoadMore;
import net.ixvitro.yzt.widget.refresh.CustomSwipeRefreshLayout;

/**
 * 描述：我的任务
 */

public class FragmentTaskMine extends FragmentBaseBusiness {

    /******************************** instance field ********************************/
    private RecyclerViewLoadMore rvTask;
    private ProgressBar pbLoading;
    private CustomSwipeRefreshLayout csrlRefresh;

    private AdapterTask mAdapter;

    /**
     * Attaches an empty argument Bundle, so getArguments() is non-null for code that reads it
     * later.
     */
    public static FragmentTaskMine newInstance() {
        Bundle args = new Bundle();
        FragmentTaskMine fragment = new FragmentTaskMine();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(Bundle extras) {
        // These fields are null until this runs; initAdapter and initListener both dereference
        // them.
        rvTask = findView(R.id.rv_task_mine);
        pbLoading = findView(R.id.pb_loading);
        csrlRefresh = findView(R.id.csrl_refresh);
    }

    @Override
    public int getContentViewResId() {
        return R.layout.fragment_task_mine;
    }

    @Override
    public void initAdapter() {
        rvTask.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvTask.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, 1, 0xEFEFEF));
        mAdapter = new AdapterTask(getActivity());
        // The adapter is given an empty list at the start so it has a list to report before the
        // first requestTaskLists call swaps in real entries.
        mAdapter.setList(new ArrayList<TaskBean>());
        rvTask.setAdapter(mAdapter);
        // Load-more stays off because each request replaces the whole list instead of appending a
        // page.
        rvTask.setLoadMoreEnable(false);
    }

    @Override
    public void initListener() {
        // The spinner is switched on here and switched off inside requestTaskLists, so every
        // refresh ends with it hidden.
        csrlRefresh.setOnRefreshListener(() -> {
            csrlRefresh.setRefreshing(true);
            requestTaskLists();
        });
    }

    @Override
    public void bindData() {
        // First fill of the list; later fills come only from pull-to-refresh.
        requestTaskLists();
    }

    @Override
    protected void onViewClick(@NonNull View view) {
        switch (view.getId()){

        }
    }

    /**
     * 请求任务列表
     */
    private void requestTaskLists() {
        pbLoading.setVisibility(View.VISIBLE);
        // Fields are built by string concatenation, not arithmetic: for i = 3 the name is "任务名称3",
        // completeCount "13", totalCount "23" and price "13".
        List<TaskBean> taskBeans = new ArrayList<>();

        for(int i = 0; i < 20; i++){
            TaskBean taskBean = new TaskBean();
            taskBean.setName("任务名称" + i);
            taskBean.setUrl("http://n.sinaimg.cn/sinacn/w500h250/20180309/7f34-fxpwyhw3189069.png");
            taskBean.setStatus("未完成");
            taskBean.setCompleteCount("1" + i);
            taskBean.setTotalCount("2" + i);
            taskBean.setPrice("1" + i);
            taskBeans.add(taskBean);
        }
        // Everything runs on the calling thread without waiting, so the progress bar is shown and
        // hidden within this one call.
        csrlRefresh.setRefreshing(false);
        // The list is replaced wholesale, then notifyDataSetChanged redraws every row.
        mAdapter.setList(taskBeans);
        mAdapter.notifyDataSetChanged();
        pbLoading.setVisibility(View.GONE);
    }

}
