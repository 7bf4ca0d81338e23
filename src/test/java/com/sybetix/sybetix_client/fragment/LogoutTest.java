/*
 * Tests logging out from the left menu. exitDialog opens the confirmation dialog and checks its
 * title. The first test confirms the dialog, then checks that the local settings and the server
 * session are both cleared and that the next profile screen is empty. It then reveals the login
 * screen's form. The second test checks that guests never see the exit entry and that cancelling
 * keeps the session.
 */
package com.sybetix.sybetix_client.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sybetix.sybetix_client.AppTestCase;
import com.sybetix.sybetix_client.R;
import com.sybetix.sybetix_client.activity.EditProfileActivity;
import com.sybetix.sybetix_client.activity.PostLoginActivity;
import com.sybetix.sybetix_client.activity.SybeTixMainActivity;
import com.sybetix.sybetix_client.application.AppSetting;
import com.sybetix.sybetix_client.application.AppSetting.Field;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The left menu's exit, confirmed, logs out and opens the login screen, whose button opens the main screen. */
public class LogoutTest extends AppTestCase {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Clicks exit and returns the dialog, which must be showing and carry the logout question.
     */
    private static Dialog exitDialog(SybeTixMainActivity main) {
        click(main, R.id.exitBtnLayout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("确定要退出登录吗？", ((TextView) dialog.findViewById(R.id.tv_alertdailog_title)).getText().toString());
        return dialog;
    }

    @Test
    public void exitLogsOutAndLoginScreenOpensMain() throws Exception {
        loginAs("13800000041", "secret1", "Zhang", "SYB001");
        SybeTixMainActivity main = launch(SybeTixMainActivity.class, new Intent());
        click(main, R.id.myBtnLayout);
        waitForRequests(); // My page has loaded the account from /user/get_profile
        // Runs the pending main-thread work from that request before logging out, so the account's
        // data is in place when the exit runs.
        shadowOf(Looper.getMainLooper()).idle();
        exitDialog(main).findViewById(R.id.bt_alert_ok).performClick();
        idleUntil(main::isFinishing);
        Intent login = nextStarted(main, PostLoginActivity.class);
        // Logout clears the login flag and the phone but sets SETTING_HOMEGUIDE, and the server
        // must also report that no one is logged in.
        assertFalse(AppSetting.getBooleanValue(app, Field.SETTING_ISLOGIN, false));
        assertEquals("", AppSetting.getStringValue(app, Field.SETTING_PHONENUMBER, ""));
        assertTrue(AppSetting.getBooleanValue(app, Field.SETTING_HOMEGUIDE, false));
        assertEquals("请先登录", api("/user/get_profile").optString("message"));
        // the next user's profile screen keeps nothing of this account
        EditProfileActivity profile = launch(EditProfileActivity.class, new Intent());
        assertEquals("", ((TextView) profile.findViewById(R.id.ed_company_code)).getText().toString());

        PostLoginActivity screen = launch(PostLoginActivity.class, login);
        View zone = screen.findViewById(R.id.ll_1);
        // Tapping the logo starts the reveal; the loop advances the clock up to 20 × 500 ms, ten
        // seconds in all, until ll_1 shows, and the assertion catches a timeout.
        click(screen, R.id.iv_logo);
        for (int i = 0; i < 20 && zone.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertEquals(View.VISIBLE, zone.getVisibility());
        click(screen, R.id.bt_login);
        nextStarted(screen, SybeTixMainActivity.class);
    }

    @Test
    public void exitShownOnlyWhenLoggedInAndCancelKeepsSession() throws Exception {
        // No loginAs has run yet, so this main screen belongs to a guest and hides the exit entry.
        SybeTixMainActivity guest = launch(SybeTixMainActivity.class, new Intent());
        assertEquals(View.GONE, guest.findViewById(R.id.exitBtnLayout).getVisibility());

        loginAs("13800000042", "secret1", "Zhang", "SYB001");
        SybeTixMainActivity main = launch(SybeTixMainActivity.class, new Intent());
        assertEquals(View.VISIBLE, main.findViewById(R.id.exitBtnLayout).getVisibility());
        Dialog dialog = exitDialog(main);
        // Cancel closes the dialog, the login flag stays set, and the server still answers
        // get_profile with code 1.
        dialog.findViewById(R.id.bt_alert_cencel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(AppSetting.getBooleanValue(app, Field.SETTING_ISLOGIN, false));
        assertEquals(1, api("/user/get_profile").getInt("code"));
    }
}
