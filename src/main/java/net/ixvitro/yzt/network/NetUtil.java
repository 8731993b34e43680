/*
 * Static network helpers. Connectivity checks query ConnectivityManager, and checkHttpException
 * maps a failed request's Throwable to a toast or to silence. It checks connectivity first, then
 * exception types in a fixed order, and hands ApiException to its own code handler.
 */
package net.ixvitro.yzt.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import net.ixvitro.yzt.ApplicationBase;

import retrofit2.HttpException;

/**
 * desc 网络工具类
 */

public class NetUtil {

    /**
     * 网络是否连接
     * 此方法可判断手机本身网络配置是否打开
     */
    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) ApplicationBase.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is read twice. No active network gives false, otherwise the result
        // is the network's availability flag.
        return cm.getActiveNetworkInfo() != null ? cm.getActiveNetworkInfo().isAvailable() : false;
    }

    /**
     * Wi-Fi是否连接
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // True only when an active network exists and its type is Wi-Fi, so mobile data or no
        // network both give false.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 错误提示
     */
    public static void checkHttpException(Throwable throwable) {
        // Connectivity is checked before the exception type. While offline, every throwable
        // produces the same short toast and the type checks below are skipped.
        if (!isConnected()) {
            Toast.makeText(ApplicationBase.getInstance(), "\u6ca1\u6709\u7f51\u7edc", Toast.LENGTH_SHORT).show();
            return;
        }

        // Unknown host and JSON parse errors end here without any message to the user.
        if (throwable instanceof UnknownHostException
                || throwable instanceof JSONException)
            //服务异常、json异常
            return;

        if (throwable instanceof SocketTimeoutException) {
            Toast.makeText(ApplicationBase.getInstance(), "\u8fde\u63a5\u8d85\u65f6", Toast.LENGTH_SHORT).show();
            return;
        }

        // Connection refusals and non-2xx HTTP responses are also silent. Only timeouts and the
        // final fallback show a toast.
        if (throwable instanceof ConnectException
                || throwable instanceof HttpException) {
            //服务器异常
            return;
        }

        // An ApiException is passed its own code through apiExceptionCode, and no toast is shown
        // here.
        if (throwable instanceof ApiException) {
            ((ApiException) throwable).apiExceptionCode(((ApiException) throwable).getCode());
            return;
        }

        // Any throwable not matched above gets a generic short toast.
        Toast.makeText(ApplicationBase.getInstance(), "\u8bf7\u6c42\u5f02\u5e38", Toast.LENGTH_SHORT).show();
    }

}
