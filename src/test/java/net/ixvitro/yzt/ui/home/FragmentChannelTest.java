/*
 * Tests the channel pages of the home tab through ActivityHome: the news list, pull to refresh,
 * load more on scrolling, and the banner. channelPage picks a page by its key_channel_id argument,
 * not by tab position. Rows exist only after the list is laid out, so layout or tapRow come before
 * reading view holders. Detail pages are started through the home activity, so its shadow holds
 * their intents.
 */
package net.ixvitro.yzt.ui.home;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import net.ixvitro.yzt.R;
import net.ixvitro.yzt.api.home.bean.BannerBean;
import net.ixvitro.yzt.ui.ActivityHome;
import net.ixvitro.yzt.ui.home.adapter.AdapterNews;
import net.ixvitro.yzt.ui.home.bean.NewsBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FragmentChannelTest extends HomeTestBase {

    private static RecyclerView newsList(FragmentChannel page, int rows) {
        RecyclerView list = page.getView().findViewById(R.id.rv_news);
        // The loaded rows are awaited before the list is returned, so callers see the first page
        // already in place.
        waitUntil(() -> rows(list) == rows);
        return list;
    }

    private static NewsBean news(RecyclerView list, int position) {
        return ((AdapterNews) list.getAdapter()).getList().get(position);
    }

    /** What a pull on the list does. */
    private static void pull(FragmentChannel page) throws Exception {
        // SwipeRefreshLayout keeps its refresh listener in the private field mListener. Calling
        // onRefresh on it directly runs the same code a swipe would, without simulating a touch
        // gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(page.getView().findViewById(R.id.csrl_refresh))).onRefresh();
    }

    @Test
    public void channelNewsListFromTheFirstItemAndTapOpensDetail() {
        ActivityHome home = startHome(3);
        RecyclerView list = newsList(channelPage(home, 0), 10);
        tapRow(list, 0, R.id.rl_item);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("全国铁路迎来暑运高峰", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // The first row shows the price 120 and an icon, and the second row hides its icon. Both
        // rows are read after tapRow has laid the list out.
        assertEquals("120", ((TextView) row.findViewById(R.id.tv_price)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_icon).getVisibility());
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_icon).getVisibility());

        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityNewsDetailWb.class.getName(), detail.getComponent().getClassName());
        assertEquals(stub.baseUrl() + "news/1", detail.getStringExtra("key_home_banner_url"));
        assertEquals(1, ((NewsBean) detail.getParcelableExtra("key_news_bean")).getUuid());
    }

    @Test
    public void pullPutsNewerOnTopThenSaysThereIsNoMore() throws Exception {
        FragmentChannel page = channelPage(startHome(3), 0);
        RecyclerView list = newsList(page, 10);
        pull(page);
        waitUntil(() -> rows(list) == 11);
        // The first pull puts one newer item, uuid 30, above the existing ten, giving 11 rows. The
        // second pull finds nothing newer, toasts, and leaves 11 rows.
        assertEquals(30, news(list, 0).getUuid());
        pull(page);
        waitUntil(() -> "没有更新的数据啦！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(11, rows(list));
    }

    @Test
    public void loadMoreGetsTheNextTenUntilFewerComeBack() throws Exception {
        RecyclerView list = newsList(channelPage(startHome(3), 0), 10);
        // The list is laid out at 300 pixels before scrolling, so the scroll reaches the end and
        // triggers load more. The next page brings three items, up to uuid 13, for 13 rows.
        layout(list, 300);
        list.scrollBy(0, 10000);
        waitUntil(() -> rows(list) == 13);
        assertEquals(13, news(list, 12).getUuid());
        // The list is laid out again so the scroll can reach the new end. Fewer than ten came back
        // last time, so no more rows arrive and the count stays 13.
        layout(list, 300);
        list.scrollBy(0, 10000);
        Thread.sleep(300);
        waitUntil(() -> true);
        assertEquals(13, rows(list));
    }

    @Test
    public void bannerOnTheFirstChannelOpensItsLink() {
        ActivityHome home = startHome(3);
        FragmentChannel page = channelPage(home, 0);
        ViewPager banners = page.getView().findViewById(R.id.as_view_pager);
        // The banner pager is awaited until it has both an adapter and a child page, since the
        // item clicked below is read from its first child.
        waitUntil(() -> banners.getAdapter() != null && banners.getChildCount() > 0);
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.fl_banner).getVisibility());
        assertEquals(2, banners.getAdapter().getCount());
        View item = banners.getChildAt(0).findViewById(R.id.fl_banner_item);
        item.performClick();

        Intent detail = shadowOf(home).getNextStartedActivity();
        // Each banner item carries its BannerBean as a tag, and the detail page is opened with
        // that bean's image_url as its URL, with the hide-ad flag set.
        assertEquals(((BannerBean) item.getTag()).getImage_url(), detail.getStringExtra("key_home_banner_url"));
        assertTrue(detail.getStringExtra("key_home_banner_url").startsWith(stub.baseUrl() + "news/"));
        assertTrue(detail.getBooleanExtra("key_to_webview_is_need_hide_ad", false));
    }

    @Test
    public void emptyChannelAndNoBannersShowNothing() throws Exception {
        // The banners are cleared before the home screen starts, so the first fetch already sees
        // none.
        stub.data.getJSONObject("home").getJSONArray("banners").clear();
        ActivityHome home = startHome(3);
        FragmentChannel first = channelPage(home, 0);
        newsList(first, 10);
        assertEquals(View.GONE, first.getView().findViewById(R.id.fl_banner).getVisibility());
        FragmentChannel local = channelPage(home, 1);
        Thread.sleep(300);
        // The second channel page has no news. The loading bar is awaited until it is hidden, and
        // then the page shows no rows, no banner and no toast.
        waitUntil(() -> local.getView().findViewById(R.id.pb_loading).getVisibility() == View.GONE);
        assertEquals(0, rows(local.getView().findViewById(R.id.rv_news)));
        assertEquals(View.GONE, local.getView().findViewById(R.id.fl_banner).getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
