/*
 * Binds ranking entries to rows with a place marker, name, count and round avatar. Row 0 is
 * treated as the user's own entry and takes its place from the entry's ranking field. Every other
 * row takes its list position as its place. getShowIconByRank gives a medal drawable for places 1
 * to 3, and any other place shows as text such as "4.".
 */
package net.ixvitro.yzt.ui.advertising.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import net.ixvitro.yzt.R;
import net.ixvitro.yzt.common.glide.ImageLoader;
import net.ixvitro.yzt.tools.ToolView;
import net.ixvitro.yzt.ui.advertising.bean.RankBean;
import net.ixvitro.yzt.widget.recyclerview.BaseViewHolder;
import net.ixvitro.yzt.widget.vlayout.AdapterBase;

/**
 * 排行榜
 */

public class AdapterRank extends AdapterBase<AdapterRank.RankVH, RankBean> {

    public AdapterRank(@NonNull Context context) {
        super(context, null);
    }

    @NonNull
    @Override
    public RankVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = getLayoutInflater().inflate(R.layout.item_recycler_advertise_rank_layout, parent, false);
        return new RankVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RankVH holder, int position) {
        super.onBindViewHolder(holder, position);
        // A null entry, such as a missing own entry, is left unbound.
        RankBean item = getList().get(position);
        if (item != null) {
            holder.bindView(getContext(), item, position);
        }
    }

    static class RankVH extends BaseViewHolder {

        private ImageView ivIcon;
        private ImageView ivHead;
        private TextView tvName;
        private TextView tvCounts;
        private TextView tvRanking;
        private View vLine;

        RankVH(View itemView) {
            super(itemView);
            findView(itemView);
        }

        private void findView(View view) {
            ivIcon = view.findViewById(R.id.iv_icon);
            ivHead = view.findViewById(R.id.iv_head);
            tvName = view.findViewById(R.id.tv_name);
            tvCounts = view.findViewById(R.id.tv_counts);
            tvRanking = view.findViewById(R.id.tv_ranking);
            vLine = view.findViewById(R.id.v_line);
            addOnClickListener(view.findViewById(R.id.rl_item));
        }

        @SuppressLint("SetTextI18n")
        private void bindView(Context context, RankBean item, int position) {
            // The separator line is shown only under row 0, to set the user's own entry apart from
            // the ranking below it.
            if (position == 0) {
                vLine.setVisibility(View.VISIBLE);
            } else {
                vLine.setVisibility(View.GONE);
            }

            //姓名
            tvName.setText(item.getMember_name());
            //总计
            tvCounts.setText(item.getCnt() + "");

            int iconResId;
            // Row 0 uses the server's ranking because its position says nothing about its place.
            // On other rows, index 1 is place 1, because the user's own row sits in front.
            if (position == 0) {
                iconResId = getShowIconByRank(item, item.getRanking());
            } else {
                iconResId = getShowIconByRank(item, position);
            }

            // A positive id means a top-three place, so the medal replaces the text number.
            if (iconResId > 0) {
                ImageLoader.getInstance().load(iconResId)
                        .with(context)
                        .into(ivIcon);
                ToolView.showView(ivIcon);

                ToolView.hideView(tvRanking);
            } else {
                if (position == 0) {
                    tvRanking.setText(item.getRanking() + ".");
                } else {
                    tvRanking.setText(position + ".");
                }

                // INVISIBLE keeps the icon's space in the layout, unlike GONE.
                ivIcon.setVisibility(View.INVISIBLE);
                ToolView.showView(tvRanking);
            }

            // The avatar is reloaded on every bind, shows a placeholder until loaded and is
            // cropped to a circle.
            ImageLoader.getInstance().load(item.getMember_avatar())
                    .with(context)
                    .placeholder(R.drawable.user_moren)
                    .transforms(new CenterCrop(), new CircleCrop())
                    .into(ivHead);
        }


        /**
         * Places 1, 2 and 3 map to medal drawables, and anything else returns 0. For example,
         * place 4 returns 0, so the row shows "4." instead.
         */
        private int getShowIconByRank(RankBean item, int rank) {
            int iconId;
            switch (rank) {
                case 1:
                    iconId = R.drawable.qy_one;
                    break;
                case 2:
                    iconId = R.drawable.qy_two;
                    break;
                case 3:
                    iconId = R.drawable.qy_there;
                    break;
                default:
                    iconId = 0;
                    break;
            }
            return iconId;
        }

    }


}
