/*
 * Base pager adapter that counts pages from mDataLists, with a null list giving zero pages, and
 * matches a page to its key by identity. Subclasses must therefore return the page View itself
 * from instantiateItem.
 */
package net.ixvitro.yzt.widget.viewpager;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import java.util.List;

/**
 * PagerAdapter over mDataLists, whose pages are their own keys.
 */
public abstract class AdapterPagerBase<T> extends PagerAdapter {

    protected List<T> mDataLists;

    @Override
    public int getCount() {
        return mDataLists == null ? 0 : mDataLists.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
