package net.ixvitro.yzt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import net.ixvitro.yzt.R;
import net.ixvitro.yzt.common.base.ActivityBaseBusiness;
import net.ixvitro.yzt.tools.ToolView;
import net.ixvitro.yzt.ui.advertising.FragmentAdvertising;
import net.ixvitro.yzt.ui.mail.FragmentMail;
import net.ixvitro.yzt.ui.mine.FragmentMine;
import net.ixvitro.yzt.ui.task.FragmentTask;

/**
 * The start: five tabs along a bottom bar. The home tab is this screen's own channel pages; the
 * other tabs are fragments, made on first use and switched by show and hide.
 */
public class ActivityHome extends ActivityBaseBusiness {

    private static final int TAB_HOME = 0;
    private static final int TAB_ADVERTISING = 1;
    private static final int TAB_TASK = 2;
    private static final int TAB_MAIL = 3;
    private static final int TAB_MINE = 4;
    private static final int[] TAB_IDS = {R.id.tv_tab_home, R.id.tv_tab_advertising, R.id.tv_tab_task,
            R.id.tv_tab_mail, R.id.tv_tab_mine};
    private final Fragment[] mTabFragments = new Fragment[TAB_IDS.length];
    private int mCurrentTab = -1;

    @Override
    public int getContentViewResId() {
        return R.layout.activity_home;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        showTab(TAB_HOME);
    }

    @Override
    public void initListener() {
        for (int id : TAB_IDS) {
            ToolView.setOnClickListener(this, findView(id));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.getBooleanExtra("key_is_from_logout", false)) {
            showTab(TAB_HOME);
        }
    }

    @Override
    protected void onViewClick(@NonNull View view) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == view.getId()) showTab(i);
        }
    }

    private Fragment createTab(int tab) {
        switch (tab) {
            case TAB_ADVERTISING:
                return new FragmentAdvertising();
            case TAB_TASK:
                return new FragmentTask();
            case TAB_MAIL:
                return new FragmentMail();
            case TAB_MINE:
                return new FragmentMine();
            default:
                return null;
        }
    }

    private void showTab(int tab) {
        if (tab == mCurrentTab) return;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mCurrentTab >= 0 && mTabFragments[mCurrentTab] != null) {
            transaction.hide(mTabFragments[mCurrentTab]);
        }
        if (tab != TAB_HOME) {
            if (mTabFragments[tab] == null) {
                mTabFragments[tab] = createTab(tab);
                if (mTabFragments[tab] != null) transaction.add(R.id.fl_content, mTabFragments[tab]);
            } else {
                transaction.show(mTabFragments[tab]);
            }
        }
        transaction.commitNow();
        ToolView.setVisibility(tab == TAB_HOME ? View.VISIBLE : View.GONE, findView(R.id.ll_home));
        for (int i = 0; i < TAB_IDS.length; i++) {
            findView(TAB_IDS[i]).setSelected(i == tab);
        }
        mCurrentTab = tab;
    }
}
