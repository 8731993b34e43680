/* Stand-in for MagicIndicator's CommonNavigator (not served by any registry): only the members this app calls. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of titles from the adapter with the adapter's indicator laid over them. In adjust mode the
 * titles share the width equally; otherwise they keep their own width and scroll sideways.
 */
public class CommonNavigator extends FrameLayout {

    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    private float scrollPivotX = 0.5f;

    private final List<View> titles = new ArrayList<>();
    private IPagerIndicator indicator;
    private HorizontalScrollView scrollView;
    /** Title now shown as selected, or -1 before the first selection. */
    private int selectedTitle = -1;
    /** The pager's selected page, as last reported. */
    private int pagerPage;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    public CommonNavigator(Context context) {
        super(context);
    }

    /** Where the selected title is kept when titles scroll: 0 left edge, 1 right edge. */
    public void setScrollPivotX(float scrollPivotX) {
        this.scrollPivotX = scrollPivotX;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    /**
     * Makes the title and indicator views from the adapter. MagicIndicator.setNavigator calls it,
     * after the adapter and mode are set.
     */
    public void build() {
        removeAllViews();
        titles.clear();
        indicator = null;
        scrollView = null;
        selectedTitle = -1;
        if (adapter == null) {
            return;
        }
        Context context = getContext();
        int width = adjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < adapter.getCount(); i++) {
            View title = (View) adapter.getTitleView(context, i);
            LinearLayout.LayoutParams lp = adjustMode
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            row.addView(title, lp);
            titles.add(title);
        }
        // Titles and indicator share one frame, so the titles' coordinates are the indicator's.
        FrameLayout content = new FrameLayout(context);
        content.addView(row, new LayoutParams(width, LayoutParams.MATCH_PARENT));
        indicator = adapter.getIndicator(context);
        if (indicator instanceof View) {
            indicator.setTitleViews(titles);
            content.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (adjustMode) {
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            scrollView = new HorizontalScrollView(context);
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.setFillViewport(true);
            scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        selectTitle(pagerPage);
        if (indicator != null) {
            indicator.onPageScrolled(pagerPage, 0f);
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset);
        }
        // While the finger drags, the title nearest the scroll position is the selected one. Once
        // the pager settles, the page it settles on is.
        if (scrollState == ViewPager.SCROLL_STATE_DRAGGING) {
            selectTitle(positionOffset < 0.5f ? position : position + 1);
        }
        if (scrollView != null && !titles.isEmpty()) {
            View from = titles.get(Math.min(position, titles.size() - 1));
            View to = titles.get(Math.min(position + 1, titles.size() - 1));
            float centre = centreX(from) + (centreX(to) - centreX(from)) * positionOffset;
            scrollView.scrollTo((int) (centre - scrollView.getWidth() * scrollPivotX), 0);
        }
    }

    public void onPageSelected(int position) {
        pagerPage = position;
        selectTitle(position);
        // A page chosen without scrolling (e.g. before the pager is laid out) still moves the line.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE && indicator != null) {
            indicator.onPageScrolled(position, 0f);
        }
    }

    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (state != ViewPager.SCROLL_STATE_DRAGGING) {
            selectTitle(pagerPage);
        }
    }

    private void selectTitle(int index) {
        if (index < 0 || index >= titles.size() || index == selectedTitle) {
            return;
        }
        for (int i = 0; i < titles.size(); i++) {
            IPagerTitleView title = (IPagerTitleView) titles.get(i);
            if (i == index) {
                title.onSelected(i, titles.size());
            } else {
                title.onDeselected(i, titles.size());
            }
        }
        selectedTitle = index;
    }

    private static float centreX(View view) {
        return (view.getLeft() + view.getRight()) / 2f;
    }
}
