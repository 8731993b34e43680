/*
 * Serialises any object to JSON text with fastjson's default settings.
 */
package net.ixvitro.yzt.tools;

import com.alibaba.fastjson.JSON;

public class ToolJson {

    public static String object2Json(Object object) {
        return JSON.toJSONString(object);
    }
}
