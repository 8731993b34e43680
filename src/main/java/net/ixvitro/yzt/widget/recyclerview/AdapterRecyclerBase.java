package net.ixvitro.yzt.widget.recyclerview;

import android.view.View;

/**
 * Holds the item click contract of the app's RecyclerView adapters.
 */
public abstract class AdapterRecyclerBase {

    public interface OnRecyclerItemClickListener {
        /**
         * @param v        the registered view that was clicked
         * @param position the item's adapter position at the time of the click
         */
        void onItemClick(View v, int position);
    }
}
