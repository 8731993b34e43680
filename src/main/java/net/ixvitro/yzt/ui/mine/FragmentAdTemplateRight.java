/*
 * Builds the right ad-template editing screen: a five-column grid of tools and a single card view
 * instead of a pager. Grid item 1 shows the card, and clicking it again while the card is visible
 * only shows a toast, so the card's visibility is the one-card limit. The delete image hides the
 * card again. This screen makes no network request and keeps no page count.
 */
package net.ixvitro.yzt.ui.mine;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.ixvitro.yzt.R;
import net.ixvitro.yzt.common.base.FragmentBaseBusiness;
import net.ixvitro.yzt.tools.ToolToast;
import net.ixvitro.yzt.ui.mine.adapter.AdapterBottom;
import net.ixvitro.yzt.ui.mine.bean.BottomBean;
import net.ixvitro.yzt.ui.mine.bean.EditTemplatesParam;
import net.ixvitro.yzt.widget.recyclerview.AdapterRecyclerBase;

import org.greenrobot.eventbus.EventBus;

/**
 * 广告模板编辑:右屏
 * <p>
 * Right screen. It holds no pager, only one card that is shown or hidden.
 */

public class FragmentAdTemplateRight extends FragmentBaseBusiness
        implements AdapterRecyclerBase.OnRecyclerItemClickListener {
    private RecyclerView mBottomRecycler;
    private CardView mCardView;
    private AdapterBottom mAdapter;
    private List<EditTemplatesParam.AdBean> mAdList = new ArrayList<>();

    @Override
    public void initView(Bundle extras) {
        mBottomRecycler = findView(R.id.recycler);
        mCardView = findView(R.id.cardview);
    }

    @Override
    public int getContentViewResId() {
        return R.layout.fragment_ad_template_right;
    }

    @Override
    public void initAdapter() {
        // Five columns place all five items in one row.
        mBottomRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        mAdapter = new AdapterBottom(getActivity());
        mAdapter.setList(fetchData());
        mAdapter.setOnItemClickListener(this);
        mBottomRecycler.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        // The fragment itself is the click listener, and clicks are delivered to onViewClick.
        findView(R.id.image_delete).setOnClickListener(this);
    }

    @Override
    protected void onViewClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.image_delete:
                // INVISIBLE hides the card but keeps its space in the layout, unlike GONE.
                mCardView.setVisibility(View.INVISIBLE);
                break;
        }
    }

    private ArrayList<BottomBean> fetchData() {
        ArrayList<BottomBean> data = new ArrayList<>();

        BottomBean base = new BottomBean();
        data.add(base);
        // The base item plus 4 clones gives 5 entries; indices 2 and 3 are marked empty and get no
        // name or icon.
        for (int i = 0; i < 4; i++)
            data.add(base.clone());

        data.get(0).red = true;
        data.get(4).video = true;
        data.get(2).empty = true;
        data.get(3).empty = true;

        data.get(0).name = "企业素材";
        data.get(0).resId = R.drawable.icon_advert_company_material;
        data.get(1).name = "贴片广告";
        data.get(1).resId = R.drawable.icon_advert_common_material;
        data.get(4).name = "教学视频";
        data.get(4).resId = R.drawable.icon_advert_education;

        return data;
    }

    @Override
    public void onItemClick(View v, int position) {
        // Only index 1 reacts; clicks on the other grid items do nothing on this screen.
        switch (position) {
            case 1:
                if (mCardView.getVisibility() == View.VISIBLE)
                    ToolToast.showToast("贴片广告只可添加一个！");
                else
                    mCardView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
