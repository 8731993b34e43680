/*
 * Pager adapter that builds each page through the subclass's getVpItemView and keeps a row of
 * round indicator dots in step with the selected page. init must run before the pager shows
 * anything. It copies the data, adds one dot view per item to the given container, installs this
 * adapter on the pager, registers the page listener and highlights dot 0. Each page change redraws
 * every dot through selectPoint. clear removes the dots and the listener but leaves the adapter on
 * the pager.
 */
package net.ixvitro.yzt.widget.viewpager;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Carousel adapter: init binds it to its pager and draws one dot per item, the current one
 * highlighted; the pages run round from the last back to the first.
 */
public abstract class AdapterPager4Cycle<T> extends AdapterPagerBase<T> {

    /**
     * Opaque white for the current dot; DOT_NORMAL is the same white at alpha 0x80, roughly half
     * transparent.
     */
    private static final int DOT_SELECTED = 0xFFFFFFFF;
    private static final int DOT_NORMAL = 0x80FFFFFF;
    private final Context mContext;
    private final ViewPager mViewPager;
    private LinearLayout mPointsContainer;
    private final List<View> mPoints = new ArrayList<>();
    /**
     * Kept in a field so clear can remove the same listener that init added. The pager position it
     * passes equals the dot index because pages and dots are both built from mDataLists.
     */
    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectPoint(position);
        }
    };

    public AdapterPager4Cycle(Context context, ViewPager viewPager) {
        mContext = context;
        mViewPager = viewPager;
    }

    public abstract View getVpItemView(Context context, ViewGroup container, T item, int position);

    /**
     * The list is copied, so later changes to the caller's list don't reach the pager until init
     * runs again.
     */
    public void init(List<T> data, LinearLayout pointsContainer) {
        mDataLists = new ArrayList<>(data);
        mPointsContainer = pointsContainer;
        // A 6 dp dot edge converted to pixels: at density 2.0 it is 12 px, with 6 px margins on
        // each side, so neighbouring dots sit 12 px apart.
        int size = (int) (6 * mContext.getResources().getDisplayMetrics().density);
        for (int i = 0; i < mDataLists.size(); i++) {
            View point = new View(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            pointsContainer.addView(point, params);
            mPoints.add(point);
        }
        // Attached only after mDataLists is set, so the pager's first getCount already sees the
        // items.
        mViewPager.setAdapter(this);
        mViewPager.addOnPageChangeListener(mPageListener);
        // Highlights the first dot to match the pager's starting page.
        selectPoint(0);
    }

    /**
     * Makes a new GradientDrawable for every dot on every call, so no two dots share drawable
     * state. A position outside 0..size-1 leaves every dot in the normal colour.
     */
    private void selectPoint(int position) {
        for (int i = 0; i < mPoints.size(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? DOT_SELECTED : DOT_NORMAL);
            mPoints.get(i).setBackground(dot);
        }
    }

    /**
     * Removes its dots and its page listener.
     */
    public void clear() {
        // The null check covers a clear before init; mPoints is then empty anyway.
        for (View point : mPoints) {
            if (mPointsContainer != null) mPointsContainer.removeView(point);
        }
        mPoints.clear();
        mViewPager.removeOnPageChangeListener(mPageListener);
    }

    /**
     * Empties the data without notifying the pager and leaves the dots in place.
     */
    public void clearData() {
        if (mDataLists != null) mDataLists.clear();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The pager position indexes mDataLists directly, so pages map one to one onto items.
        View view = getVpItemView(mContext, container, mDataLists.get(position), position);
        // A null from the subclass is replaced by an empty View, so the pager still gets a page
        // whose key passes isViewFromObject.
        if (view == null) view = new View(mContext);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the view that instantiateItem returned, because pages are their own keys.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager destroy and rebuild every page on notifyDataSetChanged, so
        // changed items are redrawn rather than kept.
        return POSITION_NONE;
    }
}
