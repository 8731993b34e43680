/*
 * Builds, on first use, the single Retrofit that service interfaces are created from, and reads
 * the server address only at that moment. getInstance is synchronized, so concurrent first calls
 * still build one instance. A later change to the stored address is never picked up, because
 * sInstance is never replaced.
 */
package net.ixvitro.yzt.network.retrofit;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;

import java.util.concurrent.TimeUnit;

import net.ixvitro.yzt.ApplicationBase;
import net.ixvitro.yzt.R;
import net.ixvitro.yzt.common.config.UserConfig;
import net.ixvitro.yzt.network.HeaderInterceptor;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * The app's one Retrofit: OkHttp with the client headers, fastjson bodies, RxJava 2 calls. The
 * server's address is the setting KEY_API_BASE_URL, else the api_base_url resource.
 */
public class RetrofitManager {

    public static final String KEY_API_BASE_URL = "key_api_base_url";
    private static RetrofitManager sInstance;
    private final Retrofit mRetrofit;

    private RetrofitManager() {
        String baseUrl = UserConfig.getInstance().getStringValue(KEY_API_BASE_URL);
        // An empty stored value means no override, so the resource address is used.
        if (baseUrl.isEmpty()) {
            baseUrl = ApplicationBase.getInstance().getString(R.string.api_base_url);
        }
        // Every request passes through HeaderInterceptor, and a call fails after 15 s without a
        // connection or 20 s without a read.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new HeaderInterceptor())
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        mRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(Retrofit2ConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static synchronized RetrofitManager getInstance() {
        if (sInstance == null) {
            sInstance = new RetrofitManager();
        }
        return sInstance;
    }

    /**
     * Each call returns a new proxy of the service interface on the same client.
     */
    public <T> T createService(Class<T> service) {
        return mRetrofit.create(service);
    }
}
