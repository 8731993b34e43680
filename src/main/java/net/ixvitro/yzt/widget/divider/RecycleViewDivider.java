/*
 * Draws a solid line after each visible item of a RecyclerView. getItemOffsets reserves mHeight
 * pixels below or to the right of each child, and onDraw paints into exactly that space. Both
 * methods use the same orientation test, so the reserved space and the painted rectangle stay in
 * step.
 */
package net.ixvitro.yzt.widget.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A line of the given height and colour under each row (HORIZONTAL), or beside each column
 * (VERTICAL). A colour given without alpha is drawn opaque.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private final int mOrientation;
    private final int mHeight;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RecycleViewDivider(Context context, int orientation, int height, int color) {
        mOrientation = orientation;
        mHeight = height;
        // Only an alpha byte of zero is replaced: 0x00EA2525 becomes 0xFFEA2525, while 0x80EA2525
        // keeps its half alpha.
        mPaint.setColor((color & 0xFF000000) == 0 ? color | 0xFF000000 : color);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, 0, mHeight);
        } else {
            outRect.set(0, 0, mHeight, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (mOrientation == LinearLayoutManager.HORIZONTAL) {
                // The line spans the child's width, from its bottom edge down mHeight pixels,
                // which is the strip getItemOffsets left free. The last row gets a line too.
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + mHeight, mPaint);
            } else {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + mHeight, child.getBottom(), mPaint);
            }
        }
    }
}
