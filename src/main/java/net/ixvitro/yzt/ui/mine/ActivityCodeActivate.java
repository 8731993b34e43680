/*
 * Takes an authorization code typed by the user and sends it to the activation endpoint. Once the
 * server accepts it, the screen hands the returned user info back to the caller and closes. The
 * back button just finishes without setting a result.
 */
package net.ixvitro.yzt.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import net.ixvitro.yzt.R;
import net.ixvitro.yzt.api.home.bean.NetResponseWithData;
import net.ixvitro.yzt.api.mine.bean.UserInfoBean;
import net.ixvitro.yzt.api.mine.request.ActiveCodeParams;
import net.ixvitro.yzt.common.base.ActivityBaseBusiness;
import net.ixvitro.yzt.network.CustomRequestBody;
import net.ixvitro.yzt.network.retrofit.BaseObserver;
import net.ixvitro.yzt.network.retrofit.RetrofitServiceManager;
import net.ixvitro.yzt.tools.ToolRx;
import net.ixvitro.yzt.tools.ToolText;
import net.ixvitro.yzt.tools.ToolToast;
import net.ixvitro.yzt.tools.ToolView;

/**
 * @describe 授权码填写及激活
 */
public class ActivityCodeActivate extends ActivityBaseBusiness {
    private TextView         tvActive;
    private EditText         etCode;

    @Override
    public int getContentViewResId() {
        return R.layout.activity_code_activate;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvActive=findView(R.id.tv_active);
        etCode=findView(R.id.et_code);
    }

    @Override
    public void initListener() {
        ToolView.setOnClickListener(this,findView(R.id.fl_back),findView(R.id.tv_active));
    }

    @Override
    protected void onViewClick(@NonNull View view) {
        switch (view.getId())
        {
            case R.id.fl_back:
                finish();
                break;
            case R.id.tv_active:
                active();
                break;
        }
    }


    /**
     * An empty field only shows a toast and sends nothing. Otherwise the field's text is sent as
     * the activation code.
     */
    private void active() {
        if(ToolText.isEmptyOrNull(etCode.getText().toString()))
        {
            ToolToast.showToast("请输入授权码");
        }else
        {
            ActiveCodeParams params=new ActiveCodeParams();
            params.setActivecode(etCode.getText().toString());
            RetrofitServiceManager.getInstance().getMineService().active(CustomRequestBody.create(params))
                    .compose(ToolRx.processDefault(this))
                    .safeSubscribe(new BaseObserver<NetResponseWithData<UserInfoBean>>() {
                        @Override
                        protected void onResponse(boolean success, NetResponseWithData<UserInfoBean> netResponse) {
                            // A transport failure shows a fixed toast. A response counts as an
                            // activation only with code 0; any other code shows the server's
                            // message and the screen stays open.
                            if(!success)
                            {
                                ToolToast.showToast("激活失败！");
                            }else if(netResponse.getCode()==0)
                            {
                                ToolToast.showToast("激活成功！");
                                Intent intent=new Intent();
                                // The caller receives the user info under key_user_info with
                                // result code 108, and only on this success path.
                                intent.putExtra("key_user_info",netResponse.getData());
                                setResult(108,intent);
                                finish();
                            }else
                            {
                                ToolToast.showToast(netResponse.getMessage());
                            }
                        }
                    });
        }
    }
}
