/*
 * Tests for EvaulateActivity, which rates a finished order with stars. doneOrder prepares the
 * server side and hands the screen a CrruntOrderInfo that carries only the order id, and orderId
 * keeps that id for the checks.
 */
package com.sybetix.sybetix_client.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.sybetix.sybetix_client.AppTestCase;
import com.sybetix.sybetix_client.R;
import com.sybetix.sybetix_client.data.CrruntOrderInfo;
import com.sybetix.sybetix_client.fragment.OrderFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class EvaulateTest extends AppTestCase {

    String orderId;

    /** A logged-in user's order at shop 1, marked done by the barber and, if asked, paid offline. */
    private Intent doneOrder(boolean paid) throws Exception {
        loginAs("13800000001", "secret1", "Li", "SYB001");
        // One day (86400 seconds) after now, as epoch seconds.
        long tomorrow = System.currentTimeMillis() / 1000 + 86400;
        orderId = api("/order/create?shop_id=1&order_date=" + tomorrow).getJSONObject("data").getString("order_id");
        api("/barber/finish_order?order_id=" + orderId);
        if (paid) {
            // The offline payment is sent as a JSON string in the optional parameter,
            // percent-encoded by Uri.encode so its quotes and braces survive the query.
            String pay = "{\"order_id\":\"" + orderId + "\",\"user_real_pay_money\":\"15.00\",\"coupon_id\":\"0\"}";
            assertEquals(1, api("/order/pay_callback_offline?optional=" + Uri.encode(pay)).getInt("code"));
        }
        CrruntOrderInfo order = new CrruntOrderInfo();
        order.setOrderId(orderId);
        return new Intent().putExtra("crruntOrderInfo", order);
    }

    @Test
    public void rateWithStarsBackToOrderPage() throws Exception {
        EvaulateActivity rate = launch(EvaulateActivity.class, doneOrder(true));
        click(rate, R.id.iv_star_4);
        click(rate, R.id.bt_evaluate_submit);
        waitForToast("评价成功");

        SybeTixMainActivity main = launch(SybeTixMainActivity.class, nextStarted(rate, SybeTixMainActivity.class));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof OrderFragment);
        // The history's first entry must be this order, with the chosen star count stored as score
        // "4".
        JSONObject rated = api("/order/user_order_history?page_num=1&rows_num=10")
                .getJSONObject("data").getJSONArray("order_list").getJSONObject(0);
        assertEquals(orderId, rated.getString("order_id"));
        assertEquals("4", rated.getString("score"));
    }

    @Test
    public void ratingNeedsStarPaidOrderAndOnlyOnce() throws Exception {
        EvaulateActivity rate = launch(EvaulateActivity.class, doneOrder(false));
        click(rate, R.id.bt_evaluate_submit);
        assertEquals("请至少选择一颗星", ShadowToast.getTextOfLatestToast());
        click(rate, R.id.iv_star_3);
        // A second tap on the same star clears it, so the submit below is refused again.
        click(rate, R.id.iv_star_3);
        // Reset so that the same refusal text has to be shown anew.
        ShadowToast.reset();
        click(rate, R.id.bt_evaluate_submit);
        assertEquals("请至少选择一颗星", ShadowToast.getTextOfLatestToast());

        click(rate, R.id.iv_star_5);
        click(rate, R.id.bt_evaluate_submit);
        // The not-paid refusal comes from the server, hence the wait.
        waitForToast("订单还未支付");

        String pay = "{\"order_id\":\"" + orderId + "\",\"user_real_pay_money\":\"15.00\",\"coupon_id\":\"0\"}";
        api("/order/pay_callback_offline?optional=" + Uri.encode(pay));
        click(rate, R.id.bt_evaluate_submit);
        waitForToast("评价成功");
        // Submitting an already-rated order again is refused. The earlier success had already
        // started the main screen, which the last check finds.
        click(rate, R.id.bt_evaluate_submit);
        waitForToast("该订单已评价");
        assertEquals(SybeTixMainActivity.class.getName(),
                shadowOf(rate).getNextStartedActivity().getComponent().getClassName());
    }
}
