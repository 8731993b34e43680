/*
 * Lists the channels already chosen, each row showing the channel name and a close button. The
 * close button appears only in edit mode, and never on rows whose channel id is zero or less.
 * Clicks on the row body and on the close frame are both registered through the base view holder,
 * so the click handler receives either one. The edit flag is read only while a row binds, so a
 * change reaches rows drawn on screen only after they are rebound.
 */
package net.ixvitro.yzt.ui.home.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.ixvitro.yzt.R;
import net.ixvitro.yzt.tools.ToolView;
import net.ixvitro.yzt.ui.home.bean.ChannelInfo;
import net.ixvitro.yzt.widget.recyclerview.BaseViewHolder;
import net.ixvitro.yzt.widget.vlayout.AdapterBase;

/**
 * 频道
 */
public class AdapterChannelAdded extends AdapterBase<AdapterChannelAdded.ChannelEditVH, ChannelInfo> {

    /**
     * Read during bind only; see setIsEdit.
     */
    private boolean mIsEdit;

    public AdapterChannelAdded(@NonNull Context context) {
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
        // A null entry leaves the holder unbound, so a recycled holder keeps the text and close
        // state of the row it last showed.
        if (item != null) {
            holder.bindView(getContext(), item);
        }
    }

    /**
     * Does not notify the adapter, so the caller must refresh the list for visible rows to change.
     */
    public void setIsEdit(boolean isEdit) {
        mIsEdit = isEdit;
    }

    class ChannelEditVH extends BaseViewHolder {

        private TextView tvItem;
        private FrameLayout flClose;

        ChannelEditVH(View itemView) {
            super(itemView);
            findView(itemView);
        }

        private void findView(View itemView) {
            tvItem = itemView.findViewById(R.id.tv_item);
            flClose=itemView.findViewById(R.id.fl_close);

            addOnClickListener(itemView.findViewById(R.id.rl_item));
            addOnClickListener(flClose);
        }

        private void bindView(Context context, ChannelInfo item) {
            // For example, id 0 hides the close button even in edit mode, while id 5 shows it only
            // when mIsEdit is true.
            if(item.getChannel_id()>0){
                if(mIsEdit){
                    ToolView.showView(flClose);
                }else{
                    ToolView.hideView(flClose);
                }
            }else{
                ToolView.hideView(flClose);
            }

            tvItem.setText(item.getChannel_name());
        }
    }
}
