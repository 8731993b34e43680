/*
 * Registers a user with a phone number, a verification code and a password. The register button is
 * enabled only while the phone number passes ToolRegex, the code has exactly four characters and
 * the password has at least six. Fetch-code checks the phone number, disables itself, starts a
 * 60-second countdown and requests a code. Register posts all three fields, then shows a success
 * toast and closes, or shows the error message. onDestroy cancels the countdown.
 */
package net.ixvitro.yzt.ui.mine;

import android.annotation.SuppressLint;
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

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import net.ixvitro.yzt.R;
import net.ixvitro.yzt.api.home.bean.NetResponse;
import net.ixvitro.yzt.common.base.ActivityBaseBusiness;
import net.ixvitro.yzt.network.CustomRequestBody;
import net.ixvitro.yzt.network.HttpFunc;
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

public class ActivityRegister extends ActivityBaseBusiness {
    private Button mRegisterBtn;
    private TextView mLoginText;
    private EditText mPhoneEdit;
    private EditText mPwdEdit;
    private EditText mCodeEdit;
    private TextView mFetchCodeText;

    /**
     * Shared by the phone, code and password fields, so an edit to any of them re-validates.
     */
    private TextWatcher mWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            checkInput();
        }
    };

    private TimeCount mTimeCount;

    @Override
    public void initView(Bundle extras) {
        ToolStatusbar.setStatusBarColor(this, ContextCompat.getColor(this, R.color.c_FFEA2525));
        ((TextView) findView(R.id.tv_title_incenter)).setText("用户注册");

        mLoginText = findView(R.id.text_login);
        mPhoneEdit = findView(R.id.edit_phone);
        mPwdEdit = findView(R.id.edit_pwd);
        mCodeEdit = findView(R.id.edit_code);
        mFetchCodeText = findView(R.id.text_fetch_code);
        mRegisterBtn = findView(R.id.btn_register);
        mRegisterBtn.setEnabled(false);
        // The countdown runs for 60000 ms with a 1000 ms tick and works on the fetch-code view.
        mTimeCount = new TimeCount(60000, 1000, mFetchCodeText);
    }

    @Override
    public void initListener() {
        mLoginText.setOnClickListener(this);
        findView(R.id.fl_title_left).setOnClickListener(this);
        mRegisterBtn.setOnClickListener(this);
        mFetchCodeText.setOnClickListener(this);

        mPhoneEdit.addTextChangedListener(mWatcher);
        mCodeEdit.addTextChangedListener(mWatcher);
        mPwdEdit.addTextChangedListener(mWatcher);
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_register;
    }

    @Override
    protected void onViewClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.btn_register:
                register();
                break;

            case R.id.fl_title_left:
                finish();
                break;

            case R.id.text_fetch_code:
                fetchCode();
                break;

            // The login link only closes this screen, the same as the back button.
            case R.id.text_login:
                finish();
                break;
        }
    }

    private void fetchCode() {
        // An invalid number shows a toast and starts neither the countdown nor the request.
        if (!ToolRegex.checkPhone(mPhoneEdit.getText().toString())) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        } else {
            mFetchCodeText.setTextColor(ContextCompat.getColor(this, R.color.gray_efefef));
            mFetchCodeText.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_btn_fetch_code_sending));
            // The view is disabled before the request is sent, so taps during the countdown send
            // nothing. This class itself never enables it again.
            mFetchCodeText.setEnabled(false);
            // The countdown starts before the request and keeps running even if the request fails.
            mTimeCount.start();

            fetchCodeHttp();
        }
    }


    @SuppressLint("CheckResult")
    private void fetchCodeHttp() {
        RetrofitManager.getInstance().createService(LoginService.class)
                .fetchCode(CustomRequestBody.create(createRequestParams()))
                .compose(ToolRx.processDefault(this))
                .safeSubscribe(new BaseObserver<NetResponse>() {
                     @Override
                     protected void onResponse(boolean isSuccess, NetResponse netResponse) {
                         // A transport failure shows a fixed message, code 200 shows success, and
                         // any other code shows the server's message.
                         if (!isSuccess) ToolToast.showToast("验证码发送失败！");
                         else if (netResponse.getCode() == 200) ToolToast.showToast("发送成功！");
                         else ToolToast.showToast(netResponse.getMessage());
                     }
        });
    }

    private FetchCodeParams createRequestParams() {
        FetchCodeParams params =new FetchCodeParams();
        params.type=1;
        // The code request sends type 1 together with the phone number as it stands now.
        params.mobile = mPhoneEdit.getText().toString();
        return params;
    }

    private void checkInput() {
        boolean isPhone = ToolRegex.checkPhone(mPhoneEdit.getText().toString());
        // The code length must be exactly four, so "123" and "12345" both keep the button
        // disabled.
        boolean isCode = mCodeEdit.getText().toString().length() == 4;
        boolean isPwd = mPwdEdit.getText().toString().length() >= 6;

        boolean valid = (isPhone && isCode && isPwd);

        mRegisterBtn.setSelected(valid);
        mRegisterBtn.setEnabled(valid);
    }


    private void register() {
        // Re-checks the flag, so nothing is sent unless all three fields passed validation.
        if (mRegisterBtn.isEnabled()) {
            registerHttp();
        }
    }

    private void registerHttp() {
        // This follows the login flow. HttpFunc turns a failed response into an error whose
        // message is shown in a toast, and the returned value is unused.
        RetrofitManager.getInstance().createService(LoginService.class)
                .register(CustomRequestBody.create(createParams()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpFunc<>())
                .subscribe(userInfo -> {
                            ToolToast.showToast("注册成功");
                            finish();
                        }
                        , throwable -> ToolToast.showToast(throwable.getMessage())
                );
    }

    /**
     * The fields are read at click time. The password is taken once, with no confirmation field.
     */
    private RequestParams createParams() {
        RegisterParams registerParams = new RegisterParams();
        registerParams.mobile = mPhoneEdit.getText().toString();
        registerParams.captcha = mCodeEdit.getText().toString();
        registerParams.password = mPwdEdit.getText().toString();

        return registerParams;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so that it no longer updates the fetch-code view after the screen is
        // destroyed.
        if (mTimeCount != null)
            mTimeCount.cancel();
    }
}
