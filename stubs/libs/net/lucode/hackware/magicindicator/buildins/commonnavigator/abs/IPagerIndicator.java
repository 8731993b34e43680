/* Stand-in for MagicIndicator's IPagerIndicator (not served by any registry): only what this app needs. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

/**
 * The marker CommonNavigator draws over its titles. It is laid out over the same area as the
 * titles, so their left/right coordinates are its own.
 */
public interface IPagerIndicator {

    /** Gives the title views, in page order. */
    void setTitleViews(List<View> titles);

    /** Page position and offset as ViewPager reports them while scrolling. */
    void onPageScrolled(int position, float positionOffset);
}
