/*
 * Drives the company card screens reached from the mine tab: the product list (datatype 2) and the
 * core strength list (datatype 1). Both list screens read the "aboutus" entries that `stub.data`
 * holds. A list opens `ActivityAddOrUpdateProduct` to add, edit or delete an entry. After the
 * editor finishes, the list is handed `REQUEST_CODE_PRODUCT_ADD_OR_EDIT` so it reloads, and the
 * helpers read its row titles, row icons and the editor's picture slots.
 */
package net.ixvitro.yzt.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.ixvitro.yzt.R;
import net.ixvitro.yzt.common.consts.IntentConst;
import net.ixvitro.yzt.tools.ToolSdCardFile;
import net.ixvitro.yzt.ui.mine.adapter.AdapterCompanyProductImg;
import net.ixvitro.yzt.ui.mine.bean.ImageBean;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ActivityCompanyCardTest extends MineTestBase {

    @Test
    public void productsListShowsTheSavedProductsInTwoColumns() {
        // Two products and one strength are seeded; the product list shows only the two datatype 2
        // entries, laid out in two columns.
        saved(2, "产品一", picture());
        saved(2, "产品二", picture(), picture());
        saved(1, "优势", picture());
        ActivityCompanyProduct list = tapOpen(openCard(), R.id.rl_product, ActivityCompanyProduct.class);
        RecyclerView products = list.findViewById(R.id.rv_product);
        waitUntil(() -> titles(products).equals(Arrays.asList("产品一", "产品二")));
        assertEquals(2, ((GridLayoutManager) products.getLayoutManager()).getSpanCount());
    }

    @Test
    public void coreStrengthsListShowsTheUsersSavedStrengths() {
        saved(1, "优势", picture());
        saved(2, "产品", picture());
        // An entry whose `user_id` is changed to 2 after seeding belongs to another user and must
        // not appear in the list.
        saved(1, "别人的优势", picture()).put("user_id", 2);
        ActivityCoreStrength list = tapOpen(openCard(), R.id.rl_good, ActivityCoreStrength.class);
        RecyclerView strengths = list.findViewById(R.id.rv_strength);
        waitUntil(() -> titles(strengths).equals(Collections.singletonList("优势")));
    }

    @Test
    public void aRowWithoutPicturesDoesNotShowThePictureOfTheEntryBeforeIt() throws Exception {
        // The stored upload holds the bytes of a real album picture, so the row's icon gets a
        // drawable that can be checked as non-null.
        String shown = stub.storeUpload(Files.readAllBytes(Paths.get(albumPicture().getPath())), ".jpg");
        saved(2, "产品一", shown);
        saved(2, "产品二");
        saved(1, "优势一", shown);
        saved(1, "优势二");
        ActivityCompanyCard card = openCard();
        // Runs the same check on both lists from one card screen: the first entry has a picture,
        // the second has none.
        showsNoPictureAfterDeletingTheFirst(tapOpen(card, R.id.rl_product, ActivityCompanyProduct.class), R.id.rv_product);
        showsNoPictureAfterDeletingTheFirst(tapOpen(card, R.id.rl_good, ActivityCoreStrength.class), R.id.rv_strength);
    }

    @Test
    public void addAProductWithPicturesFromTheCameraAndTheAlbum() throws Exception {
        ActivityCompanyProduct list = tapOpen(openCard(), R.id.rl_product, ActivityCompanyProduct.class);
        ActivityAddOrUpdateProduct editor = tapOpen(list, R.id.tv_add, ActivityAddOrUpdateProduct.class);
        shadowOf(editor.getApplication()).grantPermissions(CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        RecyclerView pictures = editor.findViewById(R.id.rv_img);
        // Slot 0 is the empty add slot; the camera entry is chosen from the photo menu that
        // tapping it opens.
        tapItem(pictures, 0, R.id.fl_item);
        choosePhoto(R.id.ll_camera);
        Intent capture = shadowOf(editor).getNextStartedActivity();
        // The camera writes the photo to the file behind its output Uri.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera would write to the file behind its output Uri. The album picture is copied to
        // "image/<last Uri segment>" under the app's root directory, replacing any earlier file.
        Files.copy(Paths.get(albumPicture().getPath()), ToolSdCardFile.getRootDir().toPath().resolve("image")
                .resolve(output.getLastPathSegment()), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(editor).receiveResult(capture, Activity.RESULT_OK, null);
        // A filled slot adds a new empty one, so one picture gives two slots.
        waitUntil(() -> pictures.getAdapter().getItemCount() == 2);
        for (int slot = 1; slot < 3; slot++) {
            tapItem(pictures, slot, R.id.fl_item);
            choosePhoto(R.id.ll_album);
            shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().setData(albumPicture()));
            // `uploaded` is a fresh effectively-final copy for the lambda. After slot 1 the editor
            // is waited on for two URLs, after slot 2 for three.
            int uploaded = slot + 1;
            waitUntil(() -> urls(pictures).size() == uploaded);
        }
        // Three filled slots and no further empty slot: the count stays at three once three
        // pictures are set.
        assertEquals(3, pictures.getAdapter().getItemCount());
        type(editor, R.id.et_title, "新产品");
        type(editor, R.id.et_desc, "新产品的简介");
        tap(editor, R.id.fl_title_right);
        waitUntil(editor::isFinishing);
        assertEquals(IntentConst.REQUEST_CODE_PRODUCT_ADD_OR_EDIT, shadowOf(editor).getResultCode());
        JSONObject product = stub.data.getJSONArray("aboutus").getJSONObject(0);
        assertEquals(2, product.getIntValue("datatype"));
        // The stored `image_array` must equal the slot URLs in slot order.
        assertEquals(urls(pictures), product.getJSONArray("image_array"));
        // The list is handed the editor's result by hand, which makes it load the entries again
        // and show the new product.
        shadowOf(list).receiveResult(new Intent(list, ActivityAddOrUpdateProduct.class), IntentConst.REQUEST_CODE_PRODUCT_ADD_OR_EDIT, null);
        waitUntil(() -> titles(list.findViewById(R.id.rv_product)).equals(Collections.singletonList("新产品")));
    }

    @Test
    public void addingACoreStrengthNeedsATitleADescriptionAndAPicture() throws Exception {
        ActivityCoreStrength list = tapOpen(openCard(), R.id.rl_good, ActivityCoreStrength.class);
        ActivityAddOrUpdateProduct editor = tapOpen(list, R.id.tv_add, ActivityAddOrUpdateProduct.class);
        tap(editor, R.id.fl_title_right);
        assertEquals("您尚未填充标题！", ShadowToast.getTextOfLatestToast());
        type(editor, R.id.et_title, "优势");
        tap(editor, R.id.fl_title_right);
        assertEquals("您尚未填充简介！", ShadowToast.getTextOfLatestToast());
        type(editor, R.id.et_desc, "优势的简介");
        tap(editor, R.id.fl_title_right);
        assertEquals("您尚添加图片！", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        assertTrue(stub.data.getJSONArray("aboutus").isEmpty());

        shadowOf(editor.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        RecyclerView pictures = editor.findViewById(R.id.rv_img);
        tapItem(pictures, 0, R.id.fl_item);
        choosePhoto(R.id.ll_album);
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(albumPicture()));
        waitUntil(() -> urls(pictures).size() == 1);
        assertEquals(1, pictures.getAdapter().getItemCount());
        tap(editor, R.id.fl_title_right);
        waitUntil(editor::isFinishing);
        JSONObject strength = stub.data.getJSONArray("aboutus").getJSONObject(0);
        assertEquals(1, strength.getIntValue("datatype"));
        assertEquals(urls(pictures), strength.getJSONArray("image_array"));
    }

    @Test
    public void editAProductAndReplaceAPicture() throws Exception {
        String first = picture(), second = picture(), third = picture();
        JSONObject product = saved(2, "旧产品", first, second, third);
        ActivityCompanyProduct list = tapOpen(openCard(), R.id.rl_product, ActivityCompanyProduct.class);
        RecyclerView products = list.findViewById(R.id.rv_product);
        waitUntil(() -> titles(products).size() == 1);
        tapItem(products, 0, R.id.rl_item);
        ActivityAddOrUpdateProduct editor = open(list, ActivityAddOrUpdateProduct.class);
        assertEquals("旧产品", text(editor, R.id.et_title));
        RecyclerView pictures = editor.findViewById(R.id.rv_img);
        assertEquals(Arrays.asList(first, second, third), urls(pictures));
        shadowOf(editor.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        tapItem(pictures, 0, R.id.fl_item);
        choosePhoto(R.id.ll_album);
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(albumPicture()));
        // The first slot changes only once the new upload has answered, so its new URL is read
        // after this wait.
        waitUntil(() -> !urls(pictures).get(0).equals(first));
        String replaced = urls(pictures).get(0);
        type(editor, R.id.et_title, "新产品");
        // `tv_complete` saves an existing entry and shows the success toast rather than finishing
        // like the add path's title-bar button.
        tap(editor, R.id.tv_complete);
        waitForToast("保存信息成功！");
        assertEquals("新产品", product.getString("title"));
        assertEquals(Arrays.asList(replaced, second, third), product.getJSONArray("image_array"));
        shadowOf(list).receiveResult(new Intent(list, ActivityAddOrUpdateProduct.class), IntentConst.REQUEST_CODE_PRODUCT_ADD_OR_EDIT, null);
        waitUntil(() -> titles(products).equals(Collections.singletonList("新产品")));
    }

    @Test
    public void deleteACoreStrength() {
        saved(1, "优势", picture());
        ActivityCoreStrength list = tapOpen(openCard(), R.id.rl_good, ActivityCoreStrength.class);
        RecyclerView strengths = list.findViewById(R.id.rv_strength);
        waitUntil(() -> titles(strengths).size() == 1);
        tapItem(strengths, 0, R.id.rl_item);
        ActivityAddOrUpdateProduct editor = open(list, ActivityAddOrUpdateProduct.class);
        tap(editor, R.id.tv_delete);
        waitUntil(editor::isFinishing);
        assertTrue(stub.data.getJSONArray("aboutus").isEmpty());
        shadowOf(list).receiveResult(new Intent(list, ActivityAddOrUpdateProduct.class), IntentConst.REQUEST_CODE_PRODUCT_ADD_OR_EDIT, null);
        waitUntil(() -> titles(strengths).isEmpty());
    }

    /** The signed-in user's company card, opened from the mine tab. */
    private static ActivityCompanyCard openCard() {
        signIn();
        return tapOpen(openMineTab(), R.id.rl_company, ActivityCompanyCard.class);
    }

    /** An entry that user 1 saved before, put straight into the stand-in's store. */
    private static JSONObject saved(int datatype, String title, String... images) {
        JSONArray entries = stub.data.getJSONArray("aboutus");
        JSONObject entry = new JSONObject();
        entry.put("aboutus_id", entries.size() + 1);
        entry.put("user_id", 1);
        entry.put("datatype", datatype);
        entry.put("title", title);
        entry.put("describe", title + "的简介");
        entry.put("image_array", Arrays.asList(images));
        entries.add(entry);
        return entry;
    }

    /** A picture the stand-in serves. */
    private static String picture() {
        // Each call stores a one-byte ".jpg" upload with `stub` and returns the URL it serves it
        // at.
        return stub.storeUpload(new byte[]{1}, ".jpg");
    }

    /** Taps the view of the list's row once the list has laid it out. */
    private static void tapItem(RecyclerView list, int position, int id) {
        // Idles the main looper for a second so the rows can lay out. Nothing retries after that,
        // so a row still missing makes the lookup below throw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
    }

    /** Deletes the pictured first entry; on the list's reload the entry without pictures takes its row. */
    private static void showsNoPictureAfterDeletingTheFirst(Activity list, int rowsId) {
        // The first row must show its picture before the delete, so the empty icon checked later
        // cannot come from a picture that had not loaded yet.
        RecyclerView rows = list.findViewById(rowsId);
        waitUntil(() -> titles(rows).size() == 2 && icon(rows, 0).getDrawable() != null);
        tapItem(rows, 0, R.id.rl_item);
        ActivityAddOrUpdateProduct editor = open(list, ActivityAddOrUpdateProduct.class);
        tap(editor, R.id.tv_delete);
        waitUntil(editor::isFinishing);
        shadowOf(list).receiveResult(new Intent(list, ActivityAddOrUpdateProduct.class), IntentConst.REQUEST_CODE_PRODUCT_ADD_OR_EDIT, null);
        waitUntil(() -> titles(rows).size() == 1);
        // After the reload, the entry with no pictures sits in row 0 and its icon must be empty,
        // not the deleted entry's picture.
        assertNull(icon(rows, 0).getDrawable());
    }

    private static ImageView icon(RecyclerView list, int row) {
        // `row` is a child index among laid-out views, not an adapter position.
        return list.getChildAt(row).findViewById(R.id.iv_icon);
    }

    private static List<String> titles(RecyclerView list) {
        // Each call advances the main looper by 100 ms, so polling this inside `waitUntil` also
        // moves loading forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return titles;
    }

    /** The pictures of the editor's slots. */
    private static List<String> urls(RecyclerView pictures) {
        List<String> urls = new ArrayList<>();
        for (ImageBean bean : ((AdapterCompanyProductImg) pictures.getAdapter()).getList()) {
            // Slots without a URL, such as the empty add slot, are skipped, so the list holds only
            // pictures that were set.
            if (bean.getUrl() != null) urls.add(bean.getUrl());
        }
        return urls;
    }
}
