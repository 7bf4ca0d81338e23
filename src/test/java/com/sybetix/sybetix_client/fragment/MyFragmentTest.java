/*
 * Tests the My page: its name and phone, and profile edits whose result refreshes the page. It
 * also tests the change-phone mode of RegisterActivity, reached from the page or opened with
 * startType -4. Saved values are checked in AppSetting and, where the server keeps them, through
 * api. The change-phone tests reuse the type and verifyPhone helpers from RegisterTest.
 */
package com.sybetix.sybetix_client.fragment;

import static com.sybetix.sybetix_client.activity.RegisterTest.type;
import static com.sybetix.sybetix_client.activity.RegisterTest.verifyPhone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sybetix.sybetix_client.AppTestCase;
import com.sybetix.sybetix_client.R;
import com.sybetix.sybetix_client.activity.EditProfileActivity;
import com.sybetix.sybetix_client.activity.PostLoginActivity;
import com.sybetix.sybetix_client.activity.RegisterActivity;
import com.sybetix.sybetix_client.activity.SybeTixMainActivity;
import com.sybetix.sybetix_client.application.AppSetting;
import com.sybetix.sybetix_client.application.AppSetting.Field;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Profile (MyFragment -> EditProfileActivity) and change phone (MyFragment -> RegisterActivity startType -4). */
public class MyFragmentTest extends AppTestCase {

    private final Context app = RuntimeEnvironment.getApplication();

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Opens the main screen and switches to the My page through myBtnLayout.
     */
    private static SybeTixMainActivity myPage() {
        SybeTixMainActivity main = launch(SybeTixMainActivity.class, new Intent());
        click(main, R.id.myBtnLayout);
        return main;
    }

    @Test
    public void profileSavedAndShownOnMyPage() throws Exception {
        loginAs("13800000031", "secret1", "Zhang", "SYB001");
        SybeTixMainActivity main = myPage();
        // The name arrives after the profile request, so the test waits for it.
        idleUntil(() -> text(main, R.id.tv_my_detail).equals("Zhang"));
        assertEquals("13800000031", text(main, R.id.tv_my_phonenumber));

        click(main, R.id.rl_my_detail);
        Intent edit = nextStarted(main, EditProfileActivity.class);
        EditProfileActivity profile = launch(EditProfileActivity.class, edit);
        assertEquals("Zhang", text(profile, R.id.ed_username));
        assertEquals("SYB001", text(profile, R.id.ed_company_code));
        // The name is changed, female is checked and the company code is emptied; afterwards
        // gender is stored as "2" and the empty code as "0".
        type(profile, R.id.ed_username, "Li Si");
        ((RadioButton) profile.findViewById(R.id.radioFemale)).setChecked(true);
        type(profile, R.id.ed_company_code, "");
        click(profile, R.id.bt_profile_submit);
        idleUntil(profile::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());

        // The edit screen's result is handed to the main screen by hand, and that is what makes
        // the My page reload and show the new name.
        shadowOf(main).receiveResult(edit, Activity.RESULT_OK, null);
        idleUntil(() -> text(main, R.id.tv_my_detail).equals("Li Si"));
        assertEquals("Li Si", AppSetting.getStringValue(app, Field.SETTING_USERNAME, ""));
        assertEquals("2", AppSetting.getStringValue(app, Field.SETTING_GENDER, ""));
        assertEquals("0", AppSetting.getStringValue(app, Field.SETTING_COMPANYCODE, ""));
        click(main, R.id.rl_my_detail);
        // the company the user left is not offered again
        assertEquals("", text(launch(EditProfileActivity.class, nextStarted(main, EditProfileActivity.class)), R.id.ed_company_code));
    }

    @Test
    public void profileRefusesEmptyNameAndUnknownCompany() throws Exception {
        loginAs("13800000032", "secret1", "Zhang", "SYB001");
        EditProfileActivity profile = launch(EditProfileActivity.class, new Intent().putExtra("type", 1));
        // A name of a single space is refused as empty.
        type(profile, R.id.ed_username, " ");
        click(profile, R.id.bt_profile_submit);
        waitForToast("请输入姓名");
        type(profile, R.id.ed_username, "Li Si");
        // An unknown company code is refused; the screen stays open and the server still has the
        // old name, so nothing was saved.
        type(profile, R.id.ed_company_code, "NOPE");
        click(profile, R.id.bt_profile_submit);
        waitForToast("企业代码不存在");
        assertFalse(profile.isFinishing());
        assertEquals("Zhang", api("/user/get_profile").getJSONObject("data").getJSONObject("user").getString("name"));
    }

    @Test
    public void changePhoneClearsSettingsAndOpensLogin() throws Exception {
        loginAs("13800000033", "secret1", "Zhang", "SYB001");
        SybeTixMainActivity main = myPage();
        // tv_clinkcto_change must open RegisterActivity in its change-phone mode, recognisable by
        // its title.
        click(main, R.id.tv_clinkcto_change);
        Intent change = nextStarted(main, RegisterActivity.class);
        RegisterActivity register = launch(RegisterActivity.class, change);
        assertEquals("更换手机号", text(register, R.id.tv_title));

        // Once the new phone is verified, the app shows the success toast, clears the local login
        // and phone and opens the login screen, and the server holds the new phone.
        verifyPhone(server, register, "13900000033", PostLoginActivity.class);
        waitForToast("修改成功");
        assertFalse(AppSetting.getBooleanValue(app, Field.SETTING_ISLOGIN, false));
        assertEquals("", AppSetting.getStringValue(app, Field.SETTING_PHONENUMBER, ""));
        assertEquals("13900000033", api("/user/get_profile").getJSONObject("data").getJSONObject("user").getString("phone"));
    }

    @Test
    public void changePhoneRefusesUsedPhoneAndWrongCode() throws Exception {
        // The first account exists only so that its phone is taken; logging in the second leaves
        // it as the session.
        loginAs("13800000034", "secret1", "Other", "SYB001");
        loginAs("13800000035", "secret1", "Zhang", "SYB001");
        // startType -4 opens the change-phone mode directly, the same mode the My page opened
        // above.
        RegisterActivity register = launch(RegisterActivity.class, new Intent().putExtra("startType", -4));
        // A phone already used by another account is refused on submit.
        type(register, R.id.ed_phonenumber, "13800000034");
        click(register, R.id.tv_get_code);
        click(register, R.id.bt_reg_submit);
        waitForToast("该手机号已被使用");
        // A free phone with a wrong code is refused too, and afterwards the session and the old
        // phone are unchanged.
        type(register, R.id.ed_phonenumber, "13900000035");
        click(register, R.id.tv_get_code);
        type(register, R.id.ed_code, "000000");
        click(register, R.id.bt_reg_submit);
        waitForToast("验证码错误");
        assertTrue(AppSetting.getBooleanValue(app, Field.SETTING_ISLOGIN, false));
        assertEquals("13800000035", api("/user/get_profile").getJSONObject("data").getJSONObject("user").getString("phone"));
    }
}
