/*
 * Standalone test that does not extend AppTestCase, so none of the static state is reset here.
 * After launching the activity, it idles the main looper until HomeFragment.Urls is filled or 10
 * seconds pass. It then prints the visible text of the whole window and the banner URLs, and stops
 * the server in every case.
 */
package com.sybetix.sybetix_client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sybetix.server.SybetixServer;
import com.sybetix.sybetix_client.fragment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): plays the host's part. Starts the server replacement, points the app at it,
 * launches the launcher activity through the manifest's MAIN/LAUNCHER intent and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        SybetixServer server = SybetixServer.start();
        System.setProperty("sybetix.server", server.url());
        System.setProperty("sybetix.images", server.url() + "/");
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // The class is taken by name from the launch intent's component, so the test follows
            // whatever the manifest declares; the cast is unchecked.
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, launch).setup().get();
            long deadline = System.currentTimeMillis() + 10_000;
            // A timeout is not a failure: the loop just ends, and the output reports 0 banners.
            while (HomeFragment.Urls == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // One last idle so the views updated by the final answer are shown before printing.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== " + launch.getComponent().getClassName() + " (server " + server.url() + ")");
            print(activity.getWindow().getDecorView());
            System.out.println("== banners: " + (HomeFragment.Urls == null ? 0 : HomeFragment.Urls.length));
            if (HomeFragment.Urls != null) {
                for (String url : HomeFragment.Urls) System.out.println("   " + url);
            }
        } finally {
            server.stop();
        }
    }

    private static void print(View view) {
        // An invisible or gone view is skipped together with its whole subtree. Children are
        // visited depth-first in layout order, and buttons and edit fields print too, since they
        // are TextViews.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
