/*
 * Builds OkHttp request bodies from RequestParams objects. create serializes the object to a JSON
 * string and tags it as UTF-8 JSON. A private helper stamps user id, timestamp and app version
 * into the params and turns them into a HashMap through a JSON round trip.
 */
package net.ixvitro.yzt.network;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

import net.ixvitro.yzt.ApplicationBase;
import net.ixvitro.yzt.common.config.UserConfig;
import net.ixvitro.yzt.network.retrofit.RequestParams;
import net.ixvitro.yzt.tools.ToolApp;
import net.ixvitro.yzt.tools.ToolJson;
import net.ixvitro.yzt.tools.ToolText;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CustomRequestBody {

    /**
     * Creates a new request body for application/json of the specified {@code requestParams}.
     */
    public static RequestBody create(@NonNull RequestParams requestParams) {
        String json = ToolJson.object2Json(requestParams);
        // The charset in the media type matters because RequestBody.create with a String encodes
        // it using this charset.
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                        json);
    }

    /**
     * Object to Map
     */
    private static HashMap transformRequest2Map(@NonNull RequestParams requestParams) {
        String userId = UserConfig.getInstance().getUserId();
        // The user id is written only when a non-empty one is stored. Otherwise any value already
        // set on requestParams is kept.
        if (ToolText.isNotEmpty(userId))
            requestParams.setUserId(userId);
        // The timestamp is the current time in epoch milliseconds, sent as a decimal string.
        requestParams.setAppTimestamp(String.valueOf(System.currentTimeMillis()));
        requestParams.setAppVersion(ToolApp.getVersionName(ApplicationBase.getInstance()));
        String jsonString = ToolJson.object2Json(requestParams);
        // The map is produced by serializing and re-parsing, so its keys are exactly the JSON
        // field names the serializer emits for requestParams.
        return JSONObject.parseObject(jsonString, HashMap.class);
    }

}
