/*
 * Tests for CouponActivity: exchanging codes from the "my" page, the server's refusals, and
 * choosing a coupon to hand back. Rows are built straight from the adapter rather than from the
 * laid-out list, so their text can be read whatever is on screen.
 */
package com.sybetix.sybetix_client.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sybetix.sybetix_client.AppTestCase;
import com.sybetix.sybetix_client.R;
import com.sybetix.sybetix_client.data.CouponInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CouponTest extends AppTestCase {

    /** A tap on the list's row at the given position (0 is FysXListView's header). */
    static void tap(ListView list, int position) {
        // The row view is built by the adapter and passed with its position; the id argument is 0.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    /** The text of the coupon row at the given list position. */
    private static String row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tv_coupon_detail)).getText().toString();
    }

    private static void exchange(CouponActivity screen, String code) {
        ((EditText) screen.findViewById(R.id.ed_code)).setText(code);
        click(screen, R.id.tv_get_code);
    }

    @Test
    public void exchangeCodeFromMyPageAndSeeIt() throws Exception {
        loginAs("13800000001", "secret1", "Li", "SYB001");
        SybeTixMainActivity main = launch(SybeTixMainActivity.class, new Intent());
        click(main, R.id.myBtnLayout);
        click(main, R.id.tv_my_coupon);
        CouponActivity coupons = launch(CouponActivity.class, nextStarted(main, CouponActivity.class));
        ListView list = coupons.findViewById(R.id.lv_coupon);
        // An adapter is set once the first list answer arrives, and with no coupons the empty view
        // still shows.
        idleUntil(() -> list.getAdapter() != null);
        assertEquals(View.VISIBLE, coupons.findViewById(R.id.empty).getVisibility());

        exchange(coupons, "welcome10");
        waitForToast("兑换成功");
        // In this list, one coupon gives a count of 3 and two coupons give 4 in the next test, so
        // row 1 holds the first coupon.
        idleUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals("优惠券   ￥10.00", row(list, 1));
        assertEquals(View.GONE, coupons.findViewById(R.id.empty).getVisibility());
        // A successful exchange also clears the code field.
        assertEquals("", ((EditText) coupons.findViewById(R.id.ed_code)).getText().toString());
    }

    @Test
    public void refusedCodesAndTappedCouponReturned() throws Exception {
        loginAs("13800000001", "secret1", "Li", "SYB001");
        api("/user/exchange_coupon?coupon_code=VIP5");
        api("/user/exchange_coupon?coupon_code=HAIRCUT20");
        CouponActivity coupons = launch(CouponActivity.class, new Intent());
        ListView list = coupons.findViewById(R.id.lv_coupon);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);

        exchange(coupons, "");
        // The empty code is checked right after the click, with no wait for a server answer.
        assertEquals("请输入优惠券代码", ShadowToast.getTextOfLatestToast());
        exchange(coupons, "VIP5");
        waitForToast("优惠码已被兑换");
        exchange(coupons, "NOSUCHCODE");
        waitForToast("优惠码不存在");

        // Tapping a coupon row finishes the screen with RESULT_OK and the coupon as a serializable
        // "coupon" extra; row 2 here is the 20.00 coupon.
        tap(list, 2);
        assertTrue(coupons.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(coupons).getResultCode());
        CouponInfo chosen = (CouponInfo) shadowOf(coupons).getResultIntent().getSerializableExtra("coupon");
        assertEquals("优惠券   ￥" + chosen.getMoney(), row(list, 2));
        assertEquals("20.00", chosen.getMoney());
    }
}
