/*
 * Adapter for the industry-selection list, generic over the item type. Each row is inflated from
 * item_recycler_task_industry_layout. A row's text is set only when its item is an IndustryBean.
 * The rl_item area of each row is registered for clicks through the base holder.
 */
package net.ixvitro.yzt.ui.task.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.ixvitro.yzt.R;
import net.ixvitro.yzt.ui.task.bean.IndustryBean;
import net.ixvitro.yzt.widget.recyclerview.BaseViewHolder;
import net.ixvitro.yzt.widget.vlayout.AdapterBase;

/**
 * 描述：选择行业适配器
 */

public class AdapterTaskIndustry<T> extends AdapterBase<AdapterTaskIndustry<T>.TaskIndustryVH, T> {

    public AdapterTaskIndustry(@NonNull Context context) {
        // Passes null as the second base argument; items arrive later through the base list.
        super(context, null);
    }

    @NonNull
    @Override
    public TaskIndustryVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = getLayoutInflater().inflate(R.layout.item_recycler_task_industry_layout, parent, false);
        return new TaskIndustryVH(root);
    }

    @Override
    public void onBindViewHolder(@NonNull TaskIndustryVH holder, int position) {
        super.onBindViewHolder(holder, position);
        // A null entry is skipped, so the recycled row keeps its previous text.
        T item = getList().get(position);
        if (item != null) {
            holder.bindView(getContext(), item);
        }
    }

    /**
     * An inner, non-static class because bindView uses the adapter's type parameter T.
     */
    class TaskIndustryVH extends BaseViewHolder {

        private TextView tvItem;

        TaskIndustryVH(View itemView) {
            super(itemView);
            findView(itemView);
        }

        private void findView(View itemView) {
            tvItem = itemView.findViewById(R.id.tv_item);

            // Clicks are taken from rl_item rather than from the row root.
            addOnClickListener(itemView.findViewById(R.id.rl_item));
        }

        private void bindView(Context context, T item) {
            // T is unchecked, so only IndustryBean items get text; any other type leaves tvItem as
            // it was.
            if(item instanceof IndustryBean){
                tvItem.setText(((IndustryBean) item).getName());
            }
        }
    }
}
