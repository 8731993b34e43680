/*
 * RecyclerView adapter that shows CompanyProduct entries in the core-strength row layout, with
 * title, description and the first image. It matches AdapterCompanyProduct in flow but rounds the
 * image corners with a 5-pixel radius. onBindViewHolder takes the model at that position from
 * AdapterBase's list and, if it is not null, has the holder fill its views. The row container is
 * registered for clicks through addOnClickListener.
 */
package net.ixvitro.yzt.ui.mine.adapter;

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
import net.ixvitro.yzt.api.mine.bean.CompanyProduct;
import net.ixvitro.yzt.common.glide.ImageLoader;
import net.ixvitro.yzt.tools.ToolList;
import net.ixvitro.yzt.widget.recyclerview.BaseViewHolder;
import net.ixvitro.yzt.widget.vlayout.AdapterBase;

public class AdapterCoreStrength extends AdapterBase<AdapterCoreStrength.CoreStrengthVH, CompanyProduct> {

    public AdapterCoreStrength(@NonNull Context context) {
        super(context, (CompanyProduct) null);
    }

    @NonNull
    @Override
    public CoreStrengthVH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = getLayoutInflater().inflate(R.layout.item_recycler_core_strength_layout, viewGroup, false);
        return new CoreStrengthVH(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CoreStrengthVH holder, int position) {
        super.onBindViewHolder(holder, position);
        CompanyProduct model = getList().get(position);
        // A null entry is skipped, so the holder keeps whatever a previous bind left in it.
        if (model != null) {
            holder.bindView(getContext(), model);
        }
    }

    static class CoreStrengthVH extends BaseViewHolder {
        private ImageView ivIcon;
        private TextView tvName, tvDesc;

        /**
         * Views are looked up once per holder, so each bind only sets content.
         */
        CoreStrengthVH(View itemView) {
            super(itemView);
            findView(itemView);
        }

        private void findView(View itemView) {
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvName = itemView.findViewById(R.id.tv_name);
            tvDesc = itemView.findViewById(R.id.tv_desc);
            View rlItem = itemView.findViewById(R.id.rl_item);
            addOnClickListener(rlItem);
        }

        @SuppressLint("SetTextI18n")
        private void bindView(Context context, CompanyProduct model) {
            tvName.setText(model.getTitle());
            tvDesc.setText(model.getDescribe());
            // Only the first image is shown. With no images the icon is cleared, so a recycled
            // row does not keep another entry's picture.
            if (ToolList.isNotEmpty(model.getImage_array())) {
                // 加载图标
                ImageLoader.getInstance().load(model.getImage_array().get(0))
                        .with(context)
                        .transforms(new CenterCrop(), new RoundedCorners(5))
                        .into(ivIcon);
            } else {
                ImageLoader.getInstance().load((String) null).with(context).into(ivIcon);
            }
        }
    }
}
