/*
 * OkHttp interceptor that copies each outgoing request and sets a fixed group of X- headers on it.
 * The headers carry platform, area and city ids from UserConfig, the device model, an app key and
 * the current access token. Nothing is cached: the token and ids are read again on every request.
 */
package net.ixvitro.yzt.network;

import android.os.Build;

import java.io.IOException;

import net.ixvitro.yzt.common.config.UserConfig;
import net.ixvitro.yzt.tools.sputils.SharedInfo;
import net.ixvitro.yzt.ui.mine.bean.UserInfo;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {

  private static final String X_ACCESSTOKEN = "X-accesstoken";
  private static final String X_APPKEY = "X-appkey";
  private static final String X_SYSTEM_TYPE = "X-systemType";
  private static final String X_DEVICE_MODEL = "X-deviceModel";
  private static final String X_DEVICE_ID = "X-deviceId";
  private static final String X_AREA_ID = "X-areaId";
  private static final String X_CITY_ID = "X-cityId";

  @Override
  public Response intercept(Chain chain) throws IOException {

    Request original = chain.request();
    // header() replaces any header of the same name already on the request, so these values
    // override anything the caller set.
    Request request =
        original.newBuilder()
            .header(X_SYSTEM_TYPE, "ANDROID")
            .header(X_AREA_ID, UserConfig.getInstance().getAreaId())
            .header(X_CITY_ID, UserConfig.getInstance().getCityId())
                .header(X_DEVICE_MODEL, Build.MODEL)
                .header(X_DEVICE_ID, "")
            .header(X_APPKEY, "100")
            .header(X_ACCESSTOKEN, getToken())
            .build();
    return chain.proceed(request);
  }

  /**
   * Reads the stored UserInfo. It returns an empty token when no user is stored or the user has no
   * access-token info.
   */
  private String getToken() {
    UserInfo userInfo = SharedInfo.getInstance().getValue(UserInfo.class);
    if (userInfo != null) {
      UserInfo.AccessTokenInfoBean userTokenBean = userInfo.getAccessTokenInfo();
      if (userTokenBean != null) return userTokenBean.getAccess_token();
    }
    return "";
  }

}
