/*
 * Lists channels not yet chosen, using the same row layout as the added-channel list but showing
 * its add marker instead of a close button. Only the row body is registered for clicks, through
 * the base view holder. There is no edit mode, so every non-null row binds the same way.
 */
package net.ixvitro.yzt.ui.home.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.ixvitro.yzt.R;
import net.ixvitro.yzt.ui.home.bean.ChannelInfo;
import net.ixvitro.yzt.widget.recyclerview.BaseViewHolder;
import net.ixvitro.yzt.widget.vlayout.AdapterBase;

/**
 * 频道
 */
public class AdapterChannelNotAdded extends AdapterBase<AdapterChannelNotAdded.ChannelEditVH, ChannelInfo> {

    public AdapterChannelNotAdded(@NonNull Context context) {
        super(context, null);
    }

    @Override
    @NonNull
    public ChannelEditVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = getLayoutInflater().inflate(R.layout.item_recycler_channel_edit_layout, parent, false);
        return new ChannelEditVH(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ChannelEditVH holder, int position) {
        super.onBindViewHolder(holder, position);
        ChannelInfo item = getList().get(position);
        // A null entry leaves the holder unbound, so a recycled holder keeps the name it last
        // showed.
        if (item != null) {
            holder.bindView(getContext(), item);
        }
    }

    class ChannelEditVH extends BaseViewHolder {

        private TextView tvItem;
        private TextView tvAdd;

        ChannelEditVH(View itemView) {
            super(itemView);
            findView(itemView);
        }

        private void findView(View itemView) {
            tvItem = itemView.findViewById(R.id.tv_item);
            tvAdd=itemView.findViewById(R.id.tv_add);

            addOnClickListener(itemView.findViewById(R.id.rl_item));
        }

        private void bindView(Context context, ChannelInfo item) {
            // The layout is shared with the added-channel list, so the add marker is forced
            // visible on every bind whatever its layout default is.
            tvAdd.setVisibility(View.VISIBLE);
            tvItem.setText(item.getChannel_name());
        }
    }
}
