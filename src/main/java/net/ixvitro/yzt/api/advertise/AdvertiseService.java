/*
 * Retrofit declaration of the promotion endpoints. Each method POSTs a RequestBody built by the
 * caller and returns an RxJava Observable wrapping NetResponseWithData, so no request is sent
 * until something subscribes. The paths start with a slash, so Retrofit resolves them against the
 * host of the base URL.
 */
package net.ixvitro.yzt.api.advertise;

import io.reactivex.Observable;

import java.util.List;

import net.ixvitro.yzt.api.advertise.bean.AdavertiseBean;
import net.ixvitro.yzt.api.advertise.bean.AdvertiseStatisticsBean;
import net.ixvitro.yzt.api.advertise.bean.StaffRankBean;
import net.ixvitro.yzt.api.home.bean.NetResponseWithData;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Description: 广告助手
 */
public interface AdvertiseService {

    /**
     * Fetches promotion items; the response data is a list with one AdavertiseBean per entry.
     */
    @POST("/v2/promote/getList")
    Observable<NetResponseWithData<List<AdavertiseBean>>> getNewsList(@Body RequestBody requestBody);

    /**
     * 获取个人统计数据
     */
    @POST("/v2/promote/getStatistics")
    Observable<NetResponseWithData<AdvertiseStatisticsBean>> getPersonalStatistics(@Body RequestBody requestBody);

    /**
     * 获取公司统计数据
     */
    @POST("/v2/promote/getCompanyStatistics")
    Observable<NetResponseWithData<AdvertiseStatisticsBean>> getCompanyStatistics(@Body RequestBody requestBody);

    /**
     * 工牌员工排行
     */
    @POST("/v2/promote/getRankingV2")
    Observable<NetResponseWithData<StaffRankBean>> getRankListBean(@Body RequestBody requestBody);

}
