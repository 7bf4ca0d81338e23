/*
 * Opens the share page from the main screen and checks its title and the URL its WebView loaded.
 * It then presses each of the dialog's three entries and checks the request that each one hands to
 * the WeChat API. WXAPIFactory.RECEIVED collects those requests in order, and the loop indexes
 * into it.
 */
package com.sybetix.sybetix_client.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.sybetix.sybetix_client.AppTestCase;
import com.sybetix.sybetix_client.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Share: the page and the share dialog. */
public class ShareActivityTest extends AppTestCase {

    @Before
    public void clearWeChat() {
        // RECEIVED is static and would keep requests from earlier tests, so it is emptied before
        // each test; otherwise the index-based checks below would be off.
        WXAPIFactory.RECEIVED.clear();
    }

    @Test
    public void homeShareOpensThePageAndEachEntrySendsToWeChat() {
        SybeTixMainActivity main = launch(SybeTixMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SybeTixMainActivity.class));
        click(main, R.id.tv_share);
        ShareActivity share = launch(ShareActivity.class, nextStarted(main, ShareActivity.class));
        assertEquals("分享", ((TextView) share.findViewById(R.id.tv_title)).getText().toString());
        String link = "http://x.eqxiu.com/s/26xBIzZy";
        // Robolectric's WebView shadow records the last URL loaded, which must be the share link.
        assertEquals(link, shadowOf((WebView) share.findViewById(R.id.webView)).getLastLoadedUrl());

        click(share, R.id.btn_right);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Entries are clicked in order, and the i-th click must add the i-th request with scene i,
        // so friend, circle and collection give scenes 0, 1 and 2.
        int[] entries = {R.id.wx_friend, R.id.wx_circle, R.id.wx_collection};
        for (int i = 0; i < entries.length; i++) {
            dialog.findViewById(entries[i]).performClick();
            assertEquals(i + 1, WXAPIFactory.RECEIVED.size());
            SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.RECEIVED.get(i);
            assertEquals(i, req.scene);
            assertEquals("素剪，上门剪发", req.message.title);
            assertEquals(link, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        }
    }
}
