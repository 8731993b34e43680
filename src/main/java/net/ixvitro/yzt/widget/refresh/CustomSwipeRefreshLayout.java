/*
 * Swipe-to-refresh layout whose spinner is tinted with one colour resource, set as soon as it is
 * inflated from XML.
 */
package net.ixvitro.yzt.widget.refresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import net.ixvitro.yzt.R;

/**
 * Pull-to-refresh in the app's colour.
 */
public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeResources(R.color.c_FFEA2525);
    }
}
