package net.ixvitro.yzt;

import android.os.Looper;

import android.support.v4.content.FileProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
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
