/*
 * Robolectric tests of the start screen. One checks that a fresh start selects the home tab and
 * shows the bottom bar. The other switches to the mail tab and follows the URL its web view loads
 * from the stored token, across a pause and resume.
 */
package net.ixvitro.yzt.ui;

import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import net.ixvitro.yzt.AppTestBase;
import net.ixvitro.yzt.R;
import net.ixvitro.yzt.common.config.UserConfig;
import net.ixvitro.yzt.ui.mail.FragmentMail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ActivityHomeTest extends AppTestBase {

    @Test
    public void startShowsHomeTabAndBottomBar() {
        ActivityHome home = Robolectric.setupActivity(ActivityHome.class);
        assertTrue(home.findViewById(R.id.tv_tab_home).isSelected());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_home).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_tab_mail).getVisibility());
    }

    @Test
    public void mailTabLoadsPortalWithStoredToken() {
        // Stored before the activity is built, so the mail fragment finds this token when it
        // loads.
        UserConfig.getInstance().setUserToken("token42");
        // Uses a controller rather than setupActivity so the test can drive pause and resume
        // later.
        ActivityController<ActivityHome> controller = Robolectric.buildActivity(ActivityHome.class).setup();
        ActivityHome home = controller.get();
        home.findViewById(R.id.tv_tab_mail).performClick();

        Fragment mail = home.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        assertTrue(mail instanceof FragmentMail);
        // The home area is hidden once another tab's fragment fills fl_content.
        assertEquals(View.GONE, home.findViewById(R.id.ll_home).getVisibility());
        WebView webView = mail.getView().findViewById(R.id.wv_mail);
        // The last load is the mail base URL plus the dist path, with the stored token as a query
        // parameter.
        assertEquals(FragmentMail.MAIL_URL + "dist?token=token42", shadowOf(webView).getLastLoadedUrl());
        // The token goes over HTTPS only, and the page takes no plain-HTTP content.
        assertTrue(FragmentMail.MAIL_URL.startsWith("https://"));
        // Read from the web view's own settings after the fragment has set them up.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());

        // Left and come back to: the page blanked at pause is loaded again.
        controller.pause().resume();
        // Had resume not reloaded the page, the last URL would still be the blank page loaded at
        // pause.
        assertEquals(FragmentMail.MAIL_URL + "dist?token=token42", shadowOf(webView).getLastLoadedUrl());
    }
}
