package net.ixvitro.yzt.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.plugins.RxJavaPlugins;

import net.ixvitro.yzt.AppTestBase;
import net.ixvitro.yzt.R;
import net.ixvitro.yzt.ui.ActivityHome;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the mine screens as the app joins them: from ActivityHome's mine tab, each screen started
 * with the intent its caller gave.
 */
abstract class MineTestBase extends AppTestBase {

    private final List<Throwable> crashes = new CopyOnWriteArrayList<>();

    /** An error thrown inside a stream's callback would crash the app: it fails the test. */
    @Before
    public void catchCrashes() {
        RxJavaPlugins.setErrorHandler(crashes::add);
    }

    @After
    public void noCrashes() {
        RxJavaPlugins.reset();
        if (!crashes.isEmpty()) throw new AssertionError(crashes.get(0));
    }

    /** ActivityHome on its mine tab, once the profile request has been answered. */
    static ActivityHome openMineTab() {
        ActivityHome home = Robolectric.setupActivity(ActivityHome.class);
        tap(home, R.id.tv_tab_mine);
        waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null || !text(home, R.id.tv_name).isEmpty());
        return home;
    }

    /** Taps the view, then starts the screen that the tap asked for. */
    static <T extends Activity> T tapOpen(Activity from, int id, Class<T> type) {
        tap(from, id);
        return open(from, type);
    }

    /** Starts the screen that from asked for last, with the intent it gave. */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Picks a row (take_photo or album) of the choose-photo dialog the screen has just opened. */
    static void choosePhoto(int row) {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(row).performClick();
    }

    static void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
