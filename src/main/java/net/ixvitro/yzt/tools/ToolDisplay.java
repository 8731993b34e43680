/*
 * Reads density and width from the context's display metrics.
 */
package net.ixvitro.yzt.tools;

import android.content.Context;

public class ToolDisplay {

    public static float dip2Px(Context context, float dp) {
        // With a density of 2.0, 16 dp gives 32 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
