/*
 * Drives registration. verifyPhone fills in the phone, asks for an SMS code, reads that code back
 * from the test server and submits it. twice then sets the password on the next screen. The
 * helpers are public static, and MyFragmentTest reuses type and verifyPhone. The second test goes
 * through each refusal in turn and ends by checking that no session came of it.
 */
package com.sybetix.sybetix_client.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.sybetix.server.SybetixServer;
import com.sybetix.sybetix_client.AppTestCase;
import com.sybetix.sybetix_client.R;
import com.sybetix.sybetix_client.application.AppSetting;

import java.util.Objects;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Register by SMS code, then the password, ending logged in on the profile screen. */
public class RegisterTest extends AppTestCase {

    /**
     * Sets text by id on any TextView, EditText included; only the text changes, and no key events
     * are sent.
     */
    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** The password and its repeat on EditPasswordActivcity or SetNewPasswordActivity, submitted. */
    public static void twice(Activity a, String password, String again) {
        type(a, R.id.ed_password, password);
        type(a, R.id.ed_password_eg, again);
        click(a, R.id.bt_password_submit);
    }

    /** Phone and SMS code on RegisterActivity (or ForgetPasswordAcrivity); returns once the next screen opened. */
    public static Intent verifyPhone(SybetixServer server, Activity a, String phone, Class<?> next) {
        // Reads the code held before asking for one, so the wait below ends only once a new code
        // has been issued; Objects.equals also copes with a null when the phone never had a code.
        String old = server.smsCode(phone);
        type(a, R.id.ed_phonenumber, phone);
        click(a, R.id.tv_get_code);
        idleUntil(() -> !Objects.equals(old, server.smsCode(phone)));
        type(a, R.id.ed_code, server.smsCode(phone));
        click(a, R.id.bt_reg_submit);
        // Submitting finishes the screen once the code is accepted, and the intent it started must
        // be for next.
        idleUntil(a::isFinishing);
        return nextStarted(a, next);
    }

    @Test
    public void registerSetsPasswordAndOpensProfile() throws Exception {
        RegisterActivity register = launch(RegisterActivity.class, new Intent());
        Intent next = verifyPhone(server, register, "13800000001", EditPasswordActivcity.class);
        assertEquals("13800000001", next.getStringExtra("phonenumber"));

        EditPasswordActivcity password = launch(EditPasswordActivcity.class, next);
        twice(password, "secret1", "secret1");
        idleUntil(password::isFinishing);
        nextStarted(password, EditProfileActivity.class);

        assertTrue(AppSetting.getBooleanValue(RuntimeEnvironment.getApplication(), AppSetting.Field.SETTING_ISLOGIN, false));
        // The stored password must differ from the typed one, so it is not kept as typed.
        assertNotEquals("secret1", AppSetting.getStringValue(RuntimeEnvironment.getApplication(), AppSetting.Field.SETTING_PASSWORD, ""));
        JSONObject profile = api("/user/get_profile").getJSONObject("data").getJSONObject("user");
        assertEquals("13800000001", profile.getString("phone"));
    }

    @Test
    public void refusesWrongPhoneEmptyOrWrongCodeAndBadPasswords() {
        RegisterActivity register = launch(RegisterActivity.class, new Intent());
        // A ten-digit number is refused with a toast, and no code is issued for it.
        type(register, R.id.ed_phonenumber, "1380000000");
        click(register, R.id.tv_get_code);
        waitForToast("请输入正确的手机号码");
        assertNull(server.smsCode("1380000000"));

        type(register, R.id.ed_phonenumber, "13800000002");
        // Submitting with no code typed, and then with a wrong code, each gives its own toast.
        click(register, R.id.bt_reg_submit);
        waitForToast("请输入验证码");
        type(register, R.id.ed_code, "000000");
        click(register, R.id.bt_reg_submit);
        waitForToast("验证码错误");

        // The password screen is opened directly with a phone that never passed verification, so
        // its local checks come first and the server's refusal comes last.
        Intent intent = new Intent().putExtra("phonenumber", "13800000002");
        EditPasswordActivcity password = launch(EditPasswordActivcity.class, intent);
        twice(password, "secret1", "secret2");
        waitForToast("两次密码不一致");
        twice(password, "abc", "abc");
        waitForToast("密码长度应大于6位");
        // not verified: the server refuses to register the phone
        twice(password, "secret1", "secret1");
        waitForToast("请先验证手机号");
        // get_profile returns code 0, unlike the 1 that LogoutTest sees while logged in, so the
        // failed registration left no session.
        assertEquals(0, api("/user/get_profile").optInt("code"));
    }
}
