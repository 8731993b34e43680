/*
 * Lists the user's company products in a two-column grid and opens the add-or-edit product screen.
 * fetchCompanyProducts posts CompanyProductParams with datatype 2 to
 * getUserCompanyCoreStrengthInfo, the same endpoint ActivityCoreStrength calls with datatype 1. A
 * 200 response replaces the adapter's whole list. Tapping a product or the add button opens
 * ActivityAddOrUpdateProduct with source flag 2 under REQUEST_CODE_PRODUCT_ADD_OR_EDIT. Any return
 * with that code reloads the list.
 */
package net.ixvitro.yzt.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.ixvitro.yzt.R;
import net.ixvitro.yzt.api.home.bean.NetResponseWithData;
import net.ixvitro.yzt.api.mine.bean.CompanyProduct;
import net.ixvitro.yzt.api.mine.request.CompanyProductParams;
import net.ixvitro.yzt.common.base.ActivityBaseBusiness;
import net.ixvitro.yzt.common.consts.IntentConst;
import net.ixvitro.yzt.network.CustomRequestBody;
import net.ixvitro.yzt.network.retrofit.BaseObserver;
import net.ixvitro.yzt.network.retrofit.RetrofitServiceManager;
import net.ixvitro.yzt.tools.ToolRx;
import net.ixvitro.yzt.tools.ToolView;
import net.ixvitro.yzt.ui.mine.adapter.AdapterCompanyProduct;
import net.ixvitro.yzt.widget.recyclerview.AdapterRecyclerBase;

public class ActivityCompanyProduct extends ActivityBaseBusiness {

    private RecyclerView rvProduct;
    private AdapterCompanyProduct mAdapter;

    @Override
    public int getContentViewResId() {
        return R.layout.activity_company_product;
    }

    @Override
    public void initView(Bundle extras) {
        rvProduct = findView(R.id.rv_product);
        final TextView tvTitle = findView(R.id.tv_title_incenter);
        tvTitle.setText("公司产品");
    }

    @Override
    public void initListener() {
        ToolView.setOnClickListener(this, findView(R.id.fl_title_left), findView(R.id.tv_add));
    }

    @Override
    public void initAdapter() {
        mAdapter = new AdapterCompanyProduct(this);
        rvProduct.setLayoutManager(new GridLayoutManager(this, 2));
        // Starts the adapter with an empty list so the grid has something to bind before the first
        // response arrives.
        mAdapter.setList(new ArrayList<CompanyProduct>());
        rvProduct.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new AdapterRecyclerBase.OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                //跳转到编辑产品界面
                Intent intent = new Intent(ActivityCompanyProduct.this, ActivityAddOrUpdateProduct.class);
                // position indexes the adapter's current list, which each fetch replaces, so the
                // editor receives the product as it was last loaded.
                intent.putExtra(IntentConst.KEY_COMPANY_PRODUCT_INFO, mAdapter.getList().get(position));
                // Source flag 2 tells the editor the product came from this screen, unlike 1 from
                // the core strength list.
                intent.putExtra(IntentConst.KEY_COMPANY_ADD_OR_EDIT_FROM, 2);
                navigateToActivityForResult(ActivityCompanyProduct.this, intent, IntentConst.REQUEST_CODE_PRODUCT_ADD_OR_EDIT);
            }
        });
    }

    @Override
    public void bindData() {
        // 获取公司产品数据
        fetchCompanyProducts();
    }

    @Override
    protected void onViewClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.fl_title_left:
                finish();
                break;
            case R.id.tv_add:
                Intent intent = new Intent(this, ActivityAddOrUpdateProduct.class);
                // The add path passes only the source flag and no product, so the editor opens
                // with no product to edit.
                intent.putExtra(IntentConst.KEY_COMPANY_ADD_OR_EDIT_FROM, 2);
                navigateToActivityForResult(this, intent, IntentConst.REQUEST_CODE_PRODUCT_ADD_OR_EDIT);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads regardless of resultCode, so a cancelled edit also triggers a fetch.
        if (requestCode == IntentConst.REQUEST_CODE_PRODUCT_ADD_OR_EDIT) {
            fetchCompanyProducts();
        }
    }

    private void fetchCompanyProducts() {
        final CompanyProductParams params = new CompanyProductParams();
        // Datatype 2 selects products on the shared endpoint; 1 would return core strengths.
        params.setDatatype(2);
        RetrofitServiceManager.getInstance()
                .getMineService()
                .getUserCompanyCoreStrengthInfo(CustomRequestBody.create(params))
                .compose(ToolRx.<NetResponseWithData<List<CompanyProduct>>>processDefault(this))
                .safeSubscribe(new BaseObserver<NetResponseWithData<List<CompanyProduct>>>() {
                    @Override
                    protected void onResponse(boolean isSuccess, NetResponseWithData<List<CompanyProduct>> netResponse) {
                        if (isSuccess && netResponse.getCode() == 200) {
                            // On failure or a code other than 200 the old list stays. On success
                            // the list is swapped in and the whole grid is redrawn.
                            mAdapter.setList(netResponse.getData());
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

}
