/*
 * Runs the app's main screen: a bottom bar of five tabs, where the home tab is a layout inside
 * this activity and the other four are fragments added to fl_content when first picked, then
 * hidden or shown. The home tab's channel pager reads mChannels, which is filled from the server,
 * the channel editor's result or the Room channels table; fills from the server or the editor also
 * rewrite that table. Picking a place and the server's city lookup write ids and names into
 * UserConfig, which showLocation reads back. showChannels notifies mChannelAdapter, so initAdapter
 * must have run before any channel list arrives.
 */
package net.ixvitro.yzt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.ixvitro.yzt.R;
import net.ixvitro.yzt.api.home.bean.LocationBean;
import net.ixvitro.yzt.api.home.bean.LocationCityBean;
import net.ixvitro.yzt.api.home.bean.NetResponseWithData;
import net.ixvitro.yzt.common.base.ActivityBaseBusiness;
import net.ixvitro.yzt.common.config.UserConfig;
import net.ixvitro.yzt.common.consts.IntentConst;
import net.ixvitro.yzt.common.room.GlobalDatabase;
import net.ixvitro.yzt.network.CustomRequestBody;
import net.ixvitro.yzt.network.NetUtil;
import net.ixvitro.yzt.network.retrofit.BaseObserver;
import net.ixvitro.yzt.network.retrofit.RequestParams;
import net.ixvitro.yzt.network.retrofit.RetrofitServiceManager;
import net.ixvitro.yzt.tools.ToolList;
import net.ixvitro.yzt.tools.ToolRx;
import net.ixvitro.yzt.tools.ToolText;
import net.ixvitro.yzt.tools.ToolView;
import net.ixvitro.yzt.ui.advertising.FragmentAdvertising;
import net.ixvitro.yzt.ui.home.ActivityChannelEdit;
import net.ixvitro.yzt.ui.home.ActivityChooseLocation;
import net.ixvitro.yzt.ui.home.ActivitySearch;
import net.ixvitro.yzt.ui.home.FragmentChannel;
import net.ixvitro.yzt.ui.home.bean.ChannelInfo;
import net.ixvitro.yzt.ui.mail.FragmentMail;
import net.ixvitro.yzt.ui.mine.FragmentMine;
import net.ixvitro.yzt.ui.task.FragmentTask;

/**
 * The start: five tabs along a bottom bar. The home tab is this screen's own channel pages; the
 * other tabs are fragments, made on first use and switched by show and hide.
 * <p>
 * The home tab shows one FragmentChannel per channel of the user (the first one with the banner),
 * keeps that list in the channels table for a start without the server, and opens the channel
 * editor, the place chooser and the search.
 */
public class ActivityHome extends ActivityBaseBusiness {

    /**
     * These indexes address both TAB_IDS and mTabFragments, so their order must match the order of
     * the bar views in TAB_IDS.
     */
    private static final int TAB_HOME = 0;
    private static final int TAB_ADVERTISING = 1;
    private static final int TAB_TASK = 2;
    private static final int TAB_MAIL = 3;
    private static final int TAB_MINE = 4;
    private static final int[] TAB_IDS = {R.id.tv_tab_home, R.id.tv_tab_advertising, R.id.tv_tab_task,
            R.id.tv_tab_mail, R.id.tv_tab_mine};
    /**
     * Name of the place chosen in ActivityChooseLocation; empty for the current place, whose name
     * is kept under key_location_city.
     */
    private static final String KEY_LOCATION_AREA = "key_location_area";
    /**
     * One slot per tab, filled by showTab on first use; the TAB_HOME slot stays null because
     * createTab returns null for it.
     */
    private final Fragment[] mTabFragments = new Fragment[TAB_IDS.length];
    /**
     * -1 until the first showTab, so that first call is never skipped as a repeat and hides
     * nothing.
     */
    private int mCurrentTab = -1;
    /**
     * The list the pager reads; it is changed in place, only through showChannels, so the adapter
     * always sees the current contents.
     */
    private final List<ChannelInfo> mChannels = new ArrayList<>();
    private FragmentStatePagerAdapter mChannelAdapter;
    private TextView tvLocation;

    @Override
    public int getContentViewResId() {
        return R.layout.activity_home;
    }

    @Override
    public void initView(Bundle extras) {
        // tvLocation must be found before showLocation writes into it.
        tvLocation = findView(R.id.tv_location);
        showLocation();
        // Opening on TAB_HOME adds no fragment; it only marks the home bar item as selected and
        // shows ll_home.
        showTab(TAB_HOME);
    }

    @Override
    public void initAdapter() {
        ViewPager vpChannel = findView(R.id.vp_channel);
        // Every change of the list makes new pages, so their news is asked for again.
        mChannelAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Each page gets its channel id; only position 0 gets the flag set to true, which
                // makes it the page with the banner.
                Bundle arguments = new Bundle();
                arguments.putInt("key_channel_id", mChannels.get(position).getChannel_id());
                arguments.putBoolean("key_channel_is_ad", position == 0);
                FragmentChannel fragment = new FragmentChannel();
                fragment.setArguments(arguments);
                return fragment;
            }

            @Override
            public int getCount() {
                return mChannels.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mChannels.get(position).getChannel_name();
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // Reporting every page as gone makes each notifyDataSetChanged drop all pages and
                // build them again through getItem, even when the list is unchanged; otherwise old
                // pages would keep showing their earlier channel at the same position.
                return POSITION_NONE;
            }
        };
        // setupWithViewPager builds the tab strip from getPageTitle and rebuilds it whenever the
        // adapter is notified.
        vpChannel.setAdapter(mChannelAdapter);
        ((TabLayout) findView(R.id.tl_channel)).setupWithViewPager(vpChannel);
    }

    @Override
    public void initListener() {
        // Every bottom-bar view, and the place, search and channel-edit views, get this activity
        // as their click listener.
        for (int id : TAB_IDS) {
            ToolView.setOnClickListener(this, findView(id));
        }
        ToolView.setOnClickListener(this, findView(R.id.tv_location), findView(R.id.tv_search),
                findView(R.id.tv_channel_edit));
    }

    @Override
    public void bindData() {
        // The two requests run side by side, and each result arrives on its own on the main
        // thread.
        requestChannelList();
        requestCityInfo();
    }

    /**
     * Without a network the channel tabs come from the channels table.
     */
    @Override
    public void bindNoNetData() {
        // If a connection is back by now, this does the same as bindData.
        if (NetUtil.isConnected()) {
            bindData();
        } else {
            showStoredChannels();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent; a reused activity would
        // otherwise still return the intent it was started with.
        setIntent(intent);
        // After a logout the home tab shows the channels of a signed-out user.
        if (intent.getBooleanExtra("key_is_from_logout", false)) {
            // Goes back to the home tab, then reloads the channel list.
            showTab(TAB_HOME);
            requestChannelList();
        }
    }

    @Override
    protected void onViewClick(@NonNull View view) {
        // A tap on a tab view goes to showTab, which ignores a tap on the current tab; the switch
        // below still runs for every click and falls to default for tab ids.
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == view.getId()) showTab(i);
        }
        switch (view.getId()) {
            case R.id.tv_location:
                navigateToActivityForResult(this, ActivityChooseLocation.class, IntentConst.INTENT_TO_CHOOSE_LOCATION_REQUEST_CODE);
                break;
            case R.id.tv_search:
                navigateToActivity(this, ActivitySearch.class);
                break;
            case R.id.tv_channel_edit:
                Intent intent = new Intent(this, ActivityChannelEdit.class);
                // The editor gets a copy of the current list, so mChannels only changes once a
                // result comes back.
                intent.putParcelableArrayListExtra("key_channel_info_added", new ArrayList<>(mChannels));
                navigateToActivityForResult(this, intent, IntentConst.REQUEST_CODE_EDIT_CHANNEL);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 104 with data carries the edited list, which is shown and stored at once.
        if (requestCode == IntentConst.REQUEST_CODE_EDIT_CHANNEL && resultCode == 104 && data != null) {
            List<ChannelInfo> channels = data.getParcelableArrayListExtra("key_channel_info_added");
            showChannels(channels);
            storeChannels(channels);
        } else if (requestCode == IntentConst.REQUEST_CODE_EDIT_CHANNEL) {
            // Left with Back: the editor has already saved its changes on the server.
            requestChannelList();
        } else if (requestCode == IntentConst.INTENT_TO_CHOOSE_LOCATION_REQUEST_CODE && resultCode == 1 && data != null) {
            // An empty place (no id) means the current one, which getCityInfo names.
            LocationBean location = data.getParcelableExtra("key_location");
            // location is read without a null check, so a result with code 1 must always carry
            // key_location.
            UserConfig config = UserConfig.getInstance();
            if (ToolText.isEmptyOrNull(location.getId())) {
                // Clearing both ids goes back to the current place; requestCityInfo then sets the
                // city id again, since the area id is now empty.
                config.setAreaId("");
                config.setCityId("");
                config.setStringValue(KEY_LOCATION_AREA, "");
                requestCityInfo();
            } else {
                // A chosen place sets the area id, its city id and the name that showLocation
                // displays.
                config.setAreaId(location.getId());
                config.setCityId(location.getCity_id());
                config.setStringValue(KEY_LOCATION_AREA, location.getName());
            }
            showLocation();
            // New pages ask for their news with the new place.
            mChannelAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the fragment for a non-home tab; TAB_HOME and any unknown index give null, and
     * showTab then adds nothing.
     */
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
        // A repeat pick of the current tab does nothing at all, including no transaction.
        if (tab == mCurrentTab) return;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The old tab's fragment is hidden, not removed, so its state survives until it is shown
        // again.
        if (mCurrentTab >= 0 && mTabFragments[mCurrentTab] != null) {
            transaction.hide(mTabFragments[mCurrentTab]);
        }
        if (tab != TAB_HOME) {
            if (mTabFragments[tab] == null) {
                mTabFragments[tab] = createTab(tab);
                // Added once on first use; later visits show this same instance again.
                if (mTabFragments[tab] != null) transaction.add(R.id.fl_content, mTabFragments[tab]);
            } else {
                transaction.show(mTabFragments[tab]);
            }
        }
        // commitNow runs the transaction synchronously, so the fragment change is done before the
        // method returns.
        transaction.commitNow();
        // The home layout is visible only on TAB_HOME and is gone on every other tab.
        ToolView.setVisibility(tab == TAB_HOME ? View.VISIBLE : View.GONE, findView(R.id.ll_home));
        for (int i = 0; i < TAB_IDS.length; i++) {
            // Only the bar view of the new tab ends up selected.
            findView(TAB_IDS[i]).setSelected(i == tab);
        }
        // Updated last, so the hide above acted on the previous tab.
        mCurrentTab = tab;
    }

    private void showLocation() {
        String area = UserConfig.getInstance().getStringValue(KEY_LOCATION_AREA);
        // A chosen place's name wins; with none chosen the name of the current city is shown, and
        // with neither the view shows the empty value.
        tvLocation.setText(ToolText.isNotEmpty(area) ? area : UserConfig.getInstance().getStringValue("key_location_city"));
    }

    private void showChannels(List<ChannelInfo> channels) {
        // Cleared and refilled in place, then the notify rebuilds every page and the tab strip;
        // this must run on the main thread.
        mChannels.clear();
        mChannels.addAll(channels);
        mChannelAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the rows of the channels table with the list (its insert aborts on a stored id).
     */
    private void storeChannels(List<ChannelInfo> channels) {
        // The database is looked up on the calling thread, while the rewrite runs on an io thread
        // in one transaction, so readers never see the table half cleared.
        GlobalDatabase database = GlobalDatabase.getInstance(this);
        Schedulers.io().scheduleDirect(() -> database.runInTransaction(() -> {
            // blockingGet is allowed here because this code runs on an io thread, not the main
            // one.
            List<ChannelInfo> stored = database.channelDao().queryAll().blockingGet();
            database.channelDao().delete(stored.toArray(new ChannelInfo[0]));
            // channels is read on the io thread after the caller has returned, so the caller must
            // not change that list afterwards.
            database.channelDao().insert(channels.toArray(new ChannelInfo[0]));
        }));
    }

    private void showStoredChannels() {
        // Read on io, shown on the main thread and bound to this activity; a read error is dropped
        // and the tabs stay as they were.
        GlobalDatabase.getInstance(this).channelDao().queryAll()
                .compose(ToolRx.<List<ChannelInfo>>processSingleDefault(this))
                .subscribe(this::showChannels, throwable -> { });
    }

    /**
     * The user's channels; when they can't be had, the stored ones.
     */
    private void requestChannelList() {
        RetrofitServiceManager.getInstance().getHomeService()
                .getChannelList(CustomRequestBody.create(new RequestParams()))
                .compose(ToolRx.processDefault(this))
                .safeSubscribe(new BaseObserver<NetResponseWithData<List<ChannelInfo>>>() {
                    @Override
                    protected void onResponse(boolean isSuccess, NetResponseWithData<List<ChannelInfo>> netResponse) {
                        // Only a successful call with code 0 and a non-empty list replaces the
                        // channels; an empty answer falls back to the stored list instead of
                        // clearing the tabs.
                        if (isSuccess && netResponse.getCode() == 0 && ToolList.isNotEmpty(netResponse.getData())) {
                            showChannels(netResponse.getData());
                            storeChannels(netResponse.getData());
                        } else {
                            showStoredChannels();
                        }
                    }
                });
    }

    /**
     * The current city: its name for the place chooser and, while no place is chosen, its id for
     * the requests.
     */
    private void requestCityInfo() {
        RetrofitServiceManager.getInstance().getHomeService()
                .getCityInfo(CustomRequestBody.create(new RequestParams()))
                .compose(ToolRx.processDefault(this))
                .safeSubscribe(new BaseObserver<NetResponseWithData<LocationCityBean>>() {
                    @Override
                    protected void onResponse(boolean isSuccess, NetResponseWithData<LocationCityBean> netResponse) {
                        if (isSuccess && netResponse.getCode() == 0 && netResponse.getData() != null) {
                            UserConfig config = UserConfig.getInstance();
                            config.setStringValue("key_location_city", netResponse.getData().getName());
                            // The looked-up city id is applied only while no area is chosen, so a
                            // chosen place keeps its own city id.
                            if (ToolText.isEmptyOrNull(config.getAreaId())) {
                                config.setCityId(netResponse.getData().getId());
                            }
                            // The city name is saved even when a place is chosen, but showLocation
                            // still prefers the chosen name.
                            showLocation();
                        }
                    }
                });
    }
}
