package net.ixvitro.yzt.tools;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import net.ixvitro.yzt.ApplicationBase;

public class ToolToast {

    /**
     * Shows a short toast from any thread; a null or empty text shows nothing.
     */
    public static void showToast(String text) {
        if (ToolText.isEmptyOrNull(text)) return;
        Runnable show = () -> Toast.makeText(ApplicationBase.getInstance(), text, Toast.LENGTH_SHORT).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
