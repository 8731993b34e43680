/*
 * Lists the user's core strengths vertically and opens the same add-or-edit product screen used
 * for company products. fetchCoreStrength posts CompanyProductParams with datatype 1 to
 * getUserCompanyCoreStrengthInfo, and a 200 response replaces the adapter's list. Item taps and
 * the add button open ActivityAddOrUpdateProduct with source flag 1 under
 * REQUEST_CODE_PRODUCT_ADD_OR_EDIT. Any return with that code reloads the list. A card passed
 * under KEY_USER_COMPANY_CARD_INFO is read from the extras into mCompanyCardInfo.
 */
package net.ixvitro.yzt.ui.mine;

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
import net.ixvitro.yzt.ui.mine.adapter.AdapterCoreStrength;
import net.ixvitro.yzt.ui.mine.bean.CompanyCardInfo;

public class ActivityCoreStrength extends ActivityBaseBusiness {

    private RecyclerView rvStrength;
    private AdapterCoreStrength mAdapter;
    private CompanyCardInfo mCompanyCardInfo;

    @Override
    public int getContentViewResId() {
        return R.layout.activity_core_strength;
    }

    @Override
    public void initView(Bundle extras) {
        rvStrength = findView(R.id.rv_strength);
        final TextView tvTitle = findView(R.id.tv_title_incenter);
        tvTitle.setText("核心优势");
        // Set only when the caller passes the card.
        if (extras != null) {
            mCompanyCardInfo = extras.getParcelable(IntentConst.KEY_USER_COMPANY_CARD_INFO);
        }
    }

    @Override
    public void initListener() {
        ToolView.setOnClickListener(this, findView(R.id.fl_title_left), findView(R.id.tv_add));
    }

    @Override
    public void initAdapter() {
        mAdapter = new AdapterCoreStrength(this);
        rvStrength.setLayoutManager(new LinearLayoutManager(this));
        // An empty starting list lets the RecyclerView bind before the first fetch completes.
        mAdapter.setList(new ArrayList<CompanyProduct>());
        rvStrength.setAdapter(mAdapter);
        // The tapped entry is read from the adapter's current list by position and handed to the
        // editor for editing.
        mAdapter.setOnItemClickListener((v, position) -> {
            Intent intent = new Intent(ActivityCoreStrength.this, ActivityAddOrUpdateProduct.class);
            intent.putExtra(IntentConst.KEY_COMPANY_PRODUCT_INFO, mAdapter.getList().get(position));
            // Source flag 1 marks a core strength, so the editor can tell it apart from a product,
            // which uses 2.
            intent.putExtra(IntentConst.KEY_COMPANY_ADD_OR_EDIT_FROM, 1);
            navigateToActivityForResult(ActivityCoreStrength.this, intent, IntentConst.REQUEST_CODE_PRODUCT_ADD_OR_EDIT);
        });
    }

    @Override
    public void bindData() {
        // 获取用户核心优势数据
        fetchCoreStrength();
    }

    @Override
    protected void onViewClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.fl_title_left:
                finish();
                break;
            case R.id.tv_add:
                Intent intent = new Intent(this, ActivityAddOrUpdateProduct.class);
                // Adding sends only the source flag, so the editor starts with no entry to edit.
                intent.putExtra(IntentConst.KEY_COMPANY_ADD_OR_EDIT_FROM, 1);
                navigateToActivityForResult(this, intent, IntentConst.REQUEST_CODE_PRODUCT_ADD_OR_EDIT);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads for this request code whatever the result, including a cancelled editor.
        if (requestCode == IntentConst.REQUEST_CODE_PRODUCT_ADD_OR_EDIT) {
            fetchCoreStrength();
        }
    }

    private void fetchCoreStrength() {
        final CompanyProductParams params = new CompanyProductParams();
        // Datatype 1 asks the shared endpoint for core strengths instead of products.
        params.setDatatype(1);
        RetrofitServiceManager.getInstance()
                .getMineService()
                .getUserCompanyCoreStrengthInfo(CustomRequestBody.create(params))
                .compose(ToolRx.<NetResponseWithData<List<CompanyProduct>>>processDefault(this))
                .safeSubscribe(new BaseObserver<NetResponseWithData<List<CompanyProduct>>>() {
                    @Override
                    protected void onResponse(boolean isSuccess, NetResponseWithData<List<CompanyProduct>> netResponse) {
                        // A failed call or a code other than 200 keeps the current list. Success
                        // replaces it and redraws every row.
                        if (isSuccess && netResponse.getCode() == 200) {
                            mAdapter.setList(netResponse.getData());
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

}
