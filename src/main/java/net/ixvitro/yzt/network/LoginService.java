/*
 * Retrofit contract for account calls. Register, login, captcha sending and password recovery each
 * take a caller-built RequestBody, and logout sends no body. Results come back as cold RxJava
 * Observables.
 */
package net.ixvitro.yzt.network;

import io.reactivex.Observable;

import net.ixvitro.yzt.api.home.bean.NetResponse;
import net.ixvitro.yzt.ui.mine.bean.UserInfo;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LoginService {
    @POST("v2/user/register")
    Observable<HttpResult<UserInfo>> register(@Body RequestBody registerParams);

    /**
     * 登录
     */
    @POST("v2/user/login")
    Observable<HttpResult<UserInfo>> login(@Body RequestBody params);

    @POST("v2/captcha/send")
    Observable<NetResponse> fetchCode(@Body RequestBody params);

    /**
     * Logout carries no body, so any identity must come from headers added elsewhere, such as an
     * interceptor.
     */
    @POST("v2/user/logout")
    Observable<EmptyResponse> logout();

    @POST("v2/user/findPassword")
    Observable<NetResponse> findPassword(@Body RequestBody params);
}
