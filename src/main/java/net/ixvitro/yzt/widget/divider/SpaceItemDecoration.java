/*
 * Adds mSpace pixels on all four sides of each item, so two neighbours end up twice mSpace apart
 * while the outer edges get mSpace once. With space 8, that is 16 between items and 8 at the
 * border.
 */
package net.ixvitro.yzt.widget.divider;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The same space around every item.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;

    public SpaceItemDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(mSpace, mSpace, mSpace, mSpace);
    }
}
