/*
 * Shows two membership cards (company and registered) in a pager, with the rights of the selected
 * card listed below. initView reads the user profile from the saved state and builds both cards
 * from it. initAdapter creates the rights adapter, bindData fills both rights lists and starts on
 * the company card, and the page listener swaps the adapter's list on each page change. Result
 * code 108 is passed back when the user leaves through the back button or when the activation
 * screen returns 108.
 */
package net.ixvitro.yzt.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.zhy.magicviewpager.transformer.ScaleInTransformer;

import java.util.ArrayList;
import java.util.List;

import net.ixvitro.yzt.R;
import net.ixvitro.yzt.api.mine.bean.UserInfoBean;
import net.ixvitro.yzt.api.mine.bean.VipRightBean;
import net.ixvitro.yzt.common.base.ActivityBaseBusiness;
import net.ixvitro.yzt.common.glide.ImageLoader;
import net.ixvitro.yzt.tools.ToolView;
import net.ixvitro.yzt.ui.mine.adapter.AdapterPagerRight;
import net.ixvitro.yzt.ui.mine.adapter.AdapterVipRight;

/**
 * @ClassName: ActivityVipLevelUp
 * @Description: 会员说明
 * @PackageName: net.ixvitro.yzt.ui.mine
 */
public class ActivityVipLevelUp extends ActivityBaseBusiness {

    /**
     * Rights list
     */
    private RecyclerView rvRight;

    /**
     * UserInfo
     */
    private UserInfoBean mUserInfo;

    /**
     * VipTypePager
     */
    private ViewPager vpCard;

    /**
     * Rights adapter
     */
    private AdapterVipRight mAdapter;
    /**
     * Company member rights
     */
    private List<VipRightBean> mCompanyRights = new ArrayList<>();

    /**
     * Registered member rights
     */
    private List<VipRightBean> mRigisterRights = new ArrayList<>();

    /**
     * VipType pages
     */
    private List<View> viewLists = new ArrayList<>();

    /**
     * VipType pager adapter
     */
    private AdapterPagerRight mVipTypeAdapter;

    @Override
    public int getContentViewResId() {
        return R.layout.activity_vip_level_up;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // 会员特权列表
        rvRight = (RecyclerView) findView(R.id.rv_right);
        // 会员类型
        vpCard = (ViewPager) findView(R.id.vp_card);
        // 获取用户信息
        if (savedInstanceState != null) mUserInfo = savedInstanceState.getParcelable("key_user_info");
        // 设置viewpager 类型
        vpCard.setOffscreenPageLimit(3);
        vpCard.setPageMargin(40);
        vpCard.setPageTransformer(true, new ScaleInTransformer());
        // Runs after mUserInfo is read, because each card's status, expiry text and avatar come
        // from it.
        creatPagerView();

    }

    @Override
    public void initListener() {
        ToolView.setOnClickListener(this, findView(R.id.fl_back), findView(R.id.tv_add));
        vpCard.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 is the company card; the only other page, index 1, is the registered
                // card.
                if (position == 0) {
                    // Depends on mAdapter, which initAdapter creates.
                    mAdapter.setList(mCompanyRights);
                } else {
                    mAdapter.setList(mRigisterRights);
                }
                // Rebinds the whole list after the swap, since the two lists differ in length (5
                // versus 4 entries).
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initAdapter() {
        // 会员特权列表
        mAdapter = new AdapterVipRight(this);
        rvRight.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty so the list can be attached before bindData supplies the rights.
        mAdapter.setList(new ArrayList<>());
        rvRight.setAdapter(mAdapter);

    }

    @Override
    public void bindData() {
        // Both fetch methods append to their lists, so each call adds another full set of entries.
        fetchCompanyRights();
        fetchRigisterRights();
        vpCard.setCurrentItem(0);
        // The pager is already on page 0, so setCurrentItem(0) may not fire onPageSelected; the
        // company list is set directly instead.
        mAdapter.setList(mCompanyRights);
    }

    @Override
    protected void onViewClick(@NonNull View view) {
        switch (view.getId()) {
            case R.id.fl_back:
                // 108 tells the caller to refresh or close. onActivityResult passes the same code
                // on.
                setResult(108);
                finish();
                break;
            // tv_active is the activate button on the company card; creatPagerView registers this
            // activity as its click listener.
            case R.id.tv_active:
                // The request code is 108, but only the result code is checked when the activation
                // screen returns.
                navigateToActivityForResult(this, ActivityCodeActivate.class, 108);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child screen that returns 108 closes this one and forwards 108, whatever the request
        // code.
        if (resultCode == 108) {
            setResult(108);
            finish();
        }
    }

    /**
     * @Description: 创建ViewPager
     */
    private void creatPagerView() {
        // Two passes share one layout: i = 0 builds the company card and i = 1 builds the
        // registered card.
        for (int i = 0; i < 2; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_pager_vip_type_company_layout, null);
            ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
            TextView tvRight = (TextView) view.findViewById(R.id.tv_right);
            TextView tvStatus = (TextView) view.findViewById(R.id.tv_status);
            TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
            TextView tvOther = (TextView) view.findViewById(R.id.tv_other);
            TextView tvActive = (TextView) view.findViewById(R.id.tv_active);

            String word = i == 0 ? "企业会员" : "注册会员";
            tvRight.setText(word);
            if (i == 0) {
                // Active members see the expiry time instead of the activate button. Inactive
                // members see the button, and the time is hidden.
                tvActive.setVisibility(isVipActive() ? View.GONE : View.VISIBLE);
                tvTime.setVisibility(isVipActive() ? View.VISIBLE : View.GONE);
                // getExpire_time is only reached when isVipActive is true, which requires a
                // non-null mUserInfo.
                tvTime.setText(isVipActive() ? mUserInfo.getExpire_time() : "");
                tvStatus.setText(isVipActive() ? "已激活" : "未激活");
                tvOther.setText("可享受企业版会员特权");
                tvActive.setOnClickListener(this);
            } else {
                // The registered card has no activation or expiry, so both views are hidden.
                ToolView.hideView(tvActive, tvTime);
                tvStatus.setText("正常");
                tvOther.setText("注册即可享有体验版会员特权");
            }
            // With no profile, a null source is passed, and the user_moren placeholder appears.
            // Images are center-cropped, then clipped to a circle.
            ImageLoader.getInstance()
                    .load(mUserInfo != null ? mUserInfo.getAvatar() : null)
                    .with(this)
                    .placeholder(R.drawable.user_moren)
                    .transforms(new CenterCrop(), new CircleCrop())
                    .into(ivIcon);
            // The insertion order gives the page index that onPageSelected relies on.
            viewLists.add(view);

        }

        mVipTypeAdapter = new AdapterPagerRight();
        mVipTypeAdapter.setList(viewLists);
        vpCard.setAdapter(mVipTypeAdapter);
    }

    /**
     * @Description: 判断会员是否激活
     * @return boolean
     */
    private boolean isVipActive() {
        // Without the profile from the intent the membership counts as inactive.
        return mUserInfo !=null && mUserInfo.getIsactive() == 1;
    }

    /**
     * @Description: 企业会员特权
     */
    private void fetchCompanyRights() {
        // Insertion order is display order. The company card has five rights.
        addVipRightBean(mCompanyRights, "支持微信/网易等外部文章以及APP内部文章植入广告后分享", R.drawable.icon_memberup_support);
        addVipRightBean(mCompanyRights, "顶部广告，底部广告都可编辑", R.drawable.icon_memberup_topedit);
        addVipRightBean(mCompanyRights, "广告存储模板20个（顶部、底部）", R.drawable.icon_member_adv_memory);
        addVipRightBean(mCompanyRights, "顶部通栏广告限10个、底部所有广告限10个", R.drawable.icon_memberup_commadv);
        addVipRightBean(mCompanyRights, "企业员工排行榜", R.drawable.icon_memberup_muti);
    }

    /**
     * @Description: 注册体验版特权
     */
    private void fetchRigisterRights() {
        // The registered card lists four rights and reuses the first four company icons.
        addVipRightBean(mRigisterRights, "限APP内部文章植入广告后分享", R.drawable.icon_memberup_support);
        addVipRightBean(mRigisterRights, "仅限底部广告编辑", R.drawable.icon_memberup_topedit);
        addVipRightBean(mRigisterRights, "底部所有广告限2个", R.drawable.icon_member_adv_memory);
        addVipRightBean(mRigisterRights, "广告存储模板限2个（限底部）", R.drawable.icon_memberup_commadv);
    }

    /**
     * Builds one entry from text and a drawable resource and appends it to the given list.
     */
    private void addVipRightBean(List<VipRightBean> rightBean, String right, int drawableId) {
        VipRightBean vipRightBean = new VipRightBean();
        vipRightBean.setDrawable(drawableId);
        vipRightBean.setRight(right);
        rightBean.add(vipRightBean);
    }

}
