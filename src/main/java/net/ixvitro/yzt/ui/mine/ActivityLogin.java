/*
 * Logs a user in with a phone number and password. The login button is enabled only while the
 * phone number passes ToolRegex and the password has at least six characters. On success the user
 * record and its id, token, name and avatar are stored, a request for a link URL is scheduled on
 * io, and the screen closes. On failure a toast shows the error message.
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

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import net.ixvitro.yzt.R;
import net.ixvitro.yzt.api.home.HomeService;
import net.ixvitro.yzt.api.home.bean.NetResponseWithData;
import net.ixvitro.yzt.api.home.bean.ShowH5Bean;
import net.ixvitro.yzt.common.base.ActivityBaseBusiness;
import net.ixvitro.yzt.common.config.UserConfig;
import net.ixvitro.yzt.network.CustomRequestBody;
import net.ixvitro.yzt.network.HttpFunc;
import net.ixvitro.yzt.network.LoginService;
import net.ixvitro.yzt.network.retrofit.BaseObserver;
import net.ixvitro.yzt.network.retrofit.RequestParams;
import net.ixvitro.yzt.network.retrofit.RetrofitManager;
import net.ixvitro.yzt.tools.ToolRegex;
import net.ixvitro.yzt.tools.ToolToast;
import net.ixvitro.yzt.tools.sputils.SharedInfo;
import net.ixvitro.yzt.tools.toolstatusbar.ToolStatusbar;
import net.ixvitro.yzt.ui.mine.bean.LoginRequestParams;
import net.ixvitro.yzt.ui.mine.bean.UserInfo;

public class ActivityLogin extends ActivityBaseBusiness {
    private Button mLoginBtn;
    private EditText mPhoneEdit;
    private EditText mPwdEdit;
    private TextView mRegisterText;
    private TextView mForgetPwdText;

    /**
     * Shared by both fields, so an edit to either one re-runs the validation.
     */
    private TextWatcher mWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            checkInput();
        }
    };

    @Override
    public void initView(Bundle extras) {
        ToolStatusbar.setStatusBarColor(this, ContextCompat.getColor(this, R.color.c_FFEA2525));
        ((TextView) findView(R.id.tv_title_incenter)).setText("用户登录");

        mPhoneEdit = findView(R.id.edit_phone);
        mPwdEdit = findView(R.id.edit_pwd);
        mForgetPwdText = findView(R.id.text_forget_pwd);
        mLoginBtn = findView(R.id.btn_login);
        // The button starts disabled, and only checkInput enables it, which runs after a text
        // change.
        mLoginBtn.setEnabled(false);
        mRegisterText = findView(R.id.text_register);
    }


    @Override
    public void initListener() {
        mPhoneEdit.addTextChangedListener(mWatcher);
        mPwdEdit.addTextChangedListener(mWatcher);

        mForgetPwdText.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
        mRegisterText.setOnClickListener(this);
        findView(R.id.fl_title_left).setOnClickListener(this);
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onViewClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                login();
                break;

            case R.id.fl_title_left:
                finish();
                break;

            case R.id.text_forget_pwd:
                navigateToActivity(this, ActivityForgetPW.class);
                break;

            case R.id.text_register:
                navigateToActivity(this, ActivityRegister.class);
                break;
        }
    }

    private void checkInput() {
        boolean isPhone = ToolRegex.checkPhone(mPhoneEdit.getText().toString());
        // This is a plain length check, so "12345" keeps the button disabled and "123456" enables
        // it, whatever the characters are.
        boolean isPwd = mPwdEdit.getText().toString().length() >= 6;

        boolean valid = (isPhone && isPwd);

        // The selected state follows the same flag as the enabled state.
        mLoginBtn.setSelected(valid);
        mLoginBtn.setEnabled(valid);
    }

    private void login() {
        // Re-checks the flag, so a call that reaches this point with invalid input sends nothing.
        if (mLoginBtn.isEnabled()) {
            loginHttp();
        }
    }

    @SuppressLint("CheckResult")
    private void loginHttp() {
        // The request runs on io and its result is handled on the main thread. HttpFunc unwraps
        // the response into UserInfo, and a failure goes to the toast handler instead.
        RetrofitManager.getInstance().createService(LoginService.class)
                .login(CustomRequestBody.create(createRequestParams()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpFunc<>())
                .subscribe(userInfo -> {
                            // The whole UserInfo is saved first, then each session field. The
                            // token is read from the nested access-token object.
                            SharedInfo.getInstance().setValue(UserInfo.class, userInfo);
                            UserConfig.getInstance().setUserLoginState(true);
                            UserConfig.getInstance().setUserId(String.valueOf(userInfo.getId()));
                            UserConfig.getInstance().setUserToken(userInfo.getAccessTokenInfo().getAccess_token());
                            UserConfig.getInstance().setUserName(userInfo.getUsername());
                            UserConfig.getInstance().setUserHeadPic(userInfo.getAvatar());

                            // This is scheduled separately and not chained, so finish runs without
                            // waiting for it, and its result only lands in UserConfig.
                            Schedulers.io().scheduleDirect(this::fetchLinkCompanyData);

                            finish();
                        }
                        , throwable -> ToolToast.showToast(throwable.getMessage())
                );
    }

    /**
     * Both fields are read when the request is sent, not when they were validated.
     */
    private RequestParams createRequestParams() {
        LoginRequestParams params = new LoginRequestParams();
        params.mobile = mPhoneEdit.getText().toString();
        params.password = mPwdEdit.getText().toString();
        return params;
    }

    private void register() {
    }

    private void fetchLinkCompanyData() {
        // No scheduler is applied here, so the subscription happens on the io thread that
        // loginHttp scheduled this on.
        RetrofitManager.getInstance().createService(HomeService.class)
                .getLinkCompanyBean(CustomRequestBody.create(new RequestParams()))
                .safeSubscribe(new BaseObserver<NetResponseWithData<ShowH5Bean>>() {
                    @Override
                    protected void onResponse(boolean isSuccess, NetResponseWithData<ShowH5Bean> netResponse) {
                        // The URL is stored only when the response succeeds, its code is 200 and
                        // it has data. Otherwise the stored value is left as it was.
                        if (isSuccess && netResponse.getCode() == 200 && netResponse.getData() != null) {
                            UserConfig.getInstance().setStringValue("key_link_company_url", netResponse.getData().getUrl());
                        }
                    }
                });
    }
}
