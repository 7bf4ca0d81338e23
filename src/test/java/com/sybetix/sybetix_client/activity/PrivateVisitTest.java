/*
 * Drives the home-visit booking flow under Robolectric. It goes from the main screen to the
 * package list, the barber list and the order confirm screen, then reads back the order the server
 * stored through api. Each screen is launched from the intent the previous one started, so the
 * extras passed along are asserted at each step. The second test reads the barber list's private
 * LocationClient by reflection and checks that it stops when the screen is destroyed. The third
 * checks that the confirm screen refuses incomplete input and a second open order.
 */
package com.sybetix.sybetix_client.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.sybetix.sybetix_client.AppTestCase;
import com.sybetix.sybetix_client.R;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class PrivateVisitTest extends AppTestCase {

    /**
     * Inflates the row for a position straight from the adapter, with no recycled view, and reads
     * one TextView in it, so rows that are not laid out on screen can still be read.
     */
    private static String rowText(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /**
     * Builds the extras that open the confirm screen directly, skipping the package and barber
     * lists; only the barber id varies between calls.
     */
    private static Intent confirmIntent(String barberId) {
        return new Intent().putExtra("barberId", barberId).putExtra("packageId", "1").putExtra("cityName", "上海");
    }

    @Test
    public void bookHomeVisitWithNearbyBarber() throws Exception {
        loginAs("13800000001", "secret1", "Li", "SYB001");
        SybeTixMainActivity main = launch(SybeTixMainActivity.class, new Intent());
        click(main, R.id.tv_discovrty);
        ChoicePackageActivity packages = launch(ChoicePackageActivity.class, nextStarted(main, ChoicePackageActivity.class));
        ListView packageList = packages.findViewById(R.id.lv_list);
        // Waits until all five packages have arrived; position 2, the third row, must start the
        // barber list with packageId "2".
        idleUntil(() -> packageList.getAdapter() != null && packageList.getAdapter().getCount() == 5);
        assertEquals("精致造型", rowText(packageList, 2, R.id.package_title));
        CouponTest.tap(packageList, 2);
        Intent barbersIntent = nextStarted(packages, PrivateReservationActivity.class);
        assertEquals("2", barbersIntent.getStringExtra("packageId"));

        PrivateReservationActivity barbers = launch(PrivateReservationActivity.class, barbersIntent);
        ListView list = barbers.findViewById(R.id.lv_postorder);
        // The first load gives twelve rows, and position 11, the last of them, holds the load-more
        // footer.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 12);
        assertEquals("距离 ：0米", rowText(list, 1, R.id.tv_distance));
        View footer = list.getAdapter().getView(11, null, list).findViewById(R.id.xlistview_footer_content);
        // Clicking the footer loads more rows: the count must reach 15, and the footer is hidden
        // afterwards.
        footer.performClick();
        idleUntil(() -> list.getAdapter().getCount() == 15);
        assertEquals(View.GONE, footer.getVisibility());
        assertEquals("许峰", rowText(list, 13, R.id.tv_barber_name));
        assertEquals("何丽", rowText(list, 12, R.id.tv_barber_name));
        // Tapping position 12 must pass barberId "12" on to the confirm screen.
        CouponTest.tap(list, 12);
        Intent confirmIntent = nextStarted(barbers, PrivatereservatioOrderConfirm.class);
        assertEquals("12", confirmIntent.getStringExtra("barberId"));

        PrivatereservatioOrderConfirm confirm = launch(PrivatereservatioOrderConfirm.class, confirmIntent);
        assertEquals("上海", ((TextView) confirm.findViewById(R.id.tv_cityname)).getText().toString());
        ((EditText) confirm.findViewById(R.id.ed_address)).setText("浦东新区世纪大道100号 5楼");
        // The returned time is kept because it must reappear verbatim as haircut_time in the
        // stored order.
        long time = GroupOrderTest.pickDateAndTenOClock(confirm);
        // The right title submits the order; after the success toast the screen must start the
        // main screen.
        click(confirm, R.id.tv_right_title);
        waitForToast("预订成功");
        nextStarted(confirm, SybeTixMainActivity.class);

        // For a home visit, shop_info holds a fixed prefix plus the chosen barber's name, and the
        // address typed above.
        JSONObject order = api("/order/user_order").getJSONObject("data");
        assertEquals("上门服务 何丽", order.getJSONObject("shop_info").getString("shop_name"));
        assertEquals("浦东新区世纪大道100号 5楼", order.getJSONObject("shop_info").getString("shop_addr"));
        assertEquals("88.00", order.getJSONObject("order_info").getString("user_pay_money"));
        assertEquals(String.valueOf(time), order.getJSONObject("order_info").getString("haircut_time"));
    }

    @Test
    public void leavingTheBarberListStopsTheLocation() throws Exception {
        // A controller is used instead of launch, so the test can drive pause, stop and destroy
        // itself after setup has run create, start and resume.
        ActivityController<PrivateReservationActivity> screen = Robolectric.buildActivity(
                PrivateReservationActivity.class, new Intent().putExtra("packageId", "1")).setup();
        ListView list = screen.get().findViewById(R.id.lv_postorder);
        idleUntil(() -> list.getAdapter() != null);
        // mLocationClient is private, so it is read by reflection; it must be running while the
        // list is shown and stopped after destroy.
        Field field = PrivateReservationActivity.class.getDeclaredField("mLocationClient");
        field.setAccessible(true);
        LocationClient location = (LocationClient) field.get(screen.get());
        assertTrue(location.isStarted());
        screen.pause().stop().destroy();
        assertFalse(location.isStarted());
    }

    @Test
    public void incompleteInputAndSecondOrderRefused() throws Exception {
        loginAs("13800000001", "secret1", "Li", "SYB001");
        // Date and time are picked but no address is typed, so the submit is refused with the
        // incomplete-info toast.
        PrivatereservatioOrderConfirm confirm = launch(PrivatereservatioOrderConfirm.class, confirmIntent("1"));
        GroupOrderTest.pickDateAndTenOClock(confirm);
        click(confirm, R.id.tv_right_title);
        assertEquals("请选择填写完整信息", ShadowToast.getTextOfLatestToast());

        confirm = launch(PrivatereservatioOrderConfirm.class, confirmIntent("1"));
        ((EditText) confirm.findViewById(R.id.ed_address)).setText("黄浦区南京东路1号");
        // Clears the earlier toast, so the assertion below cannot pass on the first attempt's
        // identical message.
        ShadowToast.reset();
        click(confirm, R.id.tv_right_title);
        assertEquals("请选择填写完整信息", ShadowToast.getTextOfLatestToast());
        GroupOrderTest.pickDateAndTenOClock(confirm);
        click(confirm, R.id.tv_right_title);
        waitForToast("预订成功");

        // A second submit after a successful order is refused because the user still has an open
        // order, and the stored order keeps the first booking's barber.
        click(confirm, R.id.tv_right_title);
        waitForToast("您有未完成的订单");
        assertTrue(api("/order/user_order").getJSONObject("data").getJSONObject("shop_info")
                .getString("shop_name").endsWith("王建国"));
    }
}
