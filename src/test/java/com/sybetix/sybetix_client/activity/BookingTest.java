/*
 * Tests for SingleOrderConfirmActivity, which is launched with a shop_id extra. pick chooses a day
 * and an hour through the date picker and the wheel dialog, and refused submits and waits for a
 * refusal toast. One test books a visit and follows the app to the order page. The other changes
 * one setting or server state at a time, checking the refusal that each state gets.
 */
package com.sybetix.sybetix_client.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sybetix.sybetix_client.AppTestCase;
import com.sybetix.sybetix_client.R;
import com.sybetix.sybetix_client.application.AppSetting;
import com.sybetix.sybetix_client.fragment.OrderFragment;

import java.util.Calendar;

import kankan.wheel.widget.WheelView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** SingleOrderConfirmActivity: date, hour, /order/create, main screen on the order page. */
public class BookingTest extends AppTestCase {

    private static SingleOrderConfirmActivity confirm(String shopId) {
        return launch(SingleOrderConfirmActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SingleOrderConfirmActivity.class).putExtra("shop_id", shopId));
    }

    /** Picks the first day of the date picker and the given row of the hour wheel. */
    private static void pick(SingleOrderConfirmActivity activity, int hourRow) {
        click(activity, R.id.iv_datepick_1);
        click(activity, R.id.ed_time);
        Dialog wheel = ShadowDialog.getLatestDialog();
        assertTrue(wheel.isShowing());
        WheelView hours = wheel.findViewById(R.id.country);
        View current = hours.getChildAt(1); // 3 visible rows, the current hour in the middle
        assertTrue(current.isSelected() && current.getBottom() <= hours.getHeight());
        // setCurrentItem selects by row index: row 5 gives "14 : 00" in the first test, and row 0
        // is used where the hour does not matter.
        hours.setCurrentItem(hourRow);
        wheel.findViewById(R.id.bath_okBt).performClick();
    }

    private static void refused(SingleOrderConfirmActivity activity, String message) {
        // Resetting first ensures the awaited toast comes from this submit and not from an earlier
        // identical one.
        ShadowToast.reset();
        click(activity, R.id.tv_right_title);
        waitForToast(message);
    }

    @Test
    public void datePickerAndHourWheelBookTheShopAndOpenTheOrderPage() throws Exception {
        loginAs("13800000021", "secret1", "Lin", "SYB001");
        SingleOrderConfirmActivity activity = confirm("1");
        // With a company set, the phone service row is hidden; the second test finds it visible
        // when the company code is empty.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_phone_service).getVisibility());
        pick(activity, 5);
        assertEquals("14 : 00", ((TextView) activity.findViewById(R.id.ed_time)).getText().toString());

        click(activity, R.id.tv_right_title);
        waitForToast("预订成功");
        // The expected time is tomorrow at 14:00:00 local time, in epoch seconds. So the first
        // date picker stands for the next day, and the wheel sets only the hour and minute.
        Calendar at = Calendar.getInstance();
        at.add(Calendar.DATE, 1);
        at.set(Calendar.HOUR_OF_DAY, 14);
        at.set(Calendar.MINUTE, 0);
        at.set(Calendar.SECOND, 0);
        JSONObject order = api("/order/user_order").getJSONObject("data").getJSONObject("order_info");
        assertEquals(String.valueOf(at.getTimeInMillis() / 1000), order.getString("haircut_time"));
        assertEquals("1", order.getString("shop_id"));

        // The main screen is launched from the intent the confirm screen started. It must open on
        // the order fragment, with shop 1's name in the detail text.
        SybeTixMainActivity main = launch(SybeTixMainActivity.class, nextStarted(activity, SybeTixMainActivity.class));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof OrderFragment);
        TextView detail = main.findViewById(R.id.tv_order_detail);
        idleUntil(() -> detail.getVisibility() == View.VISIBLE);
        assertTrue(detail.getText().toString().contains("预约门店： 素剪人民广场店"));
    }

    @Test
    public void bookingIsRefusedWithoutDateHourNameCompanyOrWithAnOpenOrder() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        loginAs("13800000022", "secret1", "Lin", "");
        // The literal string "null" counts as a missing name and gets the profile message.
        AppSetting.addStringValue(app, AppSetting.Field.SETTING_USERNAME, "null");
        SingleOrderConfirmActivity activity = confirm("2");
        pick(activity, 0);
        refused(activity, "请先在首页侧边栏中选择我的\n设置个人信息");

        AppSetting.addStringValue(app, AppSetting.Field.SETTING_USERNAME, "Lin");
        activity = confirm("2");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_phone_service).getVisibility());
        pick(activity, 0);
        refused(activity, "你还没有加入企业哦");

        api("/user/update_profile?gender=1&name=Lin&com_code=SYB002");
        // Both the server profile and the local company setting are updated before a new screen is
        // opened.
        AppSetting.addStringValue(app, AppSetting.Field.SETTING_COMPANYCODE, "2");
        activity = confirm("2");
        refused(activity, "请选择正确的日期");
        click(activity, R.id.iv_datepick_1);
        refused(activity, "请选择正确的日期"); // a date but no hour yet

        // An order at shop 3 is left open so the next submit meets the open-order refusal. The
        // final check shows that the refused booking did not replace it.
        api("/order/create?shop_id=3&order_date=2000000000");
        pick(activity, 0);
        refused(activity, "您有未完成的订单");
        assertEquals("3", api("/order/user_order").getJSONObject("data").getJSONObject("order_info").getString("shop_id"));
    }
}
