package net.ixvitro.yzt.ui.mine.widget.viewpager;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Narrows the tab indicator by giving every tab view side margins.
 */
public class TabLayoutUtil {

    /**
     * The tab views are the children of the TabLayout's only child, its indicator strip.
     */
    public static void resetIndicatorWidth(TabLayout tabLayout, int leftMargin, int rightMargin) {
        ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.getLayoutParams();
            params.leftMargin = leftMargin;
            params.rightMargin = rightMargin;
            tab.setLayoutParams(params);
        }
    }
}
