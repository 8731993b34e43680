package net.ixvitro.yzt.ui.advertising.adapter;

import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import net.ixvitro.yzt.api.advertise.bean.CompanyRankTypeBean;
import net.ixvitro.yzt.common.base.FragmentBaseBusiness;
import net.ixvitro.yzt.ui.advertising.FragmentRank;

/**
 * Pager of the rank pages, one FragmentRank per rank type.
 */
public class AdapterRankViewPager extends AdapterAdvertiseViewPager {

    public AdapterRankViewPager(FragmentManager fm) {
        super(fm);
    }

    /**
     * Makes the pages once; getItem hands back these same instances.
     */
    public void setData(List<CompanyRankTypeBean> typeBeans) {
        List<FragmentBaseBusiness> fragments = new ArrayList<>();
        for (CompanyRankTypeBean typeBean : typeBeans) {
            fragments.add(FragmentRank.newInstance(typeBean.getType()));
        }
        setFragmentDatas(fragments);
    }

    @Override
    public FragmentRank getItem(int position) {
        return (FragmentRank) super.getItem(position);
    }
}
