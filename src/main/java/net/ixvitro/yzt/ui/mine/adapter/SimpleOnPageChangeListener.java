package net.ixvitro.yzt.ui.mine.adapter;

import android.support.v4.view.ViewPager;

/**
 * OnPageChangeListener with empty callbacks; subclasses override the one they need.
 */
public class SimpleOnPageChangeListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
