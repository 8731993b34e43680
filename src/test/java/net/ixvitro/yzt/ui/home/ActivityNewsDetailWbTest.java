/*
 * Tests the news detail page built straight from an intent. It checks that the web view loads the
 * URL from key_home_banner_url. It checks that commenting needs text, a signed-in user and a news
 * bean. It checks that the hide-ad flag removes comment, share and insert, and that the share type
 * dialog either sends the link or opens the implant page. tap advances the clock a second before
 * clicking, because the screens drop a quick second tap.
 */
package net.ixvitro.yzt.ui.home;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import net.ixvitro.yzt.R;
import net.ixvitro.yzt.ui.home.bean.NewsBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ActivityNewsDetailWbTest extends HomeTestBase {

    private static ActivityNewsDetailWb open(Intent intent) {
        return Robolectric.buildActivity(ActivityNewsDetailWb.class, intent).setup().get();
    }

    /** Taps a choice of the share type dialog the detail page shows. */
    private static void chooseShareType(ActivityNewsDetailWb detail, int choice) {
        tap(detail.findViewById(R.id.fl_share));
        // The dialog is found by its tag once it is added. Waiting for it to go away afterwards
        // lets the next chooseShareType call find a fresh dialog.
        waitUntil(() -> detail.getSupportFragmentManager().findFragmentByTag("FragmentDialogShareType") != null);
        DialogFragment dialog = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("FragmentDialogShareType");
        dialog.getView().findViewById(choice).performClick();
        waitUntil(() -> detail.getSupportFragmentManager().findFragmentByTag("FragmentDialogShareType") == null);
    }

    @Test
    public void detailLoadsTheLinkAndASignedInUserComments() {
        signIn();
        ActivityNewsDetailWb detail = open(newsIntent(2));
        assertEquals(stub.baseUrl() + "news/2", shadowOf((WebView) detail.findViewById(R.id.wb_content)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_comment).getVisibility());
        EditText comment = detail.findViewById(R.id.et_comment);
        comment.setText("写得好");
        detail.findViewById(R.id.fl_comment).performClick();
        // The comment request is asynchronous, so the success toast is awaited. The field is then
        // expected to be cleared.
        waitUntil(() -> "评论成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", comment.getText().toString());
        assertEquals("写得好", seededNews(2).getJSONArray("comments").getJSONObject(0).getString("content"));
        // The comment is stored on the seeded news item itself, as the first entry, with user_id
        // 1.
        assertEquals(1, seededNews(2).getJSONArray("comments").getJSONObject(0).getIntValue("user_id"));

        detail.findViewById(R.id.fl_back).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void commentRefusals() {
        ActivityNewsDetailWb detail = open(newsIntent(2));
        detail.findViewById(R.id.fl_comment).performClick();
        // An empty comment is refused before any request, so the toast is there at once.
        assertEquals("请输入评论内容！", ShadowToast.getTextOfLatestToast());
        EditText comment = detail.findViewById(R.id.et_comment);
        comment.setText("没登录");
        // tap is used because this is the second click on fl_comment, and a quick second tap would
        // be dropped.
        tap(detail.findViewById(R.id.fl_comment));
        waitUntil(() -> "评论失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("没登录", comment.getText().toString());
        // After the refused request the typed text stays in the field and the news item gets no
        // comments key at all.
        assertNull(seededNews(2).get("comments"));

        // The search screen opens details without a news bean, so a comment there fails at once,
        // even with text.
        ActivityNewsDetailWb fromSearch = open(new Intent().putExtra("key_home_banner_url", stub.baseUrl() + "news/2"));
        ((EditText) fromSearch.findViewById(R.id.et_comment)).setText("无新闻");
        fromSearch.findViewById(R.id.fl_comment).performClick();
        assertEquals("评论失败！", ShadowToast.getTextOfLatestToast());

        ActivityNewsDetailWb banner = open(new Intent().putExtra("key_home_banner_url", stub.baseUrl() + "news/1")
                .putExtra("key_to_webview_is_need_hide_ad", true));
        // key_to_webview_is_need_hide_ad set to true hides the comment bar, share and insert
        // buttons together.
        assertEquals(View.GONE, banner.findViewById(R.id.rl_comment).getVisibility());
        assertEquals(View.GONE, banner.findViewById(R.id.fl_share).getVisibility());
        assertEquals(View.GONE, banner.findViewById(R.id.tv_insert).getVisibility());
    }

    @Test
    public void shareSendsTheLinkOrOpensTheImplantPage() {
        ActivityNewsDetailWb detail = open(newsIntent(3));
        chooseShareType(detail, R.id.ll_normal);
        // getNextStartedActivity removes the intent it returns. The null check after the cancel
        // choice therefore only concerns that choice.
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals(stub.baseUrl() + "news/3", send.getStringExtra(Intent.EXTRA_TEXT));

        chooseShareType(detail, R.id.ll_ad);
        Intent implant = shadowOf(detail).getNextStartedActivity();
        assertEquals(ActivityImplant.class.getName(), implant.getComponent().getClassName());
        assertEquals(stub.baseUrl() + "news/3", implant.getStringExtra("key_implant_ad_url"));
        // The implant page receives both the page URL and the news bean, here uuid 3.
        assertEquals(3, ((NewsBean) implant.getParcelableExtra("key_news_bean")).getUuid());

        chooseShareType(detail, R.id.ll_cancel);
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
