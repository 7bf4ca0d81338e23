/*
 * Checks the order history: ten orders per page with a load-more footer, each row's rating state
 * and star image, and the rating screen's refusals. paidOrder takes an order through booking,
 * barber finish and the offline pay callback on the server, so it counts as a paid order. The
 * history screen is built with an ActivityController so the test can pause and resume it and watch
 * the list reload after a rating. The adapter count carries two rows besides the orders, and
 * orders sit from position 1, newest first.
 */
package com.sybetix.sybetix_client.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sybetix.sybetix_client.AppTestCase;
import com.sybetix.sybetix_client.R;

import java.net.URLEncoder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Order history, 10 a page with load more, and rating an old order. */
public class PostOrderTest extends AppTestCase {

    /** An order booked, done by the barber and paid offline; returns its id. */
    private static String paidOrder(String shopId) throws Exception {
        String id = api("/order/create?shop_id=" + shopId + "&order_date=2000000000")
                .getJSONObject("data").getString("order_id");
        api("/barber/finish_order?order_id=" + id);
        // Sends the payment as a JSON object in the URL-encoded optional parameter; code 1 means
        // the server accepted it.
        String pay = "{\"order_id\":\"" + id + "\",\"user_real_pay_money\":\"15.00\"}";
        assertEquals(1, api("/order/pay_callback_offline?optional=" + URLEncoder.encode(pay, "UTF-8")).getInt("code"));
        return id;
    }

    private static PostOrderAppraise appraise(String id) {
        return launch(PostOrderAppraise.class,
                new Intent(RuntimeEnvironment.getApplication(), PostOrderAppraise.class).putExtra("orderId", id));
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static int score(View row) {
        // The star image is identified by the drawable resource it was created from.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_score)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void historyPagesByTenAndAnOldOrderIsRated() throws Exception {
        loginAs("13800000041", "secret1", "Lin", "SYB001");
        // The oldest order, at shop 4 and rated 3, ends up alone on the second page, at position
        // 11.
        String oldest = paidOrder("4");
        api("/order/appraise?order_id=" + oldest + "&score=3");
        String newest = "";
        // Ten newer orders at shop 1; newest keeps the id of the last one.
        for (int i = 0; i < 10; i++) newest = paidOrder("1");

        SybeTixMainActivity main = launch(SybeTixMainActivity.class, new Intent());
        click(main, R.id.orderBtnLayout);
        // The right title on the order screen opens the history.
        click(main, R.id.tv_right_title);
        ActivityController<PostOrderActivity> controller =
                Robolectric.buildActivity(PostOrderActivity.class, nextStarted(main, PostOrderActivity.class)).setup();
        PostOrderActivity history = controller.get();
        ListView list = history.findViewById(R.id.lv_postorder);
        View more = history.findViewById(R.id.xlistview_footer_content);
        idleUntil(() -> list.getAdapter() != null);
        // Eleven orders exist; the first page shows ten, plus the two extra rows.
        assertEquals(10, list.getAdapter().getCount() - 2);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        // Loading more adds the one remaining order, and the footer hides because nothing is left.
        idleUntil(() -> list.getAdapter().getCount() - 2 == 11);
        assertEquals(View.GONE, more.getVisibility());
        View last = row(list, 11);
        assertTrue(((TextView) last.findViewById(R.id.tv_order_detail)).getText().toString()
                .contains("门店名称： 素剪徐家汇店"));
        assertEquals("已评价", ((Button) last.findViewById(R.id.bt_go_to_praise)).getText().toString());
        assertEquals(R.drawable.appointment_star_3, score(last));

        // Position 1 holds the newest order, which the intent's orderId confirms.
        Button rate = row(list, 1).findViewById(R.id.bt_go_to_praise);
        assertEquals("待评价", rate.getText().toString());
        rate.performClick();
        Intent appraiseIntent = nextStarted(history, PostOrderAppraise.class);
        assertEquals(newest, appraiseIntent.getStringExtra("orderId"));
        PostOrderAppraise appraise = launch(PostOrderAppraise.class, appraiseIntent);
        click(appraise, R.id.iv_star_4);
        click(appraise, R.id.bt_evaluate_submit);
        waitForToast("评价成功");
        assertTrue(appraise.isFinishing());

        // Pausing and resuming reloads the history, so the newly rated order shows its state.
        controller.pause().resume();
        // the list is told its rows went, else its next layout throws on the changed count
        assertEquals(list.getAdapter().getCount(), list.getCount());
        // The reload starts again from the first page of ten.
        idleUntil(() -> list.getAdapter().getCount() - 2 == 10);
        View rated = row(list, 1);
        assertEquals("已评价", ((Button) rated.findViewById(R.id.bt_go_to_praise)).getText().toString());
        assertEquals(R.drawable.appointment_star_4, score(rated));
    }

    @Test
    public void emptyHistoryAndAppraiseRefusals() throws Exception {
        loginAs("13800000042", "secret1", "Lin", "SYB001");
        PostOrderActivity history = launch(PostOrderActivity.class, new Intent());
        View empty = history.findViewById(R.id.empty);
        // A user with no orders gets the empty view once loading ends.
        idleUntil(() -> empty.getVisibility() == View.VISIBLE);

        String id = paidOrder("2");
        PostOrderAppraise appraise = appraise(id);
        // Submitting with no star chosen is refused on the screen.
        click(appraise, R.id.bt_evaluate_submit);
        waitForToast("请至少选择一颗星");
        click(appraise, R.id.iv_star_2);
        click(appraise, R.id.iv_star_2); // a second tap takes the stars back
        // Clears the earlier refusal toast, so the wait below can only pass on a new one.
        ShadowToast.reset();
        click(appraise, R.id.bt_evaluate_submit);
        waitForToast("请至少选择一颗星");
        click(appraise, R.id.iv_star_5);
        // Five stars, chosen after the reset, make the first rating succeed.
        click(appraise, R.id.bt_evaluate_submit);
        waitForToast("评价成功");

        // A second rating of the same order is refused by the server.
        appraise = appraise(id);
        click(appraise, R.id.iv_star_1);
        click(appraise, R.id.bt_evaluate_submit);
        waitForToast("该订单已评价");
    }
}
