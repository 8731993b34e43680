/*
 * Answers two questions about the running app from its Context: whether the current process is the
 * one named after the package, and which version name the package manager reports.
 */
package net.ixvitro.yzt.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import java.util.List;

public class ToolApp {

    /**
     * True in the process that carries the package name, false in the app's other processes.
     */
    public static boolean isMyAppProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        // With no process list to search, the answer falls back to true, as it also does below
        // when the current pid is not listed.
        if (processes == null) return true;
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) return context.getPackageName().equals(info.processName);
        }
        return true;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string stands for a package the manager cannot find.
            return "";
        }
    }
}
