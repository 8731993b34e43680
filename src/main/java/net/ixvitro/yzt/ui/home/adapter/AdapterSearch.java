/*
 * Lists saved SearchEntity records by name as clickable rows. Each holder finds its name view once
 * at creation and registers the rl_item row with the base holder's click handling, and
 * onBindViewHolder writes the name of the item at the bound position.
 */
package net.ixvitro.yzt.ui.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.ixvitro.yzt.R;
import net.ixvitro.yzt.common.room.entity.SearchEntity;
import net.ixvitro.yzt.widget.recyclerview.BaseViewHolder;
import net.ixvitro.yzt.widget.vlayout.AdapterBase;

public class AdapterSearch extends AdapterBase<AdapterSearch.SearchVH, SearchEntity> {

    public AdapterSearch(@NonNull Context context) {
        super(context, null);

    }

    @NonNull
    @Override
    public SearchVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = getLayoutInflater().inflate(R.layout.item_recycler_search_history_layout, parent, false);
        return new SearchVH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchVH holder, int position) {
        super.onBindViewHolder(holder, position);
        // A null entry is skipped, so the reused holder keeps the name it showed before.
        SearchEntity item = getList().get(position);
        if (item != null) {
            holder.bindView(getContext(), item);
        }
    }

    static class SearchVH extends BaseViewHolder {

        private TextView tvName;

        SearchVH(View itemView) {
            super(itemView);
            findView(itemView);
        }

        private void findView(View itemView) {
            tvName = itemView.findViewById(R.id.tv_name);
            // Registered once per holder, since the row view stays the same while the holder is
            // reused.
            addOnClickListener(itemView.findViewById(R.id.rl_item));
        }

        @SuppressLint("SetTextI18n")
        private void bindView(Context context, SearchEntity item) {
            tvName.setText(item.getName());
        }

    }
}
