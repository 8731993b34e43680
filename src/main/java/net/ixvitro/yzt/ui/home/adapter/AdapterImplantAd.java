/*
 * Builds the pages of a cycling ViewPager banner from ImplantAdBean items and picks a layout by ad
 * type. Types 2, 4 and 5 share the normal layout, and showNormalAd fills its title, slogan and
 * action label. Type 3 uses the small-picture layout, and any other type produces no view. Each
 * page gets the click listener and a top or bottom id from the constructor, and its iv_icon loads
 * the item's images.
 */
package net.ixvitro.yzt.ui.home.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import net.ixvitro.yzt.R;
import net.ixvitro.yzt.api.home.bean.ImplantAdBean;
import net.ixvitro.yzt.common.glide.ImageLoader;
import net.ixvitro.yzt.ui.mine.bean.EditTemplatesParam;
import net.ixvitro.yzt.widget.viewpager.AdapterPager4Cycle;

/**
 * 置入广告banner
 */
public class AdapterImplantAd extends AdapterPager4Cycle<ImplantAdBean> {

    private View.OnClickListener mOnClickListener;

    //top 或 bot
    private int mType;

    public AdapterImplantAd(Context context, ViewPager viewPager, View.OnClickListener onClickListener, int type){
        super(context, viewPager);
        mOnClickListener = onClickListener;
        mType = type;
    }

    @Override
    public View getVpItemView(Context context, ViewGroup container, ImplantAdBean itemEntity, int position) {
        // Stays null for an ad type outside 2 to 5, and the method then returns null without
        // inflating anything.
        View view = null;
        switch (itemEntity.getAd_type()){
            case 2://拨打电话
            case 4://关注
            case 5://在线咨询
                view = LayoutInflater.from(context).inflate(R.layout.item_viewpager_ad_normal, null);
                showNormalAd(view, itemEntity);
                break;
            case 3://小 图标 banner
                view = LayoutInflater.from(context).inflate(R.layout.item_viewpager_ad_litter_pic, null);
                break;
            default:
                break;
        }
        if(view == null){
            return null;
        }

        /**
         * 都通用
         */
        ImageView ivIcon = view.findViewById(R.id.iv_icon);
        view.setOnClickListener(mOnClickListener);
        // Every page of one adapter carries the same id, so a listener shared by both banners can
        // tell top from bottom by the clicked view's id alone.
        if(mType == 1){
            view.setId(R.id.implant_ad_top);
        }else{
            view.setId(R.id.implant_ad_bot);
        }
        // Runs for both layouts on the view found as iv_icon. The placeholder shows until the
        // image loads, and CenterCrop fills the view.
        ImageLoader.getInstance().load(itemEntity.getImages())
                .with(context)
                .placeholder(R.drawable.icon_big_pic_default)
                .transform(new CenterCrop())
                .into(ivIcon);

        return view;
    }

    private void showNormalAd(View view, ImplantAdBean itemEntity) {
        if(view == null || itemEntity == null){
            return;
        }
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvContent = view.findViewById(R.id.tv_content);
        TextView tvOption = view.findViewById(R.id.tv_option);

        switch (itemEntity.getAd_type()){
            case 3://小 图标 banner
                break;
            case 2://拨打电话
                tvOption.setText("一键拨号");
                break;
            case 4://关注
                tvOption.setText("关注");
                break;
            case 5://在线咨询
                tvOption.setText("在线咨询");
                break;
            default:
                break;
        }

        // Title and content are set only when settings exist; otherwise they keep what the layout
        // gives them.
        EditTemplatesParam.AdBean.SettingsBean settings = itemEntity.getSettings();
        if(settings != null) {
            tvTitle.setText(settings.getIntro());
            tvContent.setText(settings.getSlogan());
        }
    }
}
