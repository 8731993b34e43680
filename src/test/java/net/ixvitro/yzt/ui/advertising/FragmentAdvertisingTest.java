package net.ixvitro.yzt.ui.advertising;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.ixvitro.yzt.AppTestBase;
import net.ixvitro.yzt.R;
import net.ixvitro.yzt.api.advertise.bean.AdavertiseBean;
import net.ixvitro.yzt.tools.sputils.SharedInfo;
import net.ixvitro.yzt.ui.ActivityHome;
import net.ixvitro.yzt.ui.advertising.adapter.AdapterRankViewPager;
import net.ixvitro.yzt.ui.advertising.bean.RankBean;
import net.ixvitro.yzt.ui.advertising.bean.RefreshPersonalNewEvent;
import net.ixvitro.yzt.ui.mine.bean.UserInfo;
import net.ixvitro.yzt.widget.vlayout.AdapterBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FragmentAdvertisingTest extends AppTestBase {

    private static final int MONTH = Calendar.getInstance().get(Calendar.MONTH) + 1;
    /** A month of this year other than the current one. */
    private static final int OTHER_MONTH = MONTH % 12 + 1;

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
        article.put("ctime", String.format(Locale.ROOT, "%d-%02d-05 10:00:00", Calendar.getInstance().get(Calendar.YEAR), month));
        article.put("view_cnt", views);
        article.put("click_cnt", clicks);
        article.put("forward_cnt", shares);
        article.put("ad_prize", prize);
        article.put("images", new JSONArray());
        stub.promoted(user).add(article);
    }

    /** Test seed: user 1 and two more staff in company 9, one user of another company; signs in user 1. */
    private static JSONObject[] signInCompanyUser() {
        JSONObject me = stub.users.getJSONObject(0);
        me.put("company_id", 9);
        me.put("company_info", JSONObject.parseObject("{\"company_name\":\"示例科技\"}"));
        JSONObject[] staff = {me, member(2, "李四", 9), member(3, "王五", 9), member(4, "赵六", 8)};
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
        return ((AdapterBase<?, ?>) ((RecyclerView) page.findViewById(recyclerId)).getAdapter()).getList();
    }

    private static String title(List<?> rows, int i) {
        return ((AdavertiseBean) rows.get(i)).getTitle();
    }

    private <T extends Fragment> T child(Class<T> cls) {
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
        assertEquals(View.GONE, root.findViewById(R.id.ll_top).getVisibility());
        assertEquals(1, ((ViewPager) root.findViewById(R.id.vp_advertise)).getAdapter().getCount());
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
        waitUntil(() -> text(root, R.id.tv_exposure_total).equals("160"));
        assertEquals("3.50", text(root, R.id.tv_price));
        assertEquals("16", text(root, R.id.tv_click_total));
        assertEquals("4", text(root, R.id.tv_share_total));
        assertEquals("10.0%", text(root, R.id.tv_click_percent_total));
    }

    @Test
    public void promotedListPagesRefreshesAndLoadsMore() {
        JSONObject me = signIn();
        for (int i = 12; i >= 1; i--) promote(me, "文章" + i, MONTH, i, 0, 0, 0);
        View root = openTab();
        List<?>[] rows = {null};
        waitUntil(() -> (rows[0] = rows(root, R.id.rv_personal)).size() == 10);
        assertEquals("文章12", title(rows[0], 0));
        RecyclerView list = root.findViewById(R.id.rv_personal);
        waitUntil(() -> list.getChildCount() > 0);
        assertEquals("文章12", text(list.getChildAt(0), R.id.tv_title));

        list.scrollBy(0, 5000);
        waitUntil(() -> rows(root, R.id.rv_personal).size() == 12);
        assertEquals("文章1", title(rows(root, R.id.rv_personal), 11));

        promote(me, "文章13", MONTH, 13, 0, 0, 0);
        stub.promoted(me).add(0, stub.promoted(me).remove(12));
        SwipeRefreshLayout refresh = root.findViewById(R.id.csrl_refresh);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        waitUntil(() -> rows(root, R.id.rv_personal).size() == 10 && !refresh.isRefreshing());
        assertEquals("文章13", title(rows(root, R.id.rv_personal), 0));
    }
}
