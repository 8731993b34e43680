/*
 * Lets the user pick a location from a three-level list of provinces, their cities and the
 * locations within each city, loaded from the server into nested RecyclerViews. A tap reported by
 * the province adapter is resolved by walking down to the selected province row, then its selected
 * city row, then the innermost location list. The chosen LocationBean, or an empty one for the
 * tv_current view, is returned under the key_location extra with result code 1. The back button
 * finishes without setting a result.
 */
package net.ixvitro.yzt.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.ixvitro.yzt.R;
import net.ixvitro.yzt.api.home.bean.LocationBean;
import net.ixvitro.yzt.api.home.bean.NetResponseWithData;
import net.ixvitro.yzt.api.home.bean.ProvinceBean;
import net.ixvitro.yzt.common.base.ActivityBaseBusiness;
import net.ixvitro.yzt.common.config.UserConfig;
import net.ixvitro.yzt.network.CustomRequestBody;
import net.ixvitro.yzt.network.retrofit.BaseObserver;
import net.ixvitro.yzt.network.retrofit.RequestParams;
import net.ixvitro.yzt.network.retrofit.RetrofitServiceManager;
import net.ixvitro.yzt.tools.ToolList;
import net.ixvitro.yzt.tools.ToolRx;
import net.ixvitro.yzt.tools.ToolToast;
import net.ixvitro.yzt.tools.ToolView;
import net.ixvitro.yzt.ui.home.adapter.AdapterCity;
import net.ixvitro.yzt.ui.home.adapter.AdapterLocation;
import net.ixvitro.yzt.ui.home.adapter.AdapterProvince;
import net.ixvitro.yzt.widget.ProcessDialog;

public class ActivityChooseLocation extends ActivityBaseBusiness {

    private TextView tvLocation;
    private RecyclerView rvLocation;

    private AdapterProvince mAdapter;
    private ProcessDialog mProcessDialog;

    @Override
    public void initView(Bundle extras) {
        TextView tvTitle = findView(R.id.tv_title_incenter);
        tvTitle.setText("定位");
        tvLocation = findView(R.id.tv_location);
        rvLocation = findView(R.id.rv_location);
        // Carries a loading label and is shown only while the province request is in flight.
        mProcessDialog = new ProcessDialog(this, "加载中");
        tvLocation.setText(UserConfig.getInstance().getStringValue("key_location_city"));
    }

    @Override
    public void initAdapter() {
        mAdapter = new AdapterProvince(this, rvLocation);
        rvLocation.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty and is filled by fetchLocationData.
        mAdapter.setList(new ArrayList<>());
        rvLocation.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        ToolView.setOnClickListener(this, findView(R.id.tv_current),
                findView(R.id.fl_title_left));
        // When getLocationBean cannot resolve the tap it returns null, and the screen stays open.
        mAdapter.setOnItemClickListener((v, position) -> {
            LocationBean location = getLocationBean(position);
            if (location != null) {
                Intent intent = new Intent();
                intent.putExtra("key_location", location);
                setResult(1, intent);
                finish();
            }
        });
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_choose_location;
    }

    @Override
    public void bindData() {
        fetchLocationData();
    }

    @Override
    protected void onViewClick(@NonNull View view) {
        switch (view.getId()) {
            case R.id.fl_title_left:
                finish();
                break;
            case R.id.tv_current:
                Intent intent = new Intent();
                // 返回一个空的 LocationBean
                intent.putExtra("key_location", new LocationBean());
                setResult(1, intent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 获取三级位置bean
     */
    private LocationBean getLocationBean(int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not currently laid out.
        // Each level is therefore checked, and null is returned when the selected province or city
        // row is off screen or has no adapter.
        AdapterProvince.ProvinceVH holder = (AdapterProvince.ProvinceVH) rvLocation
                .findViewHolderForAdapterPosition(mAdapter.getSelectedPosition());
        if (holder == null || holder.getAdapterCity() == null) {
            return null;
        }
        AdapterCity.CityVH cityVH = (AdapterCity.CityVH) holder.rvCity
                .findViewHolderForAdapterPosition(holder.getAdapterCity().getSelectedPosition());
        if (cityVH == null || cityVH.rvCity.getAdapter() == null) {
            return null;
        }
        // The position passed in indexes this innermost list; with three locations, for example, a
        // position of 3 or more returns null instead of throwing.
        List<LocationBean> lists = ((AdapterLocation) cityVH.rvCity.getAdapter()).getList();
        if (lists == null || ToolList.getSize(lists) <= position) {
            return null;
        }
        return ((AdapterLocation) cityVH.rvCity.getAdapter()).getList().get(position);
    }

    private void fetchLocationData() {
        // Dismissed on every response. An unsuccessful call shows no toast, while a code other
        // than 0 or empty data shows a no-data toast and leaves the list unchanged.
        mProcessDialog.showNoProcess();
        RetrofitServiceManager.getInstance().getHomeService()
                .getAllProvince(CustomRequestBody.create(new RequestParams()))
                .compose(ToolRx.processDefault(this))
                .safeSubscribe(new BaseObserver<NetResponseWithData<List<ProvinceBean>>>() {
                    @Override
                    protected void onResponse(boolean isSuccess, NetResponseWithData<List<ProvinceBean>> netResponse) {
                        mProcessDialog.dismiss();
                        if (isSuccess) {
                            if (netResponse.getCode() == 0 && ToolList.isNotEmpty(netResponse.getData())) {
                                // The server list replaces the adapter's list wholesale, so the
                                // whole list is redrawn.
                                mAdapter.setList(netResponse.getData());
                                mAdapter.notifyDataSetChanged();
                            } else {
                                ToolToast.showToast("暂无数据");
                            }
                        }
                    }
                });
    }

}
