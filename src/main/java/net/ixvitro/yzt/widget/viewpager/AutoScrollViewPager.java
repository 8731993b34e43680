/*
 * ViewPager that advances itself through a Runnable that reposts itself. startAutoScroll schedules
 * it, each run moves one page and schedules the next, and stopAutoScroll or detaching from the
 * window cancels it.
 */
package net.ixvitro.yzt.widget.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Turns to the next page every INTERVAL ms while auto scroll runs, from the last back to the
 * first.
 */
public class AutoScrollViewPager extends ViewPager {

    private static final long INTERVAL = 3000;
    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            // With zero or one page there is nothing to move to, but the task still reposts, so it
            // starts moving once more pages arrive.
            if (adapter != null && adapter.getCount() > 1) {
                // The modulo wraps the last page to the first: with 4 pages, index 3 goes to
                // (3+1)%4 = 0.
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount());
            }
            postDelayed(this, INTERVAL);
        }
    };

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        // Removing first keeps repeated starts from stacking several timers.
        removeCallbacks(mScrollTask);
        postDelayed(mScrollTask, INTERVAL);
    }

    public void stopAutoScroll() {
        removeCallbacks(mScrollTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoScroll();
        super.onDetachedFromWindow();
    }
}
