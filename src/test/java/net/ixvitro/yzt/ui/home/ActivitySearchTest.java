/*
 * Tests the search screen opened with no extras. A keyword typed into et_search and submitted with
 * fl_search shows matching news in rv_result and hides the history. Every submitted keyword,
 * including one with no matches, is stored in the database, and the history list reads it back on
 * the next screen. An empty keyword is refused before anything is stored.
 */
package net.ixvitro.yzt.ui.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import net.ixvitro.yzt.R;
import net.ixvitro.yzt.ui.home.adapter.AdapterSearchResult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ActivitySearchTest extends HomeTestBase {

    /** The search as the home tab opens it: no extras. */
    private static ActivitySearch openSearch() {
        return Robolectric.buildActivity(ActivitySearch.class).setup().get();
    }

    private static void search(ActivitySearch screen, String keyword) {
        ((EditText) screen.findViewById(R.id.et_search)).setText(keyword);
        // tap keeps consecutive searches a second apart, so none is dropped as a quick repeat tap.
        tap(screen.findViewById(R.id.fl_search));
    }

    @Test
    public void aKeywordShowsTheMatchingNewsAndATapOpensIt() {
        ActivitySearch screen = openSearch();
        RecyclerView results = screen.findViewById(R.id.rv_result);
        search(screen, "暑");
        // The keyword matches two seeded news items. The list is awaited until both its row count
        // and its visibility have changed.
        waitUntil(() -> rows(results) == 2 && results.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.rl_history).getVisibility());
        assertEquals("全国铁路迎来暑运高峰", ((AdapterSearchResult) results.getAdapter()).getList().get(0).getTitle());
        tapRow(results, 1, R.id.rl_item);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityNewsDetailWb.class.getName(), detail.getComponent().getClassName());
        assertEquals(stub.baseUrl() + "news/5", detail.getStringExtra("key_home_banner_url"));
        // A result opens the detail page with only the URL and no news bean. That is why
        // commenting from search is refused in ActivityNewsDetailWbTest.
        assertFalse(detail.hasExtra("key_news_bean"));

        ((EditText) screen.findViewById(R.id.et_search)).setText("");
        // Clearing the text switches back to history synchronously, with no search button press.
        assertEquals(View.GONE, results.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_history).getVisibility());
    }

    @Test
    public void historyIsKeptSearchedAgainAndCleared() {
        search(openSearch(), "暑");
        waitUntil(() -> storedSearches() == 1);

        ActivitySearch next = openSearch();
        RecyclerView history = next.findViewById(R.id.rv_history);
        waitUntil(() -> rows(history) == 1);
        tapRow(history, 0, R.id.rl_item);
        assertEquals("暑", ((EditText) next.findViewById(R.id.et_search)).getText().toString());
        // Tapping a history row fills the field and runs the search again. The repeat of "暑" is
        // stored as a second history row, so the history grows to 2.
        waitUntil(() -> rows(next.findViewById(R.id.rv_result)) == 2 && rows(history) == 2);

        tap(next.findViewById(R.id.fl_delete));
        waitUntil(() -> rows(history) == 0);
        // fl_delete empties the stored searches as well as the list.
        assertEquals(0, storedSearches());
    }

    @Test
    public void anEmptyKeywordIsRefusedAndNoMatchChangesNothing() throws Exception {
        ActivitySearch screen = openSearch();
        search(screen, "");
        assertEquals("搜索内容不能为空！", ShadowToast.getTextOfLatestToast());
        // The refused empty keyword is not stored in the history.
        assertEquals(0, rows(screen.findViewById(R.id.rv_history)));

        // Resetting the toasts means the null check below only sees toasts from the no-match
        // search.
        ShadowToast.reset();
        search(screen, "无此新闻");
        waitUntil(() -> rows(screen.findViewById(R.id.rv_history)) == 1);
        Thread.sleep(300);
        waitUntil(() -> true);
        // A keyword with no matches is still stored, but the results stay hidden and no toast is
        // shown.
        assertEquals(View.GONE, screen.findViewById(R.id.rv_result).getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
