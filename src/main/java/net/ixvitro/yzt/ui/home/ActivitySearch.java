/*
 * Runs the search screen, where the user can reuse or clear saved keywords or search news by
 * keyword and open a result. initAdapter starts both lists empty, bindData then fills the history
 * list from the database, and a search both saves its keyword and posts a request. Database reads
 * and writes run on the io scheduler, and their UI updates come back through runOnUiThread. The
 * history layout and the result list take turns on screen: results show after a search that
 * returns items, and history shows again once the input is cleared.
 */
package net.ixvitro.yzt.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.ixvitro.yzt.R;
import net.ixvitro.yzt.api.home.bean.NetResponseWithData;
import net.ixvitro.yzt.api.home.bean.SearchListBean;
import net.ixvitro.yzt.api.home.request.SearchRequestParams;
import net.ixvitro.yzt.common.base.ActivityBaseBusiness;
import net.ixvitro.yzt.common.room.GlobalDatabase;
import net.ixvitro.yzt.common.room.entity.SearchEntity;
import net.ixvitro.yzt.network.CustomRequestBody;
import net.ixvitro.yzt.network.retrofit.BaseObserver;
import net.ixvitro.yzt.network.retrofit.RetrofitServiceManager;
import net.ixvitro.yzt.tools.ToolList;
import net.ixvitro.yzt.tools.ToolRx;
import net.ixvitro.yzt.tools.ToolText;
import net.ixvitro.yzt.tools.ToolToast;
import net.ixvitro.yzt.tools.ToolView;
import net.ixvitro.yzt.ui.home.adapter.AdapterSearch;
import net.ixvitro.yzt.ui.home.adapter.AdapterSearchResult;
import net.ixvitro.yzt.ui.home.bean.NewsBean;
import net.ixvitro.yzt.widget.ProcessDialog;
import net.ixvitro.yzt.widget.divider.RecycleViewDivider;
import net.ixvitro.yzt.widget.divider.SpaceItemDecoration;
import net.ixvitro.yzt.widget.recyclerview.RecyclerViewLoadMore;

/**
 * 功能描述：搜索页面
 */
public class ActivitySearch extends ActivityBaseBusiness {

    // 历史搜索RecyclerView
    private RecyclerView rvHistory;
    // 搜索结果的Recyclerview
    private RecyclerViewLoadMore rvResult;
    // 点击搜索时的load
    private ProcessDialog mProcessDialog;
    // 历史搜索Adapter
    private AdapterSearch mAdapter;
    // 搜索结果的Adapter
    private AdapterSearchResult mResultAdapter;
    // 搜索关键字输入框
    private EditText etSearch;
    // 历史搜索Layout
    private RelativeLayout rlHistory;

    @Override
    public int getContentViewResId() {
        return R.layout.activity_search;
    }

    @Override
    public void initView(Bundle extras) {
        // These ids must exist in activity_search; initAdapter and initListener use these views,
        // so initView must run first.
        rvHistory = findView(R.id.rv_history);
        rvResult = findView(R.id.rv_result);
        etSearch = findView(R.id.et_search);
        rlHistory = findView(R.id.rl_history);
        // One dialog instance is reused for every search; go2Search shows it and the response
        // callback dismisses it.
        mProcessDialog = new ProcessDialog(this, "搜索中...");
    }

    @Override
    public void initAdapter() {
        // History uses a two-column grid. It starts with an empty list so getList() is never null
        // before the database query returns.
        mAdapter = new AdapterSearch(this);
        // 先处理历史搜索Recyclerview
        rvHistory.addItemDecoration(new SpaceItemDecoration(5));
        rvHistory.setLayoutManager(new GridLayoutManager(this, 2));
        // The click listener and saveSearchCache read and change getList(), so this list must
        // exist before either one can run.
        mAdapter.setList(new ArrayList<SearchEntity>());
        rvHistory.setAdapter(mAdapter);

        // 再处理搜索结果的Recyclerview
        rvResult.setLayoutManager(new LinearLayoutManager(this));
        // The divider is 1 pixel high, in the colour 0xefefef.
        rvResult.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 1, 0xefefef));
        mResultAdapter = new AdapterSearchResult(this);
        mResultAdapter.setList(new ArrayList<NewsBean>());
        rvResult.setAdapter(mResultAdapter);
        // Results come as a single page, so load-more stays off for this list.
        rvResult.setLoadMoreEnable(false);
    }

    @Override
    public void initListener() {
        ToolView.setOnClickListener(this, findView(R.id.fl_delete), findView(R.id.fl_search), findView(R.id.fl_back));
        // Tapping a saved keyword fills the input and searches with it. The size check skips a
        // position past the end of the list, for example position 3 when the list has 3 entries.
        mAdapter.setOnItemClickListener((view, position) -> {
            // 搜索相关
            if (ToolList.isNotEmpty(mAdapter.getList()) && mAdapter.getList().size() > position) {
                // setText fires afterTextChanged, but the text is not empty, so the view switch
                // there does nothing.
                etSearch.setText(mAdapter.getList().get(position).getName());
                search(mAdapter.getList().get(position).getName());
            }
        });
        mResultAdapter.setOnItemClickListener((view, position) -> clickRecyclerView(position, view)); // 搜索结果的ITEM点击事件
        // Only the change to empty text is handled; typing new text leaves the current results on
        // screen until the next search.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && ToolText.isEmptyOrNull(s.toString())) {
                    // 显示历史搜索
                    ToolView.hideView(rvResult);
                    ToolView.showView(rlHistory);
                }
            }
        });
    }

    /**
     * Loads every saved keyword once, when the screen opens. On error the history simply stays
     * empty.
     */
    @Override
    public void bindData() {
        // 初始获取历史搜索
        GlobalDatabase.getInstance(this).searchDao().queryAll().compose(ToolRx.<List<SearchEntity>>processSingleDefault(this)).subscribe(new SingleObserver<List<SearchEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(List<SearchEntity> searchEntities) {
                // This replaces the empty placeholder list. Later adds in saveSearchCache and the
                // clear on delete then work on this list.
                mAdapter.setList(searchEntities);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    @Override
    protected void onViewClick(@NonNull View view) {
        // Only the clicks registered in initListener reach here: delete, search and back.
        switch (view.getId()) {
            case R.id.fl_delete:
                // 删除操作
                Schedulers.io().scheduleDirect(() -> {
                    // The delete runs off the main thread. The on-screen list is cleared only
                    // after deleteAll returns, and on the UI thread, because the adapter must be
                    // touched there.
                    GlobalDatabase.getInstance(ActivitySearch.this).searchDao().deleteAll();
                    runOnUiThread(() -> {
                        // 删除UI界面的历史搜索
                        mAdapter.getList().clear();
                        mAdapter.notifyDataSetChanged();
                    });
                });
                break;
            case R.id.fl_search:
                // 搜索操作
                search(etSearch.getText().toString());
                break;
            case R.id.fl_back:
                finish();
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
        // Only taps on the row root (rl_item) open a result; other child ids fall through the
        // switch.
        switch (v.getId()) {
            case R.id.rl_item:
                // 点击某一项
                Intent intent = new Intent(this, ActivityNewsDetailWb.class);
                // The result's linkurl is sent under the same key that the banner screens use for
                // the page URL.
                intent.putExtra("key_home_banner_url", mResultAdapter.getList().get(position).getLinkurl());
                navigateToActivity(this, intent);
                break;
        }
    }

    /**
     * 搜索操作
     *
     * @param keyword 搜索词
     */
    private void search(String keyword) {
        // An empty or null keyword shows a toast and stops here, so nothing is requested or saved
        // to history.
        if (ToolText.isEmptyOrNull(keyword)) {
            ToolToast.showToast("搜索内容不能为空！");
        } else {
            // 去搜索操作
            go2Search(keyword);
        }
    }

    /**
     * 去搜索，更新UI，保存历史
     *
     * @param keyword 搜索词
     */
    private void go2Search(String keyword) {
        // The keyword is saved before the request, so it stays in history even when the search
        // fails or finds nothing.
        SearchEntity entity = new SearchEntity();
        entity.setName(keyword);
        saveSearchCache(entity);
        // 网络请求
        mProcessDialog.showNoProcess();
        SearchRequestParams params = new SearchRequestParams();
        params.setKeywords(keyword);
        // The request type is fixed at 1 for every search.
        params.setType(1);
        RetrofitServiceManager.getInstance().getHomeService().search(CustomRequestBody.create(params)).compose(ToolRx.<NetResponseWithData<SearchListBean>>processDefault(this)).safeSubscribe(new BaseObserver<NetResponseWithData<SearchListBean>>() {
            @Override
            protected void onResponse(boolean isSuccess, NetResponseWithData<SearchListBean> netResponse) {
                mProcessDialog.dismiss();
                // Success needs both the observer's isSuccess flag and a response code of 0. Any
                // other outcome only closes the dialog.
                if (isSuccess && netResponse.getCode() == 0) {
                    // An empty or missing list leaves the old results and the current view as they
                    // are.
                    if (netResponse.getData() != null && ToolList.isNotEmpty(netResponse.getData().getList())) {
                        mResultAdapter.setList(netResponse.getData().getList());
                        mResultAdapter.notifyDataSetChanged();
                        // 改变界面显示
                        ToolView.showView(rvResult);
                        ToolView.hideView(rlHistory);
                    }
                }
            }
        });
    }

    /**
     * 保存历史搜索
     *
     * @param entity 历史搜索
     */
    private void saveSearchCache(SearchEntity entity) {
        // The null check runs on the io thread. A null entity is skipped, so neither the database
        // nor the list changes.
        Schedulers.io().scheduleDirect(() -> {
            if (entity != null) {
                GlobalDatabase.getInstance(this).searchDao().insert(entity);
                runOnUiThread(() -> {
                    // 更新UI
                    mAdapter.getList().add(entity);
                    mAdapter.notifyItemInserted(mAdapter.getList().size() - 1);
                });
            }
        });
    }
}
