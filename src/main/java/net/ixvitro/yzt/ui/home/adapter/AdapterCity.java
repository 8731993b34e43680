/*
 * Shows provinces as accordion rows, where at most one row is open at a time and selectedItem
 * holds its adapter position. Tapping a row collapses the open row through the outer RecyclerView,
 * then either clears the selection or expands the tapped row. Rows that are off screen at that
 * moment are put right when they are rebound, because bind sets expansion from selectedItem. Each
 * bound row builds a nested three-column grid of its sub-entries with AdapterLocation and passes
 * that grid's item clicks to this adapter's click listener.
 */
package net.ixvitro.yzt.ui.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.cachapa.expandablelayout.ExpandableLayout;
import net.ixvitro.yzt.R;
import net.ixvitro.yzt.api.home.bean.CityBean;
import net.ixvitro.yzt.widget.recyclerview.BaseViewHolder;
import net.ixvitro.yzt.widget.vlayout.AdapterBase;

/**
 * 省市列表
 */
public class AdapterCity extends AdapterBase<AdapterCity.CityVH, CityBean> {

    /**
     * Needed at click time to find the holder of the currently open row so it can be collapsed.
     */
    private RecyclerView rvOut;
    /**
     * This is the adapter position of the one expanded city, or UNSELECTED (-1) when none is
     * open.
     */
    private int selectedItem = UNSELECTED;
    private static final int UNSELECTED = -1;

    public AdapterCity(@NonNull Context context, RecyclerView rvOut) {
        super(context, null);
        this.rvOut = rvOut;
    }

    @Override
    @NonNull
    public CityVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = getLayoutInflater().inflate(R.layout.item_recycler_city_layout, parent, false);
        return new CityVH(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CityVH holder, int position) {
        super.onBindViewHolder(holder, position);
        CityBean item = getList().get(position);
        if (item != null) {
            holder.bindView(getContext(), item, position);
        }
    }

    /**
     * Returns -1 when no row is open.
     */
    public int getSelectedPosition() {
        return selectedItem;
    }

    public class CityVH extends BaseViewHolder implements ExpandableLayout.OnExpansionUpdateListener {

        public RecyclerView rvCity;

        private TextView tvCity;
        private ExpandableLayout edlProvince;

        CityVH(View itemView) {
            super(itemView);
            findView(itemView);
        }

        private void findView(View itemView) {
            rvCity = itemView.findViewById(R.id.rv_city);
            tvCity = itemView.findViewById(R.id.tv_name);
            edlProvince = itemView.findViewById(R.id.edl_province);

            edlProvince.setOnExpansionUpdateListener(this);

            itemView.findViewById(R.id.rl_content).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // findViewHolderForAdapterPosition returns null for -1 or for a row not
                    // currently laid out; in that case the collapse happens when the row is next
                    // bound.
                    CityVH holder =
                            (CityVH) rvOut.findViewHolderForAdapterPosition(selectedItem);
                    if (holder != null) {
                        holder.edlProvince.collapse(false);
                    }

                    // The position is read at click time rather than kept from bind, so it stays
                    // correct after items are inserted or removed.
                    int position = getAdapterPosition();

                    // When the open row is tapped, the collapse above has already closed it, so
                    // only the selection is cleared. For example, with row 5 open, tapping row 2
                    // collapses 5, expands 2 and sets selectedItem to 2.
                    if (position == selectedItem) {
                        selectedItem = UNSELECTED;
                    } else {
                        edlProvince.expand(false);
                        selectedItem = position;
                    }
                }
            });
        }

        /**
         * Creates a new AdapterLocation and GridLayoutManager on every bind, replacing the nested
         * grid's previous adapter each time.
         */
        @SuppressLint("SetTextI18n")
        private void bindView(Context context, CityBean item, int position) {
            // Expansion follows selectedItem, so a reused holder never keeps another row's state.
            if (selectedItem == position) {
                edlProvince.expand(false);
            } else {
                edlProvince.collapse(false);
            }
            tvCity.setText(item.getName());

            AdapterLocation adapterLocation=new AdapterLocation(context);
            rvCity.setLayoutManager(new GridLayoutManager(context, 3));
            adapterLocation.setList(item.getSub());
            rvCity.setAdapter(adapterLocation);
            // The outer listener is fetched when the row binds, so a listener set on this adapter
            // later reaches only the nested grids bound after that.
            adapterLocation.setOnItemClickListener(getRecyclerItemClickListener());
        }

        @Override
        public void onExpansionUpdate(float expansionFraction, int state) {
        }
    }
}
