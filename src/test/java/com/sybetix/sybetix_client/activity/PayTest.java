/*
 * Covers paying an order the barber has finished: scanning the shop's QR code from the order page,
 * the amount shown on the pay screen, coupons, and offline versus online payment. Each test
 * creates an order through the server API, marks it done and keeps its id in orderId; status reads
 * it back, and these tests expect 5 before payment and 6 after. payScreen skips the scan by
 * launching the pay screen with an order object built in the test. chooseCoupon runs the coupon
 * picker and passes its result to the pay screen with receiveResult.
 */
package com.sybetix.sybetix_client.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sybetix.sybetix_client.AppTestCase;
import com.sybetix.sybetix_client.R;
import com.sybetix.sybetix_client.data.CrruntOrderInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class PayTest extends AppTestCase {

    /**
     * Set by nextDoneOrder and read by status and payScreen, so a second order replaces the first.
     */
    String orderId;

    /** A logged-in SYB001 user (subsidy 20.00) whose order at shop 1 (35.00) the barber has marked done. */
    private void doneOrder() throws Exception {
        loginAs("13800000001", "secret1", "Li", "SYB001");
        nextDoneOrder();
    }

    private void nextDoneOrder() throws Exception {
        // Epoch seconds one day ahead (86400 s), so the booking is in the future.
        long tomorrow = System.currentTimeMillis() / 1000 + 86400;
        orderId = api("/order/create?shop_id=1&order_date=" + tomorrow).getJSONObject("data").getString("order_id");
        // Marks the order done, the state the pay screens expect.
        api("/barber/finish_order?order_id=" + orderId);
    }

    private String status() throws Exception {
        return api("/order/order_result?order_id=" + orderId).getJSONObject("data").getString("order_status");
    }

    /** The NV21 preview frame the camera delivers (luminance plane, its preview size) when it sees a QR code. */
    private static byte[] qrFrame(Camera camera, String text) throws Exception {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The code is drawn at the full preview size, so it fills the frame the decoder reads.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
        // NV21 holds width × height luminance bytes followed by half as many chroma bytes; for 640
        // × 480 that is 307200 + 153600 = 460800. Only the luminance part is filled: dark modules
        // become 0 and light ones 255, and the chroma stays zero.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++)
            for (int x = 0; x < size.width; x++)
                nv21[y * size.width + x] = code.get(x, y) ? 0 : (byte) 255;
        return nv21;
    }

    @Test
    public void payDoneOrderOfflineFromOrderPage() throws Exception {
        doneOrder();
        SybeTixMainActivity main = launch(SybeTixMainActivity.class, new Intent());
        click(main, R.id.orderBtnLayout);
        idleUntil(() -> ((TextView) main.findViewById(R.id.tv_order_detail)).getText().toString().contains("订单状态： 5"));
        click(main, R.id.tv_pay_order);

        ScanCaptureActivity scan = launch(ScanCaptureActivity.class, nextStarted(main, ScanCaptureActivity.class));
        // A blank frame decodes to nothing, so no screen may start from it.
        shadowOf(scan.camera).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
        assertNull(shadowOf(scan).getNextStartedActivity());
        // A frame carrying the shop's code ends the scan and opens the pay screen.
        shadowOf(scan.camera).invokePreviewCallback(qrFrame(scan.camera, "sybetix:shop:1"));
        assertTrue(scan.isFinishing());

        ScanResultActivity pay = launch(ScanResultActivity.class, nextStarted(scan, ScanResultActivity.class));
        // The order's 35.00 minus the 20.00 subsidy leaves 15.00 to pay.
        assertEquals("￥15.00", text(pay, R.id.tv_total_prise));
        click(pay, R.id.bt_offline_pay);
        idleUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        nextStarted(pay, EvaulateActivity.class);
        // Offline payment opens the rating screen and moves the order from 5 to 6.
        assertEquals("6", status());
    }

    private ScanResultActivity payScreen() {
        // 15.00 matches what the server computes for a done order in doneOrder.
        return payScreen("15.00");
    }

    private ScanResultActivity payScreen(String money) {
        CrruntOrderInfo order = new CrruntOrderInfo();
        order.setOrderId(orderId);
        order.setBarberId("2");
        order.setHaircut_time("1767225600");
        order.setUser_pay_money(money);
        return launch(ScanResultActivity.class, new Intent().putExtra("crruntOrderInfo", order));
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the pay screen's coupon row and picks the first coupon of CouponActivity. */
    private static void chooseCoupon(ScanResultActivity pay) {
        click(pay, R.id.rl_coupon);
        Intent request = nextStarted(pay, CouponActivity.class);
        CouponActivity coupons = launch(CouponActivity.class, request);
        ListView list = coupons.findViewById(R.id.lv_coupon);
        // Waits until the asynchronous load has put more than two rows in the adapter before the
        // tap.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        CouponTest.tap(list, 1);
        // Hands the picker's result code and intent to the pay screen as its activity result.
        shadowOf(pay).receiveResult(request, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
    }

    @Test
    public void couponLowersAmountToZeroAndIsRefusedOffline() throws Exception {
        doneOrder();
        // The exchanged coupon is shown as worth 50.00 below; against 15.00 the total goes down to
        // 0.00, not below it.
        api("/user/exchange_coupon?coupon_code=FREECUT");
        ScanResultActivity pay = payScreen();
        chooseCoupon(pay);
        idleUntil(() -> text(pay, R.id.tv_total_prise).equals("￥0.00"));
        assertEquals("-￥50.00", text(pay, R.id.tv_coupon_selected));

        click(pay, R.id.bt_offline_pay);
        // Offline payment with a coupon chosen is refused through a dialog, not a toast.
        Dialog refusal = ShadowDialog.getLatestDialog();
        assertTrue(refusal.isShowing());
        assertEquals("线下支付不能使用优惠券",
                ((TextView) refusal.findViewById(R.id.tv_alertdailog_title)).getText().toString());
        refusal.findViewById(R.id.bt_alert_ok).performClick();
        // Confirming the refusal drops the coupon from the screen, and the order stays unpaid (5).
        assertEquals("", text(pay, R.id.tv_coupon_selected));
        assertEquals("5", status());
        // paid offline at full price: the dropped coupon stays the user's
        click(pay, R.id.bt_offline_pay);
        idleUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        nextStarted(pay, EvaulateActivity.class);
        // The coupon was not spent, so the user still holds exactly one.
        assertEquals(1, api("/order/user_coupon_list").getJSONArray("data").length());

        // A fresh done order replaces orderId, so the status check below reads the second order.
        nextDoneOrder();
        ScanResultActivity second = payScreen();
        chooseCoupon(second);
        idleUntil(() -> text(second, R.id.tv_total_prise).equals("￥0.00"));
        // Online confirm with a total of 0.00 completes the order and spends the coupon, leaving
        // an empty coupon list.
        click(second, R.id.bt_confirm);
        idleUntil(() -> shadowOf(second).peekNextStartedActivity() != null);
        nextStarted(second, EvaulateActivity.class);
        assertEquals("6", status());
        String couponList = api("/order/user_coupon_list").getJSONArray("data").toString();
        assertEquals("[]", couponList);
    }

    @Test
    public void onlinePayNeedsTypeAndStaysUnpaid() throws Exception {
        doneOrder();
        ScanResultActivity pay = payScreen("9.90");
        click(pay, R.id.bt_confirm);
        // Without a chosen type, confirm is refused at once, before any payment call.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());

        click(pay, R.id.iv_weixin);
        click(pay, R.id.bt_confirm);
        waitForToast("支付失败");
        // WeChat is asked for the amount in cents: 9.90 is 990, not a cent less
        assertTrue(ShadowLog.getLogsForTag("Sybetix").stream().anyMatch(log -> log.msg.equals("990")));
        click(pay, R.id.iv_zhifubao);
        click(pay, R.id.bt_confirm);
        // The Alipay path fails here with a network error toast.
        waitForToast("网络连接出错");
        // Neither failed attempt opens the rating screen or changes the order's status.
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals("5", status());
    }
}
