/*
 * Callback that receives the popup's freshly inflated content view so the caller can find its
 * children and set data before the popup is created.
 */
package net.ixvitro.yzt.widget;

import android.view.View;

/**
 * 用于控制popupwindow的View显示
 */
public interface Controller {
    void bindData(View v);
}
