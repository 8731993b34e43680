/*
 * Declares the Retrofit endpoints for the user's profile, company card, membership upgrade, avatar
 * upload, logout, cooperation phone and company core-strength entries, each returning an RxJava
 * Observable. Most POST calls take a RequestBody the caller has already built. The avatar upload
 * sends a list of multipart parts instead, and the company card call is a GET with no body.
 * Responses come wrapped in NetResponse or NetResponseWithData, except logout.
 */
package net.ixvitro.yzt.api.mine;

import io.reactivex.Observable;

import java.util.List;

import net.ixvitro.yzt.api.home.bean.NetResponse;
import net.ixvitro.yzt.api.home.bean.NetResponseWithData;
import net.ixvitro.yzt.api.mine.bean.CompanyProduct;
import net.ixvitro.yzt.api.mine.bean.PhoneBean;
import net.ixvitro.yzt.api.mine.bean.UploadUserAvatarBean;
import net.ixvitro.yzt.api.mine.bean.UserInfoBean;
import net.ixvitro.yzt.ui.mine.bean.CompanyCardInfo;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Logout yields the raw Retrofit Response with a Void body, so a non-2xx status arrives as a value
 * to inspect rather than as an error. The cooperation phone path has no leading slash, so Retrofit
 * resolves it against the base URL's path. All the other paths start with a slash and so resolve
 * from the host root.
 */
public interface MineService {


    /**
     * 获取用户信息
     *
     * @param body
     */
    @POST("/v2/user/getProfile")
    Observable<NetResponseWithData<UserInfoBean>> getUserInfo(@Body RequestBody body);

    /**
     * 获取企业名片信息
     */
    @GET("/v2/User/companyCard")
    Observable<NetResponseWithData<CompanyCardInfo>> getUserCompanyCardInfo();

    /**
     * 保存用户信息
     * @param body
     */
    @POST("/v2/user/editProfile")
    Observable<NetResponse> saveUserInfo(@Body RequestBody body);

    /**
     * 开通企业会员
     * @param body
     */
    @POST("/v2/user/upgrade")
    Observable<NetResponseWithData<UserInfoBean>> active(@Body RequestBody body);

    /**
     * 上传头像
     * @param imgs
     */
    @Multipart
    @POST("/v2/system/oss_uploadImage")
    Observable<NetResponseWithData<UploadUserAvatarBean>> uploadAvatar(@Part List<MultipartBody.Part> imgs);


    /**
     * 注销登录
     * @param body
     */
    @POST("/v2/user/logout")
    Observable<Response<Void>> logout(@Body RequestBody body);

    /**
     * 获取合作信息
     * @param body
     */
    @POST("v2/user/CooperationPhone")
    Observable<NetResponseWithData<PhoneBean>> getCooperationPhone(@Body RequestBody body);

    /**
     * 获取用户企业核心实力信息
     */
    @POST("/v2/Aboutus/selectCore")
    Observable<NetResponseWithData<List<CompanyProduct>>> getUserCompanyCoreStrengthInfo(@Body RequestBody body);

    /**
     * 删除核心实力
     * @param body
     */
    @POST("/v2/Aboutus/delCore")
    Observable<NetResponse> deleteCompanyProductOrCoreStrength(@Body RequestBody body);

    /**
     * 新增企业产品 或者核心实力
     * @param body
     */
    @POST("/v2/Aboutus/addCore")
    Observable<NetResponseWithData<CompanyProduct>> addCompanyProductOrCoreStrength(@Body RequestBody body);

    /**
     *  编辑核心实力
     * @param body
     */
    @POST("/v2/Aboutus/editCore")
    Observable<NetResponse> editCompanyProductOrCoreStrength(@Body RequestBody body);





}
