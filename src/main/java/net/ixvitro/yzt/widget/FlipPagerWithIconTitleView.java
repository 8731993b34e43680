package net.ixvitro.yzt.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Tab title for CommonNavigator with a text colour and an optional left icon for each state. The
 * two states flip without blending: the navigator selects a title once a swipe passes half way.
 */
public class FlipPagerWithIconTitleView extends TextView implements IPagerTitleView {

    private int mNormalColor;
    private int mSelectedColor;
    private Drawable mNormalIcon;
    private Drawable mSelectedIcon;
    private boolean mSelected;

    public FlipPagerWithIconTitleView(Context context) {
        super(context);
        // Until the colours are set, both states use the theme's text colour.
        mNormalColor = getCurrentTextColor();
        mSelectedColor = mNormalColor;
        setGravity(Gravity.CENTER);
        setSingleLine();
        int padding = Math.round(10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setCompoundDrawablePadding(Math.round(4 * context.getResources().getDisplayMetrics().density));
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
        applyState();
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
        applyState();
    }

    /**
     * Icon shown left of the text when not selected; null shows none.
     */
    public void setNormalIcon(Drawable normalIcon) {
        mNormalIcon = normalIcon;
        applyState();
    }

    /**
     * Icon shown left of the text when selected; null shows none.
     */
    public void setSelectedIcon(Drawable selectedIcon) {
        mSelectedIcon = selectedIcon;
        applyState();
    }

    @Override
    public void onSelected(int index, int totalCount) {
        mSelected = true;
        applyState();
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        mSelected = false;
        applyState();
    }

    private void applyState() {
        setTextColor(mSelected ? mSelectedColor : mNormalColor);
        // The icons keep their own size, so they need no bounds set here.
        setCompoundDrawablesWithIntrinsicBounds(mSelected ? mSelectedIcon : mNormalIcon, null, null, null);
    }
}
