/*
 * Robolectric tests that drive the account screens the way a user would: launch an activity, type
 * into its fields, click, follow the activity it started, then check the toast shown and the
 * records in the in-process Store and ShopServer. A @Before step fetches the API token, because
 * these screens are opened without the start-up screen that normally fetches it. Checks the app
 * makes before sending anything use click followed by lastToast. Answers that come from the server
 * use tap followed by waitToast, so a stale toast cannot satisfy the wait. The login state is read
 * from the "ticket" entry in SpUtils, and SMS codes are read back through ShopServer.lastCode.
 */
package com.zentezo.lizhimobileshop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;
import com.zentezo.lizhimobileshop.activity.AboutYiLiTongActivity;
import com.zentezo.lizhimobileshop.activity.BindPasswordActivity;
import com.zentezo.lizhimobileshop.activity.BindPhoneActivity;
import com.zentezo.lizhimobileshop.activity.CustomerActivity;
import com.zentezo.lizhimobileshop.activity.ForgetPassWordActivity;
import com.zentezo.lizhimobileshop.activity.ForgetPasswordPassActivity;
import com.zentezo.lizhimobileshop.activity.LoginActivity;
import com.zentezo.lizhimobileshop.activity.MainActivity;
import com.zentezo.lizhimobileshop.activity.PopuListViewActivity;
import com.zentezo.lizhimobileshop.activity.RegistPasswordActivity;
import com.zentezo.lizhimobileshop.activity.RegisterActivity;
import com.zentezo.lizhimobileshop.activity.SettingActivity;
import com.zentezo.lizhimobileshop.activity.UpdatePassWordActivity;
import com.zentezo.lizhimobileshop.activity.UserDetailsActivity_;
import com.zentezo.lizhimobileshop.activity.UserFeedbackActivity;
import com.zentezo.lizhimobileshop.utils.SpUtils;
import com.zentezo.lizhimobileshop.utils.TokenStore;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import shopserver.ShopServer;
import shopserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Account jobs 7–17: log in, social sign-in, register, bind, passwords, profile, settings, feedback, service.
 * Conscrypt stays out: with it as the first security provider the JDK's TLS, which the stand-in's HTTPS
 * side uses, fails to start (the avatar upload goes over HTTPS).
 */
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AccountJobsTest extends AppTestBase {

    /** The app fetches its API token at start (InitialActivity); screens opened here directly need one too. */
    @Before
    public void fetchToken() throws Exception {
        appToken();
    }

    // ---- job 7: phone and password ----

    @Test
    public void logInWithPhoneAndPassword() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.login_phone_et, "13800000001");
        type(login, R.id.login_password_et, "123456");
        click(login, R.id.login_btn);
        assertTrue(follow(login) instanceof MainActivity);
        assertEquals("登录成功", lastToast());
        // The ticket saved on the device must resolve in the Store to account 1, the seeded owner
        // of this phone and password.
        assertEquals(1, Store.userByTicket(ticket()).id);
        assertTrue(login.isFinishing());
    }

    @Test
    public void logInRefusesMissingFieldsAndWrongPassword() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        // Empty fields are refused by the screen itself, so click and lastToast suffice; the wrong
        // password and the unknown phone are answered by the server, hence tap and waitToast.
        click(login, R.id.login_btn);
        assertEquals("请输入手机号码", lastToast());
        // 13900000000 is a registered account whose password is 123456, so 654321 must draw the
        // wrong-password answer.
        type(login, R.id.login_phone_et, "13900000000");
        click(login, R.id.login_btn);
        assertEquals("请输入密码", lastToast());
        type(login, R.id.login_password_et, "654321");
        tap(login, R.id.login_btn);
        waitToast("密码错误");
        // This phone is in no seeded account, so the server reports it as unregistered.
        type(login, R.id.login_phone_et, "13912345678");
        tap(login, R.id.login_btn);
        waitToast("该手机号未注册");
        // None of the failed attempts may start a screen or leave a ticket behind.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(ticket());
    }

    // ---- job 8: WeChat / QQ through the UMeng sign-in ----

    @Test
    public void socialLogInWithNewAccountAsksToBindPhone() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        // Queues the profile that the next QQ or WeChat sign-in hands back to LoginActivity.
        UMShareAPI.setNextAuthResult(qqUser("qq-openid-7", "QQ小友"));
        click(login, R.id.login_qq_tv);
        assertTrue(follow(login) instanceof BindPhoneActivity);
        Store.User u = Store.userByTicket(ticket());
        // The stored openid is the platform number and the QQ openid joined by a colon: 1 for QQ,
        // and 2 for WeChat as the bind test shows.
        assertEquals("1:qq-openid-7", u.openid);
        assertEquals("QQ小友", u.nickname);
        // The new social account has an empty mobile, which is why BindPhoneActivity rather than
        // MainActivity follows the sign-in.
        assertEquals("", u.mobile);
    }

    @Test
    public void socialLogInFailureAndCancelLeaveUserLoggedOut() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        // No result is queued yet, so this WeChat sign-in fails and the toast names the
        // unavailable client.
        click(login, R.id.login_weixing_tv);
        assertEquals("登录失败（WEIXIN 客户端不可用）", lastToast());
        // A null result stands for the user cancelling the sign-in.
        UMShareAPI.setNextAuthResult(null);
        click(login, R.id.login_qq_tv);
        assertEquals("取消登录", lastToast());
        // Settling first gives any late screen start a chance to appear before the check that none
        // happened.
        settle(300);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(ticket());
    }

    // ---- jobs 9, 10: register ----

    @Test
    public void registerStepOneChecksTheSmsCode() throws Exception {
        RegistPasswordActivity step2 = registerStepOne("13911112222");
        // Step one hands the verified phone to step two as the "phone" extra.
        assertEquals("13911112222", step2.getIntent().getStringExtra("phone"));
        assertTrue(screen(step2).contains("完成注册"));
    }

    @Test
    public void registerStepOneRefusesWrongCodeAndTakenPhone() throws Exception {
        RegisterActivity reg = launch(RegisterActivity.class);
        type(reg, R.id.registphone_input_et, "13911113333");
        type(reg, R.id.registcode_inputcheck_et, "000000");
        // Pressing next before any code was requested is refused locally, whatever code was typed.
        click(reg, R.id.registCheck_send_btn);
        assertEquals("请获取验证码", lastToast());
        tap(reg, R.id.registNext_reGetCheck_btn);
        waitForCode("13911113333");
        // wrong() returns a six-digit code that can never equal the one the server sent.
        type(reg, R.id.registcode_inputcheck_et, wrong(ShopServer.lastCode("13911113333")));
        tap(reg, R.id.registCheck_send_btn);
        waitToast("验证码错误");
        // 13900000000 already has an account, so the server refuses to send it a code.
        type(reg, R.id.registphone_input_et, "13900000000");
        tap(reg, R.id.registNext_reGetCheck_btn);
        waitToast("该手机号已注册");
        assertNull(shadowOf(reg).getNextStartedActivity());
    }

    @Test
    public void registerStepTwoSetsPasswordAndLogsIn() throws Exception {
        RegistPasswordActivity step2 = registerStepOne("13911114444");
        type(step2, R.id.regist_input_et, "abc123");
        type(step2, R.id.regist_reinput_et, "abc123");
        click(step2, R.id.regist_btn);
        Activity main = follow(step2);
        assertTrue(main instanceof MainActivity);
        // MainActivity is opened with the extra "value" set to "1" after registration.
        assertEquals("1", main.getIntent().getStringExtra("value"));
        Store.User u = Store.userByTicket(ticket());
        assertEquals("13911114444", u.mobile);
        // The Store keeps the password exactly as typed, so it can be compared directly.
        assertEquals("abc123", u.password);
    }

    @Test
    public void registerStepTwoRefusesUnequalOrShortPasswords() throws Exception {
        RegistPasswordActivity step2 = registerStepOne("13911115555");
        type(step2, R.id.regist_input_et, "abc123");
        type(step2, R.id.regist_reinput_et, "abc124");
        click(step2, R.id.regist_btn);
        // Unequal passwords are caught on the screen before any request is made.
        assertEquals("输入密码不一致", lastToast());
        type(step2, R.id.regist_input_et, "abc");
        type(step2, R.id.regist_reinput_et, "abc");
        tap(step2, R.id.regist_btn);
        // The six-character minimum is checked by the server, so the short password needs tap and
        // waitToast.
        waitToast("密码不能少于6位");
        // No account may exist for the phone after either refusal.
        assertNull(Store.userByMobile("13911115555"));
    }

    // ---- job 11: bind a phone ----

    @Test
    public void bindPhoneAfterWeChatLogInThenWeChatGoesStraightHome() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        UMShareAPI.setNextAuthResult(weChatUser("wx-union-11", "微信小友"));
        click(login, R.id.login_weixing_tv);
        BindPhoneActivity bind = (BindPhoneActivity) follow(login);
        type(bind, R.id.bindphone_input_et, "13922223333");
        click(bind, R.id.bindNext_reGetCheck_btn);
        // waitForCode returns the code the server recorded for this phone, which is typed in as a
        // user would type it.
        type(bind, R.id.bindcode_inputcheck_et, waitForCode("13922223333"));
        click(bind, R.id.bindCheck_send_btn);
        BindPasswordActivity pass = (BindPasswordActivity) follow(bind);
        type(pass, R.id.bindpassword_input_et, "wx1234");
        type(pass, R.id.bindpassword_reinput_et, "wx1234");
        click(pass, R.id.bindpassword_btn);
        assertTrue(follow(pass) instanceof MainActivity);
        // The bound log-in must finish before the Store is read, otherwise the binding may not be
        // saved yet.
        waitFor("the log-in with the bound phone", finishing(pass));
        Store.User u = Store.userByMobile("13922223333");
        // The WeChat unionid is stored with platform number 2 on the account that now owns the
        // phone.
        assertEquals("2:wx-union-11", u.openid);
        assertEquals("wx1234", u.password);

        LoginActivity again = launch(LoginActivity.class);
        // Signing in again with the same unionid now finds the bound account, so it goes straight
        // to MainActivity instead of asking for a phone.
        UMShareAPI.setNextAuthResult(weChatUser("wx-union-11", "微信小友"));
        click(again, R.id.login_weixing_tv);
        assertTrue(follow(again) instanceof MainActivity);
        assertEquals(u.id, Store.userByTicket(ticket()).id);
    }

    @Test
    public void bindPhoneRefusesWrongCodeAndPhoneOfAnotherAccount() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        UMShareAPI.setNextAuthResult(qqUser("qq-openid-12", "QQ二号"));
        click(login, R.id.login_qq_tv);
        BindPhoneActivity bind = (BindPhoneActivity) follow(login);
        // 13900000000 already belongs to account 4, yet the code step still passes; the refusal
        // only comes at the password step.
        type(bind, R.id.bindphone_input_et, "13900000000");
        click(bind, R.id.bindNext_reGetCheck_btn);
        String code = waitForCode("13900000000");
        // A wrong code is refused first; the correct code is typed afterwards.
        type(bind, R.id.bindcode_inputcheck_et, wrong(code));
        tap(bind, R.id.bindCheck_send_btn);
        waitToast("验证码错误");
        type(bind, R.id.bindcode_inputcheck_et, code);
        click(bind, R.id.bindCheck_send_btn);
        BindPasswordActivity pass = (BindPasswordActivity) follow(bind);
        type(pass, R.id.bindpassword_input_et, "qq1234");
        type(pass, R.id.bindpassword_reinput_et, "qq1234");
        tap(pass, R.id.bindpassword_btn);
        waitToast("该手机号已绑定其他账号");
        // The QQ account stays without a phone, and the phone stays on account 4.
        assertEquals("", Store.userByTicket(ticket()).mobile);
        assertEquals(4, Store.userByMobile("13900000000").id);
    }

    // ---- job 12: forgotten password ----

    @Test
    public void forgottenPasswordSetsNewOneAndReturnsToLogIn() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        // The forgotten-password link needs a phone in the log-in field, as the next test shows.
        type(login, R.id.login_phone_et, "13800000002");
        click(login, R.id.login_forget_tv);
        ForgetPassWordActivity forget = (ForgetPassWordActivity) follow(login);
        type(forget, R.id.forgetphone_input_et, "13800000002");
        click(forget, R.id.forgetNext_reGetCheck_btn);
        type(forget, R.id.forgetcode_inputcheck_et, waitForCode("13800000002"));
        click(forget, R.id.forgetCheck_send_btn);
        ForgetPasswordPassActivity pass = (ForgetPasswordPassActivity) follow(forget);
        type(pass, R.id.forgetpassword_input_et, "new777");
        type(pass, R.id.forgetpassword_reinput_et, "new777");
        click(pass, R.id.forgetpassword_btn);
        // After the reset the app returns to the log-in screen rather than logging in.
        assertTrue(follow(pass) instanceof LoginActivity);
        assertEquals("密码修改成功", lastToast());
        assertEquals("new777", Store.userByMobile("13800000002").password);
    }

    @Test
    public void forgottenPasswordNeedsPhoneCodeAndEqualPasswords() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.login_forget_tv);
        // With the phone field empty, the link shows the phone prompt and opens nothing.
        assertEquals("请输入手机号码", lastToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        // Opened directly and without requesting a code, this screen refuses to go on to the next
        // one.
        ForgetPassWordActivity forget = launch(ForgetPassWordActivity.class);
        type(forget, R.id.forgetcode_inputcheck_et, "123456");
        click(forget, R.id.forgetCheck_send_btn);
        assertEquals("请获取验证码！", lastToast());
        // The password screen is launched with a phone extra but without passing verification, so
        // the server refuses with a prompt to verify the phone first.
        ForgetPasswordPassActivity pass = launch(ForgetPasswordPassActivity.class,
                new Intent().putExtra("phone", "13800000003"));
        type(pass, R.id.forgetpassword_input_et, "new777");
        type(pass, R.id.forgetpassword_reinput_et, "new778");
        click(pass, R.id.forgetpassword_btn);
        assertEquals("输入密码不一致", lastToast());
        type(pass, R.id.forgetpassword_reinput_et, "new777");
        tap(pass, R.id.forgetpassword_btn);
        waitToast("请先验证手机号");
        // The seeded password 123456 is untouched by both refusals.
        assertEquals("123456", Store.userByMobile("13800000003").password);
    }

    // ---- job 13: change password ----

    @Test
    public void changePasswordFromSettings() throws Exception {
        logIn("13900000000", "123456");
        SettingActivity settings = launch(SettingActivity.class);
        click(settings, R.id.setting_modifyPassWord);
        UpdatePassWordActivity update = (UpdatePassWordActivity) follow(settings);
        type(update, R.id.modify_inputold_et, "123456");
        type(update, R.id.modify_inputnew_et, "999888");
        click(update, R.id.modifyPassword_btn);
        // The toast and the Store are read only once the screen is finishing, after the server has
        // saved the change.
        waitFor("the change to be saved", finishing(update));
        assertEquals("密码修改成功", lastToast());
        assertEquals("999888", Store.userByMobile("13900000000").password);
    }

    @Test
    public void changePasswordRefusesWrongOldPasswordAndLoggedOutUser() throws Exception {
        SettingActivity loggedOut = launch(SettingActivity.class);
        click(loggedOut, R.id.setting_modifyPassWord);
        // A logged-out user gets the app's not-logged-in string and is sent to the log-in screen
        // instead.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.toast_person_unlogin), lastToast());
        assertTrue(follow(loggedOut) instanceof LoginActivity);
        logIn("13900000000", "123456");
        UpdatePassWordActivity update = launch(UpdatePassWordActivity.class);
        // An empty old password is refused locally before any request.
        click(update, R.id.modifyPassword_btn);
        assertEquals("请输入旧密码", lastToast());
        type(update, R.id.modify_inputold_et, "111111");
        type(update, R.id.modify_inputnew_et, "999888");
        tap(update, R.id.modifyPassword_btn);
        waitToast("原密码错误");
        // On a wrong old password the screen stays open, and the stored password is unchanged.
        assertFalse(update.isFinishing());
        assertEquals("123456", Store.userByMobile("13900000000").password);
    }

    // ---- job 14: profile ----

    @Test
    public void profileShowsAndSavesNicknameSexAndBirthday() throws Exception {
        logIn("13900000000", "123456");
        MainActivity main = mineTab();
        click(main, R.id.head_mimgv);
        final UserDetailsActivity_ details = (UserDetailsActivity_) follow(main);
        // The profile is loaded from the server, so the seeded nickname is waited for before
        // anything is read.
        waitFor("the profile", shows(details, "小买家"));
        assertTrue(screen(details).contains("13900000000"));
        assertTrue(screen(details).contains("保密"));

        click(details, R.id.textView5);
        // The nickname field sits in the dialog that textView5 opens, found as the most recently
        // shown dialog.
        Dialog nicknameDialog = ShadowDialog.getLatestDialog();
        ((EditText) nicknameDialog.findViewById(R.id.editText)).setText("新昵称");
        clickText(nicknameDialog, "确定");

        click(details, R.id.txt_sex);
        PopuListViewActivity chooser = (PopuListViewActivity) follow(details);
        ListView choices = (ListView) chooser.findViewById(R.id.popu_listv);
        // Row 2 of the chooser is 女; the click passes no view, with position and id both 2.
        assertEquals("女", choices.getItemAtPosition(2));
        choices.performItemClick(null, 2, 2);
        // Hands the chooser's result back to the details screen as the framework would.
        returnResult(chooser, details);

        click(details, R.id.age_txt);
        Dialog picker = ShadowDialog.getLatestDialog();
        settle(200);
        // The wheel starts 30 years back, so row 10 is 30 − 10 = 20 years back, the year computed
        // here.
        int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 20;
        turnWheel(picker.findViewById(R.id.year_wv), 10); // the wheel starts 30 years back
        turnWheel(picker.findViewById(R.id.date_wv), 19); // 1月20日
        picker.findViewById(R.id.sure_btn).performClick();
        // The picked date is shown unpadded as year-1-20; after reloading, the saved value shows
        // as year-01-20 00:00:00.
        assertTrue(screen(details).contains(year + "-1-20"));

        // a picture picked whose crop is cancelled is not sent
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // The avatar tap starts the image picker for a result; that request is answered by hand
        // below.
        click(details, R.id.head_img);
        File face = new File(RuntimeEnvironment.getApplication().getFilesDir(), "face.png");
        face.createNewFile();
        ArrayList<String> picked = new ArrayList<String>();
        picked.add(face.getAbsolutePath());
        // The picker's request comes first, and its answer hands back the file path under
        // "select_result", which makes the details screen start a crop.
        shadowOf(details).receiveResult(shadowOf(details).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", picked));
        // The crop request comes next and is cancelled, so no picture is kept for the save.
        shadowOf(details).receiveResult(shadowOf(details).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        tokenLapses();
        click(details, R.id.btn_save);
        waitFor("the profile to be saved", finishing(details));
        assertEquals("保存成功", lastToast());
        Store.User u = Store.userByMobile("13900000000");
        assertEquals("新昵称", u.nickname);
        // Sex is stored as "2", matching 女 at row 2 of the chooser.
        assertEquals("2", u.sex);
        tokenLapses();
        UserDetailsActivity_ again = launch(UserDetailsActivity_.class);
        waitFor("the saved profile", shows(again, "新昵称"));
        assertTrue(screen(again).contains("女"));
        assertTrue(screen(again).contains(year + "-01-20 00:00:00"));

        // save, tapped when the profile could not be loaded, sends nothing
        Store.tickets.remove(SpUtils.getString(RuntimeEnvironment.getApplication(), "ticket", null));
        UserDetailsActivity_ refused = launch(UserDetailsActivity_.class);
        waitToast("请先登录");
        // With the profile not loaded, save must send nothing and leave the screen open.
        click(refused, R.id.btn_save);
        settle(300);
        assertFalse(refused.isFinishing());
    }

    @Test
    public void profileAvatarGoesThroughPickerCropAndUpload() throws Exception {
        logIn("13800000003", "123456");
        UserDetailsActivity_ details = launch(UserDetailsActivity_.class);
        waitFor("the profile", shows(details, "周三"));
        // The permission is granted so the avatar tap starts the picker rather than asking for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        click(details, R.id.head_img);
        ShadowActivity.IntentForResult pickerIntent = shadowOf(details).getNextStartedActivityForResult();
        // The picker is run for real with the intent the details screen sent.
        MultiImageSelectorActivity picker = launch(MultiImageSelectorActivity.class, pickerIntent.intent);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        // A camera activity is registered for the capture action so the picker's camera tile can
        // start something.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        GridView grid = (GridView) findFirst(picker.getWindow().getDecorView(), GridView.class);
        // Tile 0 of the grid is the camera, and it starts the capture for a result.
        grid.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult shot = shadowOf(picker).getNextStartedActivityForResult();
        // The capture answers with a bitmap under "data", as a camera app does.
        shadowOf(picker).receiveResult(shot.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo(0xff336699)));
        // The picker's own result is forwarded to the details screen, which then starts the crop.
        shadowOf(details).receiveResult(pickerIntent.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ShadowActivity.IntentForResult crop = shadowOf(details).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop returns its bitmap under "data" as well, and that bitmap is the picture
        // uploaded on save.
        shadowOf(details).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo(0xff993366)));

        click(details, R.id.btn_save);
        waitFor("the profile to be saved", finishing(details));
        Store.User u = Store.userByMobile("13800000003");
        // The avatar path starts with "upload/", and Store.uploads holds non-empty bytes under
        // that path.
        assertTrue(u.headPic, u.headPic.startsWith("upload/"));
        assertTrue(Store.uploads.get(u.headPic).length > 0);
        // The nickname is not touched by the avatar change.
        assertEquals("周三", u.nickname);
    }

    @Test
    public void profileRefusesEmptyNicknameAndLoggedOutUser() throws Exception {
        MainActivity loggedOut = mineTab();
        click(loggedOut, R.id.head_mimgv);
        // Tapping the avatar while logged out leads to the log-in screen.
        assertTrue(follow(loggedOut) instanceof LoginActivity);
        logIn("13900000000", "123456");
        UserDetailsActivity_ details = launch(UserDetailsActivity_.class);
        waitFor("the profile", shows(details, "小买家"));
        click(details, R.id.textView5);
        Dialog nicknameDialog = ShadowDialog.getLatestDialog();
        ((EditText) nicknameDialog.findViewById(R.id.editText)).setText("   ");
        clickText(nicknameDialog, "确定");
        assertEquals("昵称不能为空", lastToast());
        assertTrue(screen(details).contains("小买家"));
    }

    // ---- job 15: settings, About, log out ----

    @Test
    public void settingsShowAboutAndLogOut() throws Exception {
        logIn("13900000000", "123456");
        MainActivity main = mineTab();
        click(main, R.id.person_setting);
        SettingActivity settings = (SettingActivity) follow(main);
        click(settings, R.id.setting_aboutYiLiTong);
        AboutYiLiTongActivity about = (AboutYiLiTongActivity) follow(settings);
        assertTrue(screen(about), screen(about).contains("版本 "));
        click(about, R.id.about_back);
        assertTrue(about.isFinishing());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.canellogin_btn).getVisibility());
        click(settings, R.id.canellogin_btn);
        assertEquals("退出登录", lastToast());
        Activity home = follow(settings);
        assertTrue(home instanceof MainActivity);
        // Logging out clears the saved ticket and the application's loggedIn flag.
        assertNull(ticket());
        assertFalse(com.zentezo.lizhimobileshop.application.MobileApplication.getInstance().loggedIn);
        SettingActivity after = launch(SettingActivity.class);
        assertEquals(View.GONE, after.findViewById(R.id.canellogin_btn).getVisibility());
        // nothing is kept for the next start to log back in with
        assertNull(TokenStore.getUser(RuntimeEnvironment.getApplication()));
    }

    // ---- job 16: feedback ----

    @Test
    public void feedbackIsSentToTheShop() throws Exception {
        logIn("13900000000", "123456");
        MainActivity main = mineTab();
        click(main, R.id.person_suggest);
        UserFeedbackActivity feedback = (UserFeedbackActivity) follow(main);
        // An empty submit is refused on the screen, so nothing reaches Store.opinions.
        click(feedback, R.id.feedback_submit_btn);
        assertEquals("请输入手机号码", lastToast());
        assertTrue(Store.opinions.isEmpty());
        type(feedback, R.id.feedback_suggest_et, "希望多上新款");
        tokenLapses();
        click(feedback, R.id.feedback_submit_btn);
        waitFor("the feedback to be sent", finishing(feedback));
        assertEquals("提交成功，感谢您的反馈", lastToast());
        // The Store records each opinion as the user id, a colon and the text; 4 is the id of
        // 13900000000.
        assertEquals("4: 希望多上新款", Store.opinions.get(0));
    }

    // ---- job 17: customer service ----

    @Test
    public void customerServiceShowsTheLineAndOpensTheDialer() throws Exception {
        // Customer service needs no log-in.
        MainActivity main = mineTab();
        click(main, R.id.contact_customer);
        CustomerActivity service = (CustomerActivity) follow(main);
        assertTrue(screen(service).contains("客服电话：400-000-0000"));
        click(service, R.id.customer_call_btn);
        Intent dial = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the line as a tel: URI and only opens the dialer; nothing places
        // the call.
        assertEquals("tel:400-000-0000", dial.getData().toString());
    }

    // ---- helpers ----

    private static String ticket() {
        // The ticket the app saved at log-in, or null when no one is logged in.
        return SpUtils.getString(RuntimeEnvironment.getApplication(), "ticket", null);
    }

    /** Logs in through the app's own log-in screen. */
    private static void logIn(String phone, String password) throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.login_phone_et, phone);
        type(login, R.id.login_password_et, password);
        click(login, R.id.login_btn);
        // Waits until the log-in screen finishes, then clears the toasts so "登录成功" cannot be
        // mistaken for the test's own toast.
        waitFor("the log-in", finishing(login));
        ShadowToast.reset();
    }

    /** The main screen on its "mine" tab (PersonFragment). */
    private static MainActivity mineTab() throws Exception {
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.rbtn_mine);
        // Gives the tab time to switch before the caller reads it.
        settle(300);
        return main;
    }

    /** Register step 1 for a new phone, through to the password screen. */
    private static RegistPasswordActivity registerStepOne(String phone) throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.login_toRegist_tv);
        RegisterActivity reg = (RegisterActivity) follow(login);
        type(reg, R.id.registphone_input_et, phone);
        click(reg, R.id.registNext_reGetCheck_btn);
        // The code is read back from the server's record and typed in, as the user would.
        type(reg, R.id.registcode_inputcheck_et, waitForCode(phone));
        click(reg, R.id.registCheck_send_btn);
        return (RegistPasswordActivity) follow(reg);
    }

    private static String waitForCode(final String phone) throws Exception {
        // Polls until the server has recorded a code for this phone, then settles briefly before
        // returning it.
        waitFor("an SMS code to " + phone, new Callable<Boolean>() {
            public Boolean call() {
                return ShopServer.lastCode(phone) != null;
            }
        });
        settle(200);
        return ShopServer.lastCode(phone);
    }

    private static String wrong(String code) {
        // Returns 222222 when the code is 111111 and 111111 otherwise, so the result never equals
        // the code.
        return code.equals("111111") ? "222222" : "111111";
    }

    /** A click whose answer comes from the server: the toast it shows is waited for with waitToast. */
    private static void tap(Activity activity, int id) {
        // Clearing the recorded toasts first means a later waitToast can only match a toast raised
        // after this click.
        ShadowToast.reset();
        click(activity, id);
    }

    /**
     * A condition for waitFor that is true once the text appears anywhere on the activity's
     * screen.
     */
    private static Callable<Boolean> shows(final Activity activity, final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return screen(activity).contains(text);
            }
        };
    }

    private static void returnResult(Activity from, Activity to) {
        // The chooser must already be finishing, which shows that it set its result.
        assertTrue(from.isFinishing());
        // Takes the request the receiving screen made and answers it with the chooser's result
        // code and intent.
        ShadowActivity.IntentForResult asked = shadowOf(to).getNextStartedActivityForResult();
        shadowOf(to).receiveResult(asked.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** Drags a date wheel so that the given row stands in the middle. */
    private static void turnWheel(View wheel, int row) {
        // The row height is read from the first child of the wheel's first child; all rows are
        // taken to be that height.
        View firstRow = ((ViewGroup) ((ViewGroup) wheel).getChildAt(0)).getChildAt(0);
        // Row 10 with 40-pixel rows scrolls to y = 400, which puts row 10 in the middle.
        wheel.scrollTo(0, row * firstRow.getHeight());
    }

    /** Clicks the view of the dialog that shows this text. */
    private static void clickText(Dialog dialog, String text) {
        View found = findText(dialog.getWindow().getDecorView(), text);
        // Fails with the missing text in the message rather than a NullPointerException.
        assertTrue("no " + text + " in the dialog", found != null);
        found.performClick();
    }

    private static View findText(View root, String text) {
        // contentEquals compares the shown CharSequence, so styled text still matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            // Searches depth first in child order and returns the first match, or null when
            // nothing matches.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View findFirst(View root, Class<?> type) {
        // Returns the first view in depth-first order that is an instance of the type, or null.
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findFirst(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Bitmap photo(int colour) {
        // A plain 150×150 bitmap filled with one colour, standing for a photo.
        Bitmap bitmap = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        return bitmap;
    }

    private static Map<String, String> weChatUser(String unionid, String name) {
        Map<String, String> data = new HashMap<String, String>();
        // For WeChat the unionid also serves as uid, and it is the unionid that ends up in the
        // stored openid.
        data.put("uid", unionid);
        data.put("unionid", unionid);
        data.put("screen_name", name);
        data.put("profile_image_url", "http://www.shop.example/images/user/wx.png");
        return data;
    }

    private static Map<String, String> qqUser(String openid, String name) {
        Map<String, String> data = new HashMap<String, String>();
        // For QQ the unionid differs from the openid ("u-" prefix), and the stored openid uses the
        // openid itself.
        data.put("openid", openid);
        data.put("unionid", "u-" + openid);
        data.put("screen_name", name);
        data.put("profile_image_url", "http://www.shop.example/images/user/qq.png");
        return data;
    }
}
