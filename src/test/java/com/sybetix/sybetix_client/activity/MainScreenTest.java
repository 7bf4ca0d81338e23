/*
 * Drives the main activity the way a user would: the first-run guide, exiting with two back
 * presses inside a time window, switching screens from the left sliding menu, and uploading the
 * push registration id for a logged-in user. start opens the app through its launcher intent, so
 * each test begins as a fresh launch. back sends a back key and then idles the main looper, so a
 * posted toast or finish has run before the test checks it. Tests read the upload flag through the
 * shared application context, and the guide's dismissal still holds at the next start within the
 * same test.
 */
package com.sybetix.sybetix_client.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.sybetix.sybetix_client.AppTestCase;
import com.sybetix.sybetix_client.R;
import com.sybetix.sybetix_client.application.AppSetting;
import com.sybetix.sybetix_client.fragment.HomeFragment;
import com.sybetix.sybetix_client.fragment.MyFragment;
import com.sybetix.sybetix_client.fragment.OrderFragment;
import com.sybetix.sybetix_client.fragment.SettingsFragment;

import cn.jpush.android.api.JPushInterface;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Start and main screen, left menu, push token. */
public class MainScreenTest extends AppTestCase {

    private final Context app = RuntimeEnvironment.getApplication();

    private SybeTixMainActivity start() {
        // Resolves the launcher entry of the app's own package, so the activity starts as it would
        // from the home screen rather than from a bare intent.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return launch(SybeTixMainActivity.class, launcher);
    }

    private static boolean shown(SybeTixMainActivity main, int id) {
        // Throws NullPointerException if the id is not in the current layout, so a wrong id fails
        // loudly rather than reading as hidden.
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void back(SybeTixMainActivity main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Key handling may post the toast or the finish, so the looper is idled before any
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstRunGuideIsDismissedOnceAndBackTwiceExits() {
        // The guide has two steps: tapping the first image swaps it for the second image and its
        // confirm button.
        SybeTixMainActivity main = start();
        assertTrue(shown(main, R.id.iv_homeguide_one));
        click(main, R.id.iv_homeguide_one);
        assertTrue(shown(main, R.id.iv_homeguide) && shown(main, R.id.bt_iknow));
        assertFalse(shown(main, R.id.iv_homeguide_one));
        click(main, R.id.bt_iknow);
        assertFalse(shown(main, R.id.iv_homeguide) || shown(main, R.id.bt_iknow));

        // A second start shows no guide, which proves the dismissal was stored and not just
        // hidden.
        main = start();
        assertFalse(shown(main, R.id.iv_homeguide_one));
        back(main);
        // The first press only warns and leaves the activity running.
        assertEquals("再按一次后退键退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void secondBackAfterTwoSecondsOnlyWarnsAgain() {
        SybeTixMainActivity main = start();
        back(main);
        // Advancing the clock by 2100 ms moves past a two-second window, so the next press counts
        // as a first press again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // Clears the earlier toast, so the assertion below can only see a toast raised by the
        // second press.
        ShadowToast.reset();
        back(main);
        assertEquals("再按一次后退键退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void leftMenuSwitchesScreensAndMarksTheEntry() {
        SybeTixMainActivity main = start();
        // The exit entry is hidden while no user is logged in.
        assertFalse(shown(main, R.id.exitBtnLayout));
        // The two arrays are parallel: entry i must show screen i. Home comes last, so the loop
        // also proves that returning from another screen works.
        int[] entries = {R.id.orderBtnLayout, R.id.myBtnLayout, R.id.settingBtnLayout, R.id.homeBtnLayout};
        Class<?>[] screens = {OrderFragment.class, MyFragment.class, SettingsFragment.class, HomeFragment.class};
        for (int i = 0; i < entries.length; i++) {
            click(main, R.id.iv_left);
            assertTrue(main.mSlidingMenu.isMenuShowing());
            click(main, entries[i]);
            // The My screen still opens when logged out, but it raises the login-required toast.
            if (screens[i] == MyFragment.class) waitForToast("请先登录");
            assertFalse(main.mSlidingMenu.isMenuShowing());
            assertEquals(screens[i], main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass());
            // Exactly one entry, the one just clicked, is marked selected.
            for (int entry : entries) assertEquals(entry == entries[i], main.findViewById(entry).isSelected());
        }
    }

    @Test
    public void loggedInUserSeesExitAndPushIdIsSentOnce() throws Exception {
        // Logging in before the start makes the exit entry visible and lets the token upload run.
        loginAs("13800000001", "secret1", "Li", "SYB001");
        SybeTixMainActivity main = start();
        assertTrue(shown(main, R.id.exitBtnLayout));
        // The upload runs in the background, so the test waits for the flag that marks the token
        // as sent.
        idleUntil(() -> AppSetting.getBooleanValue(app, AppSetting.Field.SETTING_ISUPLOADTOKEN, false));
        String profile = "/user/get_profile";
        assertEquals(JPushInterface.getRegistrationID(app),
                api(profile).getJSONObject("data").getJSONObject("user").getString("push_token"));

        // Overwrites the server's copy, so a second upload at the next start would bring the
        // registration id back.
        api("/user/update_user_push_token?push_token=other");
        start();
        api(profile); // lets a repeated upload, if any, reach the server first
        assertEquals("other", api(profile).getJSONObject("data").getJSONObject("user").getString("push_token"));
    }

    @Test
    public void pushIdRefusedByServerIsNotMarkedSent() throws Exception {
        // Logged out: no upload may raise a toast.
        start();
        api("/city/get_city_list"); // lets an upload, if any, be answered first
        assertNull(ShadowToast.getTextOfLatestToast());

        loginAs("13800000002", "secret2", "Wang", "SYB001");
        // Ends the session on the server only, so the next start attempts the upload and the
        // server refuses it.
        api("/user/logout");
        start();
        waitForToast("请先登录");
        // A refused upload must leave the flag unset, so a later start tries again.
        assertFalse(AppSetting.getBooleanValue(app, AppSetting.Field.SETTING_ISUPLOADTOKEN, false));
    }
}
