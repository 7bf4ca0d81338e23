/*
 * Exercises changing a password from the My page and resetting a forgotten one after SMS
 * verification, covering both the screens' own refusals and the server's. login repeats the app's
 * sign-in calls against the test server: it requests a code, verifies it with the code the server
 * recorded, then registers with the password. Its answer shows which password the server now
 * accepts. The typing and verification helpers come from RegisterTest; fill types the old
 * password, the new one and its repeat, then submits.
 */
package com.sybetix.sybetix_client.activity;

import static com.sybetix.sybetix_client.activity.RegisterTest.twice;
import static com.sybetix.sybetix_client.activity.RegisterTest.type;
import static com.sybetix.sybetix_client.activity.RegisterTest.verifyPhone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.sybetix.sybetix_client.AppTestCase;
import com.sybetix.sybetix_client.R;
import com.sybetix.sybetix_client.application.AppSetting;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Change password (MyFragment -> ChangePasswordAcitivty) and forgotten password. */
public class PasswordTest extends AppTestCase {

    /** Logs in as the app does (SMS code, then /user/register with the password); the server's answer. */
    private JSONObject login(String phone, String password) {
        api("/user/get_register_code?phone=" + phone);
        api("/user/register_verify?phone=" + phone + "&code=" + server.smsCode(phone));
        // Uri.encode keeps characters like + and # intact; with plain concatenation + would arrive
        // as a space and # would cut off the rest of the query.
        return api("/user/register?phone=" + phone + "&password=" + Uri.encode(password));
    }

    private static void fill(Activity a, String first, String second, String third) {
        type(a, R.id.ed_old_password, first);
        type(a, R.id.ed_new_password, second);
        type(a, R.id.ed_new_password_eg, third);
        click(a, R.id.bt_change_password_submit);
    }

    @Test
    public void changePasswordFromMyPageThenLoginScreen() throws Exception {
        loginAs("13800000021", "secret1", "Wang", "SYB001");
        SybeTixMainActivity main = launch(SybeTixMainActivity.class, new Intent());
        click(main, R.id.myBtnLayout);
        click(main, R.id.tv_change_password);
        // The started intent is launched as a real activity so the change screen runs on its own.
        ChangePasswordAcitivty change = launch(ChangePasswordAcitivty.class, nextStarted(main, ChangePasswordAcitivty.class));

        // characters that have a meaning in a URL reach the server as typed
        fill(change, "secret1", "new+pass#1", "new+pass#1");
        // A successful change finishes the screen, opens the login screen and clears the stored
        // login flag.
        idleUntil(change::isFinishing);
        nextStarted(change, PostLoginActivity.class);
        // The default is true, so only a stored false passes this check.
        assertFalse(AppSetting.getBooleanValue(RuntimeEnvironment.getApplication(), AppSetting.Field.SETTING_ISLOGIN, true));
        // The old password is now rejected with the registered-but-wrong-password message.
        assertEquals("该手机号已注册，密码错误", login("13800000021", "secret1").getString("message"));
        assertEquals(1, login("13800000021", "new+pass#1").getInt("code"));
    }

    @Test
    public void changePasswordRefusals() throws Exception {
        loginAs("13800000022", "secret1", "Wang", "SYB001");
        ChangePasswordAcitivty change = launch(ChangePasswordAcitivty.class, new Intent());
        // Local checks run in this order, and the one that fails shows its own toast: empty,
        // mismatch, length. Only input that passes all three reaches the server, which then checks
        // the old password.
        fill(change, "secret1", "", "newpass1");
        waitForToast("密码不能为空");
        fill(change, "secret1", "newpass1", "newpass2");
        waitForToast("两次密码不一致");
        fill(change, "secret1", "abc", "abc");
        waitForToast("密码长度应大于6位");
        fill(change, "wrongold", "newpass1", "newpass1");
        waitForToast("原密码错误");
        assertFalse(change.isFinishing());
        // None of the refused attempts changed anything: the original password still logs in.
        assertEquals(1, login("13800000022", "secret1").getInt("code"));
    }

    @Test
    public void forgottenPasswordSetsNewOne() throws Exception {
        loginAs("13800000023", "secret1", "Wang", "SYB001");
        PostLoginActivity loginScreen = launch(PostLoginActivity.class, new Intent());
        click(loginScreen, R.id.tv_forget);
        ForgetPasswordAcrivity forget = launch(ForgetPasswordAcrivity.class, nextStarted(loginScreen, ForgetPasswordAcrivity.class));
        // verifyPhone requests and checks the SMS code on the forgotten-password screen and
        // returns the intent for the new-password screen.
        Intent next = verifyPhone(server, forget, "13800000023", SetNewPasswordActivity.class);

        SetNewPasswordActivity set = launch(SetNewPasswordActivity.class, next);
        twice(set, "new+pass#1", "new+pass#1");
        idleUntil(set::isFinishing);
        nextStarted(set, PostLoginActivity.class);
        assertEquals("该手机号已注册，密码错误", login("13800000023", "secret1").getString("message"));
        assertEquals(1, login("13800000023", "new+pass#1").getInt("code"));
    }

    @Test
    public void forgottenPasswordRefusals() throws Exception {
        ForgetPasswordAcrivity forget = launch(ForgetPasswordAcrivity.class, new Intent());
        type(forget, R.id.ed_phonenumber, "13800000024");
        click(forget, R.id.tv_get_code);
        // The code is refused for a phone the server does not know.
        waitForToast("该手机号未注册");
        click(forget, R.id.bt_reg_submit);
        // Submitting without a code is refused before any server call.
        waitForToast("请输入验证码");
        // Registers the phone, so the next code request succeeds.
        login("13800000024", "secret1");
        click(forget, R.id.tv_get_code);
        // A code that differs from the one sent is refused by the server.
        type(forget, R.id.ed_code, "000000");
        click(forget, R.id.bt_reg_submit);
        waitForToast("验证码错误");

        // Launched straight with the phone extra, skipping verification, so the server-side check
        // below is reached.
        SetNewPasswordActivity set = launch(SetNewPasswordActivity.class,
                new Intent().putExtra("phonenumber", "13800000024"));
        twice(set, "", "");
        waitForToast("密码不能为空");
        twice(set, "newpass1", "newpass2");
        waitForToast("两次密码不一致");
        // the phone was never verified: the server refuses the reset
        twice(set, "newpass1", "newpass1");
        waitForToast("请先验证手机号");
        assertFalse(set.isFinishing());
    }
}
