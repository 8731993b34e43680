/*
 * Shows material images in a list, one row per GeneralMaterailBanner. Each row loads the item's
 * imgs with a placeholder, a center crop and 10-pixel rounded corners, and shows a check image
 * when the item's selected flag is set. Selection is read from the data items, not kept in the
 * holders, so changing it means updating the item and rebinding that row. The whole row is
 * registered for clicks through the base view holder. The fromBanner flag given to the constructor
 * is passed to every holder created.
 */
package net.ixvitro.yzt.ui.home.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import net.ixvitro.yzt.R;
import net.ixvitro.yzt.common.glide.ImageLoader;
import net.ixvitro.yzt.ui.mine.bean.GeneralMaterailBanner;
import net.ixvitro.yzt.widget.recyclerview.BaseViewHolder;
import net.ixvitro.yzt.widget.vlayout.AdapterBase;

public class AdapterGeneralMaterial extends AdapterBase<AdapterGeneralMaterial.GeneralMaterialVH, GeneralMaterailBanner> {

    /**
     * Fixed at construction and handed to each new holder.
     */
    private boolean mFromBanner;

    public AdapterGeneralMaterial(Context context, boolean fromBanner) {
        super(context, null);
        mFromBanner = fromBanner;
    }

    @Override
    @NonNull
    public GeneralMaterialVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = getLayoutInflater().inflate(R.layout.item_general_material, parent, false);
        return new GeneralMaterialVH(itemView, mFromBanner);
    }

    @Override
    public void onBindViewHolder(@NonNull GeneralMaterialVH holder, int position) {
        super.onBindViewHolder(holder, position);
        GeneralMaterailBanner item = getList().get(position);
        // A null entry leaves the holder unbound, so it keeps the image and check state of the
        // item it last showed.
        if (item != null) {
            holder.bindView(getContext(), item, position);
        }
    }

    /**
     * Static, so a holder keeps no reference to the adapter and gets the flag only through its
     * constructor.
     */
    public static class GeneralMaterialVH extends BaseViewHolder {

        private boolean selected;
        private ImageView bannerImage;
        private ImageView selectedImage;
        private boolean fromBanner;

        GeneralMaterialVH(View itemView, boolean fromBanner) {
            super(itemView);
            findView(itemView);
            this.fromBanner = fromBanner;
        }

        private void findView(View itemView) {
            bannerImage = itemView.findViewById(R.id.image_banner);
            selectedImage = itemView.findViewById(R.id.image_selected);


            // The whole item view is the click target, so a tap anywhere on the row reaches the
            // click handler.
            addOnClickListener(itemView);
        }

        private void bindView(Context context, GeneralMaterailBanner item, int position) {

            ImageLoader
                    .getInstance()
                    .load(item.imgs)
                    .with(context)
                    .placeholder(R.drawable.icon_big_pic_default)
                    .transforms(new CenterCrop(), new RoundedCorners(10))
                    .into(bannerImage);
            // Set in both directions on every bind, so a recycled holder never shows the check of
            // a different item.
            selectedImage.setVisibility(item.selected ? View.VISIBLE : View.GONE);
        }

    }
}
