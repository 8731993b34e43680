/*
 * Retrofit contract for advertisement template and material calls. GET methods pass their ints as
 * query parameters, and JSON-body POSTs edit or delete templates. A multipart POST uploads images.
 * Each call returns a cold RxJava Observable whose payload is wrapped in HttpResult, EmptyResponse
 * or NetResponseWithData.
 */
package net.ixvitro.yzt.network;

import io.reactivex.Observable;

import java.util.List;

import net.ixvitro.yzt.api.home.bean.NetResponseWithData;
import net.ixvitro.yzt.api.mine.bean.UploadUserAvatarBean;
import net.ixvitro.yzt.ui.mine.bean.EditTemplatesParam;
import net.ixvitro.yzt.ui.mine.bean.EmterpriseMaterial;
import net.ixvitro.yzt.ui.mine.bean.GeneralMaterial;
import net.ixvitro.yzt.ui.mine.bean.GetAd;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface AdTemplateService {
    @GET("v2/user/getAdTemplates")
    Observable<HttpResult<GetAd>> getAd(@Query("position")int position);

    /**
     * Shares its endpoint with the next method. This variant filters by ad_type, while the next
     * sends no query parameters.
     */
    @GET("v2/user/getGeneralMaterial")
    Observable<HttpResult<GeneralMaterial>> getGeneralMaterialAdList(@Query("ad_type") int adType);

    @GET("v2/user/getGeneralMaterial")
    Observable<HttpResult<GeneralMaterial>> getGeneralMaterialCategory();

    @GET("v2/user/getEnterpriseMaterial")
    Observable<HttpResult<EmterpriseMaterial>> getEnterpriseMaterial(@Query("ad_type") int adType,
                                                                     @Query("position") int position);

    /**
     * The EditTemplatesParam object is serialized by whatever converter the Retrofit instance is
     * built with.
     */
    @POST("v2/user/editAdTemplates")
    Observable<EmptyResponse> editTemplates(@Body EditTemplatesParam implementTemplates);

    /**
     * The caller supplies a ready-made RequestBody, so the content type and format are decided by
     * the caller.
     */
    @POST("v2/user/delAdTemplates")
    Observable<EmptyResponse> deleteAdTemplate(@Body RequestBody body);

    /**
     * Each MultipartBody.Part in the list is sent as one part of the multipart request, exactly as
     * the caller built it.
     */
    @POST("v2/system/oss_uploadImage")
    @Multipart
    Observable<NetResponseWithData<UploadUserAvatarBean>> uploadPhoto(
            @Part List<MultipartBody.Part> parts);
}
