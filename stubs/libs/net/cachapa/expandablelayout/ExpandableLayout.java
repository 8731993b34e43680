/* Stand-in for ExpandableLayout (net.cachapa, not served by any registry): only the members this app calls. */
package net.cachapa.expandablelayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose height is its content height times an expansion fraction (0 collapsed, 1
 * expanded). It starts collapsed and gone.
 */
public class ExpandableLayout extends FrameLayout {

    // States passed to OnExpansionUpdateListener.
    private static final int COLLAPSED = 0;
    private static final int COLLAPSING = 1;
    private static final int EXPANDING = 2;
    private static final int EXPANDED = 3;

    private static final long DURATION_MS = 300L;

    private float expansion;
    private int state = COLLAPSED;
    private ValueAnimator animator;
    private OnExpansionUpdateListener listener;

    /**
     * Told of every change of the fraction. state is 0 collapsed, 1 collapsing, 2 expanding or 3
     * expanded.
     */
    public interface OnExpansionUpdateListener {
        void onExpansionUpdate(float expansionFraction, int state);
    }

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        // This stub ignores layout attributes and always starts collapsed, unlike the library,
        // which reads el_expanded, el_duration and orientation from them.
        super(context, attrs);
        setVisibility(GONE);
    }

    public void setOnExpansionUpdateListener(OnExpansionUpdateListener listener) {
        this.listener = listener;
    }

    public void expand(boolean animate) {
        moveTo(1f, animate);
    }

    public void collapse(boolean animate) {
        moveTo(0f, animate);
    }

    private void moveTo(float target, boolean animate) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (!animate || expansion == target) {
            setExpansion(target, target > 0 ? EXPANDED : COLLAPSED);
            return;
        }
        final int moving = target > expansion ? EXPANDING : COLLAPSING;
        animator = ValueAnimator.ofFloat(expansion, target);
        animator.setDuration(DURATION_MS);
        animator.addUpdateListener(a -> {
            float value = (float) a.getAnimatedValue();
            boolean done = value == target;
            setExpansion(value, done ? (target > 0 ? EXPANDED : COLLAPSED) : moving);
        });
        animator.start();
    }

    private void setExpansion(float fraction, int newState) {
        boolean changed = fraction != expansion || newState != state;
        expansion = fraction;
        state = newState;
        setVisibility(fraction == 0f ? GONE : VISIBLE);
        requestLayout();
        if (changed && listener != null) {
            listener.onExpansionUpdate(fraction, newState);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the height is scaled here; the library scales the width instead when its
        // orientation is horizontal.
        setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredHeight() * expansion));
    }
}
