/*
 * Lets the user manage two channel grids: channels already added and channels not yet added. The
 * added list comes from the launching extras. The full channel list is fetched from the server and
 * reduced to the channels not already added. A tap moves an item between the grids only after the
 * server confirms the add or delete. Deleting works only while edit mode is on, and the right
 * title button toggles it. Leaving through the back button returns both current lists to the
 * caller with result code 104.
 */
package net.ixvitro.yzt.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.ixvitro.yzt.R;
import net.ixvitro.yzt.api.home.bean.NetResponse;
import net.ixvitro.yzt.api.home.bean.NetResponseWithData;
import net.ixvitro.yzt.api.home.request.ChannelEditRequestParams;
import net.ixvitro.yzt.common.base.ActivityBaseBusiness;
import net.ixvitro.yzt.network.CustomRequestBody;
import net.ixvitro.yzt.network.retrofit.BaseObserver;
import net.ixvitro.yzt.network.retrofit.RequestParams;
import net.ixvitro.yzt.network.retrofit.RetrofitServiceManager;
import net.ixvitro.yzt.tools.ToolList;
import net.ixvitro.yzt.tools.ToolRx;
import net.ixvitro.yzt.tools.ToolToast;
import net.ixvitro.yzt.tools.ToolView;
import net.ixvitro.yzt.ui.home.adapter.AdapterChannelAdded;
import net.ixvitro.yzt.ui.home.adapter.AdapterChannelNotAdded;
import net.ixvitro.yzt.ui.home.bean.ChannelInfo;
import net.ixvitro.yzt.widget.ProcessDialog;

public class ActivityChannelEdit extends ActivityBaseBusiness {

    private TextView tvRight;
    private RecyclerView rvPicker;
    private RecyclerView rvOther;

    private ProcessDialog mProcessDialog;
    /**
     * Edit-mode flag flipped by rightDo and passed to the added adapter; while it is false, taps
     * on the added grid do nothing.
     */
    private boolean mIsEdit;
    /**
     * Starts as the caller's list and backs the added adapter from initAdapter on;
     * filterNotAddChannelInfos compares server data against it by channel id.
     */
    private List<ChannelInfo> mAddedChannelInfos;

    private AdapterChannelAdded mPickerAdapter;
    private AdapterChannelNotAdded mOtherAdapter;

    @Override
    public int getContentViewResId() {
        return R.layout.activity_channel_edit;
    }

    @Override
    public void initView(@Nullable Bundle extras) {
        tvRight = findView(R.id.tv_title_right);

        TextView tvTitle = findView(R.id.tv_title_incenter);
        tvTitle.setText("频道管理");
        tvRight.setText("编辑");
        tvRight.setTextColor(ContextCompat.getColor(this,R.color.c_FFEA2525));

        rvPicker = findView(R.id.rv_me);
        rvOther = findView(R.id.rv_other);

        // The added list comes from the caller's extras. Without it the list starts empty, and every
        // channel from the server goes to the not-added grid.
        if (extras != null) {
            mAddedChannelInfos = extras.getParcelableArrayList("key_channel_info_added");
        }

        // Also replaces an empty list from the caller with a fresh one, so the rest of the class
        // can rely on a non-null list.
        if (ToolList.isNullOrEmpty(mAddedChannelInfos)) {
            mAddedChannelInfos = new ArrayList<>();
        }

        mProcessDialog = new ProcessDialog(this, "");
    }

    @Override
    public void initListener() {
        ToolView.setOnClickListener(this, findView(R.id.fl_title_left),
                findView(R.id.fl_title_right));

        // Both adapters are dereferenced here, so initAdapter must already have run; the boolean
        // tells onItemClickDo which grid was tapped.
        mPickerAdapter.setOnItemClickListener((view, position) ->
                onItemClickDo(true, view, position));
        mOtherAdapter.setOnItemClickListener((view, position) ->
                onItemClickDo(false, view, position));
    }

    @Override
    public void initAdapter() {
        mPickerAdapter = new AdapterChannelAdded(this);
        // Both grids lay items out in four columns.
        rvPicker.setLayoutManager(new GridLayoutManager(this, 4));
        mPickerAdapter.setList(mAddedChannelInfos);
        rvPicker.setAdapter(mPickerAdapter);

        mOtherAdapter = new AdapterChannelNotAdded(this);
        rvOther.setLayoutManager(new GridLayoutManager(this, 4));
        // The not-added grid starts empty and is filled only when requestAllChannelLists gets a
        // usable answer.
        mOtherAdapter.setList(new ArrayList<>());
        rvOther.setAdapter(mOtherAdapter);
    }

    @Override
    public void bindData() {
        requestAllChannelLists();
    }

    @Override
    protected void onViewClick(@NonNull View view) {
        switch (view.getId()) {
            case R.id.fl_title_left://返回
                Intent intent = new Intent();
                // The adapters' lists are cast to ArrayList because putParcelableArrayListExtra
                // takes that type; they hold the grids as they stand after the user's moves.
                intent.putParcelableArrayListExtra("key_channel_info_added", (ArrayList<ChannelInfo>)mPickerAdapter.getList());
                intent.putParcelableArrayListExtra("key_channel_info_not_add", (ArrayList<ChannelInfo>)mOtherAdapter.getList());
                setResult(104, intent);
                finish();
                break;
                
            case R.id.fl_title_right:
                rightDo();
                break;
                
            default:
                break;
        }
    }

    /**
     * 获得需要的频道列表
     */
    public void requestAllChannelLists() {
        RetrofitServiceManager.getInstance().getHomeService()
                .getAllChannelList(CustomRequestBody.create(new RequestParams()))
                .compose(ToolRx.processDefault(this))
                .safeSubscribe(new BaseObserver<NetResponseWithData<List<ChannelInfo>>>() {
                    @Override
                    protected void onResponse(boolean isSuccess, NetResponseWithData<List<ChannelInfo>> netResponse) {
                        // Only a success with code 0 and a non-empty list replaces the not-added
                        // grid; any other answer leaves it empty and shows no message.
                        if (isSuccess) {
                            if (netResponse.getCode() == 0 && ToolList.isNotEmpty(netResponse.getData())) {
                                mOtherAdapter.setList(filterNotAddChannelInfos(netResponse.getData()));
                                mOtherAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    /**
     * 添加频道
     *
     * @param position   被点击的item position
     */
    private void fetchAddChannel(int position) {
        // Shown before the request and dismissed at the top of onResponse, whatever the outcome.
        mProcessDialog.showNoProcess();
        ChannelEditRequestParams params = new ChannelEditRequestParams();
        // The tapped position is used again by addChannelSuccessDo to move the item, which relies
        // on the list not changing before the answer arrives.
        params.setChannel_id(mOtherAdapter.getList().get(position).getChannel_id());
        RetrofitServiceManager.getInstance().getHomeService()
                .addChannel(CustomRequestBody.create(params))
                .compose(ToolRx.processDefault(this))
                .safeSubscribe(new BaseObserver<NetResponse>() {
                    @Override
                    protected void onResponse(boolean isSuccess, NetResponse netResponse) {
                        mProcessDialog.dismiss();
                        if (isSuccess) {
                            if (netResponse.getCode() == 0) {
                                addChannelSuccessDo(position);
                            } else {
                                ToolToast.showToast(netResponse.getMessage());
                            }
                        }
                    }
                });
    }

    private void fetchDelChannel(int position) {
        int channelId = mPickerAdapter.getList().get(position).getChannel_id();
        // Channels with an id of zero or below are refused locally with a toast, before any
        // request is sent.
        if (channelId <= 0) {
            ToolToast.showToast("该频道不能删除！");
            return;
        }
        mProcessDialog.showNoProcess();
        ChannelEditRequestParams params = new ChannelEditRequestParams();
        params.setChannel_id(mPickerAdapter.getList().get(position).getChannel_id());
        RetrofitServiceManager.getInstance().getHomeService()
                .delChannel(CustomRequestBody.create(params))
                .compose(ToolRx.processDefault(this))
                .safeSubscribe(new BaseObserver<NetResponse>() {
                    @Override
                    protected void onResponse(boolean isSuccess, NetResponse netResponse) {
                        mProcessDialog.dismiss();
                        if (isSuccess) {
                            if (netResponse.getCode() == 0) {
                                delChannelSuccessDo(position);
                            } else {
                                ToolToast.showToast(netResponse.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * 获得需要进行频道管理的列表
     *
     * @param datas 剔除掉当前频道Picker中存在的频道
     */
    private List<ChannelInfo> filterNotAddChannelInfos(List<ChannelInfo> datas) {
        // Removes, in place, each channel in the server's list whose id matches an added channel,
        // then returns that same list. After a removal, i is stepped back so the element that
        // shifted into slot i is checked next. Example: server ids [1,2,3] with added [2]: at i=1
        // id 2 matches and is removed, i drops to 0, the loop advances to i=1, which now holds id
        // 3, giving [1,3].
        for (int i = 0; i < datas.size(); i++) {
            ChannelInfo item = datas.get(i);
            for (int j = 0; j < mAddedChannelInfos.size(); j++) {
                if (mAddedChannelInfos.get(j).getChannel_id() == item.getChannel_id()) {
                    datas.remove(item);
                    i--;
                }
            }
        }
        return datas;
    }

    /**
     * Taps on the added grid delete only in edit mode; taps on the not-added grid always send an
     * add request.
     */
    private void onItemClickDo(boolean isPicker, View view, int position) {
        if (isPicker) {
            if (mIsEdit) {
                fetchDelChannel(position);
            }
        } else {
            fetchAddChannel(position);
        }
    }

    /**
     * 编辑删除频道成功后
     *
     * @param itemPosition 位置信息
     */
    private void delChannelSuccessDo(int itemPosition) {
        // Repeats the positive-id check from fetchDelChannel. The item is appended to the
        // not-added grid before it is removed here, because it is read from the added list by that
        // same index.
        if (mPickerAdapter.getList().get(itemPosition).getChannel_id() > 0) {//只允许删除 id 大于 0 的频道
            if (mOtherAdapter != null) {
                mOtherAdapter.getList().add(mPickerAdapter.getList().get(itemPosition));
                mOtherAdapter.notifyItemInserted(mOtherAdapter.getList().size() - 1);
            }
            mPickerAdapter.getList().remove(itemPosition);
            mPickerAdapter.notifyItemRemoved(itemPosition);
        }
    }

    /**
     * 添加新增频道成功后
     *
     * @param itemPosition 点击位置信息
     */
    private void addChannelSuccessDo(int itemPosition) {
        if (mPickerAdapter != null) {
            // The item is read and appended before the removal below for the same reason; if the
            // added adapter were null, the item would only be dropped from the not-added grid.
            mPickerAdapter.getList().add(mOtherAdapter.getList().get(itemPosition));
            mPickerAdapter.notifyItemInserted(mPickerAdapter.getList().size() - 1);
        }
        mOtherAdapter.getList().remove(itemPosition);
        mOtherAdapter.notifyItemRemoved(itemPosition);
    }

    private void rightDo() {
        if (mIsEdit) {   //点击结束编辑
            tvRight.setText("编辑");
        } else {
            tvRight.setText("保存");
        }
        mIsEdit = !mIsEdit;
        // The whole added grid is refreshed so each item is rebound after the flag changes.
        mPickerAdapter.setIsEdit(mIsEdit);
        mPickerAdapter.notifyDataSetChanged();
    }

}
