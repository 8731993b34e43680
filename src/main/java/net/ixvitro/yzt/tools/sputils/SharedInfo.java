/*
 * Keeps one value per class in a single private preferences file, stored under the class's full
 * name. Reads parse the JSON back into that class, writes replace it, and remove drops it.
 */
package net.ixvitro.yzt.tools.sputils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

import net.ixvitro.yzt.ApplicationBase;

/**
 * Stores one object per class, as fastjson text in the app's preferences.
 */
public class SharedInfo {

    private static final String PREFS_NAME = "shared_info";
    /**
     * Eager singleton; the preferences are looked up on every call, so ApplicationBase must exist
     * before the first get or set.
     */
    private static final SharedInfo INSTANCE = new SharedInfo();

    public static SharedInfo getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return ApplicationBase.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * null when nothing is stored for the class.
     */
    public <T> T getValue(Class<T> cls) {
        String json = prefs().getString(cls.getName(), null);
        return json == null ? null : JSON.parseObject(json, cls);
    }

    public <T> void setValue(Class<T> cls, T value) {
        // apply writes to disk in the background, while the new value is readable at once through
        // the same preferences.
        prefs().edit().putString(cls.getName(), JSON.toJSONString(value)).apply();
    }

    public void remove(Class<?> cls) {
        prefs().edit().remove(cls.getName()).apply();
    }
}
