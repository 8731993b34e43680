/*
 * Retrofit declaration of the home-screen endpoints: channels, regions, news lists, banners,
 * linked company info, search, comments, sharing, embedded ads and city lookup. Each method POSTs
 * a prepared RequestBody and yields an RxJava Observable. Calls that only report a status return
 * NetResponse, and the rest wrap their payload in NetResponseWithData. Every path starts with a
 * slash, so Retrofit resolves it against the host of the base URL and drops any path segment the
 * base URL carries.
 */
package net.ixvitro.yzt.api.home;

import io.reactivex.Observable;

import java.util.List;

import net.ixvitro.yzt.api.home.bean.BannerBean;
import net.ixvitro.yzt.api.home.bean.CommentBean;
import net.ixvitro.yzt.api.home.bean.ImplantAdTopBotBean;
import net.ixvitro.yzt.api.home.bean.LocationCityBean;
import net.ixvitro.yzt.api.home.bean.NetResponse;
import net.ixvitro.yzt.api.home.bean.NetResponseWithData;
import net.ixvitro.yzt.api.home.bean.ProvinceBean;
import net.ixvitro.yzt.api.home.bean.SearchListBean;
import net.ixvitro.yzt.api.home.bean.ShareInfoBean;
import net.ixvitro.yzt.api.home.bean.ShowH5Bean;
import net.ixvitro.yzt.ui.home.bean.ChannelInfo;
import net.ixvitro.yzt.ui.home.bean.NewsBean;
import net.ixvitro.yzt.ui.home.bean.ShareBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface HomeService {
    /**
     * Returns channels as ChannelInfo entries. getAllChannelList below calls a different endpoint
     * but yields the same result type.
     */
    @POST("/v2/channel/getList")
    Observable<NetResponseWithData<List<ChannelInfo>>> getChannelList(@Body RequestBody requestBody);


    /**
     * 获取所有栏目
     */
    @POST("/v2/channel/getAll")
    Observable<NetResponseWithData<List<ChannelInfo>>> getAllChannelList(@Body RequestBody requestBody);

    /**
     * 添加栏目
     */
    @POST("/v2/channel/addChannel")
    Observable<NetResponse> addChannel(@Body RequestBody requestBody);

    /**
     * 删除栏目
     */
    @POST("/v2/channel/delChannel")
    Observable<NetResponse> delChannel(@Body RequestBody requestBody);

    /**
     * 获取所有地区
     */
    @POST("/v2/region/getAllArea")
    Observable<NetResponseWithData<List<ProvinceBean>>> getAllProvince(@Body RequestBody requestBody);


    /**
     * Loads news items as NewsBean entries from the list endpoint. The refresh variant below calls
     * the recommend endpoint and returns the same shape.
     */
    @POST("/v2/news/getList")
    Observable<NetResponseWithData<List<NewsBean>>> getChannelNews(@Body RequestBody requestBody);

    @POST("/v2/news/getRecommendList")
    Observable<NetResponseWithData<List<NewsBean>>> getChannelNewsRefresh(@Body RequestBody requestBody);

    /**
     * Fetches banner entries as BannerBean items from the ad list endpoint.
     */
    @POST("/v2/ad/getList")
    Observable<NetResponseWithData<List<BannerBean>>> getBannerList(@Body RequestBody requestBody);

    /**
     * 获取链接的公司信息
     */
    @POST("/v2/Aboutus/showh5")
    Observable<NetResponseWithData<ShowH5Bean>> getLinkCompanyBean(@Body RequestBody requestBody);

    /**
     * 获取零拷贝内容
     */
    @POST("/v2/user/paste")
    Observable<NetResponseWithData<ShareBean>> getImplantUrl(@Body RequestBody requestBody);

    /**
     * 搜索
     */
    @POST("/v2/search/getList")
    Observable<NetResponseWithData<SearchListBean>> search(@Body RequestBody requestBody);


    /**
     * 评论
     */
    @POST("/v2/comment/addComment")
    Observable<NetResponseWithData<CommentBean>> comment(@Body RequestBody requestBody);

    /**
     * 分享信息
     */
    @POST("/v2/user/shareInfoV3")
    Observable<NetResponseWithData<ShareInfoBean>> share(@Body RequestBody requestBody);

    /**
     * Reports a completed share; only the status in NetResponse comes back, with no data payload.
     */
    @POST("/v2/detail/share")
    Observable<NetResponse> shareSuccess(@Body RequestBody requestBody);

    /**
     * 植入广告
     */
    @POST("/v2/user/getAd")
    Observable<NetResponseWithData<ImplantAdTopBotBean>> getImplantAds(@Body RequestBody requestBody);

    /**
     * 获取城市信息
     */
    @POST("/v2/region/getCityInfo")
    Observable<NetResponseWithData<LocationCityBean>> getCityInfo(@Body RequestBody requestBody);
}
