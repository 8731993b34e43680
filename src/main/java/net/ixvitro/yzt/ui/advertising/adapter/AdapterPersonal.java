/*
 * Binds a list of advertisements to rows that show a title, a time, three counts and the first
 * image. The fragment fills the list through setList or getList; each row's view holder looks up
 * its views once and then fills them whenever the row is bound. Taps on a row's container are
 * registered with the base holder, so the adapter's item click listener gets the tapped view and
 * can act on its id.
 */
package net.ixvitro.yzt.ui.advertising.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import net.ixvitro.yzt.R;
import net.ixvitro.yzt.api.advertise.bean.AdavertiseBean;
import net.ixvitro.yzt.common.glide.ImageLoader;
import net.ixvitro.yzt.tools.ToolList;
import net.ixvitro.yzt.tools.ToolView;
import net.ixvitro.yzt.widget.recyclerview.BaseViewHolder;
import net.ixvitro.yzt.widget.vlayout.AdapterBase;

/**
 * 投放的广告
 */

public class AdapterPersonal extends AdapterBase<AdapterPersonal.PersonalVH, AdavertiseBean> {

    public AdapterPersonal(@NonNull Context context) {
        super(context, null);
    }

    @NonNull
    @Override
    public PersonalVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = getLayoutInflater().inflate(R.layout.item_recycler_advertise_personal_news_layout, parent, false);
        return new PersonalVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PersonalVH holder, int position) {
        // The base class is called first, and only then is this row's data bound.
        super.onBindViewHolder(holder, position);
        AdavertiseBean item = getList().get(position);
        // A null entry is skipped, so a reused holder keeps whatever it showed last.
        if (item != null) {
            holder.bindView(getContext(), item);
        }
    }

    static class PersonalVH extends BaseViewHolder {

        private ImageView ivIcon;
        private TextView tvTitle;
        private TextView tvTime;

        private TextView tvSeeCount;
        private TextView tvClickCount;
        private TextView tvShareCount;

        PersonalVH(View itemView) {
            super(itemView);
            findView(itemView);
        }

        private void findView(View view) {
            ivIcon = view.findViewById(R.id.iv_icon);
            tvTitle = view.findViewById(R.id.tv_title);
            tvTime = view.findViewById(R.id.tv_time);

            tvSeeCount = view.findViewById(R.id.tv_see_count);
            tvClickCount = view.findViewById(R.id.tv_clcik_count);
            tvShareCount = view.findViewById(R.id.tv_share_count);

            // Registering rl_item here is what lets FragmentPersonal match clicks by R.id.rl_item.
            addOnClickListener(view.findViewById(R.id.rl_item));
        }

        private void bindView(Context context, AdavertiseBean bean) {
            tvTitle.setText(bean.getTitle());
            tvTime.setText(bean.getCtime());

            // String.valueOf turns the counts into text; an int passed straight to setText would
            // be looked up as a string resource id.
            tvSeeCount.setText(String.valueOf(bean.getView_cnt()));
            tvClickCount.setText(String.valueOf(bean.getClick_cnt()));
            tvShareCount.setText(String.valueOf(bean.getForward_cnt()));

            // Only the first image is shown. When there are no images, the icon view is hidden
            // rather than showing the placeholder; a reused row shows it again for images.
            if (ToolList.isNotEmpty(bean.getImages())) {
                // The image is center-cropped, then rounded with a 5-pixel corner radius, and the
                // placeholder shows while it loads.
                ImageLoader.getInstance().load(bean.getImages().get(0))
                        .with(context)
                        .placeholder(R.drawable.icon_big_pic_default)
                        .transforms(new CenterCrop(), new RoundedCorners(5))
                        .into(ivIcon);
                ToolView.showView(ivIcon);
            } else {
                ToolView.hideView(ivIcon);
            }
        }
    }


}
