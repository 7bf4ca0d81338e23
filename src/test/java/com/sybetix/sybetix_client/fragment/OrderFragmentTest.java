package com.sybetix.sybetix_client.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sybetix.sybetix_client.AppTestCase;
import com.sybetix.sybetix_client.R;
import com.sybetix.sybetix_client.activity.ScanCaptureActivity;
import com.sybetix.sybetix_client.activity.SybeTixMainActivity;
import com.sybetix.sybetix_client.data.CrruntOrderInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The current order on the order page: shown, cancelled, payable once the barber marked it done. */
public class OrderFragmentTest extends AppTestCase {

    private static final String TIME = "2000000000";

    /** Main screen, left menu "order": waits until the order page has asked the server. */
    private static SybeTixMainActivity orderPage() {
        SybeTixMainActivity main = launch(SybeTixMainActivity.class, new Intent());
        click(main, R.id.orderBtnLayout);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof OrderFragment);
        return main;
    }

    private static TextView detail(SybeTixMainActivity main) {
        return main.findViewById(R.id.tv_order_detail);
    }

    @Test
    public void orderPageShowsTheOrderAndCancelsIt() throws Exception {
        loginAs("13800000031", "secret1", "Lin", "SYB001");
        api("/order/create?shop_id=2&order_date=" + TIME);
        SybeTixMainActivity main = orderPage();
        idleUntil(() -> detail(main).getVisibility() == View.VISIBLE);
        assertEquals("预约时间： " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(2000000000000L))
                + "\n预约门店： 素剪静安寺店\n门店地址： 上海市静安区南京西路1618号\n联系电话： 021-62481618"
                + "\n付款金额： 20.00元\n订单状态： 1", detail(main).getText().toString());
        assertFalse(main.findViewById(R.id.tv_pay_order).isClickable());
        assertTrue(main.findViewById(R.id.tv_cancel_order).isClickable());

        click(main, R.id.tv_cancel_order);
        assertEquals("确认取消订单么？", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.tv_alertdailog_title)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_alert_ok).performClick();
        waitForToast("取消成功");
        assertEquals(View.GONE, detail(main).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty).getVisibility());
        assertEquals("", api("/order/user_order").getJSONObject("data").getString("order_info"));
    }

    @Test
    public void payOpensOnlyOnceTheBarberIsDoneAndADoneOrderCannotBeCancelled() throws Exception {
        loginAs("13800000032", "secret1", "Lin", "SYB002");
        SybeTixMainActivity main = orderPage();
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty).getVisibility());
        assertFalse(main.findViewById(R.id.tv_cancel_order).isClickable());
        assertFalse(main.findViewById(R.id.tv_pay_order).isClickable());

        String id = api("/order/create?shop_id=3&order_date=" + TIME).getJSONObject("data").getString("order_id");
        api("/barber/finish_order?order_id=" + id);
        SybeTixMainActivity again = orderPage();
        idleUntil(() -> detail(again).getVisibility() == View.VISIBLE);
        assertTrue(detail(again).getText().toString().endsWith("付款金额： 0.00元\n订单状态： 5"));
        assertTrue(again.findViewById(R.id.tv_pay_order).isClickable());
        click(again, R.id.tv_pay_order);
        Intent scan = nextStarted(again, ScanCaptureActivity.class);
        assertEquals(id, ((CrruntOrderInfo) scan.getSerializableExtra("crruntOrderInfo")).getOrderId());

        click(again, R.id.tv_cancel_order);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_alert_ok).performClick();
        waitForToast("订单当前状态不能取消");
        assertEquals(View.VISIBLE, detail(again).getVisibility());
    }
}
