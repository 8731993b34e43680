/*
 * Reuses the left screen's pager, dot, count and delete logic for the mid screen, with four grid
 * items and banner pages only, each tagged with position 1. The parent's update and getAdHttp are
 * private, so this class declares its own versions and overrides onViewCreated to call its own
 * request for ads of kind 1. The shared mSuccess flag, mCount and mContentAdapter come from the
 * parent, and the add, addCount and delete paths run there unchanged.
 */
package net.ixvitro.yzt.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.ixvitro.yzt.R;
import net.ixvitro.yzt.common.base.FragmentBaseBusiness;
import net.ixvitro.yzt.network.AdTemplateService;
import net.ixvitro.yzt.network.HttpFunc;
import net.ixvitro.yzt.network.retrofit.RetrofitManager;
import net.ixvitro.yzt.ui.mine.bean.BottomBean;
import net.ixvitro.yzt.ui.mine.bean.DeleteAdContentFragmentEvent;
import net.ixvitro.yzt.ui.mine.bean.EditTemplatesParam;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 广告模板编辑:中屏
 * <p>
 * Mid screen. Only banner pages are created here, tagged with "position" 1.
 */

public class FragmentAdTemplateMid extends FragmentAdTemplateLeft {
    /**
     * Holds the last non-null ad list received for this screen.
     */
    private ArrayList<EditTemplatesParam.AdBean> tops;
    public static final int START_GENERAL_MATERIAL_FOR_RESULT_FROM_MID = 101;

    @Override
    protected ArrayList<BottomBean> fetchData() {
        ArrayList<BottomBean> data = new ArrayList<>();

        BottomBean base = new BottomBean();
        data.add(base);
        // The base item plus 3 clones gives 4 entries, indices 0 to 3, matching cases 0 to 2 of
        // onItemClick plus the video item at index 3.
        for (int i = 0; i < 3; i++)
            data.add(base.clone());

        data.get(0).red = true;
        data.get(1).red = true;
        data.get(3).video = true;

        data.get(0).name = "企业素材";
        data.get(0).resId = R.drawable.icon_advert_company_material;
        data.get(1).name = "通用素材";
        data.get(1).resId = R.drawable.icon_advert_common_material;
        data.get(2).name = "通栏广告";
        data.get(2).resId = R.drawable.icon_advert_banner;
        data.get(3).name = "教学视频";
        data.get(3).resId = R.drawable.icon_advert_education;

        return data;
    }

    @Override
    protected void setFragmentDatas() {
        List<FragmentBaseBusiness> fragments = new ArrayList<>();

        Bundle bundle = new Bundle();
        // The placeholder banner carries position 1, the same tag as every page this screen
        // creates.
        bundle.putInt("position", 1);
        fragments.add(FragmentAdContentBanner.create(bundle));
        mContentAdapter.setFragmentDatas(fragments);
    }

    @Override
    public void onItemClick(View v, int position) {
        switch (position) {
            case 0:
                Intent intent = new Intent(getActivity(), ActivityEnterpriseMaterial.class);
                // Passes 1 where the left screen passes 2.
                intent.putExtra(COMMON_KEY, 1);
                startActivity(intent);
                break;
            case 1:
                Intent materialIntent = new Intent(getActivity(), ActivityGeneralMaterial.class);
                materialIntent.putExtra("from", 2);
                // Sends "from" 2 and no "fromBanner" extra; the result is read in onActivityResult
                // through RESULT_CODE_FOR_MID.
                startActivityForResult(materialIntent, START_GENERAL_MATERIAL_FOR_RESULT_FROM_MID);
                break;
            case 2:
                Bundle bundle = new Bundle();
                bundle.putInt("position", 1);
                // Banners have no limit of one here; only the overall cap of 10 in add applies.
                add(FragmentAdContentBanner.create(bundle));
                break;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteFragment(DeleteAdContentFragmentEvent event) {
        // Accepts only events tagged with position 1, so delete events for the left screen's pages
        // leave this screen unchanged.
        if (event.position == 1)
            delete(event);
    }

    /**
     * 网络请求结果更新界面
     */
    private void update(ArrayList<EditTemplatesParam.AdBean> tops) {
        // Works like the parent's update, but every ad becomes a banner page whatever its ad_type.
        DeleteAdContentFragmentEvent event = new DeleteAdContentFragmentEvent();
        event.fragment = mContentAdapter.getFragmentList().get(0);
        delete(event);
        for (EditTemplatesParam.AdBean topBean : tops) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(COMMON_KEY,topBean);
            bundle.putInt("position", 1);
            FragmentBaseBusiness fragment = FragmentAdContentBanner.create(bundle);

            // The cap check comes after the page is created, so the 11th ad's page is built but
            // never added.
            if (!addCount())
                break;

            mContentAdapter.getFragmentList().add(fragment);
        }
        notifyDataSetChanged();
    }

    /**
     * Requests ads of kind 1; the error path only logs, so mSuccess stays false and the request
     * runs again on the next onViewCreated.
     */
    private void getAdHttp() {
        mAdRequest = RetrofitManager.getInstance()
                .createService(AdTemplateService.class)
                .getAd(1)
                .subscribeOn(Schedulers.io())       // 订阅触发事件所在的线程
                .observeOn(AndroidSchedulers.mainThread())  // 事件处理的线程
                .map(new HttpFunc<>())
                .subscribe(ads -> {
                    mSuccess = true;

                    tops = ads;
                    if (tops != null && !tops.isEmpty())
                        update(tops);
                }, throwable -> {
                    Log.e(getClass().getSimpleName(), String.valueOf(throwable.getMessage()));
                });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The override is needed because the parent's onViewCreated calls its own private
        // getAdHttp, which would request kind 2.
        if (!mSuccess)
            getAdHttp();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The mid screen's result code; Left handles RESULT_CODE_FOR_LEFT. Added banners carry
        // position "1".
        if (resultCode == ActivityGeneralMaterial.RESULT_CODE_FOR_MID) {
            ArrayList<String> imgs = data.getStringArrayListExtra("imgs");
            for (String img : imgs) {
                if (!addCount())
                    break;

                Bundle bundle = new Bundle();
                EditTemplatesParam.AdBean adBean = new EditTemplatesParam.AdBean();
                adBean.setImages(img);
                adBean.setAd_type(3);
                EditTemplatesParam.AdBean.SettingsBean settings = new EditTemplatesParam.AdBean.SettingsBean();
                settings.setLinktype(1);
                settings.setIs_link(0);
                adBean.setSettings(settings);
                adBean.setIs_slide(1);
                // The AdBean position "1" and the bundle position 1 tie these banners to the mid
                // screen's delete filter.
                adBean.setPosition("1");
                bundle.putSerializable(COMMON_KEY, adBean);
                bundle.putInt("position", 1);
                mContentAdapter.getFragmentList().add(FragmentAdContentBanner.create(bundle));
            }
            notifyDataSetChangedCurrent();
        }
    }
}
