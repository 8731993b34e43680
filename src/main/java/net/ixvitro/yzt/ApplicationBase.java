package net.ixvitro.yzt;

import android.app.Application;
import android.content.Context;

/**
 * Base application: keeps the process-wide instance that the tools and managers use as their
 * Context.
 */
public class ApplicationBase extends Application {

    private static ApplicationBase sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    public static ApplicationBase getInstance() {
        return sInstance;
    }

    public static Context getContext() {
        return sInstance;
    }
}
