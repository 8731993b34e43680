/*
 * Drives the implant page under Robolectric, reaching it the way a user does: a news detail page
 * is built from a news intent, its tv_insert is clicked, and the intent that click starts builds
 * ActivityImplant. Each test signs in and seeds, or leaves empty, the signed-in user's list of ad
 * cards before opening the page. The tests then check the web view, the top and bottom ad pagers,
 * the round trip to the ad template editor, and sharing. Results that arrive asynchronously are
 * awaited with waitUntil.
 */
package net.ixvitro.yzt.ui.home;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import net.ixvitro.yzt.R;
import net.ixvitro.yzt.ui.advertising.bean.RefreshPersonalNewEvent;
import net.ixvitro.yzt.ui.mine.ActivityAdTemplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ActivityImplantTest extends HomeTestBase {

    /** Opens the implant page of the news item from its detail page, as tv_insert does. */
    private static ActivityImplant openImplant(Intent detailIntent) {
        ActivityNewsDetailWb detail = Robolectric.buildActivity(ActivityNewsDetailWb.class, detailIntent).setup().get();
        detail.findViewById(R.id.tv_insert).performClick();
        // getNextStartedActivity hands back the intent the tv_insert click started, so the implant
        // page gets exactly the extras the detail page put on it.
        return Robolectric.buildActivity(ActivityImplant.class, shadowOf(detail).getNextStartedActivity()).setup().get();
    }

    /** A card as the ad template editor saves it. */
    private static JSONObject card(int id, String position, int adType, int isSlide) {
        // The JSON uses fastjson's lenient syntax, with unquoted keys and single-quoted strings.
        // The image URL carries the id, so each card can be told apart. For example, card(1, "1",
        // 3, 1) gives position "1", ad_type 3, is_slide 1 and images baseUrl + "img/ad1.png". The
        // settings intro is the title the bottom pager shows.
        return JSON.parseObject("{id:" + id + ",position:'" + position + "',ad_type:" + adType + ",images:'" + stub.baseUrl()
                + "img/ad" + id + ".png',is_slide:" + isSlide + ",link:'',settings:{linktype:2,mobile:'13800000001',"
                + "intro:'一站式装修',slogan:'品质之选'}}");
    }

    public static class ShareListener {
        int events;

        @Subscribe
        public void onRefresh(RefreshPersonalNewEvent event) {
            events++;
        }
    }

    @Test
    public void theNewsPageBetweenTheUsersAdsAndTheEditorReloadsThem() {
        // Cards added to this array after the page opens are what a later fetch returns, as the
        // reload at the end of this test relies on.
        JSONArray cards = stub.adTemplates(signIn());
        cards.add(card(1, "1", 3, 1));
        cards.add(card(2, "2", 2, 1));
        // One card sits at position "1" and two at "2", but each pager below ends up with one
        // page. Card 3, the one with is_slide 0, does not become a bottom page.
        cards.add(card(3, "2", 4, 0));
        ActivityImplant implant = openImplant(newsIntent(1));
        assertEquals(stub.baseUrl() + "news/1", shadowOf((WebView) implant.findViewById(R.id.wv_content)).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) implant.findViewById(R.id.wv_content)).getSettings().getMixedContentMode());
        ViewPager top = implant.findViewById(R.id.vp_top);
        ViewPager bottom = implant.findViewById(R.id.vp_bot);
        // The pagers get their adapters only once the ads have arrived, so both adapters are
        // awaited before the counts are read.
        waitUntil(() -> top.getAdapter() != null && bottom.getAdapter() != null);
        assertEquals(1, top.getAdapter().getCount());
        assertEquals(1, bottom.getAdapter().getCount());
        // With ads present the placeholders are hidden; noAdsShowThePlaceholders shows them
        // visible when there are none.
        assertEquals(View.GONE, implant.findViewById(R.id.ll_top).getVisibility());
        assertEquals(View.GONE, implant.findViewById(R.id.ll_bot).getVisibility());
        // A ViewPager creates no child pages until it is measured and laid out, so getChildAt(0)
        // needs this first.
        layout(bottom, 200);
        View page = bottom.getChildAt(0);
        assertEquals("一站式装修", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // The option text expected here goes with a card whose settings have linktype 2 and a
        // mobile number.
        assertEquals("一键拨号", ((TextView) page.findViewById(R.id.tv_option)).getText().toString());

        layout(top, 200);
        top.getChildAt(0).performClick();
        // The top page opens the editor for a result with key_to_ad_top_or_bot 1. The bottom area
        // cstl_bot sends 2.
        ShadowActivity.IntentForResult editor = shadowOf(implant).getNextStartedActivityForResult();
        assertEquals(ActivityAdTemplate.class.getName(), editor.intent.getComponent().getClassName());
        assertEquals(1, editor.intent.getIntExtra("key_to_ad_top_or_bot", 0));
        assertEquals(107, editor.requestCode);
        implant.findViewById(R.id.cstl_bot).performClick();
        editor = shadowOf(implant).getNextStartedActivityForResult();
        assertEquals(2, editor.intent.getIntExtra("key_to_ad_top_or_bot", 0));

        // Card 4 is added before the result is delivered, so the page's refetch sees it.
        // receiveResult finds the request by the started intent, so the page gets its own request
        // code back. 107 is passed as the result code, with null data.
        cards.add(card(4, "2", 1, 1));
        shadowOf(implant).receiveResult(editor.intent, 107, null);
        // The reload is detected by iv_big_pic becoming visible.
        waitUntil(() -> implant.findViewById(R.id.iv_big_pic).getVisibility() == View.VISIBLE);
    }

    @Test
    public void noAdsShowThePlaceholders() throws Exception {
        signIn();
        ActivityImplant implant = openImplant(newsIntent(1));
        // The sleep, then a waitUntil that is already true, give the empty fetch time to finish
        // before asserting that nothing was set.
        Thread.sleep(300);
        waitUntil(() -> true);
        assertNull(((ViewPager) implant.findViewById(R.id.vp_top)).getAdapter());
        assertEquals(View.VISIBLE, implant.findViewById(R.id.ll_top).getVisibility());
        assertEquals(View.VISIBLE, implant.findViewById(R.id.ll_bot).getVisibility());

        // A route that answers null makes the ad template request fail, and the page shows its
        // failure toast.
        stub.route("/v2/user/getAd", call -> null);
        openImplant(newsIntent(1));
        waitUntil(() -> "获取植入广告模板失败！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void shareAsksForTheLinkAndReportsIt() {
        JSONObject user = signIn();
        ShareListener listener = new ShareListener();
        EventBus.getDefault().register(listener);
        try {
            ActivityImplant implant = openImplant(newsIntent(4));
            implant.findViewById(R.id.fl_share).performClick();
            // Waiting for the one promotion record means the share request has finished before the
            // chooser and event are checked.
            waitUntil(() -> stub.promoted(user).size() == 1);
            Intent chooser = shadowOf(implant).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The shared text is the link the server returns (share/1), not the page URL news/4.
            assertEquals(stub.baseUrl() + "share/1", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
            assertEquals("多地发布高温预警", stub.promoted(user).getJSONObject(0).getString("title"));
            assertEquals(1, listener.events);
        } finally {
            EventBus.getDefault().unregister(listener);
        }
    }

    @Test
    public void shareRefusals() {
        signIn();
        // This intent has a URL but no key_news_bean, so share is refused with a toast at once,
        // with no request and no waiting.
        ActivityImplant noNews = openImplant(new Intent().putExtra("key_home_banner_url", stub.baseUrl() + "news/4"));
        noNews.findViewById(R.id.fl_share).performClick();
        assertEquals("分享数据错误！", ShadowToast.getTextOfLatestToast());

        ActivityImplant unknown = openImplant(newsIntent(999));
        unknown.findViewById(R.id.fl_share).performClick();
        // uuid 999 matches no seeded news, so the server's message is toasted and no chooser is
        // started.
        waitUntil(() -> "新闻不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(unknown).getNextStartedActivity());
    }
}
