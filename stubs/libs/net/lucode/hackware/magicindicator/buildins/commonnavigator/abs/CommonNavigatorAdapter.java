/* Stand-in for MagicIndicator's CommonNavigatorAdapter (not served by any registry): only the members this app calls. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * Supplies CommonNavigator with its titles and its indicator.
 */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    /** Returns the title for index; it must be a View to be shown. */
    public abstract IPagerTitleView getTitleView(Context context, int index);

    /** Returns the indicator drawn over the titles (a View), or null for none. */
    public abstract IPagerIndicator getIndicator(Context context);
}
