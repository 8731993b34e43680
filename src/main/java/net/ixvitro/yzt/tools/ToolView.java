/*
 * Applies one visibility or one click listener to any number of views in a single call.
 */
package net.ixvitro.yzt.tools;

import android.view.View;

/**
 * View helpers; views that are null are skipped.
 */
public interface ToolView {

    static void showView(View... views) {
        setVisibility(View.VISIBLE, views);
    }

    static void hideView(View... views) {
        // GONE rather than INVISIBLE, so hidden views take no room in the layout.
        setVisibility(View.GONE, views);
    }

    static void setVisibility(int visibility, View... views) {
        // The varargs array itself must not be null; only its elements may be.
        for (View view : views) {
            if (view != null) view.setVisibility(visibility);
        }
    }

    static void setOnClickListener(View.OnClickListener listener, View... views) {
        for (View view : views) {
            if (view != null) view.setOnClickListener(listener);
        }
    }
}
