/*
 * Hands out the service proxies of the home, mine and advertise areas. Each getter asks
 * RetrofitManager, so the first call builds the shared Retrofit.
 */
package net.ixvitro.yzt.network.retrofit;

import net.ixvitro.yzt.api.advertise.AdvertiseService;
import net.ixvitro.yzt.api.home.HomeService;
import net.ixvitro.yzt.api.mine.MineService;

/**
 * The services of the app's areas, on RetrofitManager's Retrofit.
 */
public class RetrofitServiceManager {

    /**
     * Created eagerly, and holds no state of its own.
     */
    private static final RetrofitServiceManager INSTANCE = new RetrofitServiceManager();

    public static RetrofitServiceManager getInstance() {
        return INSTANCE;
    }

    /**
     * Each call creates a new proxy rather than caching one.
     */
    public HomeService getHomeService() {
        return RetrofitManager.getInstance().createService(HomeService.class);
    }

    public MineService getMineService() {
        return RetrofitManager.getInstance().createService(MineService.class);
    }

    public AdvertiseService getAdvertiseService() {
        return RetrofitManager.getInstance().createService(AdvertiseService.class);
    }
}
