/*
 * RecyclerView adapter that draws icon-and-label cells from BottomBean models held in
 * AdapterBase's list. Each holder finds its views once and registers its cell for clicks through
 * BaseViewHolder.addOnClickListener. bindView styles the cell from the bean's flags: red sets the
 * text color first, video picks a different background and white text, and empty hides the cell
 * but keeps its space.
 */
package net.ixvitro.yzt.ui.mine.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import net.ixvitro.yzt.R;
import net.ixvitro.yzt.ui.mine.bean.BottomBean;
import net.ixvitro.yzt.widget.recyclerview.BaseViewHolder;
import net.ixvitro.yzt.widget.vlayout.AdapterBase;

public class AdapterBottom extends AdapterBase<AdapterBottom.BottomVH, BottomBean> {

    public AdapterBottom(Context context) {
        super(context, (BottomBean) null);
    }

    @NonNull
    @Override
    public BottomVH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = getLayoutInflater().inflate(R.layout.item_ad_template_bottom, viewGroup, false);
        return new BottomVH(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull BottomVH holder, int position) {
        super.onBindViewHolder(holder, position);
        BottomBean model = getList().get(position);
        // A null entry is skipped, so the holder keeps whatever a previous bind left in it.
        if (model != null) {
            holder.bindView(getContext(), model, position);
        }
    }

    static class BottomVH extends BaseViewHolder {
        private ImageView iconImage;
        private TextView nameText;
        private FrameLayout cell;

        BottomVH(View itemView) {
            super(itemView);
            findView(itemView);
        }

        private void findView(View itemView) {
            iconImage = itemView.findViewById(R.id.image_icon);
            nameText = itemView.findViewById(R.id.text_name);
            cell = itemView.findViewById(R.id.cell);
            addOnClickListener(cell);
        }

        private void bindView(Context context, BottomBean model, int position) {
            iconImage.setImageResource(model.resId);
            nameText.setText(model.name);
            nameText.setTextColor(ContextCompat.getColor(context, getColor(model)));
            cell.setBackground(ContextCompat.getDrawable(context, model.video ? R.drawable.bg_ad_template_bottom_video : R.drawable.bg_ad_template_bottom));
            // INVISIBLE rather than GONE keeps the empty cell's space, so the other cells stay
            // where they are.
            cell.setVisibility(model.empty ? View.INVISIBLE : View.VISIBLE);
        }

        /**
         * red outranks video: a bean with both flags gets red text, and a bean with neither gets
         * grey text.
         */
        private int getColor(BottomBean model) {
            return model.red ? R.color.c_FFEA2525 : (model.video ? R.color.white_ffffff : R.color.grey_666666);
        }
    }
}
