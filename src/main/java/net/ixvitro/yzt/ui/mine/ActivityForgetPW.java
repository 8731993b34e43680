/*
 * Resets a password through a phone verification code. The three text fields share one watcher,
 * and checkInput enables the confirm button only while the phone is valid, the code has exactly
 * four characters and the password has at least six. Tapping the code link checks the phone,
 * disables the link, starts a countdown and requests a code. Confirm posts phone, code and new
 * password to findPassword and closes the screen on success, and onDestroy cancels the countdown.
 */
package net.ixvitro.yzt.ui.mine;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import net.ixvitro.yzt.R;
import net.ixvitro.yzt.api.home.bean.NetResponse;
import net.ixvitro.yzt.common.base.ActivityBaseBusiness;
import net.ixvitro.yzt.network.CustomRequestBody;
import net.ixvitro.yzt.network.LoginService;
import net.ixvitro.yzt.network.retrofit.BaseObserver;
import net.ixvitro.yzt.network.retrofit.RequestParams;
import net.ixvitro.yzt.network.retrofit.RetrofitManager;
import net.ixvitro.yzt.tools.TimeCount;
import net.ixvitro.yzt.tools.ToolRegex;
import net.ixvitro.yzt.tools.ToolRx;
import net.ixvitro.yzt.tools.ToolToast;
import net.ixvitro.yzt.tools.toolstatusbar.ToolStatusbar;
import net.ixvitro.yzt.ui.mine.bean.FetchCodeParams;
import net.ixvitro.yzt.ui.mine.bean.RegisterParams;

/**
 * 找回密码页面
 */
public class ActivityForgetPW extends ActivityBaseBusiness {

    private EditText mPhoneEdit;
    private EditText mPwdEdit;
    private EditText mCodeEdit;
    private TextView mFetchCodeText;
    private Button mRegisterBtn;
    /**
     * Countdown bound to the code link; fetchCode starts it and onDestroy cancels it.
     */
    private TimeCount mTimeCount;

    @Override
    public void initView(Bundle extras) {
        ToolStatusbar.setStatusBarColor(this, ContextCompat.getColor(this, R.color.c_FFEA2525));
        ((TextView) findView(R.id.tv_title_incenter)).setText("找回密码");
        mPhoneEdit = findView(R.id.edit_phone);
        mPwdEdit = findView(R.id.edit_pwd);
        mCodeEdit = findView(R.id.edit_code);
        mFetchCodeText = findView(R.id.text_fetch_code);
        mRegisterBtn = findView(R.id.btn_register);
        // Stays disabled until checkInput finds all three fields valid.
        mRegisterBtn.setEnabled(false);
        mTimeCount = new TimeCount(60 * 1000, 1000, mFetchCodeText);
    }

    @Override
    public void initListener() {
        findView(R.id.fl_title_left).setOnClickListener(this);
        mRegisterBtn.setOnClickListener(this);
        mFetchCodeText.setOnClickListener(this);
        mPhoneEdit.addTextChangedListener(mWatcher);
        mCodeEdit.addTextChangedListener(mWatcher);
        mPwdEdit.addTextChangedListener(mWatcher);
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_forget_pw;
    }

    @Override
    protected void onViewClick(@NonNull View view) {
        switch (view.getId()) {
            //关闭
            case R.id.fl_title_left:
                finish();
                break;
            //确认
            case R.id.btn_register:
                fetchFindPassward();
                break;
            //获取验证码
            case R.id.text_fetch_code:
                fetchCode();
                break;
            default:
                break;
        }
    }

    private void fetchCode() {
        // An invalid phone stops here, before the link is disabled or any request is sent.
        if(!ToolRegex.checkPhone(mPhoneEdit.getText().toString())){
            Toast.makeText(ActivityForgetPW.this,"请输入正确的手机号",Toast.LENGTH_SHORT).show();
            return;
        }
        mFetchCodeText.setTextColor(ContextCompat.getColor(this, R.color.gray_efefef));
        mFetchCodeText.setBackground(ContextCompat.getDrawable(this,R.drawable.bg_btn_fetch_code_sending));
        mFetchCodeText.setEnabled(false);
        // The countdown starts when the request is made, not when the server confirms that the
        // code was sent.
        mTimeCount.start();
        fetchCodeHttp();
    }

    /**
     * 获取验证码
     */
    private void fetchCodeHttp() {
        RetrofitManager.getInstance()
                .createService(LoginService.class)
                .fetchCode(CustomRequestBody.create(createRequestParams()))
                .compose(ToolRx.processDefault(this))
                .safeSubscribe(new BaseObserver<NetResponse>() {
                    @Override
                    protected void onResponse(boolean isSuccess, NetResponse netResponse) {
                        if (!isSuccess) {
                            // 显示失败的信息
                            ToolToast.showToast("验证码发送失败！");
                            return;
                        }
                        // This request treats code 200 as sent, while findPassword treats code 0
                        // as success.
                        if (netResponse.getCode() == 200) {
                            ToolToast.showToast("发送成功！");
                        } else {
                            ToolToast.showToast(netResponse.getMessage());
                        }

                    }
                });
    }
    /**
     * 找回密码
     */
    private void fetchFindPassward() {
        RetrofitManager.getInstance()
                .createService(LoginService.class)
                .findPassword(CustomRequestBody.create(createFindPswParams()))
                .compose(ToolRx.processDefault(this))
                .safeSubscribe(new BaseObserver<NetResponse>() {
                    @Override
                    protected void onResponse(boolean isSuccess, NetResponse netResponse) {
                        // A failed call returns without a toast of its own here, and the screen
                        // stays open.
                        if (!isSuccess) {
                            return;
                        }
                        if (netResponse.getCode() == 0) {
                            ToolToast.showToast("密码找回成功！");
                            finish();
                        } else {
                            // 显示失败的信息
                            ToolToast.showToast(netResponse.getMessage());
                        }
                    }
                });
    }
    private RequestParams createFindPswParams() {
        RegisterParams params = new RegisterParams();
        // Fields are sent exactly as typed, without trimming.
        params.mobile = mPhoneEdit.getText().toString();
        params.captcha = mCodeEdit.getText().toString();
        params.password = mPwdEdit.getText().toString();
        return params;
    }
    private FetchCodeParams createRequestParams() {
        FetchCodeParams params = new FetchCodeParams();
        params.type = 2;
        params.mobile =  mPhoneEdit.getText().toString();
        return params;
    }
    /**
     * Created with the activity, so it already exists when initListener attaches it to the three
     * fields.
     */
    private TextWatcher mWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            checkInput();
        }
    };

    /**
     * 检测输入
     */
    private void checkInput() {
        // The check runs again after every edit: for example, a valid phone with code 1234 and
        // password abc123 enables the button, and changing the code to 123 or the password to
        // abc12 disables it again.
        boolean result = false;
        String phone = mPhoneEdit.getText().toString();
        boolean isVerify = ToolRegex.checkPhone(phone);
        String code = mCodeEdit.getText().toString();
        boolean isCodeCount = code.length()==4;
        String pwd = mPwdEdit.getText().toString();
        boolean isPwdCount = pwd.length()>=6;

        if(isVerify&&isCodeCount&&isPwdCount){
            result = true;
        }
        // Selected and enabled are both set from the same result, so they never disagree.
        mRegisterBtn.setSelected(result);
        mRegisterBtn.setEnabled(result);
    }

    private RequestParams createParams() {
        RegisterParams params = new RegisterParams();
        params.mobile = mPhoneEdit.getText().toString();
        params.captcha = mCodeEdit.getText().toString();
        params.password = mPwdEdit.getText().toString();
        return params;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
    }
}
