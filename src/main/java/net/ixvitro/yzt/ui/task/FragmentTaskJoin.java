/*
 * 'Joined' page: a swipe-to-refresh list of tasks drawn by AdapterTask. bindData and each pull to
 * refresh call requestTaskLists, which builds twenty tasks in memory, swaps them into the adapter
 * and then hides both loading indicators. The adapter is created in initAdapter, so that has to
 * run before any request.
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
 * 我参与的
 */
public class FragmentTaskJoin extends FragmentBaseBusiness {
    private RecyclerViewLoadMore rvTask;
    private ProgressBar pbLoading;
    private AdapterTask mAdapter;
    private CustomSwipeRefreshLayout csrlRefresh;

    /**
     * The empty arguments bundle is still set, so getArguments returns a bundle rather than null.
     */
    public static FragmentTaskJoin newInstance() {
        Bundle args = new Bundle();
        FragmentTaskJoin fragment = new FragmentTaskJoin();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(Bundle extras) {
        rvTask = findView(R.id.rv_task_join);
        pbLoading = findView(R.id.pb_loading);
        csrlRefresh = findView(R.id.csrl_refresh);
    }

    @Override
    public int getContentViewResId() {
        return R.layout.fragment_task_join;
    }

    @Override
    public void initAdapter() {
        rvTask.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvTask.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, 1, 0xefefef));
        mAdapter = new AdapterTask(getActivity());
        // With an empty list in place the view shows no rows until the first request fills it.
        mAdapter.setList(new ArrayList<>());
        rvTask.setAdapter(mAdapter);
        // Load-more paging is disabled; every request replaces the whole list.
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
        // Values are joined as text, not added: for i = 5 the completed count is "15", the total
        // "25" and the price "15", and every task gets the same picture URL and status.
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
        // Everything happens synchronously, so the spinner started by the refresh listener and the
        // progress bar are both cleared before the method returns.
        csrlRefresh.setRefreshing(false);
        mAdapter.setList(taskBeans);
        mAdapter.notifyDataSetChanged();
        pbLoading.setVisibility(View.GONE);
    }
}
