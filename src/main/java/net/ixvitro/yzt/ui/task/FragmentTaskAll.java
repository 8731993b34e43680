/*
 * 'All ads' page: a swipe-to-refresh list of tasks whose rows are drawn by AdapterTask. The first
 * bind and every pull to refresh both call requestTaskLists, which builds twenty tasks in memory,
 * replaces the adapter's list and stops the spinners. initAdapter must run before that, because
 * the adapter is created there.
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
 * 全部广告
 */
public class FragmentTaskAll extends FragmentBaseBusiness {
    private RecyclerViewLoadMore rvTask;
    private ProgressBar pbLoading;
    private AdapterTask mAdapter;
    private CustomSwipeRefreshLayout csrlRefresh;

    /**
     * The arguments bundle is empty, but setting it means getArguments returns a bundle rather
     * than null.
     */
    public static FragmentTaskAll newInstance() {
        Bundle args = new Bundle();
        FragmentTaskAll fragment = new FragmentTaskAll();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(Bundle extras) {
        rvTask = findView(R.id.rv_task_all);
        pbLoading = findView(R.id.pb_loading);
        csrlRefresh = findView(R.id.csrl_refresh);
    }

    @Override
    public int getContentViewResId() {
        return R.layout.fragment_task_all;
    }

    @Override
    public void initAdapter() {
        rvTask.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvTask.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, 1, 0xefefef));
        mAdapter = new AdapterTask(getActivity());
        // Starts with an empty list, so the view shows no rows until requestTaskLists runs.
        mAdapter.setList(new ArrayList<>());
        rvTask.setAdapter(mAdapter);
        // Paging is off; each request replaces the whole list instead.
        rvTask.setLoadMoreEnable(false);
    }

    @Override
    public void initListener() {
        csrlRefresh.setOnRefreshListener(() -> {
            csrlRefresh.setRefreshing(true);
            requestTaskLists();
        });
    }

    @Override
    public void bindData() {
        requestTaskLists();
    }

    @Override
    protected void onViewClick(@NonNull View view) {
        switch (view.getId()) {
        }
    }

    private void requestTaskLists() {
        pbLoading.setVisibility(View.VISIBLE);
        List<TaskBean> taskBeans = new ArrayList<>();
        // Fields are built by string concatenation, not arithmetic: for i = 12 the completed count
        // is "112", the total "212" and the price "112".
        for (int i = 0; i < 20; i++) {
            TaskBean taskBean = new TaskBean();
            taskBean.setName("任务名称" + i);
            taskBean.setUrl("http://n.sinaimg.cn/sinacn/w500h250/20180309/7f34-fxpwyhw3189069.png");
            taskBean.setStatus("未完成");
            taskBean.setCompleteCount("1" + i);
            taskBean.setTotalCount("2" + i);
            taskBean.setPrice("1" + i);
            taskBeans.add(taskBean);
        }
        // The method runs synchronously, so the refresh spinner and the progress bar are cleared
        // in the same call that showed them.
        csrlRefresh.setRefreshing(false);
        mAdapter.setList(taskBeans);
        mAdapter.notifyDataSetChanged();
        pbLoading.setVisibility(View.GONE);
    }
}
