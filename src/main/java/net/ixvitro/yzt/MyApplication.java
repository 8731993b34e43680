/*
 * Application subclass that runs the base class setup when created, then checks which process it
 * is in.
 */
package net.ixvitro.yzt;

import net.ixvitro.yzt.tools.ToolApp;

public class MyApplication extends ApplicationBase {

    @Override
    public void onCreate() {
        super.onCreate();
        if (ToolApp.isMyAppProcess(this)) {

        }
    }
}
