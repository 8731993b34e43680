/*
 * Robolectric tests of the advertising tab. Every signed-in user gets a personal view; a user with
 * a company also gets a company view with totals, tips and a four-page staff ranking by month or
 * for all time. Each test first seeds the stub server's users and promoted articles and then opens
 * the tab from a fresh start screen, so the figures shown are computed from that seed. Helpers
 * read rows straight from the adapters and find child fragments through the tab's child fragment
 * manager, and waits cover the asynchronous loads.
 */
package net.ixvitro.yzt.ui.advertising;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.ixvitro.yzt.AppTestBase;
import net.ixvitro.yzt.R;
import net.ixvitro.yzt.api.advertise.bean.AdavertiseBean;
import net.ixvitro.yzt.tools.sputils.SharedInfo;
import net.ixvitro.yzt.ui.ActivityHome;
import net.ixvitro.yzt.ui.advertising.adapter.AdapterPersonal;
import net.ixvitro.yzt.ui.advertising.adapter.AdapterRankViewPager;
import net.ixvitro.yzt.ui.advertising.bean.RankBean;
import net.ixvitro.yzt.ui.advertising.bean.RefreshPersonalNewEvent;
import net.ixvitro.yzt.ui.mine.bean.UserInfo;
import net.ixvitro.yzt.widget.vlayout.AdapterBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** On a phone-sized screen, where the company view leaves room for its ranking. */
@Config(qualifiers = "w360dp-h760dp")
public class FragmentAdvertisingTest extends AppTestBase {

    /**
     * Calendar months count from 0, so +1 gives the 1..12 used in the article dates.
     */
    private static final int MONTH = Calendar.getInstance().get(Calendar.MONTH) + 1;
    /** A month of this year other than the current one. */
    private static final int OTHER_MONTH = MONTH % 12 + 1;

    /**
     * Set by openTab; child() searches this fragment's children, so openTab must run first.
     */
    private FragmentAdvertising tab;

    /** Opens the advertising tab of the start screen. */
    private View openTab() {
        ActivityHome home = Robolectric.setupActivity(ActivityHome.class);
        home.findViewById(R.id.tv_tab_advertising).performClick();
        tab = (FragmentAdvertising) home.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        return tab.getView();
    }

    /** Adds an article to the user's promoted store, below those there (newer ones go first). */
    private static void promote(JSONObject user, String title, int month, int views, int clicks, int shares, double prize) {
        JSONObject article = new JSONObject();
        article.put("title", title);
        // Dated the 5th of the given month of the current year; Locale.ROOT keeps the digits ASCII
        // whatever the default locale.
        article.put("ctime", String.format(Locale.ROOT, "%d-%02d-05 10:00:00", Calendar.getInstance().get(Calendar.YEAR), month));
        article.put("view_cnt", views);
        article.put("click_cnt", clicks);
        article.put("forward_cnt", shares);
        article.put("ad_prize", prize);
        article.put("images", new JSONArray());
        // Appended at the end of the store, so the order of promote calls is the listing order
        // unless shareNewest moves an article to the front.
        stub.promoted(user).add(article);
    }

    /** Test seed: user 1 and two more staff in company 9, one user of another company; signs in user 1. */
    private static JSONObject[] signInCompanyUser() {
        JSONObject me = stub.users.getJSONObject(0);
        // User 1 joins company 9; members 2 and 3 join it too, and member 4 is in company 8, so
        // company figures must leave it out.
        me.put("company_id", 9);
        me.put("company_info", JSONObject.parseObject("{\"company_name\":\"示例科技\"}"));
        JSONObject[] staff = {me, member(2, "李四", 9), member(3, "王五", 9), member(4, "赵六", 8)};
        // signIn runs after these edits, so the stored user carries the company.
        signIn();
        return staff;
    }

    private static JSONObject member(int id, String name, int company) {
        JSONObject user = new JSONObject();
        user.put("id", id);
        user.put("username", name);
        user.put("avatar", "");
        user.put("company_id", company);
        stub.users.add(user);
        return user;
    }

    private static List<?> rows(View page, int recyclerId) {
        // Reads the adapter's list, not the laid-out rows, so items count even before they are
        // drawn.
        return ((AdapterBase<?, ?>) ((RecyclerView) page.findViewById(recyclerId)).getAdapter()).getList();
    }

    private static String title(List<?> rows, int i) {
        return ((AdavertiseBean) rows.get(i)).getTitle();
    }

    private <T extends Fragment> T child(Class<T> cls) {
        // Returns the first child fragment of the type, or null while none is attached yet, which
        // lets waitUntil poll it.
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void userWithoutCompanySeesOnlyPersonalView() {
        signIn();
        View root = openTab();
        // No company: the personal/company switch is hidden and the pager has a single page.
        assertEquals(View.GONE, root.findViewById(R.id.ll_top).getVisibility());
        assertEquals(1, ((ViewPager) root.findViewById(R.id.vp_advertise)).getAdapter().getCount());
        // The personal child fragment is attached only after the pager creates it, so the test
        // waits; no company fragment appears.
        waitUntil(() -> child(FragmentPersonal.class) != null);
        assertEquals(null, child(FragmentCompany.class));
    }

    @Test
    public void companyUserSwitchesBetweenPersonalAndCompany() {
        signInCompanyUser();
        View root = openTab();
        ViewPager pager = root.findViewById(R.id.vp_advertise);
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_top).getVisibility());
        assertTrue(root.findViewById(R.id.tv_persional).isSelected());

        root.findViewById(R.id.tv_company).performClick();
        // The company switch moves the pager to page 1 and moves the selection with it.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(root.findViewById(R.id.tv_company).isSelected());
        assertFalse(root.findViewById(R.id.tv_persional).isSelected());

        root.findViewById(R.id.tv_persional).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(root.findViewById(R.id.tv_persional).isSelected());
    }

    @Test
    public void personalStatisticsSumTheUsersArticles() {
        JSONObject me = signIn();
        promote(me, "甲", MONTH, 100, 10, 3, 1.5);
        promote(me, "乙", OTHER_MONTH, 60, 6, 1, 2);
        View root = openTab();
        // Sums over both months: exposures 100+60 = 160, prize 1.5+2 = 3.50, clicks 10+6 = 16,
        // shares 3+1 = 4, click rate 16/160 = 10.0%.
        waitUntil(() -> text(root, R.id.tv_exposure_total).equals("160"));
        assertEquals("3.50", text(root, R.id.tv_price));
        assertEquals("16", text(root, R.id.tv_click_total));
        assertEquals("4", text(root, R.id.tv_share_total));
        assertEquals("10.0%", text(root, R.id.tv_click_percent_total));
    }

    /** Opens the personal list of user 1 with 12 articles and loads its second page. */
    private View openTwelveAndLoadMore(JSONObject me) {
        // Promoted from 12 down to 1, so the store lists the article numbered 12 first.
        for (int i = 12; i >= 1; i--) promote(me, "文章" + i, MONTH, i, 0, 0, 0);
        View root = openTab();
        // The first page holds 10 rows; the last 2 arrive only after a load-more.
        waitUntil(() -> rows(root, R.id.rv_personal).size() == 10);
        assertEquals("文章12", title(rows(root, R.id.rv_personal), 0));
        RecyclerView list = root.findViewById(R.id.rv_personal);
        waitUntil(() -> list.getChildCount() > 0);
        assertEquals("文章12", text(list.getChildAt(0), R.id.tv_title));

        // Scrolling far past the end triggers the second page, which brings the total to 12 rows.
        list.scrollBy(0, 5000);
        waitUntil(() -> rows(root, R.id.rv_personal).size() == 12);
        assertEquals("文章1", title(rows(root, R.id.rv_personal), 11));
        return root;
    }

    /** Puts a new article first in the user's store, as a reported share does. */
    private static void shareNewest(JSONObject me, String title) {
        promote(me, title, MONTH, 0, 0, 1, 0);
        // Moves the article just appended at the end of the store to its front.
        stub.promoted(me).add(0, stub.promoted(me).remove(stub.promoted(me).size() - 1));
    }

    @Test
    public void promotedListPagesRefreshesAndLoadsMore() {
        JSONObject me = signIn();
        View root = openTwelveAndLoadMore(me);

        shareNewest(me, "文章13");
        SwipeRefreshLayout refresh = root.findViewById(R.id.csrl_refresh);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        // The refresh listener is taken by reflection and called as a pull would call it; the list
        // drops back to the first 10 rows with the new article on top.
        waitUntil(() -> rows(root, R.id.rv_personal).size() == 10 && !refresh.isRefreshing());
        assertEquals("文章13", title(rows(root, R.id.rv_personal), 0));
    }

    @Test
    public void shareEventReloadsTheFirstPage() {
        JSONObject me = signIn();
        View root = openTwelveAndLoadMore(me);

        shareNewest(me, "分享的文章");
        // Posting the share event has the same effect as a refresh: the first page is loaded
        // again.
        EventBus.getDefault().post(new RefreshPersonalNewEvent());
        waitUntil(() -> rows(root, R.id.rv_personal).size() == 10);
        assertEquals("分享的文章", title(rows(root, R.id.rv_personal), 0));
    }

    @Test
    public void companyStatisticsShowTotalsAndTips() {
        JSONObject[] users = signInCompanyUser();
        promote(users[0], "甲", MONTH, 100, 10, 2, 1);
        promote(users[1], "乙", OTHER_MONTH, 100, 30, 6, 2.5);
        // The outsider in company 8 has large numbers, so any leak into the company totals would
        // show.
        promote(users[3], "外人", MONTH, 999, 99, 9, 9);
        View root = openTab();
        root.findViewById(R.id.tv_company).performClick();
        waitUntil(() -> child(FragmentCompany.class) != null);
        View company = child(FragmentCompany.class).getView();
        // Company figures: exposures 100+100 = 200, articles 2, clicks 10+30 = 40, click rate
        // 40/200 = 20.0%, shares 2+6 = 8, share rate 8/200 = 4.0%.
        waitUntil(() -> text(company, R.id.tv_exposure_counts).equals("200"));
        assertEquals("示例科技", text(company, R.id.tv_company));
        // The tips take the prize total 1+2.5 = 3.50 and the staff count 3 (users 1, 2 and 3).
        assertEquals(tab.getString(R.string.advertise_company_top_tips, "3.50", "3"), text(company, R.id.tv_tips));
        assertEquals("2", text(company, R.id.tv_article_counts));
        assertEquals("40", text(company, R.id.tv_click_counts));
        assertEquals("20.0%", text(company, R.id.tv_click_percent));
        assertEquals("8", text(company, R.id.tv_share_counts));
        assertEquals("4.0%", text(company, R.id.tv_share_percent));
    }

    /** Opens the company view of a company user and returns its rank pager. */
    private ViewPager openRanking() {
        return openRankingOf(openTab());
    }

    private ViewPager openRankingOf(View root) {
        root.findViewById(R.id.tv_company).performClick();
        waitUntil(() -> child(FragmentCompany.class) != null);
        // rvp_rank is the rank pager inside the company fragment's view.
        return child(FragmentCompany.class).getView().findViewById(R.id.rvp_rank);
    }

    /** The names and counts of a rank page's rows, e.g. "张三1", once its list has loaded. */
    private static String ranking(ViewPager pager, int page) {
        // Each rank page is a fragment kept by the pager adapter; the wait lasts until its spinner
        // is gone and its rows have loaded.
        View view = ((AdapterRankViewPager) pager.getAdapter()).getItem(page).getView();
        waitUntil(() -> view.findViewById(R.id.pb_loading).getVisibility() == View.GONE && !rows(view, R.id.rv_rank).isEmpty());
        StringBuilder names = new StringBuilder();
        for (Object row : rows(view, R.id.rv_rank)) {
            // Each row gives its name and count run together, and rows are separated by spaces.
            names.append(((RankBean) row).getMember_name()).append(((RankBean) row).getCnt()).append(' ');
        }
        return names.toString().trim();
    }

    private static void tapTitle(ViewPager pager, String title) {
        ArrayList<View> found = new ArrayList<>();
        ((View) pager.getParent()).findViewById(R.id.magic_indicator).findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    public void staffRankingUnderFourMetrics() {
        JSONObject[] users = signInCompanyUser();
        promote(users[0], "甲", MONTH, 500, 1, 9, 0);
        for (int i = 0; i < 2; i++) promote(users[1], "乙", MONTH, 20, 5, 0, 0);
        for (int i = 0; i < 3; i++) promote(users[2], "丙", MONTH, 10, 1, 1, 0);
        promote(users[3], "外人", MONTH, 999, 99, 99, 0);
        ViewPager pager = openRanking();
        // Page 0 counts articles: the signed-in user's own row comes first with 1, then the staff
        // ranked 3, 2, 1; the outsider in company 8 is absent.
        assertEquals("张三1 王五3 李四2 张三1", ranking(pager, 0));
        View page = ((AdapterRankViewPager) pager.getAdapter()).getItem(0).getView();
        RecyclerView list = page.findViewById(R.id.rv_rank);
        waitUntil(() -> list.getChildCount() > 1);
        assertEquals("张三", text(list.getChildAt(0), R.id.tv_name));
        assertEquals("1", text(list.getChildAt(0), R.id.tv_counts));
        // The own row is followed by a divider, and the first ranked row shows an icon in place of
        // its rank number.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.v_line).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.iv_icon).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tv_ranking).getVisibility());

        tapTitle(pager, "曝光");
        // Exposures: own row 500, then 500, 2×20 = 40 and 3×10 = 30.
        assertEquals("张三500 张三500 李四40 王五30", ranking(pager, 1));
        tapTitle(pager, "点击");
        // Clicks: own row 1, then 2×5 = 10, 3×1 = 3 and 1.
        assertEquals("张三1 李四10 王五3 张三1", ranking(pager, 2));
        tapTitle(pager, "转发");
        // Tapping the last title moves the pager to page 3.
        assertEquals(3, pager.getCurrentItem());
        // Shares: own row 9, then 9, 3×1 = 3 and 0; the own row's rank is 1 because the user also
        // tops this list.
        assertEquals("张三9 张三9 王五3 李四0", ranking(pager, 3));
        assertEquals(1, ((RankBean) rows(((AdapterRankViewPager) pager.getAdapter()).getItem(3).getView(), R.id.rv_rank).get(0)).getRanking());
    }

    @Test
    public void monthPickerAndTotalReloadTheRanking() {
        JSONObject[] users = signInCompanyUser();
        for (int i = 0; i < 2; i++) promote(users[0], "甲", MONTH, 1, 0, 0, 0);
        for (int i = 0; i < 3; i++) promote(users[1], "乙", OTHER_MONTH, 1, 0, 0, 0);
        ViewPager pager = openRanking();
        View company = child(FragmentCompany.class).getView();
        assertEquals(MONTH + "月", text(company, R.id.tv_rank_month));
        // This month only user 1's two articles count: own row 2, then 2, 0 and 0.
        assertEquals("张三2 张三2 李四0 王五0", ranking(pager, 0));

        company.findViewById(R.id.ll_month).performClick();
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        NumberPicker wheel = picker.findViewById(R.id.np_month);
        assertEquals(MONTH, wheel.getValue());
        // Confirming the other month reloads page 0 with that month's counts: user 2's three
        // articles rank first, and the own row shows 0.
        wheel.setValue(OTHER_MONTH);
        picker.findViewById(R.id.tv_confirm).performClick();
        assertEquals(OTHER_MONTH + "月", text(company, R.id.tv_rank_month));
        assertEquals("张三0 李四3 张三0 王五0", ranking(pager, 0));

        // Total drops the month filter, so both months count: 2 for user 1 and 3 for user 2.
        company.findViewById(R.id.tv_rank_total).performClick();
        assertEquals("张三2 李四3 张三2 王五0", ranking(pager, 0));
    }

    @Test
    public void emptyListAndRefusedRankingShowNoRows() {
        signIn();
        // Test seed: the stored user claims a company that the stand-in does not know of.
        UserInfo stored = SharedInfo.getInstance().getValue(UserInfo.class);
        // Gives the stored user company 9 without adding it to the server's users, so the server
        // turns down the ranking request.
        stored.setCompany_id(9);
        stored.setCompany_info(JSONObject.parseObject("{\"company_name\":\"示例科技\"}"));
        SharedInfo.getInstance().setValue(UserInfo.class, stored);
        View root = openTab();
        // No articles: the click rate shows 0.0% for 0/0 and the prize shows 0.00.
        waitUntil(() -> text(root, R.id.tv_click_percent_total).equals("0.0%"));
        assertEquals("0.00", text(root, R.id.tv_price));
        assertTrue(rows(root, R.id.rv_personal).isEmpty());

        ViewPager pager = openRankingOf(root);
        View page = ((AdapterRankViewPager) pager.getAdapter()).getItem(0).getView();
        // The spinner goes away, the expected toast appears and the page has no rows.
        waitUntil(() -> page.findViewById(R.id.pb_loading).getVisibility() == View.GONE);
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
        assertTrue(rows(page, R.id.rv_rank).isEmpty());
    }

    @Test
    public void reusedPersonalRowShowsItsImageAgain() {
        // Binds one holder first to a row without images and then to a row with one, as recycling
        // does; the icon must go from hidden to shown.
        AdavertiseBean plain = new AdavertiseBean();
        AdavertiseBean pictured = new AdavertiseBean();
        pictured.setImages(new ArrayList<>(Collections.singletonList(stub.baseUrl() + "a.png")));
        AdapterPersonal personal = new AdapterPersonal(RuntimeEnvironment.getApplication());
        personal.setList(new ArrayList<>(Arrays.asList(plain, pictured)));
        // Uses the raw adapter type so the plain ViewHolder can be passed to onBindViewHolder.
        RecyclerView.Adapter adapter = personal;
        // Creates a holder of view type 0 under a bare FrameLayout parent.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.iv_icon).getVisibility());
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.iv_icon).getVisibility());
    }
}
