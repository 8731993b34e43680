/*
 * Exercises the task tab under Robolectric: the task centre's three paged lists, the post-task
 * form with its content, requirement and industry editors, and the detail screen that the form
 * opens. Editors are started with next, which only peeks at the parent's started intent and builds
 * the child from it. back later pops that same intent and replays the child's result code and data
 * into the parent, so a screen that is never handed back must be cleared from the queue before the
 * parent's later starts are checked. Grid and popup taps go through the helpers, which find cells
 * and rows by their shown names.
 */
package net.ixvitro.yzt.ui.task;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.ixvitro.yzt.AppTestBase;
import net.ixvitro.yzt.R;
import net.ixvitro.yzt.common.base.FragmentBaseBusiness;
import net.ixvitro.yzt.ui.ActivityHome;
import net.ixvitro.yzt.ui.advertising.adapter.AdapterAdvertiseViewPager;
import net.ixvitro.yzt.ui.task.adapter.AdapterTaskIndustry;
import net.ixvitro.yzt.ui.task.bean.IndustryBean;
import net.ixvitro.yzt.ui.task.bean.TaskBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TaskJobsTest extends AppTestBase {

    /**
     * Ordered like the pager's pages: the list id at index i is looked up on page i.
     */
    private static final int[] LIST_IDS = {R.id.rv_task_all, R.id.rv_task_join, R.id.rv_task_mine};

    /**
     * Unlike the mine tab helper, this one does not wait for any reply before returning.
     */
    private ActivityHome openTaskTab() {
        ActivityHome home = Robolectric.setupActivity(ActivityHome.class);
        home.findViewById(R.id.tv_tab_task).performClick();
        return home;
    }

    private ActivityPostTask openPostForm() {
        ActivityHome home = openTaskTab();
        home.findViewById(R.id.tv_title_right).performClick();
        return next(home, ActivityPostTask.class);
    }

    /** Starts the screen that {@code from} opened, with the intent it was given. */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Peeks rather than pops, leaving the intent queued so back can take it and match the
        // result to it.
        Intent intent = shadowOf(from).peekNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Hands the result of the finished child back to the screen that opened it. */
    private static void back(Activity from, Activity child) {
        assertTrue(child.isFinishing());
        // getNextStartedActivity consumes the intent the child was started from, so each back
        // pairs with the earlier next on the same parent.
        shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivity(),
                shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Taps the grid cell with the given name. */
    private static void tapCell(ActivityEditTaskIndustry industry, int gridId, String name) {
        RecyclerView grid = industry.findViewById(gridId);
        // indexOf gives -1 when the name is absent, and the holder lookup below then fails.
        int position = names(industry, gridId).indexOf(name);
        grid.measure(0, 0);
        // A measure and layout at a fixed 1080×2000 make the grid bind its holders. Without them
        // findViewHolderForAdapterPosition would find nothing to click.
        grid.layout(0, 0, 1080, 2000);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static List<String> names(ActivityEditTaskIndustry industry, int gridId) {
        List<String> names = new ArrayList<>();
        // Reads names from the adapter's list in display order, so positions match the grid.
        for (Object item : ((AdapterTaskIndustry<?>) ((RecyclerView) industry.findViewById(gridId)).getAdapter()).getList()) {
            names.add(((IndustryBean) item).getName());
        }
        return names;
    }

    private static void pickPeople(String label) {
        // The latest popup's rows are TextViews. Each row whose text equals the label is clicked.
        ViewGroup rows = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (label.equals(((TextView) rows.getChildAt(i)).getText().toString())) rows.getChildAt(i).performClick();
        }
    }

    private static void assertNextRefused(ActivityPostTask post, String message) {
        tap(post, R.id.tv_next);
        // Reads the latest toast, so the tap must refuse with a toast or the previous message
        // would be compared.
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void taskCentreShowsThreeListsThatRefresh() {
        ActivityHome home = openTaskTab();
        assertEquals("任务中心", text(home, R.id.tv_title_incenter));
        ViewPager pager = home.findViewById(R.id.rvp_task);
        AdapterAdvertiseViewPager adapter = (AdapterAdvertiseViewPager) pager.getAdapter();
        assertEquals(3, adapter.getCount());
        for (int i = 0; i < 3; i++) {
            // Switches without animation and idles the looper, so the page's fragment has a view
            // before it is read.
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            FragmentBaseBusiness page = adapter.getFragmentList().get(i);
            RecyclerView list = page.getView().findViewById(LIST_IDS[i]);
            // Each of the three lists shows 20 items.
            assertEquals(20, list.getAdapter().getItemCount());
            SwipeRefreshLayout refresh = page.getView().findViewById(R.id.csrl_refresh);
            // Calls the refresh listener stored in the private mListener field, then checks that
            // the spinner has been turned off.
            ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
            assertFalse(refresh.isRefreshing());
        }
        home.findViewById(R.id.tv_title_right).performClick();
        assertEquals(ActivityPostTask.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void postTaskThroughEditorsOpensDetailThatSubmits() throws Exception {
        ActivityPostTask post = openPostForm();

        tap(post, R.id.tv_content);
        ActivityEditTaskContent content = next(post, ActivityEditTaskContent.class);
        type(content, R.id.edt_content, "转发到朋友圈");
        // Granting storage permissions first lets the add-picture tap start the album picker
        // directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(content, R.id.iv_add_pic);
        Intent album = shadowOf(content).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        shadowOf(content).receiveResult(album, Activity.RESULT_OK, new Intent().setData(albumPicture()));
        // A picked picture makes the picture frame visible.
        assertEquals(View.VISIBLE, content.findViewById(R.id.fl_pic).getVisibility());
        tap(content, R.id.tv_title_right);
        // The editor's result fills the form's content row with the typed text.
        back(post, content);
        assertEquals("转发到朋友圈", text(post, R.id.tv_content));

        tap(post, R.id.tv_require);
        ActivityEditTaskRequired required = next(post, ActivityEditTaskRequired.class);
        type(required, R.id.edt_required, "保留24小时");
        tap(required, R.id.tv_title_right);
        back(post, required);
        assertEquals("保留24小时", text(post, R.id.tv_require));

        type(post, R.id.edt_name, "春季推广");
        type(post, R.id.edt_counts, "10");
        type(post, R.id.edt_price, "20");
        tap(post, R.id.tv_next);
        // Peeks at the intent to read its TaskBean before next builds the detail screen from the
        // same intent. The total count is carried as the string "10".
        Intent toDetail = shadowOf(post).peekNextStartedActivity();
        TaskBean task = (TaskBean) toDetail.getSerializableExtra("key_to_task_detail_keep_bean");
        assertEquals("春季推广", task.getName());
        assertEquals("10", task.getTotalCount());
        ActivityTaskDetail detail = next(post, ActivityTaskDetail.class);
        assertEquals("春季推广", text(detail, R.id.tv_name));
        assertEquals("10", text(detail, R.id.tv_task_counts));
        assertEquals("20", text(detail, R.id.tv_price));
        assertEquals("转发到朋友圈", text(detail, R.id.tv_content));
        assertEquals("保留24小时", text(detail, R.id.tv_required));
        // The picture loads asynchronously, so its drawable is awaited.
        waitUntil(() -> ((ImageView) detail.findViewById(R.id.iv_pic)).getDrawable() != null);
        tap(detail, R.id.tv_commit);
        assertEquals("提交审核", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void userGroupAndIndustries() {
        ActivityPostTask post = openPostForm();
        View industryRow = post.findViewById(R.id.rl_industry);
        // The industry row stays hidden until the enterprise user group is picked.
        assertEquals(View.GONE, industryRow.getVisibility());
        tap(post, R.id.tv_people);
        pickPeople("企业用户");
        assertEquals("企业用户", text(post, R.id.tv_people));
        assertEquals(View.VISIBLE, industryRow.getVisibility());

        tap(post, R.id.rl_industry);
        ActivityEditTaskIndustry industry = next(post, ActivityEditTaskIndustry.class);
        // The chosen grid starts with only 全行业.
        assertEquals(Arrays.asList("全行业"), names(industry, R.id.rv_picker));
        tapCell(industry, R.id.rv_other, "医疗业");
        tapCell(industry, R.id.rv_other, "房产");
        // Choosing specific industries drops 全行业 from the chosen grid and returns it to the front
        // of the other grid.
        assertEquals(Arrays.asList("医疗业", "房产"), names(industry, R.id.rv_picker));
        assertEquals(Arrays.asList("全行业", "金融保险", "服务业"), names(industry, R.id.rv_other).subList(0, 3));
        tapCell(industry, R.id.rv_picker, "医疗业");
        assertEquals(Arrays.asList("房产"), names(industry, R.id.rv_picker));
        // A deselected 医疗业 goes back to position 11 of the other grid.
        assertEquals("医疗业", names(industry, R.id.rv_other).get(11));
        tapCell(industry, R.id.rv_other, "全行业");
        // Choosing 全行业 clears every other choice.
        assertEquals(Arrays.asList("全行业"), names(industry, R.id.rv_picker));
        // 全行业 tapped in the chosen grid goes back to the front of the other grid.
        tapCell(industry, R.id.rv_picker, "全行业");
        assertTrue(names(industry, R.id.rv_picker).isEmpty());
        assertEquals("全行业", names(industry, R.id.rv_other).get(0));
        tapCell(industry, R.id.rv_other, "广告/市场");
        tapCell(industry, R.id.rv_other, "服务业");
        // Leaving through the title's left button still finishes with a result that back can hand
        // over.
        tap(industry, R.id.fl_title_left);
        back(post, industry);
        // With 广告/市场 then 服务业 chosen, the form shows 广告/市场.
        assertEquals("广告/市场", text(post, R.id.tv_industry));

        tap(post, R.id.tv_people);
        pickPeople("个人用户");
        // Switching to personal users hides the industry row again.
        assertEquals(View.GONE, industryRow.getVisibility());
        tap(post, R.id.tv_people);
        pickPeople("取消");
        // 取消 closes the popup and keeps the previous choice.
        assertEquals("个人用户", text(post, R.id.tv_people));
    }

    @Test
    public void editorsAndFormRefuseMissingFields() throws Exception {
        ActivityPostTask post = openPostForm();
        tap(post, R.id.tv_content);
        ActivityEditTaskContent content = next(post, ActivityEditTaskContent.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Picture without text, then text with no picture: a cancelled pick and a removed picture.
        tap(content, R.id.iv_add_pic);
        shadowOf(content).receiveResult(shadowOf(content).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(albumPicture()));
        // A picture with no text is refused.
        tap(content, R.id.tv_title_right);
        assertEquals("内容或图片不能为空！", ShadowToast.getTextOfLatestToast());
        type(content, R.id.edt_content, "内容");
        tap(content, R.id.iv_close);
        tap(content, R.id.iv_add_pic);
        // A cancelled pick after the picture was removed leaves only text. The toast is reset so
        // that the same message cannot be mistaken for the earlier one.
        shadowOf(content).receiveResult(shadowOf(content).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        ShadowToast.reset();
        tap(content, R.id.tv_title_right);
        assertEquals("内容或图片不能为空！", ShadowToast.getTextOfLatestToast());
        assertFalse(content.isFinishing());

        tap(post, R.id.tv_require);
        ActivityEditTaskRequired required = next(post, ActivityEditTaskRequired.class);
        tap(required, R.id.tv_title_right);
        assertEquals("推广要求不能为空！", ShadowToast.getTextOfLatestToast());
        assertFalse(required.isFinishing());

        // Clears the editors' intents, which were never handed back, so the final check sees only
        // what tv_next starts.
        shadowOf(post).clearNextStartedActivities();
        assertNextRefused(post, "任务名称不能为空！");
        type(post, R.id.edt_name, "任务");
        assertNextRefused(post, "推广内容不能为空！");
        ((TextView) post.findViewById(R.id.tv_content)).setText("内容");
        assertNextRefused(post, "推广要求不能为空！");
        ((TextView) post.findViewById(R.id.tv_require)).setText("要求");
        assertNextRefused(post, "任务数量不能为空！");
        type(post, R.id.edt_counts, "10");
        assertNextRefused(post, "任务奖励不能为空！");
        type(post, R.id.edt_price, "19");
        // A reward of 19 is refused, while 20 passed in the posting test.
        assertNextRefused(post, "任务奖励需大于200元！");
        // None of the refusals started a screen.
        assertNull(shadowOf(post).peekNextStartedActivity());
    }
}
