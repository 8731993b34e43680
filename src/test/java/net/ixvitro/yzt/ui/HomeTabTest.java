/*
 * Robolectric tests of the home tab against the stub server, using helpers from HomeTestBase. They
 * cover channel tabs from the server and from the local store, the channel editor with and without
 * sign-in, and the place chooser with its nested province, city and area lists. Child activities
 * are built from the intents the home screen started, and their results are handed back with
 * receiveResult, because Robolectric does not deliver them. Loads finish asynchronously, so the
 * tests wait with waitUntil before they assert.
 */
package net.ixvitro.yzt.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import net.ixvitro.yzt.R;
import net.ixvitro.yzt.common.config.UserConfig;
import net.ixvitro.yzt.ui.home.ActivityChannelEdit;
import net.ixvitro.yzt.ui.home.ActivityChooseLocation;
import net.ixvitro.yzt.ui.home.ActivitySearch;
import net.ixvitro.yzt.ui.home.HomeTestBase;
import net.ixvitro.yzt.ui.home.adapter.AdapterNews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTabTest extends HomeTestBase {

    /** uuid of the first news of the first channel page. */
    private static int firstNews(ActivityHome home) {
        // Returns -1 while the first channel page's list has no rows, so waitUntil can poll this
        // before the news arrive.
        RecyclerView list = channelPage(home, 0).getView().findViewById(R.id.rv_news);
        return rows(list) > 0 ? ((AdapterNews) list.getAdapter()).getList().get(0).getUuid() : -1;
    }

    @Test
    public void channelTabsFromServerAndTheSearch() {
        ActivityHome home = startHome(3);
        assertEquals("推荐", tabs(home).getTabAt(0).getText());
        assertEquals("科技", tabs(home).getTabAt(2).getText());
        assertTrue(channelPage(home, 0).getArguments().getBoolean("key_channel_is_ad"));
        assertFalse(channelPage(home, 1).getArguments().getBoolean("key_channel_is_ad"));

        home.findViewById(R.id.tv_search).performClick();
        // Search is opened with a plain start, not for a result.
        assertEquals(ActivitySearch.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterStartWithoutTheServerShowsTheStoredTabs() throws Exception {
        startHome(3);
        // Waits until the first start has saved its three channels locally before the server route
        // is changed.
        waitUntil(() -> storedChannels().size() == 3);
        // The channel list route now has a handler that returns null, so the next start must build
        // its tabs from the store.
        stub.route("/v2/channel/getList", call -> null);
        assertEquals("科技", tabs(startHome(3)).getTabAt(2).getText());

        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the start again takes its tabs from the store.
        shadowOf(network).setActiveNetworkInfo(null);
        assertEquals("推荐", tabs(startHome(3)).getTabAt(0).getText());

        // With the store emptied and the network still off, there is nothing to build tabs from.
        emptyDatabase();
        ActivityHome nothingStored = Robolectric.buildActivity(ActivityHome.class).setup().get();
        // A fixed sleep and one idle pass instead of a condition, because the test checks that no
        // tab ever appears.
        Thread.sleep(300);
        waitUntil(() -> true);
        assertEquals(0, tabs(nothingStored).getTabCount());
    }

    @Test
    public void editChannelsAndTheTabsFollow() {
        // Signed in, so the server accepts the editor's changes; the next test shows what happens
        // without it.
        signIn();
        ActivityHome home = startHome(3);
        home.findViewById(R.id.tv_channel_edit).performClick();
        ShadowActivity.IntentForResult open = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(104, open.requestCode);
        ActivityChannelEdit edit = Robolectric.buildActivity(ActivityChannelEdit.class, open.intent).setup().get();
        RecyclerView added = edit.findViewById(R.id.rv_me);
        RecyclerView other = edit.findViewById(R.id.rv_other);
        // The other channels come from the server, so the test waits for them; the three added
        // ones are present at once.
        waitUntil(() -> rows(other) == 2);
        assertEquals(3, rows(added));

        // Tapping an other channel adds it: added grows from 3 to 4.
        tapRow(other, 0, R.id.rl_item);
        waitUntil(() -> rows(added) == 4);
        // Outside edit mode, tapping an added row does not remove it.
        tapRow(added, 1, R.id.rl_item);
        assertEquals(4, rows(added));
        // The right title button turns on edit mode, where rows show a close button.
        edit.findViewById(R.id.fl_title_right).performClick();
        tapRow(added, 1, R.id.fl_close);
        // In edit mode the first channel has no close button while the second does.
        assertEquals(View.GONE, added.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fl_close).getVisibility());
        assertEquals(View.VISIBLE, added.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.fl_close).getVisibility());
        // Closing row 1 moves it back: added 4 → 3 and other back to 2.
        waitUntil(() -> rows(added) == 3 && rows(other) == 2);
        tapRow(added, 0, R.id.rl_item);
        // The first channel stays put, and tapping it only raises the expected toast.
        assertEquals("该频道不能删除！", ShadowToast.getTextOfLatestToast());

        edit.findViewById(R.id.fl_title_left).performClick();
        assertEquals(104, shadowOf(edit).getResultCode());
        // Hands the editor's result to the home screen by hand, with the same 104 the editor
        // returned.
        shadowOf(home).receiveResult(open.intent, 104, shadowOf(edit).getResultIntent());
        assertEquals("科技", tabs(home).getTabAt(1).getText());
        assertEquals("财经", tabs(home).getTabAt(2).getText());
        // The new order is also stored locally with channel id 3 third, so a fresh start shows the
        // same tab order.
        waitUntil(() -> storedChannels().size() == 3 && storedChannels().get(2).getChannel_id() == 3);
        assertEquals("财经", tabs(startHome(3)).getTabAt(2).getText());

        // Left with Back there is no result: the tabs follow what the editor saved on the server.
        tap(home, R.id.tv_channel_edit);
        ShadowActivity.IntentForResult again = shadowOf(home).getNextStartedActivityForResult();
        ActivityChannelEdit back = Robolectric.buildActivity(ActivityChannelEdit.class, again.intent).setup().get();
        RecyclerView others = back.findViewById(R.id.rv_other);
        waitUntil(() -> rows(others) == 2);
        tapRow(others, 0, R.id.rl_item);
        waitUntil(() -> rows(back.findViewById(R.id.rv_me)) == 4);
        // Back leaves the editor; its result code and intent are passed on whatever they are.
        back.onBackPressed();
        shadowOf(home).receiveResult(again.intent, shadowOf(back).getResultCode(), shadowOf(back).getResultIntent());
        // Four tabs: the channel added before Back shows up anyway.
        waitUntil(() -> tabs(home).getTabCount() == 4);
    }

    @Test
    public void editChannelsRefusedWithoutSignIn() {
        ActivityHome home = startHome(3);
        home.findViewById(R.id.tv_channel_edit).performClick();
        ActivityChannelEdit edit = Robolectric.buildActivity(ActivityChannelEdit.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView other = edit.findViewById(R.id.rv_other);
        waitUntil(() -> rows(other) == 2);
        tapRow(other, 0, R.id.rl_item);
        // The add reaches the server, which refuses without sign-in; the test waits for the toast
        // and then checks that neither list changed.
        waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, rows(edit.findViewById(R.id.rv_me)));
        assertEquals(2, rows(other));
    }

    @Test
    public void chooseAPlaceThenTheCurrentOne() {
        ActivityHome home = startHome(3);
        TextView place = home.findViewById(R.id.tv_location);
        // Before any choice the shown place and the stored city id are the expected defaults.
        waitUntil(() -> "上海市".contentEquals(place.getText()));
        assertEquals("310100", UserConfig.getInstance().getCityId());
        place.performClick();
        ShadowActivity.IntentForResult open = shadowOf(home).getNextStartedActivityForResult();
        // Request code 1; the chooser also finishes with result code 1.
        assertEquals(1, open.requestCode);
        ActivityChooseLocation choose = Robolectric.buildActivity(ActivityChooseLocation.class, open.intent).setup().get();
        // The chooser shows the current place at its top.
        assertEquals("上海市", ((TextView) choose.findViewById(R.id.tv_location)).getText().toString());
        RecyclerView provinces = choose.findViewById(R.id.rv_location);
        // Two province rows, one for each region in the stub's seed.
        waitUntil(() -> rows(provinces) == 2);
        // Tapping a province opens its nested city list, and tapping the first city opens that
        // city's areas.
        tapRow(provinces, 0, R.id.rl_content);
        RecyclerView cities = provinces.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rv_city);
        tapRow(cities, 0, R.id.rl_content);
        // closed and opened again, the province shows its open city still open
        tapRow(provinces, 0, R.id.rl_content);
        tapRow(provinces, 0, R.id.rl_content);
        layout(cities, 4000);
        // After the province is closed and reopened, the first city's area list is still open.
        assertEquals(View.VISIBLE, cities.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.edl_province).getVisibility());
        // Choosing an area finishes the chooser with result code 1.
        tapRow(cities.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rv_city), 0, R.id.rl_item);
        assertEquals(1, shadowOf(choose).getResultCode());
        shadowOf(home).receiveResult(open.intent, 1, shadowOf(choose).getResultIntent());
        assertEquals("朝阳区", place.getText().toString());
        // Both the area id and its city id are stored, and the news list reloads for the new place
        // with uuid 20 first.
        assertEquals("110105", UserConfig.getInstance().getAreaId());
        assertEquals("110100", UserConfig.getInstance().getCityId());
        waitUntil(() -> firstNews(home) == 20);

        // A second chooser built from the same intent gives a second result.
        ActivityChooseLocation again = Robolectric.buildActivity(ActivityChooseLocation.class, open.intent).setup().get();
        // The current-place button restores the default city, empties the area id, and the news go
        // back to uuid 1 first.
        again.findViewById(R.id.tv_current).performClick();
        shadowOf(home).receiveResult(open.intent, 1, shadowOf(again).getResultIntent());
        waitUntil(() -> "上海市".contentEquals(place.getText()) && "310100".equals(UserConfig.getInstance().getCityId()));
        assertEquals("", UserConfig.getInstance().getAreaId());
        waitUntil(() -> firstNews(home) == 1);
    }

    @Test
    public void theOpenProvinceScrolledAwayAndBackListsItsCities() {
        // Thirty copies of the second region make 32 rows, enough for the first row to scroll out
        // of view and be recycled.
        JSONArray regions = stub.data.getJSONObject("home").getJSONArray("regions");
        for (int i = 0; i < 30; i++) regions.add(regions.get(1));
        ActivityHome home = startHome(3);
        home.findViewById(R.id.tv_location).performClick();
        ActivityChooseLocation choose = Robolectric.buildActivity(ActivityChooseLocation.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView provinces = choose.findViewById(R.id.rv_location);
        waitUntil(() -> rows(provinces) == 32);
        // Opens province 0, then scrolls to the end and back so its holder is bound again; its
        // city list must still show its one city.
        tapRow(provinces, 0, R.id.rl_content);
        layout(provinces, 300);
        provinces.scrollToPosition(31);
        layout(provinces, 300);
        provinces.scrollToPosition(0);
        layout(provinces, 300);
        RecyclerView cities = provinces.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rv_city);
        assertEquals(1, rows(cities));
        assertEquals("北京市", ((TextView) cities.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void noPlacesAndBackLeaveThePlace() {
        // With no regions the chooser has nothing to list and shows the expected toast.
        stub.data.getJSONObject("home").getJSONArray("regions").clear();
        ActivityHome home = startHome(3);
        home.findViewById(R.id.tv_location).performClick();
        ShadowActivity.IntentForResult open = shadowOf(home).getNextStartedActivityForResult();
        ActivityChooseLocation choose = Robolectric.buildActivity(ActivityChooseLocation.class, open.intent).setup().get();
        waitUntil(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        // The left title button finishes without a result intent, and the area id stays empty.
        choose.findViewById(R.id.fl_title_left).performClick();
        assertTrue(choose.isFinishing());
        assertNull(shadowOf(choose).getResultIntent());
        shadowOf(home).receiveResult(open.intent, shadowOf(choose).getResultCode(), null);
        assertEquals("", UserConfig.getInstance().getAreaId());
    }
}
