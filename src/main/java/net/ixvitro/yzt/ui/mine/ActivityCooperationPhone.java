/*
 * Shows two business contact numbers fetched from the server and dials one after the user confirms
 * it in a dialog. fetchPhone stores a successful PhoneBean in mPhoneBean and fills both text
 * views. A row tap goes to call, which picks the number, shows it in an AlertDialog and passes it
 * to startCall on OK. If CALL_PHONE is missing, startCall saves the number in mCallPhone and asks
 * for the permission with request code 5. onPermissionsGranted then calls startCall again with
 * that number, and this time the call is dialled.
 */
package net.ixvitro.yzt.ui.mine;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import net.ixvitro.yzt.R;
import net.ixvitro.yzt.api.home.bean.NetResponseWithData;
import net.ixvitro.yzt.api.mine.bean.PhoneBean;
import net.ixvitro.yzt.common.base.ActivityBaseBusiness;
import net.ixvitro.yzt.network.CustomRequestBody;
import net.ixvitro.yzt.network.retrofit.BaseObserver;
import net.ixvitro.yzt.network.retrofit.RequestParams;
import net.ixvitro.yzt.network.retrofit.RetrofitServiceManager;
import net.ixvitro.yzt.tools.ToolRx;
import net.ixvitro.yzt.tools.ToolToast;
import net.ixvitro.yzt.tools.ToolView;
import net.ixvitro.yzt.tools.toolstatusbar.ToolStatusbar;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 商务联系界面
 */
public class ActivityCooperationPhone extends ActivityBaseBusiness {

    private TextView tvChannelPhone;
    private TextView tvProductPhone;
    /**
     * Null until a fetch returns code 200 with data. Until then call only shows an error toast.
     */
    private PhoneBean mPhoneBean;
    /**
     * The number waiting for the CALL_PHONE grant (request code 5), dialled once it is granted.
     */
    private String mCallPhone;

    @Override
    public int getContentViewResId() {
        return R.layout.activity_cooperation_phone;
    }

    @Override
    public void initView(Bundle extras) {
        ToolStatusbar.setStatusBarColor(this, ContextCompat.getColor(this, R.color.blue_FF6DABEF));
        tvChannelPhone = findView(R.id.tv_channel_phone);
        tvProductPhone = findView(R.id.tv_product_phone);
    }

    @Override
    public void bindData() {
        // 联系方式
        fetchPhone();
    }

    @Override
    public void initListener() {
        ToolView.setOnClickListener(this, findView(R.id.rl_channel), findView(R.id.rl_product), findView(R.id.fl_back));
    }

    @Override
    protected void onViewClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.fl_back:
                finish();
                break;
            case R.id.rl_channel:
                // 通道合作
                call(1);
                break;
            case R.id.rl_product:
                // 产品合作
                call(2);
                break;
            default:
                break;
        }
    }

    private void call(int callType) {
        if (mPhoneBean == null) {
            ToolToast.showToast("电话信息错误！");
            return;
        }
        String phone;
        // Type 1, the channel row, dials the consult phone. Any other value, such as 2 from the
        // product row, dials the cooperation phone.
        if (callType == 1) {
            phone = mPhoneBean.getConsult_phone();
        } else {
            phone = mPhoneBean.getCooperation_phone();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //设置提示内容
        builder.setMessage(phone);
        // OK dials the number and closes the dialog. Cancel only closes it.
        builder.setPositiveButton(getResources().getString(R.string.ok), (dialog, which) -> {
            startCall(phone);
            dialog.dismiss();
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
        //创建对话框
        builder.create().show();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == 5) {
            // Retries with the saved number. The permission is now held, so startCall reaches the
            // dialling branch.
            startCall(mCallPhone);
        }
    }

    /**
     * Without CALL_PHONE this only requests it, with request code 5, and dials when it is granted.
     */
    private void startCall(String phone) {
        String perms = Manifest.permission.CALL_PHONE;
        if (!EasyPermissions.hasPermissions(ActivityCooperationPhone.this, perms)) {
            mCallPhone = phone;
            EasyPermissions.requestPermissions(ActivityCooperationPhone.this,
                    getString(R.string.ask_call_permission), R.string.ok, R.string.cancel, 5, perms);
        } else {
            Intent intent = new Intent(Intent.ACTION_CALL);
            // ACTION_CALL with a tel: URI built from the number dials directly instead of opening
            // the dialer.
            intent.setData(Uri.parse("tel:" + phone));
            // The permission is checked again through ActivityCompat, and if it is not granted the
            // method returns without dialling.
            if (ActivityCompat.checkSelfPermission(ActivityCooperationPhone.this,
                    Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            startActivity(intent);
        }
    }

    private void fetchPhone() {
        RetrofitServiceManager.getInstance()
                .getMineService()
                .getCooperationPhone(CustomRequestBody.create(new RequestParams()))
                .compose(ToolRx.<NetResponseWithData<PhoneBean>>processDefault(this))
                .safeSubscribe(new BaseObserver<NetResponseWithData<PhoneBean>>() {
                    @Override
                    protected void onResponse(boolean isSuccess, NetResponseWithData<PhoneBean> response) {
                        // A failed call shows nothing here. A code other than 200, or missing
                        // data, shows the server's message and leaves mPhoneBean as it was.
                        if (isSuccess) {
                            if (response.getCode() == 200 && response.getData() != null) {
                                mPhoneBean = response.getData();
                                tvChannelPhone.setText(response.getData().getConsult_phone());
                                tvProductPhone.setText(response.getData().getCooperation_phone());
                            } else {
                                ToolToast.showToast(response.getMessage());
                            }
                        }
                    }
                });
    }
}
