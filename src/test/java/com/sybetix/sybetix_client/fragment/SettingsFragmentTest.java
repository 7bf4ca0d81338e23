package com.sybetix.sybetix_client.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.sybetix.sybetix_client.AppTestCase;
import com.sybetix.sybetix_client.R;
import com.sybetix.sybetix_client.activity.AboutActivity;
import com.sybetix.sybetix_client.activity.PrivacyActivity;
import com.sybetix.sybetix_client.activity.SybeTixMainActivity;

import java.io.InputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Settings: about and privacy, update check, customer-service call. */
public class SettingsFragmentTest extends AppTestCase {

    private SybeTixMainActivity settings() {
        SybeTixMainActivity main = launch(SybeTixMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SybeTixMainActivity.class));
        click(main, R.id.iv_left);
        click(main, R.id.settingBtnLayout);
        assertEquals("设置", ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
        return main;
    }

    private static Dialog askToCall(SybeTixMainActivity main) {
        click(main, R.id.tv_contect_for_help);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals("确定拨打客服（400-000-0000）？",
                ((TextView) ask.findViewById(R.id.tv_alertdailog_title)).getText().toString());
        return ask;
    }

    private static void press(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aboutUpdateCheckAndServiceCall() throws Exception {
        SybeTixMainActivity main = settings();

        click(main, R.id.tv_about_sybetix);
        AboutActivity about = launch(AboutActivity.class, nextStarted(main, AboutActivity.class));
        assertEquals("素剪 1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        click(about, R.id.tv_contract);
        PrivacyActivity privacy = launch(PrivacyActivity.class, nextStarted(about, PrivacyActivity.class));
        WebView page = privacy.findViewById(R.id.webView);
        assertEquals("file:///android_asset/auth_private.html", shadowOf(page).getLastLoadedUrl());
        try (InputStream html = privacy.getAssets().open("auth_private.html")) {
            assertTrue(new String(html.readAllBytes(), "UTF-8").contains("隐私"));
        }

        click(main, R.id.tv_version);
        waitForToast("已是最新版本");

        Dialog ask = askToCall(main);
        press(ask, R.id.bt_alert_ok);
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        assertFalse(ask.isShowing());
    }

    @Test
    public void cancelledServiceCallDialsNothing() {
        SybeTixMainActivity main = settings();
        Dialog ask = askToCall(main);
        press(ask, R.id.bt_alert_cencel);
        assertFalse(ask.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
