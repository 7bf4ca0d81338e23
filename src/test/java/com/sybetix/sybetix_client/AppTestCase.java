/*
 * Base class for the Robolectric app tests. Before each test it starts a SybetixServer, passes its
 * URL in the sybetix.server and sybetix.images system properties, and clears static fields that
 * would carry state between tests. After each test it waits for running HTTP calls before stopping
 * the server. The helpers drive the main looper by hand, since Robolectric runs posted work only
 * when told to, and they combine into flows such as loginAs, then launch, click and waitForToast.
 */
package com.sybetix.sybetix_client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.sybetix.server.SybetixServer;
import com.sybetix.sybetix_client.activity.SybeTixMainActivity;
import com.sybetix.sybetix_client.application.AccuntEngine;
import com.sybetix.sybetix_client.application.AppSetting;
import com.sybetix.sybetix_client.core.AppHttpClient;
import com.sybetix.sybetix_client.core.Utils;
import com.sybetix.sybetix_client.data.CityData;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Starts the server replacement for each test, points the app at it and resets the app's static state. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected SybetixServer server;

    @Before
    public void startServer() throws Exception {
        server = SybetixServer.start();
        System.setProperty("sybetix.server", server.url());
        System.setProperty("sybetix.images", server.url() + "/");
        // Reflection reaches the engine's static instance field and clears it, so no account
        // engine built in an earlier test is reused.
        setStatic(AccuntEngine.class, "accuntengine", null);
        setStatic(SybeTixMainActivity.class, "isExit", false);
        SybeTixMainActivity.NavFragment = null;
        SybeTixMainActivity.NavNumber = -1;
        CityData.cityArray = new JSONArray();
        AppHttpClient.mContext = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() throws Exception {
        // requests still running would fail once the server stops, and their answers reach a later test
        waitForRequests();
        server.stop();
    }

    /** Waits until the app's HTTP client has no call in flight; their answers wait on the main looper. */
    protected static void waitForRequests() throws Exception {
        Field client = AppHttpClient.class.getDeclaredField("client");
        client.setAccessible(true);
        // The static field is read with a null receiver, and its thread pool is cast to
        // ThreadPoolExecutor so the active count can be polled.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ((AsyncHttpClient) client.get(null)).getThreadPool();
        // There is no deadline, so a call that never ends keeps the test waiting here.
        while (pool.getActiveCount() > 0) {
            Thread.sleep(10);
        }
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper until cond holds: loopj answers come back through it from its own threads. */
    protected static void idleUntil(BooleanSupplier cond) {
        long deadline = System.currentTimeMillis() + 15_000;
        while (true) {
            // Idling before each check lets answers already posted by loopj's threads run, and the
            // 10 ms sleep gives those threads time to post the next one. The wait fails after 15
            // seconds.
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void waitForToast(String text) {
        // Only the latest toast is compared, so an identical toast left over from an earlier step
        // passes at once. Where the same text can repeat, callers reset ShadowToast first.
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        // Idling after the click runs the work the click posted, such as toasts or dialogs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the given one started, checked to be of the expected class. */
    protected static Intent nextStarted(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** One call through the app's own client; waits for the JSON answer. */
    protected static JSONObject api(String path) {
        AtomicReference<JSONObject> answer = new AtomicReference<>();
        // Only the JSONObject success callback is overridden, so a failure or a non-object answer
        // leaves the reference empty, and idleUntil times out after 15 seconds.
        AppHttpClient.get(path, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                answer.set(response);
            }
        });
        idleUntil(() -> answer.get() != null);
        return answer.get();
    }

    /** A registered, logged-in user with a profile, as register and the profile screen leave it. */
    protected void loginAs(String phone, String password, String name, String comCode) throws Exception {
        // Each step needs the one before it: the verify call uses the code the server recorded for
        // this phone, and register is asserted to return code 1.
        api("/user/get_register_code?phone=" + phone);
        api("/user/register_verify?phone=" + phone + "&code=" + server.smsCode(phone));
        assertEquals(1, api("/user/register?phone=" + phone + "&password=" + password).getInt("code"));
        JSONObject user = api("/user/update_profile?gender=1&name=" + name + "&com_code=" + comCode)
                .getJSONObject("data").getJSONObject("user");
        android.content.Context app = RuntimeEnvironment.getApplication();
        // The local settings are written as the app would write them: the login flag, the password
        // hash, SETTING_HOMEGUIDE, and the profile with the server's com_id.
        AppSetting.addBooleanValue(app, AppSetting.Field.SETTING_ISLOGIN, true);
        AppSetting.addStringValue(app, AppSetting.Field.SETTING_PASSWORD, Utils.getPasswordHash(password));
        AppSetting.addBooleanValue(app, AppSetting.Field.SETTING_HOMEGUIDE, true);
        Utils.saveAppSetting(app, phone, name, "1", user.getString("com_id"));
    }
}
