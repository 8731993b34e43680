/*
 * Pager adapter whose pages are ready-made View objects: setList replaces the held views and
 * refreshes the pager, instantiateItem adds the page's view to the container and returns that view
 * as the page key, and destroyItem removes it again.
 */
package net.ixvitro.yzt.ui.mine.adapter;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import net.ixvitro.yzt.widget.viewpager.AdapterPagerBase;

/**
 * Describe: 中心-白色背景图右侧ViewPager适配器
 */
public class AdapterPagerRight extends AdapterPagerBase<View> {

	@NonNull
	@Override
	public Object instantiateItem(@NonNull ViewGroup container, int position) {
		View view = mDataLists.get(position);
		container.addView(view.getRootView());
        return view;

	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
	}

	public void setList(List<View> viewList) {
		// The list is created on the first call; later calls clear and refill the same list.
		if (mDataLists == null) {
			mDataLists = new ArrayList<>();
		} else {
			mDataLists.clear();
		}
		mDataLists.addAll(viewList);
		notifyDataSetChanged();
	}

}
