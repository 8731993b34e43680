/*
 * Shows provinces as an accordion: tapping a province row expands it to show its cities in a
 * nested list. The adapter keeps the open row's adapter position in selectedItem and the outer
 * RecyclerView in rvOut, and the non-static holders read and update both directly. A tap sets the
 * city list on the holder's own AdapterCity, collapses the previously open row if it is on screen,
 * then toggles the tapped row. Each bind re-derives expansion from selectedItem.
 */
package net.ixvitro.yzt.ui.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.cachapa.expandablelayout.ExpandableLayout;
import net.ixvitro.yzt.R;
import net.ixvitro.yzt.api.home.bean.ProvinceBean;
import net.ixvitro.yzt.widget.recyclerview.BaseViewHolder;
import net.ixvitro.yzt.widget.vlayout.AdapterBase;

public class AdapterProvince extends AdapterBase<AdapterProvince.ProvinceVH, ProvinceBean> {

    /**
     * Marks that no row is open. findViewHolderForAdapterPosition finds no holder for it, so the
     * collapse step on a tap is skipped.
     */
    private static final int UNSELECTED = -1;
    private int selectedItem = UNSELECTED;
    /**
     * The outer list, used to find the holder currently showing the open row.
     */
    private RecyclerView rvOut;

    public AdapterProvince(@NonNull Context context, RecyclerView out) {
        super(context, null);
        rvOut = out;
    }

    /**
     * Returns UNSELECTED (-1) when no province is expanded.
     */
    public int getSelectedPosition() {
        return selectedItem;
    }

    @NonNull
    @Override
    public ProvinceVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = getLayoutInflater().inflate(R.layout.item_recycler_province_layout, parent, false);
        return new ProvinceVH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ProvinceVH holder, int position) {
        super.onBindViewHolder(holder, position);
        ProvinceBean item = getList().get(position);
        if (item != null) {
            holder.bindView(getContext(), item, position);
        }

    }


    /**
     * Non-static so its click handler can read and write the adapter's selectedItem and rvOut.
     */
    public class ProvinceVH extends BaseViewHolder implements ExpandableLayout.OnExpansionUpdateListener {

        public RecyclerView rvCity;
        private TextView tvProvince;
        private ImageView ivArrow;
        private AdapterCity adapterCity;
        private ExpandableLayout edlProvince;


        ProvinceVH(View itemView) {
            super(itemView);
            findView(itemView);
            // Each holder owns its own city adapter. It is attached to rvCity on a tap, or when
            // the holder is bound to the open row.
            adapterCity = new AdapterCity(getContext(), rvCity);
            rvCity.setLayoutManager(new LinearLayoutManager(getContext()));
            adapterCity.setOnItemClickListener(getRecyclerItemClickListener());
        }

        private void findView(View itemView) {
            rvCity = itemView.findViewById(R.id.rv_city);
            tvProvince = itemView.findViewById(R.id.tv_name);
            ivArrow = itemView.findViewById(R.id.iv_arrow);
            edlProvince = itemView.findViewById(R.id.edl_province);
            edlProvince.setOnExpansionUpdateListener(this);
            itemView.findViewById(R.id.rl_content).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds the ProvinceBean from the last bind, so the click handler
                    // reaches the current item without a list lookup.
                    ProvinceBean item = (ProvinceBean) tvProvince.getTag();
                    if (item != null) {
                        adapterCity.setList(item.getSub());
                        rvCity.setAdapter(adapterCity);
                        adapterCity.notifyDataSetChanged();
                    }
                    // With selectedItem 2 and a tap on row 5, row 2's holder is collapsed if
                    // visible, then row 5 expands and selectedItem becomes 5. Tapping row 5 again
                    // finds row 5's own holder, collapses it, and sets selectedItem to UNSELECTED.
                    ProvinceVH holder = (ProvinceVH) rvOut.findViewHolderForAdapterPosition(selectedItem);
                    if (holder != null) {
                        holder.edlProvince.collapse(false);
                    }
                    int position = getAdapterPosition();
                    if (position == selectedItem) {
                        selectedItem = UNSELECTED;
                    } else {
                        // Passing false switches the state at once, without animation.
                        edlProvince.expand(false);
                        selectedItem = position;
                    }

                }
            });
        }

        @SuppressLint("SetTextI18n")
        private void bindView(Context context, ProvinceBean item, int position) {
            // Expansion is restored from selectedItem on every bind, so a recycled holder never
            // keeps another row's state. The open row gets its own cities again.
            if (selectedItem == position) {
                adapterCity.setList(item.getSub());
                rvCity.setAdapter(adapterCity);
                edlProvince.expand(false);
            } else {
                edlProvince.collapse(false);
            }
            tvProvince.setText(item.getName());
            // Read back by the rl_content click handler.
            tvProvince.setTag(item);
        }

        @Override
        public void onExpansionUpdate(float fraction, int state) {

        }

        public AdapterCity getAdapterCity() {
            return adapterCity;
        }
    }
}
