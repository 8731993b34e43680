/*
 * Shows enterprise ad material for either the top or the bottom position, reusing the title, tab
 * and pager views inherited from ActivityGeneralMaterial. initView reads the position, sets the
 * title, fills the pager with one FragmentGeneralMaterial per ad type name and labels the tabs.
 * bindData then requests the material for each fixed ad id, one after another, for that position.
 */
package net.ixvitro.yzt.ui.mine;

import android.os.Bundle;
import android.support.design.widget.TabLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.ixvitro.yzt.R;
import net.ixvitro.yzt.common.base.FragmentBaseBusiness;
import net.ixvitro.yzt.network.AdTemplateService;
import net.ixvitro.yzt.network.HttpFunc;
import net.ixvitro.yzt.network.retrofit.RetrofitManager;
import net.ixvitro.yzt.tools.ToolDisplay;
import net.ixvitro.yzt.ui.mine.adapter.AdapterAdContentViewPager;
import net.ixvitro.yzt.ui.mine.widget.viewpager.TabLayoutUtil;

/**
 * 企业素材页面
 * <p>
 * COMMON_KEY 代表对应的广告为顶部/底部 1 顶部, 其他 底部
 */
public class ActivityEnterpriseMaterial extends ActivityGeneralMaterial {

    /**
     * Tab labels in display order; the array's length sets how many pages are created and how many
     * tabs are labeled.
     */
    private String[] mAdTypeNames = {"大图通栏", "名片", "通栏", "二维码", "QQ", "店铺", "图文"};
    private List<Integer> mAdTypeIds = new ArrayList<>();
    private AdapterAdContentViewPager mAdapter;
    private int mPosition;
    public static final String COMMON_KEY = "common_key";

    @Override
    public void initView(Bundle extras) {
        super.initView(extras);

        // A missing extra defaults to 1, so the screen shows top ads unless the caller passes
        // another value.
        mPosition = getIntent().getIntExtra(COMMON_KEY, 1);
        mTitleText.setText(mPosition == 1 ? "顶部广告" : "底部广告");

        initViewPager();
        initTab();
    }

    @Override
    public void bindData() {
        getEnterpriseMaterialHttp();
    }

    private void getEnterpriseMaterialHttp() {
        // concatMap waits for each request to finish before starting the next, so responses arrive
        // in list order; every request carries the same mPosition, and HttpFunc is applied after
        // the switch to the main thread.
        bindDisposable(Observable.fromIterable(fetchAdTypeIds())
                .subscribeOn(Schedulers.io())
                .concatMap(adId -> RetrofitManager.getInstance()
                        .createService(AdTemplateService.class)
                        .getEnterpriseMaterial(adId, mPosition))
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpFunc<>())
                .subscribe(emterpriseMaterial -> {

                }, throwable -> {

                }));
    }

    /**
     * ad_id 固定为 1,2,3,4,5,7,8
     */
    private List<Integer> fetchAdTypeIds() {
        // Cleared first, so calling this again on a later bindData does not add the seven ids
        // twice.
        mAdTypeIds.clear();
        mAdTypeIds.add(1);
        mAdTypeIds.add(2);
        mAdTypeIds.add(3);
        mAdTypeIds.add(4);
        mAdTypeIds.add(5);
        mAdTypeIds.add(7);
        mAdTypeIds.add(8);
        return mAdTypeIds;
    }

    /**
     * 初始化tab
     */
    private void initTab() {
        mTabLayout = findView(R.id.tab);

        int defaultSize = 10;
        for (int i = 0; i < defaultSize; i++) {
            mTabLayout.addTab(mTabLayout.newTab());
        }

        // setupWithViewPager rebuilds the tabs from the pager's adapter, so the labels are set
        // after it; getTabAt returns null beyond the tab count, so the adapter must provide at
        // least as many pages as there are names.
        mTabLayout.setupWithViewPager(mPager);

        for (int i = 0; i < mAdTypeNames.length; i++) {
            mTabLayout.getTabAt(i).setText(mAdTypeNames[i]);
        }

        TabLayoutUtil.resetIndicatorWidth(mTabLayout, (int) ToolDisplay.dip2Px(this, 15),
                (int) ToolDisplay.dip2Px(this, 15));
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        mAdapter = new AdapterAdContentViewPager(getSupportFragmentManager());
        List<FragmentBaseBusiness> fragmentBases = new ArrayList<>();
        for (String adTypeName : mAdTypeNames) {
            // Each page is a FragmentGeneralMaterial created with null; the names decide only how
            // many pages there are.
            fragmentBases.add(FragmentGeneralMaterial.create(null));
        }

        mAdapter.setFragmentDatas(fragmentBases);
        mPager.setAdapter(mAdapter);
    }

}
