/*
 * RecyclerView adapter listing VipRightBean items, each shown as one row with an icon and a text.
 * Rows are inflated from a fixed layout, and each holder looks up its two views once when created.
 * Binding reads the item at the position from the base class list, sets the text from getRight and
 * loads getDrawable into the icon.
 */
package net.ixvitro.yzt.ui.mine.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import net.ixvitro.yzt.R;
import net.ixvitro.yzt.api.mine.bean.VipRightBean;
import net.ixvitro.yzt.common.glide.ImageLoader;
import net.ixvitro.yzt.widget.recyclerview.BaseViewHolder;
import net.ixvitro.yzt.widget.vlayout.AdapterBase;

/**
 * Describe: 会员中心-权益说明适配器
 */
public class AdapterVipRight extends AdapterBase<AdapterVipRight.VipRightVH, VipRightBean> {

	public AdapterVipRight(@NonNull Context context) {
		// The cast picks which base-class constructor overload receives the null, so the adapter
		// starts with no initial item.
		super(context, (VipRightBean) null);
	}

	@NonNull
	@Override
	public VipRightVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View root = getLayoutInflater().inflate(R.layout.item_recycler_vip_right_layout, parent, false);
		return new VipRightVH(root);
	}

	@Override
	public void onBindViewHolder(@NonNull VipRightVH holder, int position) {
		super.onBindViewHolder(holder, position);
		VipRightBean item = getList().get(position);
		// Null entries are skipped, so the holder is left unbound for that position.
		if (item != null) {
			holder.bindView(getContext(), item);
		}
	}

	/**
	 * Looks up the icon and text views once at creation, so binding does not search the view tree
	 * again.
	 */
	static class VipRightVH extends BaseViewHolder{
		private ImageView ivIcon;
		private TextView tvRight;

		VipRightVH(View itemView) {
			super(itemView);
			findView(itemView);
		}

		private void findView(View root) {
			this.ivIcon = root.findViewById(R.id.iv_icon);
			this.tvRight = root.findViewById(R.id.tv_right);
		}

		private void bindView(Context context, VipRightBean item) {
			this.tvRight.setText(item.getRight());
			// The icon is loaded through ImageLoader with a center-crop transform, using the
			// context passed in from the adapter.
			ImageLoader.getInstance().load(item.getDrawable()).with(context).transform(new CenterCrop()).into(ivIcon);
		}
	}
}
