/*
 * Shows a static About screen from its layout; its only behaviour is closing the activity when the
 * title bar's left button is tapped.
 */
package net.ixvitro.yzt.ui.mine;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import net.ixvitro.yzt.R;
import net.ixvitro.yzt.common.base.ActivityBaseBusiness;
import net.ixvitro.yzt.tools.ToolView;

/**
 * 关于我们
 */
public class ActivityAbout extends ActivityBaseBusiness{

    @Override
    public void initView(Bundle extras) {

    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_about;
    }

    @Override
    public void initListener() {
        // ToolView receives this activity as the listener, so taps are routed to onViewClick.
        ToolView.setOnClickListener(this, findView(R.id.fl_title_left));
    }

    @Override
    protected void onViewClick(@NonNull View v) {
        switch (v.getId()){
            case R.id.fl_title_left:
                finish();
                break;
        }
    }

}
