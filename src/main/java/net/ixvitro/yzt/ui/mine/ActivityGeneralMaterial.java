/*
 * Loads the material categories, then loads each category's ad list one at a time, and builds one
 * pager page and one tab per category once every list has arrived. The network chain fills
 * mCategories and mAdLists, and onComplete reads both to build the pager and then the tabs. Images
 * that pages pick arrive as EventBus events and collect in mNewAddedImgs. Confirm returns them as
 * the "imgs" extra, with a result code chosen from the "from" extra. The screen registers on the
 * event bus in onCreate and unregisters in onDestroy.
 */
package net.ixvitro.yzt.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.ixvitro.yzt.R;
import net.ixvitro.yzt.common.base.ActivityBaseBusiness;
import net.ixvitro.yzt.common.base.FragmentBaseBusiness;
import net.ixvitro.yzt.network.AdTemplateService;
import net.ixvitro.yzt.network.HttpFunc;
import net.ixvitro.yzt.network.retrofit.RetrofitManager;
import net.ixvitro.yzt.tools.ToolDisplay;
import net.ixvitro.yzt.ui.mine.adapter.AdapterAdContentViewPager;
import net.ixvitro.yzt.ui.mine.bean.AddGeneralMaterialEvent;
import net.ixvitro.yzt.ui.mine.bean.GeneralMaterial;
import net.ixvitro.yzt.ui.mine.widget.viewpager.TabLayoutUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityGeneralMaterial extends ActivityBaseBusiness {
    /**
     * The result code comes from the "from" extra: 1 gives this one, 2 gives RESULT_CODE_FOR_MID,
     * and any other value gives RESULT_CODE_FOR_BANNER.
     */
    public static final int RESULT_CODE_FOR_LEFT = 102;
    public static final int RESULT_CODE_FOR_MID = 103;
    public static final int RESULT_CODE_FOR_BANNER = 104;

    protected TextView mTitleText;
    protected ViewPager mPager;
    protected TabLayout mTabLayout;
    private AdapterAdContentViewPager mAdapter;
    private List<GeneralMaterial.CateBean> mCategories = new ArrayList<>();
    /**
     * Kept parallel to mCategories: entry i holds category i's ad list, because concatMap keeps
     * request order.
     */
    private ArrayList<List<GeneralMaterial.GeneralAdListBean>> mAdLists = new ArrayList<>();
    private int mFrom;
    private TextView mConfirmText;
    /**
     * Picked images in the order they were picked, with no duplicates, because addGeneralMaterial
     * toggles each one.
     */
    private ArrayList<String> mNewAddedImgs = new ArrayList<>();
    private boolean mFromBanner;

    @Override
    public void initView(Bundle extras) {
        findView(R.id.fl_title_left).setOnClickListener(this);
        mPager = findView(R.id.pager);
        mTitleText = findView(R.id.text_title);
        mConfirmText = findView(R.id.text_confirm);

        // A missing extra defaults to 1, so confirm then answers with RESULT_CODE_FOR_LEFT.
        mFrom = getIntent().getIntExtra("from", 1);
        mFromBanner = getIntent().getBooleanExtra("fromBanner", false);
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_general_material;
    }

    @Override
    public void initListener() {
        mConfirmText.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.fl_title_left:
                finish();
                break;

            case R.id.text_confirm:
                // With nothing picked, confirm does nothing and the screen stays open.
                if (!mNewAddedImgs.isEmpty()) {
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("imgs", mNewAddedImgs);
                    // Worked example: from=2 gives 103, and from=3 or 7 gives 104.
                    setResult(mFrom == 1 ? RESULT_CODE_FOR_LEFT : mFrom == 2 ? RESULT_CODE_FOR_MID : RESULT_CODE_FOR_BANNER, intent);
                    finish();
                }
                break;
        }
    }

    @Override
    public void bindData() {
        getGeneralMaterialHttp();
    }

    private void initTab() {
        mTabLayout = findView(R.id.tab);

        for (int i = 0; i < mCategories.size(); i++) {
            mTabLayout.addTab(mTabLayout.newTab());
        }
        mTabLayout.setupWithViewPager(mPager);
        // Titles are set after binding, because binding the TabLayout to a pager that has an
        // adapter rebuilds its tabs from that adapter.
        for (int i = 0; i < mCategories.size(); i++) {
            mTabLayout.getTabAt(i).setText(mCategories.get(i).getCate_name());
        }
        // Passes the same 15dp, converted to pixels, for both values.
        TabLayoutUtil.resetIndicatorWidth(mTabLayout, (int) ToolDisplay.dip2Px(this, 15), (int) ToolDisplay.dip2Px(this, 15));
    }

    private void initViewPager() {
        mAdapter = new AdapterAdContentViewPager(getSupportFragmentManager());
        List<FragmentBaseBusiness> fragments = new ArrayList<>();
        // One fragment per ad list, in list order, so page i shows category i's ads.
        for (List<GeneralMaterial.GeneralAdListBean> adList : mAdLists) {
            Bundle bundle = new Bundle();
            // The list must be Serializable. It is either the parsed list or the ArrayList put in
            // by onNext.
            bundle.putSerializable(FragmentGeneralMaterial.COMMON_KEY, (Serializable) adList);
            bundle.putBoolean("fromBanner", mFromBanner);
            fragments.add(FragmentGeneralMaterial.create(bundle));
        }
        mAdapter.setFragmentDatas(fragments);
        mPager.setAdapter(mAdapter);
    }

    private void getGeneralMaterialHttp() {
        // The category request runs on io, and HttpFunc unwraps it on the main thread. The chain
        // then emits each category, requests its ad list on io, and unwraps each ad-list response
        // on the main thread.
        RetrofitManager.getInstance().createService(AdTemplateService.class)
                .getGeneralMaterialCategory()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpFunc<>())
                .concatMap(generalMaterial -> {
                            // The field is replaced on the main thread before any ad-list request
                            // starts, so initTab later sees the same categories that were
                            // requested.
                            mCategories = generalMaterial.getCate();
                            return Observable.fromIterable(mCategories);
                        }
                )
                .observeOn(Schedulers.io())
                .concatMap(cateBean -> {
                            // concatMap starts the next category's request only after the previous
                            // one completes, which keeps the order of results equal to the order
                            // of categories.
                            return RetrofitManager.getInstance().createService(AdTemplateService.class)
                                    .getGeneralMaterialAdList(cateBean.getId());
                        }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpFunc<>())
                .subscribe(new Observer<GeneralMaterial>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Disposed with the screen, so no page is built for a destroyed one.
                        bindDisposable(d);
                    }

                    @Override
                    public void onNext(GeneralMaterial generalMaterial) {
                        List<GeneralMaterial.GeneralAdListBean> generalAdList = generalMaterial.getGeneralAdList();
                        // A null list becomes empty, so its category still gets a page and the
                        // indexes stay aligned.
                        if (generalAdList == null) generalAdList = new ArrayList<>();
                        mAdLists.add(generalAdList);

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure ends the chain here, so onComplete never runs and no pages
                        // or tabs are built. The only trace is the log line.
                        Log.e(getClass().getSimpleName(), String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onComplete() {
                        // The pager must have its adapter before initTab binds the tabs to it.
                        initViewPager();
                        initTab();
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addGeneralMaterial(AddGeneralMaterialEvent event) {
        // A banner pick replaces all earlier picks. Other picks accumulate, and a picked image
        // tapped again is dropped.
        if (event.fromBanner) mNewAddedImgs.clear();
        String img = event.img;
        // A banner pick clears the list first, so remove finds nothing and the image is added
        // back. Picking banner image A twice leaves [A]. Other picks toggle, so A, B, A gives [B].
        if (!mNewAddedImgs.remove(img)) {
            mNewAddedImgs.add(event.img);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super so that events posted by the pages reach addGeneralMaterial.
        // onDestroy removes the registration.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
