/* Stand-in for MagicIndicator's IPagerTitleView (not served by any registry): only what this app needs. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * A title in CommonNavigator. The navigator selects the title nearest the pager's scroll position
 * while the user drags (so it switches at the half-way point) and the pager's selected page
 * otherwise.
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
