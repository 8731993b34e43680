/*
 * Shows NewsBean items as rows with a title, source, view count and an optional thumbnail.
 * onCreateViewHolder inflates the news row, and the holder looks up its views once.
 * onBindViewHolder passes the item at the position to doNewBindView, which fills the texts and
 * either loads the first image or hides the icon. Row taps go through the rl_item view registered
 * with the base holder.
 */
package net.ixvitro.yzt.ui.home.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import net.ixvitro.yzt.R;
import net.ixvitro.yzt.common.glide.ImageLoader;
import net.ixvitro.yzt.tools.ToolList;
import net.ixvitro.yzt.tools.ToolView;
import net.ixvitro.yzt.ui.home.bean.NewsBean;
import net.ixvitro.yzt.widget.recyclerview.BaseViewHolder;
import net.ixvitro.yzt.widget.vlayout.AdapterBase;

public class AdapterNews extends AdapterBase<AdapterNews.NewsVH, NewsBean> {

    public AdapterNews(@NonNull Context context) {
        super(context, null);

    }

    @NonNull
    @Override
    public NewsVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = getLayoutInflater().inflate(R.layout.item_recycler_news_layout, parent, false);
        return new NewsVH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull NewsVH holder, int position) {
        super.onBindViewHolder(holder, position);
        // Null entries are skipped, which leaves the reused holder's previous content in place.
        NewsBean item = getList().get(position);
        if (item != null) {
            holder.doNewBindView(getContext(), item);
        }
    }

    static class NewsVH extends BaseViewHolder {

        private ImageView ivIcon;
        private TextView tvTitle;
        private TextView tvFrom;
        private TextView tvCount;

        NewsVH(View itemView) {
            super(itemView);
            findView(itemView);
        }

        private void findView(View itemView) {
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvFrom = itemView.findViewById(R.id.tv_from);
            // The view count is shown in the view with id tv_price.
            tvCount = itemView.findViewById(R.id.tv_price);
            addOnClickListener(itemView.findViewById(R.id.rl_item));
        }

        private void doNewBindView(Context context, NewsBean item) {
            tvTitle.setText(item.getTitle());
            tvFrom.setText(item.getSource());
            // The count is turned into text with String.valueOf; if it were passed to setText as
            // an int, it would be read as a string resource id.
            tvCount.setText(String.valueOf(item.getView_cnt()));
            if (ToolList.isNotEmpty(item.getImages())) {
                // a recycled holder may have had its icon hidden
                ivIcon.setVisibility(View.VISIBLE);
                // Only the first image is used. CenterCrop runs before RoundedCorners, so the
                // cropped picture gets 5-pixel rounded corners.
                ImageLoader.getInstance()
                        .load(item.getImages().get(0))
                        .with(context).placeholder(R.drawable.icon_big_pic_default)
                        .transforms(new CenterCrop(), new RoundedCorners(5))
                        .into(ivIcon);
            } else {
                ToolView.hideView(ivIcon);
            }
        }

    }
}
