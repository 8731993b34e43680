/*
 * RecyclerView adapter for ImageBean picture slots. A slot with a URL shows that picture, cropped
 * with rounded corners, and a slot without one shows a fixed drawable. The type given at
 * construction, kept in mDataType, decides when a slot's delete button shows. Type 2 shows it for
 * any slot with a URL; every other type also requires the bean's edit flag. The slot and its
 * delete button are each registered for clicks through addOnClickListener.
 */
package net.ixvitro.yzt.ui.mine.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import net.ixvitro.yzt.R;
import net.ixvitro.yzt.common.glide.ImageLoader;
import net.ixvitro.yzt.tools.ToolText;
import net.ixvitro.yzt.tools.ToolView;
import net.ixvitro.yzt.ui.mine.bean.ImageBean;
import net.ixvitro.yzt.widget.recyclerview.BaseViewHolder;
import net.ixvitro.yzt.widget.vlayout.AdapterBase;

public class AdapterCompanyProductImg extends AdapterBase<AdapterCompanyProductImg.CompanyProductImgVH, ImageBean> {

    /**
     * Passed to every bind; only the value 2 is treated differently.
     */
    private int mDataType;

    public AdapterCompanyProductImg(@NonNull Context context, int type) {
        super(context, (ImageBean) null);
        mDataType = type;
    }

    @NonNull
    @Override
    public CompanyProductImgVH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = getLayoutInflater().inflate(R.layout.item_recycler_add_or_update_product_img, viewGroup, false);
        return new CompanyProductImgVH(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CompanyProductImgVH holder, int position) {
        super.onBindViewHolder(holder, position);
        ImageBean model = getList().get(position);
        if (model != null) {
            holder.bindView(getContext(), model, mDataType);
        }
    }

    static class CompanyProductImgVH extends BaseViewHolder {
        private ImageView ivIcon;
        private FrameLayout flDelete;

        CompanyProductImgVH(View itemView) {
            super(itemView);
            findView(itemView);
        }

        private void findView(View itemView) {
            ivIcon = itemView.findViewById(R.id.iv_img);
            flDelete = itemView.findViewById(R.id.fl_delete);
            View flItem = itemView.findViewById(R.id.fl_item);
            addOnClickListener(flItem);
            addOnClickListener(flDelete);
        }

        private void bindView(Context context, ImageBean model, int dataType) {
            // Example: a bean with a URL but edit false shows the delete button under type 2, and
            // hides it under any other type.
            if (dataType == 2) {
                if (ToolText.isNotEmpty(model.getUrl())) {
                    ToolView.showView(flDelete);
                }else {
                    ToolView.hideView(flDelete);
                }
            } else {
                // 设置删除图标显示与否
                ToolView.setVisibility(model.isEdit() && ToolText.isNotEmpty(model.getUrl()) ? View.VISIBLE : View.GONE, flDelete);
            }

            // Both branches load into ivIcon, so a recycled holder never keeps a previous slot's
            // picture.
            if (ToolText.isNotEmpty(model.getUrl())) {
                ImageLoader.getInstance().load(model.getUrl()).with(context)
                        .transforms(new CenterCrop(), new RoundedCorners(5))
                        .into(ivIcon);
            } else {
                ImageLoader.getInstance().load(R.drawable.icon_addadvance_pic).with(context)
                        .into(ivIcon);
            }
        }
    }
}
