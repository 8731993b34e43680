/*
 * Builds the left ad-template editing screen: an eight-item grid of tools above a ViewPager of ad
 * content pages, with a row of dots that marks the current page. A grid click either opens a
 * material activity or appends a content page through add, which first passes addCount's cap of 10
 * and then updates the pager and dots. When the view is created, a request for ads of kind 2 runs
 * once; on success, update replaces the placeholder page with one page per returned ad. mCount,
 * the adapter's fragment list and the dot row are kept in step by every add and delete path.
 * EventBus delete events tagged with position 2 remove pages, and the fragment is registered in
 * onCreate and unregistered in onDestroy.
 */
package net.ixvitro.yzt.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.ixvitro.yzt.R;
import net.ixvitro.yzt.common.base.FragmentBaseBusiness;
import net.ixvitro.yzt.network.AdTemplateService;
import net.ixvitro.yzt.network.HttpFunc;
import net.ixvitro.yzt.network.retrofit.RetrofitManager;
import net.ixvitro.yzt.tools.ToolDisplay;
import net.ixvitro.yzt.tools.ToolToast;
import net.ixvitro.yzt.ui.mine.adapter.AdapterAdContentViewPager;
import net.ixvitro.yzt.ui.mine.adapter.AdapterBottom;
import net.ixvitro.yzt.ui.mine.adapter.SimpleOnPageChangeListener;
import net.ixvitro.yzt.ui.mine.bean.BottomBean;
import net.ixvitro.yzt.ui.mine.bean.DeleteAdContentFragmentEvent;
import net.ixvitro.yzt.ui.mine.bean.EditTemplatesParam;
import net.ixvitro.yzt.widget.recyclerview.AdapterRecyclerBase;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 广告模板编辑:左屏
 */

public class FragmentAdTemplateLeft extends FragmentBaseBusiness
        implements AdapterRecyclerBase.OnRecyclerItemClickListener {

    private RecyclerView mBottomRecycler;
    private ViewPager mContentPager;
    private LinearLayout mDotContainer;
    protected AdapterAdContentViewPager mContentAdapter;
    private AdapterBottom mAdapter;
    private ArrayList<EditTemplatesParam.AdBean> bottoms;
    /**
     * Number of content pages counted against the limit of 10, also used as the number of dots; it
     * starts at 1 for the placeholder page.
     */
    private int mCount;
    /**
     * Set to true only by a successful ad request, so onViewCreated skips the request when the
     * view is created again on the same instance.
     */
    protected volatile boolean mSuccess;
    /** The ad request; disposed in onDestroy so its answer never reaches a dead fragment. */
    protected Disposable mAdRequest;
    /**
     * Bundle key under which each page receives its AdBean, also used as the extra sent to the
     * enterprise material activity.
     */
    public static final String COMMON_KEY = "common_key";
    public static final int START_GENERAL_MATERIAL_FOR_RESULT_FROM_LEFT = 100;

    @Override
    public void initView(Bundle extras) {
        mBottomRecycler = findView(R.id.recycler);
        mContentPager = findView(R.id.pager);
        mDotContainer = findView(R.id.dot_container);

        // 1 matches the single page that setFragmentDatas puts in the pager, so addDots(1, 1)
        // draws one red dot.
        mCount = 1;
        addDots(mCount, mCount);
    }

    @Override
    public int getContentViewResId() {
        return R.layout.fragment_ad_template_left;
    }

    @Override
    public void initAdapter() {
        // Four columns lay out the eight tool items in two rows of four.
        mBottomRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mAdapter = new AdapterBottom(getActivity());
        mAdapter.setList(fetchData());
        mAdapter.setOnItemClickListener(this);
        mBottomRecycler.setAdapter(mAdapter);


        mContentAdapter = new AdapterAdContentViewPager(getChildFragmentManager());
        // setFragmentDatas is overridable, so a subclass chooses the first page while keeping this
        // pager setup.
        setFragmentDatas();
        mContentPager.setAdapter(mContentAdapter);
        mContentPager.addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // addDots expects a 1-based position, so pager index 0 becomes 1 and turns the
                // first dot red.
                addDots(mCount, position + 1);
            }
        });
    }

    /**
     * 设置 viewpager 的数据
     */
    protected void setFragmentDatas() {
        // A single big-picture page with null arguments acts as a placeholder; update later
        // removes it as index 0.
        List<FragmentBaseBusiness> fragments = new ArrayList<>();
        fragments.add(FragmentAdContentBigpic.create(null));
        mContentAdapter.setFragmentDatas(fragments);
    }

    protected ArrayList<BottomBean> fetchData() {
        ArrayList<BottomBean> data = new ArrayList<>();

        BottomBean base = new BottomBean();
        data.add(base);
        // The base item plus 7 clones gives 8 entries, indices 0 to 7, which must line up with the
        // cases in onItemClick.
        for (int i = 0; i < 7; i++)
            data.add(base.clone());

        data.get(0).red = true;
        data.get(1).red = true;
        data.get(7).video = true;

        data.get(0).name = "企业素材";
        data.get(0).resId = R.drawable.icon_advert_company_material;
        data.get(1).name = "通用素材";
        data.get(1).resId = R.drawable.icon_advert_common_material;
        data.get(2).name = "大图通栏";
        data.get(2).resId = R.drawable.icon_advert_bigpic;
        data.get(3).name = "名片广告";
        data.get(3).resId = R.drawable.icon_advert_card;
        data.get(4).name = "通栏广告";
        data.get(4).resId = R.drawable.icon_advert_banner;
        data.get(5).name = "二维码广告";
        data.get(5).resId = R.drawable.icon_advert_scan;
        data.get(6).name = "QQ广告";
        data.get(6).resId = R.drawable.icon_advert_qq;
        data.get(7).name = "教学视频";
        data.get(7).resId = R.drawable.icon_advert_education;

        return data;
    }

    @Override
    public void onItemClick(View v, int position) {
        Bundle bundle = new Bundle();
        // Every page added from this screen is tagged with position 2, the same value that
        // deleteFragment filters on.
        bundle.putInt("position", 2);
        switch (position) {
            case 0:
                Intent intent = new Intent(getActivity(), ActivityEnterpriseMaterial.class);
                intent.putExtra(COMMON_KEY, 2);
                startActivity(intent);
                break;
            case 1:
                Intent materialIntent = new Intent(getActivity(), ActivityGeneralMaterial.class);
                materialIntent.putExtra("from", 1);
                materialIntent.putExtra("fromBanner", false);
                // The result comes back through onActivityResult, which reacts only to
                // RESULT_CODE_FOR_LEFT.
                startActivityForResult(materialIntent, START_GENERAL_MATERIAL_FOR_RESULT_FROM_LEFT);
                break;
            case 2:
                // Only one big-picture page may exist; hasBigpic scans the pager's pages to
                // enforce this.
                if (hasBigpic())
                    ToolToast.showToast("亲，大图通栏广告只可添加一个 ~ ~");
                else
                    add(FragmentAdContentBigpic.create(bundle));
                break;
            case 3:
                add(FragmentAdContentCard.create(bundle));
                break;
            case 4:
                add(FragmentAdContentBanner.create(bundle));
                break;
            case 5:
                add(FragmentAdContentScan.create(bundle));
                break;
            case 6:
                add(FragmentAdContentQQ.create(bundle));
                break;
        }
    }

    /**
     * 添加 Fragment
     */
    protected void add(FragmentBaseBusiness fragment) {
        // addCount raises mCount before the page is added, so the dots are drawn with the new
        // count and the last dot is red; for example, mCount 3 becomes 4, the page goes to index 3
        // and addDots(4, 4) marks the fourth dot.
        if (!addCount())
            return;

        addContentFragment(fragment);
        addDots(mCount, mCount);
    }

    /**
     * 向 viewpager 添加 Fragment
     */
    private void addContentFragment(FragmentBaseBusiness fragment) {
        // The page is appended straight into the adapter's list, so notifyDataSetChanged must
        // follow before the pager is moved to the last index.
        mContentAdapter.getFragmentList().add(fragment);
        mContentAdapter.notifyDataSetChanged();
        mContentPager.setCurrentItem(mContentAdapter.getFragmentList().size() - 1);
    }

    /**
     * 添加的个数++
     */
    protected boolean addCount() {
        // Returns false and shows a toast once 10 pages are counted; otherwise mCount is
        // incremented. Callers add a page only when this returns true, which keeps these paths
        // from going past 10.
        boolean canAdd = true;
        if (mCount >= 10) {
            canAdd = false;
            ToolToast.showToast("亲，最多只可以添加10个模板哦！");
        } else if (mCount < 10)
            mCount++;
        return canAdd;
    }

    /**
     * 添加点
     *
     * @param count    总数目
     * @param position 选中的位置
     */
    private void addDots(int count, int position) {
        // The whole dot row is rebuilt on each call; every dot is 10dp square with a 10dp right
        // margin.
        mDotContainer.removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView iv = new ImageView(getContext());
            // position is 1-based, so a position of 0 or one above count leaves every dot gray.
            iv.setImageResource(i == (position - 1) ? R.drawable.dot_red : R.drawable.dot_gray);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) ToolDisplay.dip2Px(getContext(), 10),
                    (int) ToolDisplay.dip2Px(getContext(), 10));
            params.rightMargin = (int) ToolDisplay.dip2Px(getContext(), 10);
            mDotContainer.addView(iv, params);
        }
    }

    /**
     * 是否已存在大图通栏广告
     */
    private boolean hasBigpic() {
        if (mCount > 0) {
            int size = mContentAdapter.getFragmentList().size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    // Pages are matched by simple class name; the first big-picture page found
                    // ends the scan.
                    if (FragmentAdContentBigpic.class.getSimpleName().equals(mContentAdapter.getFragmentList().get(i).getClass().getSimpleName()))
                        return true;
                }
            }
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteFragment(DeleteAdContentFragmentEvent event) {
        // All template screens receive the same event type, and the position field picks the
        // screen that acts on it; the mid screen accepts 1 instead.
        if (event.position == 2)
            delete(event);
    }

    protected void delete(DeleteAdContentFragmentEvent event) {
        // The count drops first, so the redrawn dots, with the last one red, match the pager,
        // which removeFragment moves to its last page.
        minusCount();
        removeFragment(event.fragment);
        addDots(mCount, mCount);
    }

    /**
     * 添加的个数--
     */
    private void minusCount() {
        // mCount never goes below zero here.
        if (mCount > 0)
            mCount--;
    }

    private void removeFragment(FragmentBaseBusiness fragment) {
        // The page is removed by object identity from the adapter's list before the adapter is
        // notified.
        mContentAdapter.getFragmentList().remove(fragment);
        mContentAdapter.notifyDataSetChanged();
        mContentPager.setCurrentItem(mContentAdapter.getFragmentList().size() - 1);
    }

    /**
     * 网络请求结果更新界面
     */
    private void update(ArrayList<EditTemplatesParam.AdBean> bottoms) {
        // At first load, index 0 is the placeholder page, so this delete takes mCount from 1 to 0
        // before the fetched pages are counted.
        DeleteAdContentFragmentEvent event = new DeleteAdContentFragmentEvent();
        event.fragment = mContentAdapter.getFragmentList().get(0);
        delete(event);
        FragmentBaseBusiness fragment = null;
        for (EditTemplatesParam.AdBean bottomBean : bottoms) {
            // ad_type 1 to 5 map in order to the big-picture, card, banner, scan and QQ pages;
            // each bundle carries the AdBean under COMMON_KEY and position 2.
            if (bottomBean.getAd_type() == 1) {
                Bundle bundle = new Bundle();
                bundle.putSerializable(COMMON_KEY,bottomBean);
                bundle.putInt("position", 2);
                fragment = FragmentAdContentBigpic.create(bundle);
            } else if (bottomBean.getAd_type() == 2) {
                Bundle bundle = new Bundle();
                bundle.putSerializable(COMMON_KEY,bottomBean);
                bundle.putInt("position", 2);
                fragment = FragmentAdContentCard.create(bundle);
            } else if (bottomBean.getAd_type() == 3) {
                Bundle bundle = new Bundle();
                bundle.putSerializable(COMMON_KEY,bottomBean);
                bundle.putInt("position", 2);
                fragment = FragmentAdContentBanner.create(bundle);
            } else if (bottomBean.getAd_type() == 4) {
                Bundle bundle = new Bundle();
                bundle.putSerializable(COMMON_KEY,bottomBean);
                bundle.putInt("position", 2);
                fragment = FragmentAdContentScan.create(bundle);
            } else if (bottomBean.getAd_type() == 5) {
                Bundle bundle = new Bundle();
                bundle.putSerializable(COMMON_KEY,bottomBean);
                bundle.putInt("position", 2);
                fragment = FragmentAdContentQQ.create(bundle);
            }

            // The cap is checked before each page is added, so 12 returned ads yield 10 pages, and
            // the toast appears when the 11th reaches the limit.
            if (!addCount())
                break;

            mContentAdapter.getFragmentList().add(fragment);
        }

        // The loop only fills the list, so this single refresh shows the new pages starting from
        // the first.
        notifyDataSetChanged();
    }

    /**
     * 刷新数据,显示第一条
     */
    protected void notifyDataSetChanged() {
        // Jumps to the first page and marks the first dot red.
        mContentAdapter.notifyDataSetChanged();
        mContentPager.setCurrentItem(0);
        addDots(mCount, 1);
    }

    /**
     * 刷新数据,显示添加的最后一条
     */
    protected void notifyDataSetChangedCurrent() {
        // Jumps to the last page and marks its dot red, taking the dot position from the list size
        // rather than from mCount.
        mContentAdapter.notifyDataSetChanged();
        mContentPager.setCurrentItem(mContentAdapter.getFragmentList().size() - 1);
        addDots(mCount, mContentAdapter.getFragmentList().size());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (!mSuccess)
            getAdHttp();
    }

    /**
     * The call runs on the io scheduler, while HttpFunc and the subscriber run on the main thread
     * after observeOn, so update can touch views. On an error mSuccess stays false, so the next
     * onViewCreated requests again.
     */
    private void getAdHttp() {
        mAdRequest = RetrofitManager.getInstance()
                .createService(AdTemplateService.class)
                .getAd(2)
                .subscribeOn(Schedulers.io())       // 订阅触发事件所在的线程
                .observeOn(AndroidSchedulers.mainThread())  // 事件处理的线程
                .map(new HttpFunc<>())
                .subscribe(ads -> {
                    mSuccess = true;

                    bottoms = ads;
                    // A null or empty list leaves the placeholder page in place.
                    if (bottoms != null && !bottoms.isEmpty())
                        update(bottoms);
                }, throwable -> {
                    // String.valueOf turns a null message into the text "null" before it is
                    // logged.
                    Log.e(getClass().getSimpleName(), String.valueOf(throwable.getMessage()));
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, not requestCode.
        if (resultCode == ActivityGeneralMaterial.RESULT_CODE_FOR_LEFT) {
            ArrayList<String> imgs = data.getStringArrayListExtra("imgs");
            // Each returned image becomes a banner page (ad_type 3) with linktype 1, is_link 0,
            // is_slide 1 and position "2"; the loop stops at the cap of 10.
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
                adBean.setPosition("2");
                bundle.putSerializable(COMMON_KEY, adBean);
                bundle.putInt("position", 2);
                mContentAdapter.getFragmentList().add(FragmentAdContentBanner.create(bundle));
            }
            // The view moves to the last page added.
            notifyDataSetChangedCurrent();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate and unregistering in onDestroy keeps delete events arriving
        // while the view is destroyed and recreated.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Disposing the request means a pending answer never runs update on a destroyed fragment.
        if (mAdRequest != null) mAdRequest.dispose();
    }
}
