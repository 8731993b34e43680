/*
 * Builds the pages of a cycling banner pager, one inflated view per BannerBean, loading each
 * bean's image with a placeholder, a center crop and 4-pixel rounded corners. Every page's frame
 * gets the same click listener passed to the constructor and carries its own bean as a tag, so
 * that listener reads the clicked view's tag to know which banner was tapped.
 */
package net.ixvitro.yzt.ui.home.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import net.ixvitro.yzt.R;
import net.ixvitro.yzt.api.home.bean.BannerBean;
import net.ixvitro.yzt.common.glide.ImageLoader;
import net.ixvitro.yzt.widget.viewpager.AdapterPager4Cycle;

/**
 * 首页轮播图
 */
public class AdapterBanner extends AdapterPager4Cycle<BannerBean> {

    private final ViewGroup.LayoutParams layoutParams;
    private final View.OnClickListener mOnClickListener;

    public AdapterBanner(Context context, ViewPager vp, View.OnClickListener onClickListener) {
        super(context, vp);
        mOnClickListener=onClickListener;
        layoutParams=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public View getVpItemView(Context context, ViewGroup container, BannerBean itemEntity, int position) {
        // Inflated without a parent, so the attributes on the XML root are not applied as layout
        // parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.item_banner_layout,null);
        FrameLayout flItem=view.findViewById(R.id.fl_banner_item);
        ImageView ivBanner = view.findViewById(R.id.iv_banner);

        flItem.setOnClickListener(mOnClickListener);
        ImageLoader
                .getInstance()
                .load(itemEntity.getImage_src())
                .with(context)
                .placeholder(R.drawable.icon_big_pic_default)
                .transforms(new CenterCrop(),new RoundedCorners(4))
                .into(ivBanner);

        // The tag must sit on the same view as the listener, since the listener only receives that
        // view.
        flItem.setTag(itemEntity);
        return view;
    }
}
