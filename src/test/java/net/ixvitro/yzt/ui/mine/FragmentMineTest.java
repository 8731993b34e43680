/*
 * Drives the mine tab and each screen it leads to under Robolectric: login, registration, password
 * reset, profile editing, settings, cooperation phones, membership and the company card. Each test
 * enters through openMineTab, then steps from screen to screen with open and tapOpen, which build
 * each child from the intent its parent asked to start. The tests share state through the user
 * JSONObject that signIn returns, through stub.users and stub.data, and through the UserConfig and
 * SharedInfo singletons that the app writes. Tests edit that object before a screen opens and read
 * it back after a save. Replies arrive asynchronously, so results are awaited with waitUntil or
 * waitForToast.
 */
package net.ixvitro.yzt.ui.mine;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import com.alibaba.fastjson.JSONObject;

import net.ixvitro.yzt.R;
import net.ixvitro.yzt.common.config.UserConfig;
import net.ixvitro.yzt.common.consts.IntentConst;
import net.ixvitro.yzt.tools.ToolSdCardFile;
import net.ixvitro.yzt.tools.sputils.SharedInfo;
import net.ixvitro.yzt.ui.ActivityHome;
import net.ixvitro.yzt.ui.mine.setting.ActivitySetting;
import net.ixvitro.yzt.ui.mine.bean.UserInfo;

import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FragmentMineTest extends MineTestBase {

    @Test
    public void notLoggedInTheRefusedProfileOpensLogin() {
        // Without signIn the profile is refused. openMineTab therefore returns once the home has
        // queued a new screen, not once tv_name fills, and open asserts that this screen is
        // ActivityLogin.
        ActivityHome home = openMineTab();
        waitForToast("请先登录");
        open(home, ActivityLogin.class);
    }

    @Test
    public void loggedInShowsTheProfile() {
        JSONObject user = signIn();
        // The counts are put on the user before the tab opens, so the profile reply carries them.
        // The follow count is never set and shows as "0".
        user.put("collect_cnt", 3);
        user.put("be_follow_cnt", 5);
        ActivityHome home = openMineTab();
        assertEquals("演示用户", text(home, R.id.tv_name));
        assertEquals("你可以绑定您的企业", text(home, R.id.tv_dec));
        assertEquals("3", text(home, R.id.tv_collect_total));
        assertEquals("0", text(home, R.id.tv_follow_total));
        assertEquals("5", text(home, R.id.tv_fans_total));
        assertEquals("注册会员", text(home, R.id.tv_vip));
        // Loading the profile also stores the nickname in UserConfig, not only on screen.
        assertEquals("演示用户", UserConfig.getInstance().getNickName());
        assertNotNull(((ImageView) home.findViewById(R.id.iv_head)).getDrawable());
    }

    @Test
    public void logIn() {
        ActivityLogin login = open(openMineTab(), ActivityLogin.class);
        type(login, R.id.edit_phone, "13800000001");
        type(login, R.id.edit_pwd, "123456");
        tap(login, R.id.btn_login);
        // The login screen finishes only after the reply is handled, so the stored user is read
        // after this wait and not before it.
        waitUntil(login::isFinishing);
        UserInfo user = SharedInfo.getInstance().getValue(UserInfo.class);
        // Id 1 is the first seeded user. UserConfig keeps the same id as the string "1", and the
        // token is copied from the saved UserInfo.
        assertEquals(1, user.getId());
        assertEquals("1", UserConfig.getInstance().getUserId());
        assertEquals(user.getAccessTokenInfo().getAccess_token(), UserConfig.getInstance().getUserToken());
        assertTrue(UserConfig.getInstance().isLogin());
        // The company link is written by a later request after login, so it gets its own wait. The
        // expected value is baseUrl + "company/1", built from user id 1.
        waitUntil(() -> UserConfig.getInstance().getStringValue("key_link_company_url").equals(stub.baseUrl() + "company/1"));
    }

    @Test
    public void logInNeedsAValidPhoneAndPasswordAndTheRightPassword() {
        ActivityLogin login = open(openMineTab(), ActivityLogin.class);
        // A 10-digit phone keeps the button disabled even with a 6-character password.
        type(login, R.id.edit_phone, "1380000000");
        type(login, R.id.edit_pwd, "123456");
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        type(login, R.id.edit_phone, "13800000001");
        // With an 11-digit phone, a 5-character password still keeps it disabled.
        type(login, R.id.edit_pwd, "12345");
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        // A well-formed but wrong password enables the button. The refusal then comes from the
        // server, as a toast.
        type(login, R.id.edit_pwd, "654321");
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        tap(login, R.id.btn_login);
        waitForToast("手机号或密码错误");
        // After the refusal the screen stays open and nothing is marked logged in.
        assertFalse(login.isFinishing());
        assertFalse(UserConfig.getInstance().isLogin());
    }

    @Test
    public void registerWithAnSmsCode() {
        ActivityRegister register = tapOpen(open(openMineTab(), ActivityLogin.class), R.id.text_register, ActivityRegister.class);
        type(register, R.id.edit_phone, "13900000002");
        TextView fetchCode = register.findViewById(R.id.text_fetch_code);
        fetchCode.performClick();
        waitForToast("发送成功！");
        // Once the code is sent, the fetch button is disabled and shows a countdown whose text
        // ends in "s".
        assertFalse(fetchCode.isEnabled());
        assertTrue(text(register, R.id.text_fetch_code).endsWith("s"));
        // smsCode(1, ...) reads the code recorded for registration under the key "1:13900000002".
        type(register, R.id.edit_code, smsCode(1, "13900000002"));
        type(register, R.id.edit_pwd, "abcdef");
        tap(register, R.id.btn_register);
        waitForToast("注册成功");
        assertTrue(register.isFinishing());
        // The new account lands at index 1, after the seeded user at index 0. It starts not active
        // and with company_id 0.
        JSONObject user = stub.users.getJSONObject(1);
        assertEquals("13900000002", user.getString("mobile"));
        assertEquals(0, user.getIntValue("isactive"));
        assertEquals(0, user.getIntValue("company_id"));
    }

    @Test
    public void resetThePasswordWithAnSmsCode() {
        // The reset screen reuses the btn_register id for its submit button.
        ActivityForgetPW reset = tapOpen(open(openMineTab(), ActivityLogin.class), R.id.text_forget_pwd, ActivityForgetPW.class);
        type(reset, R.id.edit_phone, "13800000001");
        tap(reset, R.id.text_fetch_code);
        waitForToast("发送成功！");
        type(reset, R.id.edit_code, smsCode(2, "13800000001"));
        type(reset, R.id.edit_pwd, "654321");
        tap(reset, R.id.btn_register);
        waitForToast("密码找回成功！");
        assertTrue(reset.isFinishing());
        // The reset writes the new password straight into the seeded user at index 0.
        assertEquals("654321", stub.users.getJSONObject(0).getString("password"));
    }

    @Test
    public void smsCodesAreRefusedForABadPhoneAWrongCodeOrAnAccountThatExists() {
        ActivityLogin login = open(openMineTab(), ActivityLogin.class);
        ActivityRegister register = tapOpen(login, R.id.text_register, ActivityRegister.class);
        type(register, R.id.edit_phone, "1390000000");
        // A 10-digit phone is refused locally and at once, so the toast is read directly with no
        // wait.
        tap(register, R.id.text_fetch_code);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(register, R.id.edit_phone, "13800000001");
        tap(register, R.id.text_fetch_code);
        // An already registered number is refused by the server, so this one needs a wait.
        waitForToast("该手机号已注册");
        type(register, R.id.edit_phone, "13900000002");
        // No code was ever requested for this number, so "1234" cannot match.
        type(register, R.id.edit_code, "1234");
        type(register, R.id.edit_pwd, "abcdef");
        tap(register, R.id.btn_register);
        waitForToast("验证码错误");
        assertFalse(register.isFinishing());

        ActivityForgetPW reset = tapOpen(login, R.id.text_forget_pwd, ActivityForgetPW.class);
        type(reset, R.id.edit_phone, "13800000001");
        tap(reset, R.id.text_fetch_code);
        waitForToast("发送成功！");
        String code = smsCode(2, "13800000001");
        // Types a code that is sure to differ from the one sent: "1111" if the sent code is
        // "0000", otherwise "0000".
        type(reset, R.id.edit_code, code.equals("0000") ? "1111" : "0000");
        type(reset, R.id.edit_pwd, "654321");
        tap(reset, R.id.btn_register);
        waitForToast("验证码错误");
        // The failed reset leaves the seeded password "123456" unchanged.
        assertEquals("123456", stub.users.getJSONObject(0).getString("password"));
    }

    @Test
    public void aFailedCodeRequestSaysSo() {
        // Replaces the captcha-send handler with one that returns null, so both the register
        // screen and the reset screen take their failure path.
        stub.route("/v2/captcha/send", call -> null);
        ActivityLogin login = open(openMineTab(), ActivityLogin.class);
        ActivityRegister register = tapOpen(login, R.id.text_register, ActivityRegister.class);
        type(register, R.id.edit_phone, "13900000002");
        tap(register, R.id.text_fetch_code);
        waitForToast("验证码发送失败！");
        ActivityForgetPW reset = tapOpen(login, R.id.text_forget_pwd, ActivityForgetPW.class);
        type(reset, R.id.edit_phone, "13800000001");
        // Clears the first screen's identical failure toast. Without this, the next wait would
        // pass before the reset screen had replied.
        ShadowToast.reset();
        tap(reset, R.id.text_fetch_code);
        waitForToast("验证码发送失败！");
    }

    @Test
    public void editTheProfileWithAnAvatarFromTheAlbum() throws Exception {
        JSONObject user = signIn();
        ActivityHome home = openMineTab();
        ActivityEditInfo edit = tapOpen(home, R.id.rl_info, ActivityEditInfo.class);
        assertEquals("演示用户", text(edit, R.id.et_nick));
        assertEquals("13800000001", text(edit, R.id.tv_phone));
        // Storage permissions are granted first, so the avatar tap goes straight to the photo
        // dialog and no permission request comes in between.
        shadowOf(edit.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        tap(edit, R.id.rl_avatar);
        // choosePhoto idles the main looper so the dialog is showing, then clicks its album row.
        choosePhoto(R.id.ll_album);
        Intent pick = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(albumPicture()));
        // The avatar upload has finished once the head-picture key in UserConfig is no longer
        // empty.
        waitUntil(() -> !UserConfig.getInstance().getStringValue("key_user_head_pic").isEmpty());
        type(edit, R.id.et_nick, "新昵称");
        tap(edit, R.id.fl_title_right);
        waitForToast("保存信息成功！");
        assertEquals("新昵称", user.getString("nick"));
        assertEquals(UserConfig.getInstance().getStringValue("key_user_head_pic"), user.getString("avatar"));
        // The saved avatar is the uploaded URL under baseUrl + "uploads/", the same value that
        // UserConfig holds.
        assertTrue(user.getString("avatar").startsWith(stub.baseUrl() + "uploads/"));
        // The edit screen reports INTENT_TO_EDIT_USER_INFO_CODE as its result code, not RESULT_OK.
        // That code is handed to the home as a result code, and the home then reloads and shows
        // the new nickname.
        assertEquals(IntentConst.INTENT_TO_EDIT_USER_INFO_CODE, shadowOf(edit).getResultCode());
        shadowOf(home).receiveResult(new Intent(home, ActivityEditInfo.class), IntentConst.INTENT_TO_EDIT_USER_INFO_CODE, null);
        waitUntil(() -> text(home, R.id.tv_name).equals("新昵称"));
    }

    @Test
    public void editingTheProfileRefusesAnEmptyNickOrNameAndSaysWhenTheAvatarFails() throws Exception {
        JSONObject user = signIn();
        ActivityEditInfo edit = tapOpen(openMineTab(), R.id.rl_info, ActivityEditInfo.class);
        // Makes the image upload handler return null, so the avatar upload fails.
        stub.route("/v2/system/oss_uploadImage", call -> null);
        shadowOf(edit.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        tap(edit, R.id.rl_avatar);
        choosePhoto(R.id.ll_album);
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(albumPicture()));
        waitForToast("头像上传失败！");
        // After the failure, the latest dialog is not left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        type(edit, R.id.et_nick, "");
        tap(edit, R.id.fl_title_right);
        // An empty nickname is refused locally before any request, so the toast is read at once.
        assertEquals("请填写昵称！", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.et_nick, "新昵称");
        // With a nickname present, an empty name is the next field to be refused.
        type(edit, R.id.et_name, "");
        tap(edit, R.id.fl_title_right);
        assertEquals("请填写姓名！", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        // Neither refusal saved anything: the server still holds the old nickname.
        assertEquals("演示用户", user.getString("nick"));
    }

    @Test
    public void settingsShowTheCacheSizeAndClearIt() throws Exception {
        signIn();
        File cached = ToolSdCardFile.createFile("image", "cached.jpg");
        // Writes 2048 zero bytes into the image cache, which the settings screen shows as "2.0K"
        // (2048 / 1024).
        Files.write(cached.toPath(), new byte[2048]);
        ActivitySetting setting = tapOpen(openMineTab(), R.id.rl_setting, ActivitySetting.class);
        assertEquals("2.0K", text(setting, R.id.tv_size));
        tap(setting, R.id.rl_cache);
        waitForToast("清除成功！");
        // After clearing, the size reads "0.0M" and the cached file is deleted.
        assertEquals("0.0M", text(setting, R.id.tv_size));
        assertFalse(cached.exists());
    }

    @Test
    public void aboutOpensFromSettings() {
        signIn();
        ActivitySetting setting = tapOpen(openMineTab(), R.id.rl_setting, ActivitySetting.class);
        ActivityAbout about = tapOpen(setting, R.id.rl_about, ActivityAbout.class);
        // The title's left button finishes the about screen.
        tap(about, R.id.fl_title_left);
        assertTrue(about.isFinishing());
    }

    @Test
    public void logOutReturnsHomeAndForgetsTheUser() {
        signIn();
        ActivitySetting setting = tapOpen(openMineTab(), R.id.rl_setting, ActivitySetting.class);
        tap(setting, R.id.tv_logout);
        waitForToast("退出登录成功！");
        // Logout starts ActivityHome with KEY_IS_FROM_SETTING_LOGOUT set to true, and finishes the
        // settings screen.
        Intent home = shadowOf(setting).getNextStartedActivity();
        assertEquals(ActivityHome.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra(IntentConst.KEY_IS_FROM_SETTING_LOGOUT, false));
        assertTrue(setting.isFinishing());
        // The saved UserInfo is removed, and the token and id return to empty strings.
        assertNull(SharedInfo.getInstance().getValue(UserInfo.class));
        assertEquals("", UserConfig.getInstance().getUserToken());
        assertEquals("", UserConfig.getInstance().getUserId());
        assertFalse(UserConfig.getInstance().isLogin());
    }

    @Test
    public void cooperationPhonesAreShownAndDialledOnceCallPhoneIsGranted() {
        signIn();
        ActivityCooperationPhone phone = tapOpen(openMineTab(), R.id.rl_phone, ActivityCooperationPhone.class);
        // The phone numbers arrive asynchronously, so the first is awaited and the second read
        // once it is there.
        waitUntil(() -> text(phone, R.id.tv_channel_phone).equals("4000000001"));
        assertEquals("4000000002", text(phone, R.id.tv_product_phone));
        tap(phone, R.id.rl_channel);
        // Confirms the call dialog. The call is not placed until CALL_PHONE has been asked for.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> shadowOf(phone).getLastRequestedPermission() != null);
        String[] perms = {CALL_PHONE};
        assertArrayEquals(perms, shadowOf(phone).getLastRequestedPermission().requestedPermissions);
        // Robolectric records the permission request as a started activity. Taking it off the
        // queue here leaves the call intent as the next one.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(phone).getNextStartedActivity().getAction());
        shadowOf(phone.getApplication()).grantPermissions(perms);
        // The grant is delivered by calling the callback directly with request code 5. The
        // ACTION_CALL intent is started only from this callback.
        phone.onRequestPermissionsResult(5, perms, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(phone).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000001", call.getDataString());
    }

    @Test
    public void vipPageShowsTheMembershipOfTheProfile() {
        JSONObject user = signIn();
        // Seeded here only: no user the stand-in makes is a member.
        user.put("isactive", 1);
        // The expiry date is shown exactly as stored.
        user.put("expire_time", "2030-01-01");
        ActivityVipLevelUp vip = tapOpen(openMineTab(), R.id.rl_vip, ActivityVipLevelUp.class);
        ViewPager pager = vip.findViewById(R.id.vp_card);
        // Child 0 of the pager is the first card, whose status, date and activate button follow
        // the user's isactive and expire_time.
        View company = pager.getChildAt(0);
        assertEquals("已激活", ((TextView) company.findViewById(R.id.tv_status)).getText().toString());
        assertEquals("2030-01-01", ((TextView) company.findViewById(R.id.tv_time)).getText().toString());
        assertEquals(View.GONE, company.findViewById(R.id.tv_active).getVisibility());
        RecyclerView rights = vip.findViewById(R.id.rv_right);
        // The first card lists 5 rights. After switching to page 1 the same list shows 4.
        assertEquals(5, rights.getAdapter().getItemCount());
        pager.setCurrentItem(1);
        assertEquals(4, rights.getAdapter().getItemCount());
    }

    @Test
    public void activationRefusesAnEmptyCodeAndTheStandInAnyCode() {
        JSONObject user = signIn();
        ActivityVipLevelUp vip = tapOpen(openMineTab(), R.id.rl_vip, ActivityVipLevelUp.class);
        View company = ((ViewPager) vip.findViewById(R.id.vp_card)).getChildAt(0);
        // An unedited signed-in user is not active, so the first card offers tv_active.
        assertEquals("未激活", ((TextView) company.findViewById(R.id.tv_status)).getText().toString());
        company.findViewById(R.id.tv_active).performClick();
        ActivityCodeActivate activate = open(vip, ActivityCodeActivate.class);
        tap(activate, R.id.tv_active);
        // An empty code is refused locally, with no request made.
        assertEquals("请输入授权码", ShadowToast.getTextOfLatestToast());
        type(activate, R.id.et_code, "ABCD-1234");
        tap(activate, R.id.tv_active);
        waitForToast("授权码无效");
        assertFalse(activate.isFinishing());
        // The refused code leaves the user's isactive at 0.
        assertEquals(0, user.getIntValue("isactive"));
    }

    @Test
    public void companyCardIsShownAndSharesTheCompanyLink() {
        JSONObject user = signIn();
        user.put("company_name", "示例公司");
        user.put("duty", "经理");
        String link = stub.baseUrl() + "company/1";
        // The link is stored directly, so sharing does not wait on the request made at login.
        UserConfig.getInstance().setStringValue("key_link_company_url", link);
        ActivityCompanyCard card = tapOpen(openMineTab(), R.id.rl_company, ActivityCompanyCard.class);
        // The card fills asynchronously: the name is awaited, and the other fields are read once
        // it has arrived.
        waitUntil(() -> text(card, R.id.tv_name).equals("张三"));
        assertEquals("示例公司", text(card, R.id.tv_company));
        assertEquals("经理", text(card, R.id.tv_job));
        assertEquals("13800000001", text(card, R.id.tv_phone));
        assertEquals("zhangsan@example.com", text(card, R.id.tv_email));
        tap(card, R.id.fl_share);
        Intent chooser = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the plain-text send intent in EXTRA_INTENT, whose text is the stored
        // company link.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals(link, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The code the stand-in sent by SMS (type 1 registers, 2 resets). */
    private static String smsCode(int type, String mobile) {
        // Captcha codes are keyed "type:mobile". For example, a reset for 13800000001 is read from
        // "2:13800000001".
        return stub.data.getJSONObject("captcha").getString(type + ":" + mobile);
    }
}
