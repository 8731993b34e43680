/*
 * Pager adapter that serves a caller-supplied list of fragments, with optional page titles.
 * getItemPosition always returns POSITION_NONE. Because of that, each notifyDataSetChanged from
 * setData or setFragmentDatas makes the pager drop and request every page again, so a replaced
 * list takes effect.
 */
package net.ixvitro.yzt.ui.mine.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import net.ixvitro.yzt.common.base.FragmentBaseBusiness;

public class AdapterAdContentViewPager extends FragmentStatePagerAdapter {
    List<FragmentBaseBusiness> fragmentLists = new ArrayList<>();
    private String[] titles;

    public AdapterAdContentViewPager(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentLists.get(position);
    }

    @Override
    public int getCount() {
        return fragmentLists.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must have at least as many entries as there are fragments, or indexing past its
        // end throws.
        return titles != null ? titles[position] : null;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    public void setData(String[] titles) {
        this.titles = titles;
        notifyDataSetChanged();
    }

    public void setFragmentDatas(List<FragmentBaseBusiness> fragmentDatas) {
        // Keeps the caller's list itself, not a copy, so later changes to it show after the next
        // notify.
        this.fragmentLists = fragmentDatas;
        notifyDataSetChanged();
    }

    public List<FragmentBaseBusiness> getFragmentList() {
        return fragmentLists;
    }
}
