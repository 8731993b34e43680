/*
 * Drives the ad template editor through Robolectric against the `stub` server, whose per-user card
 * list is seeded before the editor opens and read back after save or delete. The left and mid tabs
 * are fragments tagged "ActivityAdTemplate" plus the id of their tab view, and each holds its
 * pages in `mContentAdapter`. Helpers first wait for a tab, its `mSuccess` flag and its built
 * pages. They then tap grid cells and popup entries, and feed camera, album, crop and material
 * results back to the editor. Assertions check the page views, each page's `mEditAdParam`, and the
 * cards held by `stub`.
 */
package net.ixvitro.yzt.ui.mine;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.soundcloud.android.crop.Crop;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import net.ixvitro.yzt.AppTestBase;
import net.ixvitro.yzt.R;
import net.ixvitro.yzt.common.base.FragmentBaseBusiness;
import net.ixvitro.yzt.ui.mine.bean.EditTemplatesParam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ad template editor, opened as the mine tab (no extras) or the implant page (for result,
 * key_to_ad_top_or_bot) opens it, against the stand-in.
 */
public class ActivityAdTemplateTest extends AppTestBase {

    /**
     * The signed-in user returned by `signIn()`; `stub.adTemplates(user)` gives that user's saved
     * cards.
     */
    private JSONObject user;

    /**
     * Appends a saved card to the user's list and returns that same object, so a caller can still
     * change it before the editor opens, such as removing "settings". Cards with position "2" show
     * on the left tab and cards with position "1" on the mid tab. An `ad_type` of 1 builds a big
     * picture page and 2 builds a card page.
     */
    private JSONObject seedCard(int id, String position, int type, String link) {
        JSONObject card = new JSONObject();
        card.put("id", id);
        card.put("position", position);
        card.put("ad_type", type);
        // A picture that `stub` serves from its material folder, so the page has a real image URL
        // to load.
        card.put("images", stub.baseUrl() + "material/festival1.png");
        card.put("is_slide", 1);
        card.put("link", link);
        JSONObject settings = new JSONObject();
        settings.put("linktype", 1);
        settings.put("slogan", "slogan" + id);
        card.put("settings", settings);
        stub.adTemplates(user).add(card);
        return card;
    }

    /**
     * `setup()` takes the activity through create, start and resume, so the editor has started its
     * first tab when this returns.
     */
    private static ActivityAdTemplate open(Intent intent) {
        return Robolectric.buildActivity(ActivityAdTemplate.class, intent).setup().get();
    }

    /**
     * Stays null until that tab has been shown once, because the editor creates each tab fragment
     * only on its first selection.
     */
    private static FragmentAdTemplateLeft tab(ActivityAdTemplate activity, int tabId) {
        return (FragmentAdTemplateLeft) activity.getSupportFragmentManager()
                .findFragmentByTag("ActivityAdTemplate" + tabId);
    }

    /** The tab once its cards have come (or the placeholder stays); its pages are built. */
    private static FragmentAdTemplateLeft loaded(ActivityAdTemplate activity, int tabId, int pages) {
        // The tab is looked up again after the wait because `tab(...)` can be null at first; the
        // lambda below needs a fixed reference.
        waitUntil(() -> tab(activity, tabId) != null);
        FragmentAdTemplateLeft tab = tab(activity, tabId);
        // `mSuccess` alone is not enough: the pager must also hold the expected number of pages,
        // and the first page must have a view before fields can be read from it.
        waitUntil(() -> tab.mSuccess && pages(tab).size() == pages && pages(tab).get(0).getView() != null);
        return tab;
    }

    private static List<FragmentBaseBusiness> pages(FragmentAdTemplateLeft tab) {
        return tab.mContentAdapter.getFragmentList();
    }

    /**
     * A page fragment can sit in the adapter's list before its view exists, so this waits for the
     * view before any `findViewById` on it.
     */
    private static FragmentAdContentBase page(FragmentAdTemplateLeft tab, int index) {
        FragmentAdContentBase page = (FragmentAdContentBase) pages(tab).get(index);
        waitUntil(() -> page.getView() != null);
        return page;
    }

    /**
     * `cell` is an adapter position in the tab's grid. On the left tab, 1 opens general material,
     * 2 adds a big picture, 3 a card, 4 a banner, 5 a scan page and 6 a QQ page.
     */
    private static void clickGrid(FragmentBaseBusiness tab, int cell) {
        clickItem(tab.getView().findViewById(R.id.recycler), cell);
    }

    private static void clickItem(RecyclerView list, int position) {
        // `findViewHolderForAdapterPosition` returns null until the RecyclerView has laid that row
        // out.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The condition already holds, so this call only gives `waitUntil` its chance to run the
        // work the click queued.
        waitUntil(() -> true);
    }

    private static void clickInPopup(int id) {
        // Takes the most recently shown popup, so this must follow straight after the tap that
        // opened it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(id).performClick();
        waitUntil(() -> true);
    }

    /**
     * Opens the page's link-type popup and picks one entry, for example the link, phone or poster
     * type.
     */
    private static void pickLinkType(FragmentBaseBusiness page, int item) {
        page.getView().findViewById(R.id.text_link_type).performClick();
        clickInPopup(item);
    }

    /** The picture menu's general material, answered with one picture. */
    private void pickGeneralMaterial(ActivityAdTemplate activity, FragmentBaseBusiness banner) {
        // The picture menu's general material entry starts `ActivityGeneralMaterial`; its answer
        // is delivered straight back with the banner result code and one image URL.
        banner.getView().findViewById(R.id.image_add_pic).performClick();
        clickInPopup(R.id.text_general_material);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), ActivityGeneralMaterial.RESULT_CODE_FOR_BANNER,
                new Intent().putStringArrayListExtra("imgs", new ArrayList<>(
                        Collections.singletonList(stub.baseUrl() + "material/business1.png"))));
    }

    private static String text(FragmentBaseBusiness page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    private static void type(FragmentBaseBusiness page, int id, String text) {
        ((EditText) page.getView().findViewById(id)).setText(text);
    }

    /** The crop screen's answer: the picture written to the output Uri it was given. */
    private static void answerCrop(ActivityAdTemplate activity) throws Exception {
        // The crop screen must be the next activity started for a result, with `Crop.REQUEST_CROP`
        // as its request code.
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Crop.REQUEST_CROP, crop.requestCode);
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The app's FileProvider names external storage "external".
        File file = new File(Environment.getExternalStorageDirectory(), output.getPath().substring("/external/".length()));
        // The path is relative to the working directory. `Files.copy` without `REPLACE_EXISTING`
        // throws if the target exists, so each crop output must be a new file.
        Files.copy(Paths.get("stubs/server/material/business1.png"), file.toPath());
        // `onActivityResult` is called directly with the same output Uri, which takes the editor
        // to its upload step.
        activity.onActivityResult(Crop.REQUEST_CROP, Activity.RESULT_OK,
                new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
    }

    /**
     * Granting these up front lets the camera and album entries start their activities at once
     * instead of asking for permission first.
     */
    private static void grantPhotoPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void editorShowsSavedCardsOfBothPositions() {
        user = signIn();
        seedCard(1, "2", 1, "http://a.example/1");
        seedCard(2, "2", 2, null);
        seedCard(3, "1", 3, "http://a.example/3");
        ActivityAdTemplate activity = open(new Intent());
        FragmentAdTemplateLeft left = loaded(activity, R.id.text_tab_left, 2);
        assertTrue(pages(left).get(0) instanceof FragmentAdContentBigpic);
        assertTrue(pages(left).get(1) instanceof FragmentAdContentCard);
        assertEquals("http://a.example/1", text(page(left, 0), R.id.edit_add_url));
        assertEquals("slogan2", text(page(left, 1), R.id.edit_title));
        // The indicator row holds one dot per page, so two pages give two dots.
        assertEquals(2, ((LinearLayout) left.getView().findViewById(R.id.dot_container)).getChildCount());

        // Selecting the mid tab creates its fragment and loads its cards; the left fragment stays
        // in place.
        activity.findViewById(R.id.text_tab_mid).performClick();
        FragmentAdTemplateLeft mid = loaded(activity, R.id.text_tab_mid, 1);
        assertTrue(activity.findViewById(R.id.text_tab_mid).isSelected());
        // The pager's state of the removed placeholder does not blank the loaded banner's link.
        assertEquals("http://a.example/3", text(page(mid, 0), R.id.edit_add_url));
        assertEquals("http://a.example/3", page(mid, 0).mEditAdParam.getLink());
    }

    @Test
    public void cardsComingAfterTheEditorIsLeftChangeNothing() throws Exception {
        user = signIn();
        seedCard(1, "2", 2, null);
        // The request waits until the editor is gone.
        List<Runnable> held = new ArrayList<>();
        // Every task sent to the IO scheduler lands in `held` and does not run, so the request
        // stays pending.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(held::add));
        FragmentAdTemplateLeft left;
        try {
            ActivityController<ActivityAdTemplate> editor = Robolectric.buildActivity(ActivityAdTemplate.class, new Intent()).setup();
            // The request has been subscribed once its work is queued; only then is the left tab
            // fetched and the editor torn down.
            waitUntil(() -> !held.isEmpty());
            left = tab(editor.get(), R.id.text_tab_left);
            editor.pause().stop().destroy();
        } finally {
            // The IO scheduler handler is reset in `finally`, so the other tests run with normal
            // schedulers even if this setup fails.
            RxJavaPlugins.reset();
        }
        // The held work runs on its own thread, as the IO scheduler would run it, and `join` waits
        // until it is done before the main thread handles any delivery.
        Thread io = new Thread(() -> held.forEach(Runnable::run));
        io.start();
        io.join();
        waitUntil(() -> true);
        // One page remains, the empty big picture placeholder, and not the seeded card, which
        // would have been a card page since its type is 2.
        assertEquals(1, pages(left).size());
        assertTrue(pages(left).get(0) instanceof FragmentAdContentBigpic);
        assertTrue(ShadowLog.getLogsForTag("FragmentAdTemplateLeft").isEmpty());
    }

    @Test
    public void cardsSavedWithoutSettingsTakeEachLinkType() {
        user = signIn();
        seedCard(1, "2", 1, null).remove("settings");
        seedCard(2, "2", 1, null).remove("settings");
        seedCard(3, "1", 3, null).remove("settings");
        seedCard(4, "1", 3, null).remove("settings");
        ActivityAdTemplate activity = open(new Intent());
        FragmentAdTemplateLeft left = loaded(activity, R.id.text_tab_left, 2);
        pickLinkType(page(left, 0), R.id.text_link_popup);
        pickLinkType(page(left, 1), R.id.text_phone_popup);
        // On the left tab the phone number is typed into the URL field, while on the mid tab it
        // goes into `edit_phone`; both are expected to reach "mobile".
        type(page(left, 1), R.id.edit_add_url, "13800000001");
        activity.findViewById(R.id.text_tab_mid).performClick();
        FragmentAdTemplateLeft mid = loaded(activity, R.id.text_tab_mid, 2);
        pickLinkType(page(mid, 0), R.id.text_link_popup);
        pickLinkType(page(mid, 1), R.id.text_phone_popup);
        type(page(mid, 1), R.id.edit_phone, "13800000002");
        activity.findViewById(R.id.text_save).performClick();
        // Saving finishes the editor once the request succeeds, so the store is read only after
        // that.
        waitUntil(activity::isFinishing);
        JSONArray cards = stub.adTemplates(user);
        // Indexes 0 to 3 follow the order in which `seedCard` added the cards: two left cards,
        // then two mid cards.
        assertEquals(1, cards.getJSONObject(0).getJSONObject("settings").getIntValue("linktype"));
        assertEquals(2, cards.getJSONObject(1).getJSONObject("settings").getIntValue("linktype"));
        assertEquals("13800000001", cards.getJSONObject(1).getJSONObject("settings").getString("mobile"));
        assertEquals(1, cards.getJSONObject(2).getJSONObject("settings").getIntValue("linktype"));
        assertEquals("13800000002", cards.getJSONObject(3).getJSONObject("settings").getString("mobile"));
    }

    @Test
    public void implantPageOpensTopOrBottomTab() {
        user = signIn();
        seedCard(3, "1", 3, "http://a.example/3");
        ActivityAdTemplate top = open(new Intent().putExtra("key_to_ad_top_or_bot", 1));
        loaded(top, R.id.text_tab_mid, 1);
        assertTrue(top.findViewById(R.id.text_tab_mid).isSelected());
        assertTrue(tab(top, R.id.text_tab_mid).isVisible());

        ActivityAdTemplate bottom = open(new Intent().putExtra("key_to_ad_top_or_bot", 2));
        assertTrue(bottom.findViewById(R.id.text_tab_left).isSelected());
        assertNull(tab(bottom, R.id.text_tab_mid));
    }

    @Test
    public void recreatedEditorShowsItsTabAgain() {
        user = signIn();
        seedCard(1, "2", 1, "http://a.example/1");
        ActivityController<ActivityAdTemplate> editor = Robolectric.buildActivity(ActivityAdTemplate.class, new Intent()).setup();
        // The first instance must finish loading before `recreate`, so the tab fragment and its
        // pages exist to be restored.
        loaded(editor.get(), R.id.text_tab_left, 1);
        // Rotation: the fragment manager brings the tab back before any tab is current.
        ActivityAdTemplate again = editor.recreate().get();
        // After recreation the restored tab must be visible again and show the saved link, not
        // stay hidden behind a missing current tab.
        FragmentAdTemplateLeft left = loaded(again, R.id.text_tab_left, 1);
        assertTrue(left.isVisible());
        assertEquals("http://a.example/1", text(page(left, 0), R.id.edit_add_url));
    }

    @Test
    public void gridAddsEachTypeUpToTenAndOneBigPicture() {
        user = signIn();
        ActivityAdTemplate activity = open(new Intent());
        FragmentAdTemplateLeft left = loaded(activity, R.id.text_tab_left, 1);
        clickGrid(left, 3);
        clickGrid(left, 4);
        clickGrid(left, 5);
        clickGrid(left, 6);
        assertTrue(pages(left).get(1) instanceof FragmentAdContentCard);
        assertTrue(pages(left).get(2) instanceof FragmentAdContentBanner);
        assertTrue(pages(left).get(3) instanceof FragmentAdContentScan);
        assertTrue(pages(left).get(4) instanceof FragmentAdContentQQ);
        // The placeholder is the one big picture.
        clickGrid(left, 2);
        assertEquals("亲，大图通栏广告只可添加一个 ~ ~", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 5; i++) clickGrid(left, 4);
        assertEquals(10, pages(left).size());
        clickGrid(left, 3);
        assertEquals("亲，最多只可以添加10个模板哦！", ShadowToast.getTextOfLatestToast());
        assertEquals(10, pages(left).size());

        activity.findViewById(R.id.text_tab_mid).performClick();
        FragmentAdTemplateLeft mid = loaded(activity, R.id.text_tab_mid, 1);
        // On the mid tab, cell 2 adds a banner after the existing page instead of a big picture.
        clickGrid(mid, 2);
        assertEquals(2, pages(mid).size());
        assertTrue(pages(mid).get(1) instanceof FragmentAdContentBanner);
    }

    @Test
    public void cardTakesCroppedPictureFromCameraOrAlbum() throws Exception {
        user = signIn();
        grantPhotoPermissions();
        ActivityAdTemplate activity = open(new Intent());
        FragmentAdTemplateLeft left = loaded(activity, R.id.text_tab_left, 1);

        FragmentAdContentBase bigpic = page(left, 0);
        // A number typed as the phone type before the picture leaves the link typed before it.
        type(bigpic, R.id.edit_add_url, "http://first.example");
        pickLinkType(bigpic, R.id.text_phone_popup);
        type(bigpic, R.id.edit_add_url, "13800000001");
        pickLinkType(bigpic, R.id.text_link_popup);
        bigpic.getView().findViewById(R.id.image_add_pic).performClick();
        clickInPopup(R.id.text_camera);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera returns no data; the editor is expected to use the file it named for the
        // capture and go on to the crop.
        activity.onActivityResult(camera.requestCode, Activity.RESULT_OK, null);
        answerCrop(activity);
        // `mEditAdParam` stays null until the upload answers, and the stored image URL then points
        // under the "uploads/" path of `stub`.
        waitUntil(() -> bigpic.mEditAdParam != null);
        assertTrue(bigpic.mEditAdParam.getImages().startsWith(stub.baseUrl() + "uploads/"));
        assertEquals("http://first.example", bigpic.mEditAdParam.getLink());
        type(bigpic, R.id.edit_add_url, "http://shop.example");
        // Switching to the phone type after a link is set keeps that link and records linktype 2
        // with the typed number as "mobile".
        bigpic.getView().findViewById(R.id.text_link_type).performClick();
        clickInPopup(R.id.text_phone_popup);
        type(bigpic, R.id.edit_add_url, "13800000009");
        EditTemplatesParam.AdBean ad = bigpic.mEditAdParam;
        assertEquals("http://shop.example", ad.getLink());
        assertEquals(2, ad.getSettings().getLinktype());
        assertEquals("13800000009", ad.getSettings().getMobile());
        assertEquals(1, ad.getAd_type());

        clickGrid(left, 3);
        FragmentAdContentBase card = page(left, 1);
        type(card, R.id.edit_title, "好名片");
        card.getView().findViewById(R.id.image_add_pic).performClick();
        clickInPopup(R.id.text_album);
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        // The album answer is a file Uri to a real picture copied under DCIM, so the crop step has
        // a readable source.
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/p.png");
        picture.getParentFile().mkdirs();
        Files.copy(Paths.get("stubs/server/material/business1.png"), picture.toPath());
        activity.onActivityResult(album.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        answerCrop(activity);
        waitUntil(() -> card.mEditAdParam != null);
        assertTrue(card.mEditAdParam.getImages().startsWith(stub.baseUrl() + "uploads/"));
        assertEquals("好名片", card.mEditAdParam.getSettings().getSlogan());
        // A card added from grid cell 3 on the left tab carries `ad_type` 2 and position "2".
        assertEquals(2, card.mEditAdParam.getAd_type());
        assertEquals("2", card.mEditAdParam.getPosition());
    }

    @Test
    public void saveSendsTheCardsAndTheNextOpenShowsThem() {
        user = signIn();
        seedCard(3, "1", 3, "http://a.example/3");
        ActivityAdTemplate activity = open(new Intent().putExtra("key_to_ad_top_or_bot", 1));
        FragmentAdTemplateLeft mid = loaded(activity, R.id.text_tab_mid, 1);
        type(page(mid, 0), R.id.edit_add_url, "http://b.example/3");
        activity.findViewById(R.id.text_save).performClick();
        waitUntil(activity::isFinishing);
        // Result code 107 is what the implant page waits for; it comes with the success toast once
        // the card is stored.
        assertEquals(107, shadowOf(activity).getResultCode());
        assertEquals("添加广告成功", ShadowToast.getTextOfLatestToast());
        JSONArray cards = stub.adTemplates(user);
        assertEquals(1, cards.size());
        assertEquals("http://b.example/3", cards.getJSONObject(0).getString("link"));

        // Opening the editor again with the same extra must load the stored link, which shows the
        // save reached `stub`.
        ActivityAdTemplate again = open(new Intent().putExtra("key_to_ad_top_or_bot", 1));
        assertEquals("http://b.example/3", text(page(loaded(again, R.id.text_tab_mid, 1), 0), R.id.edit_add_url));
    }

    @Test
    public void deleteRemovesTheCardAtOnce() {
        user = signIn();
        seedCard(1, "2", 2, null);
        seedCard(2, "2", 3, "http://a.example/2");
        ActivityAdTemplate activity = open(new Intent());
        FragmentAdTemplateLeft left = loaded(activity, R.id.text_tab_left, 2);
        // Each delete removes the card from `stub` and drops its page, without waiting for a save.
        page(left, 0).getView().findViewById(R.id.image_delete).performClick();
        waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, stub.adTemplates(user).size());
        assertEquals(1, pages(left).size());
        page(left, 0).getView().findViewById(R.id.image_delete).performClick();
        waitUntil(() -> stub.adTemplates(user).isEmpty());

        // Nothing left to send: save still tells the implant page to reload.
        activity.findViewById(R.id.text_save).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(107, shadowOf(activity).getResultCode());
    }

    @Test
    public void generalMaterialPicksBecomeBannerCards() {
        user = signIn();
        ActivityAdTemplate activity = open(new Intent());
        FragmentAdTemplateLeft left = loaded(activity, R.id.text_tab_left, 1);
        // Cell 1 starts `ActivityGeneralMaterial`. That activity is then built from the very
        // intent the editor started.
        clickGrid(left, 1);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        ActivityGeneralMaterial material = Robolectric.buildActivity(ActivityGeneralMaterial.class, pick).setup().get();
        TabLayout tabs = material.findViewById(R.id.tab);
        waitUntil(() -> tabs.getTabCount() == 3);
        assertEquals("节日", tabs.getTabAt(0).getText());
        RecyclerView list = material.findViewById(R.id.pager).findViewById(R.id.recycler);
        // Tapping items 0, 1, 0 selects, selects, then clears item 0, so only the second picture
        // (festival2) is returned and exactly one banner is added.
        clickItem(list, 0);
        clickItem(list, 1);
        clickItem(list, 0);
        material.findViewById(R.id.text_confirm).performClick();
        assertTrue(material.isFinishing());
        assertEquals(ActivityGeneralMaterial.RESULT_CODE_FOR_LEFT, shadowOf(material).getResultCode());

        // The picker's result code and data are handed to the editor as the answer to the intent
        // it started.
        shadowOf(activity).receiveResult(pick, shadowOf(material).getResultCode(), shadowOf(material).getResultIntent());
        assertEquals(2, pages(left).size());
        FragmentAdContentBase banner = page(left, 1);
        assertEquals(stub.baseUrl() + "material/festival2.png", banner.mEditAdParam.getImages());
        assertEquals("2", banner.mEditAdParam.getPosition());

        // From a banner's picture: the one picked becomes its picture.
        banner.getView().findViewById(R.id.image_add_pic).performClick();
        clickInPopup(R.id.text_general_material);
        Intent one = shadowOf(activity).getNextStartedActivity();
        // A picture menu opened from a banner marks the intent with "fromBanner". The single URL
        // returned then replaces that banner's picture instead of adding a page.
        assertTrue(one.getBooleanExtra("fromBanner", false));
        shadowOf(activity).receiveResult(one, ActivityGeneralMaterial.RESULT_CODE_FOR_BANNER,
                new Intent().putStringArrayListExtra("imgs", new ArrayList<>(
                        Collections.singletonList(stub.baseUrl() + "material/business1.png"))));
        assertEquals(stub.baseUrl() + "material/business1.png", banner.mEditAdParam.getImages());
    }

    @Test
    public void bannerPictureFromMaterialKeepsTheLinkAndPosterGivenBefore() throws Exception {
        user = signIn();
        grantPhotoPermissions();
        ActivityAdTemplate activity = open(new Intent());
        FragmentAdTemplateLeft left = loaded(activity, R.id.text_tab_left, 1);
        clickGrid(left, 4);
        clickGrid(left, 4);
        FragmentAdContentBase linked = page(left, 1);
        type(linked, R.id.edit_add_url, "http://shop.example");
        pickGeneralMaterial(activity, linked);
        assertEquals("http://shop.example", linked.mEditAdParam.getLink());

        FragmentAdContentBase poster = page(left, 2);
        pickLinkType(poster, R.id.text_poster_popup);
        poster.getView().findViewById(R.id.image_add_pic_poster).performClick();
        clickInPopup(R.id.text_camera);
        activity.onActivityResult(shadowOf(activity).getNextStartedActivityForResult().requestCode, Activity.RESULT_OK, null);
        answerCrop(activity);
        // `mPgnUrl` is private, so reflection reads it. It turns non-null once the poster upload
        // answers, and only then is the banner's picture replaced.
        waitUntil(() -> ReflectionHelpers.getField(poster, "mPgnUrl") != null);
        pickGeneralMaterial(activity, poster);
        assertTrue(poster.mEditAdParam.getSettings().getPgn_url().startsWith(stub.baseUrl() + "uploads/"));
    }

    @Test
    public void enterpriseMaterialOpensWithItsTabs() {
        user = signIn();
        ActivityAdTemplate activity = open(new Intent().putExtra("key_to_ad_top_or_bot", 1));
        FragmentAdTemplateLeft mid = loaded(activity, R.id.text_tab_mid, 1);
        // The top banner's picture menu opens the top ads' material.
        page(mid, 0).getView().findViewById(R.id.image_add_pic).performClick();
        clickInPopup(R.id.text_material);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("common_key", 0));
        ActivityEnterpriseMaterial material = Robolectric.buildActivity(ActivityEnterpriseMaterial.class, intent).setup().get();
        assertEquals("顶部广告", ((TextView) material.findViewById(R.id.text_title)).getText().toString());
        TabLayout tabs = material.findViewById(R.id.tab);
        assertEquals(7, tabs.getTabCount());
        assertEquals("图文", tabs.getTabAt(6).getText());
    }

    @Test
    public void rightTabShowsAndHidesTheStickerCard() {
        user = signIn();
        ActivityAdTemplate activity = open(new Intent());
        // The right tab is created on its first click like the others, so its fragment is polled
        // by the same tag pattern.
        activity.findViewById(R.id.text_tab_right).performClick();
        waitUntil(() -> activity.getSupportFragmentManager()
                .findFragmentByTag("ActivityAdTemplate" + R.id.text_tab_right) != null);
        FragmentBaseBusiness right = (FragmentBaseBusiness) activity.getSupportFragmentManager()
                .findFragmentByTag("ActivityAdTemplate" + R.id.text_tab_right);
        View card = right.getView().findViewById(R.id.cardview);
        assertFalse(card.getVisibility() == View.VISIBLE);
        // Grid cell 1 shows the single sticker card; a second tap is refused with a toast, and
        // delete hides the card again.
        clickGrid(right, 1);
        assertEquals(View.VISIBLE, card.getVisibility());
        clickGrid(right, 1);
        assertEquals("贴片广告只可添加一个！", ShadowToast.getTextOfLatestToast());
        right.getView().findViewById(R.id.image_delete).performClick();
        assertFalse(card.getVisibility() == View.VISIBLE);
    }

    @Test
    public void refusalsLeaveTheEditorAsItWas() {
        // Not signed in: no cards come, the empty big picture stays.
        ActivityAdTemplate guest = open(new Intent());
        FragmentAdTemplateLeft left = tab(guest, R.id.text_tab_left);
        waitUntil(() -> !ShadowLog.getLogsForTag("FragmentAdTemplateLeft").isEmpty());
        assertEquals("请先登录", ShadowLog.getLogsForTag("FragmentAdTemplateLeft").get(0).msg);
        assertFalse(left.mSuccess);
        assertEquals(1, pages(left).size());

        // A card deleted elsewhere before the save: refused, the editor stays open.
        user = signIn();
        seedCard(3, "1", 3, "http://a.example/3");
        ActivityAdTemplate activity = open(new Intent().putExtra("key_to_ad_top_or_bot", 1));
        FragmentAdTemplateLeft mid = loaded(activity, R.id.text_tab_mid, 1);
        type(page(mid, 0), R.id.edit_add_url, "http://b.example/3");
        // Emptying the store after loading makes the save refer to a card that no longer exists.
        // The refusal toast appears, the editor stays open and nothing is written back.
        stub.adTemplates(user).clear();
        activity.findViewById(R.id.text_save).performClick();
        waitUntil(() -> "广告不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertTrue(stub.adTemplates(user).isEmpty());
    }
}
