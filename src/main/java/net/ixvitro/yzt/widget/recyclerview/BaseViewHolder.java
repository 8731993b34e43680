package net.ixvitro.yzt.widget.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A click on a view registered with addOnClickListener reaches the adapter's item listener with
 * that view and the holder's position at the time of the click.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private AdapterRecyclerBase.OnRecyclerItemClickListener mItemClickListener;
    private final View.OnClickListener mClickForwarder = v -> {
        int position = getAdapterPosition();
        if (mItemClickListener != null && position != RecyclerView.NO_POSITION) {
            mItemClickListener.onItemClick(v, position);
        }
    };

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public void addOnClickListener(View view) {
        if (view != null) view.setOnClickListener(mClickForwarder);
    }

    public void setItemClickListener(AdapterRecyclerBase.OnRecyclerItemClickListener listener) {
        mItemClickListener = listener;
    }
}
