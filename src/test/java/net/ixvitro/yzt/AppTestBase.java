package net.ixvitro.yzt;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import android.support.v4.content.FileProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import com.alibaba.fastjson.JSONObject;

import net.ixvitro.yzt.common.config.UserConfig;
import net.ixvitro.yzt.network.retrofit.RetrofitManager;
import net.ixvitro.yzt.tools.sputils.SharedInfo;
import net.ixvitro.yzt.ui.mine.bean.UserInfo;

import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app in Robolectric against the stand-in server, started once on a free port and reset
 * to its seed data before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static StubServer stub;

    @Before
    public void pointAppAtStub() throws Exception {
        if (stub == null) stub = StubServer.start(0, "stubs/server/data.json");
        stub.reset();
        UserConfig.getInstance().setStringValue(RetrofitManager.KEY_API_BASE_URL, stub.baseUrl());
        // FileProvider keeps the roots of the first test's folders; each test has new ones.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * Signs in the stand-in's seeded user 1 and stores it as a login does; returns that user.
     */
    public static JSONObject signIn() {
        JSONObject user = stub.users.getJSONObject(0);
        UserInfo userInfo = user.toJavaObject(UserInfo.class);
        UserInfo.AccessTokenInfoBean token = new UserInfo.AccessTokenInfoBean();
        token.setAccess_token(stub.issueToken(user));
        userInfo.setAccessTokenInfo(token);
        SharedInfo.getInstance().setValue(UserInfo.class, userInfo);
        UserConfig.getInstance().setUserId(String.valueOf(userInfo.getId()));
        UserConfig.getInstance().setUserToken(token.getAccess_token());
        UserConfig.getInstance().setUserLoginState(true);
        return user;
    }

    /** Taps the view a second after what came before (a repeated tap within half a second is dropped). */
    public static void tap(Activity screen, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.findViewById(id).performClick();
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** A picture in the album: a small JPEG file. */
    public static Uri albumPicture() throws IOException {
        File file = File.createTempFile("album", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("condition not met in 10 s");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
