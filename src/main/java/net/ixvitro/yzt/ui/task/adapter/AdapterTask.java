/*
 * Binds TaskBean items to rows of item_recycler_task_list_layout. onCreateViewHolder inflates a
 * row and wraps it in PersonalVH, which caches its child views once. onBindViewHolder runs the
 * base binding, then fills the row from the item at that position. Each row shows the name,
 * status, progress as "done/total" and price with a yen sign, and loads its image through
 * ImageLoader. The rl_item area of each row is registered as a click target through the base
 * holder.
 */
package net.ixvitro.yzt.ui.task.adapter;

import android.annotation.SuppressLint;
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
import net.ixvitro.yzt.ui.task.bean.TaskBean;
import net.ixvitro.yzt.widget.recyclerview.BaseViewHolder;
import net.ixvitro.yzt.widget.vlayout.AdapterBase;

public class AdapterTask extends AdapterBase<AdapterTask.PersonalVH, TaskBean> {

    public AdapterTask(@NonNull Context context) {
        // The second base argument is passed as null; rows come from the list set later with
        // setList.
        super(context, null);
    }

    @NonNull
    @Override
    public PersonalVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        View root = getLayoutInflater().inflate(R.layout.item_recycler_task_list_layout, parent, false);
        return new PersonalVH(root);
    }

    @Override
    public void onBindViewHolder(@NonNull PersonalVH holder, int position) {
        super.onBindViewHolder(holder, position);
        TaskBean item = getList().get(position);
        // A null entry skips binding, so a recycled row keeps whatever it showed before.
        if (item != null) {
            holder.bindView(getContext(), item);
        }
    }

    /**
     * Static, so holders keep no reference to the adapter instance.
     */
    static class PersonalVH extends BaseViewHolder {

        private ImageView ivIcon;
        private TextView tvName;
        private TextView tvStatus;
        private TextView tvProgress;
        private TextView tvPrice;

        PersonalVH(View itemView) {
            super(itemView);
            findView(itemView);
        }

        private void findView(View itemView) {
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvName = itemView.findViewById(R.id.tv_title);
            tvStatus = itemView.findViewById(R.id.tv_status);
            tvProgress = itemView.findViewById(R.id.tv_progress);
            tvPrice = itemView.findViewById(R.id.tv_price);

            // Only the rl_item view is registered for clicks, not the whole itemView.
            addOnClickListener(itemView.findViewById(R.id.rl_item));
        }

        @SuppressLint("SetTextI18n")
        private void bindView(Context context, TaskBean item) {
            tvName.setText(item.getName());
            tvStatus.setText(item.getStatus());
            // With completeCount "13" and totalCount "23" this shows "13/23".
            tvProgress.setText(item.getCompleteCount() + "/" + item.getTotalCount());
            // A price of "13" is shown as "¥13".
            tvPrice.setText("¥" + item.getPrice());
            // CenterCrop runs before RoundedCorners(5), so the corners are rounded on the cropped
            // image. The placeholder shows until the load completes.
            ImageLoader.getInstance().load(item.getUrl())
                    .with(context)
                    .placeholder(R.drawable.icon_big_pic_default)
                    .transforms(new CenterCrop(), new RoundedCorners(5))
                    .into(ivIcon);
        }
    }
}
