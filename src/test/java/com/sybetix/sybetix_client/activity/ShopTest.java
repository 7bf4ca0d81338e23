/*
 * Covers shop browsing: the single-order shop list with distances and banner images, and the shop
 * page's barber rows, favourite button and call dialog. It also covers the appointment page, which
 * is opened from a shop record built from the server's list. Favourite state is checked in two
 * places, on the drawable resource behind the icon and on the server's favourite list through api,
 * so each toggle must update both. The last test checks that both shop screens refuse favouriting
 * without a login and keep their icon.
 */
package com.sybetix.sybetix_client.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sybetix.sybetix_client.AppTestCase;
import com.sybetix.sybetix_client.R;
import com.sybetix.sybetix_client.data.Shop_in_listInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Shop list and shop page, appointment page. */
public class ShopTest extends AppTestCase {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Robolectric records which drawable resource created the icon, so comparing it with is_faved
     * or not_faved tells which state is shown.
     */
    private static int favIcon(BaseActivity activity) {
        ImageView icon = activity.findViewById(R.id.img_right);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /**
     * Counts the favourite shops as the server reports them, independent of any icon.
     */
    private static int favourites() throws Exception {
        return api("/userfav/get_fav_shop_list").getJSONObject("data").getJSONArray("shops").length();
    }

    @Test
    public void homeSingleOrderListsShopsAndShopPageFavouritesAndCalls() throws Exception {
        loginAs("13800000011", "secret1", "Lin", "SYB001");
        SybeTixMainActivity main = launch(SybeTixMainActivity.class, new Intent());
        click(main, R.id.tv_single_order1);
        // The controller is kept so the shop list can be paused and resumed later in the test.
        ActivityController<SingleOrderActivity> shopsScreen =
                Robolectric.buildActivity(SingleOrderActivity.class, nextStarted(main, SingleOrderActivity.class)).setup();
        SingleOrderActivity shops = shopsScreen.get();
        ListView list = shops.findViewById(R.id.lv_single_order);
        idleUntil(() -> list.getAdapter() != null);
        assertEquals(4, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("素剪人民广场店", text(first, R.id.tv_shop_name));
        assertEquals("上海市黄浦区南京西路123号", text(first, R.id.tv_shop_location));
        assertEquals("0米", text(first, R.id.tv_distance));
        ImageView picture = first.findViewById(R.id.iv_shop_banner);
        // The banner image is set asynchronously, so the test waits for a drawable before moving
        // on.
        idleUntil(() -> picture.getDrawable() != null);
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("素剪陆家嘴店", text(second, R.id.tv_shop_name));
        assertEquals("2688米", text(second, R.id.tv_distance));

        // The click goes through the list's item listener with the inflated row, which must start
        // the shop page.
        list.performItemClick(first, 0, 0);
        ShopDetailActivity page = launch(ShopDetailActivity.class, nextStarted(shops, ShopDetailActivity.class));
        assertEquals("素剪人民广场店", ((TextView) page.findViewById(R.id.tv_shop_detail_name)).getText().toString());
        ListView barbers = page.findViewById(R.id.listview);
        idleUntil(() -> barbers.getAdapter() != null);
        // Barber rows start at position 1; row 4 is the fourth barber.
        assertEquals(4, barbers.getAdapter().getCount() - 2); // header and footer rows
        View wang = barbers.getAdapter().getView(1, null, barbers);
        assertEquals("王建国", text(wang, R.id.tv_barber_name));
        assertEquals("320单", text(wang, R.id.tv_order_count));
        assertEquals("12年", text(wang, R.id.tv_celebrated));
        // The score is shown as a star drawable; this barber's score shows as appointment_star_4.
        assertEquals(R.drawable.appointment_star_4,
                shadowOf(((ImageView) wang.findViewById(R.id.iv_score)).getDrawable()).getCreatedFromResId());
        // A barber with no years filled in shows the placeholder text instead of a count.
        assertEquals("未填写", text(barbers.getAdapter().getView(4, null, barbers), R.id.tv_celebrated));

        assertEquals(R.drawable.not_faved, favIcon(page));
        click(page, R.id.btn_right);
        waitForToast("收藏成功");
        assertEquals(R.drawable.is_faved, favIcon(page));
        assertEquals(1, favourites());
        // The current adapter is kept, because a new adapter instance after resume is the sign
        // that the list has reloaded.
        ListAdapter shown = list.getAdapter();
        shopsScreen.pause(); // the location stops while another screen is open
        assertFalse(shops.mLocationClient.isStarted());
        shopsScreen.resume(); // back on the shop list, which loads again: the reopened page shows the favourite
        idleUntil(() -> list.getAdapter() != shown);
        // The old first row is only passed as the clicked view; the click still targets position
        // 0.
        list.performItemClick(first, 0, 0);
        page = launch(ShopDetailActivity.class, nextStarted(shops, ShopDetailActivity.class));
        assertEquals(R.drawable.is_faved, favIcon(page));
        click(page, R.id.btn_right);
        waitForToast("已取消收藏");
        assertEquals(R.drawable.not_faved, favIcon(page));
        assertEquals(0, favourites());

        // The call button asks for confirmation first, and OK starts an ACTION_DIAL intent with
        // the shop's number rather than placing a call.
        click(page, R.id.bt_phone_call);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_alert_ok).performClick();
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:021-63581234", dial.getDataString());
    }

    /**
     * Builds a Shop_in_listInfo from one entry of the server's shop list, so the pages below can
     * be opened without going through the list screen.
     */
    private static Shop_in_listInfo shop(int index) throws Exception {
        return new Shop_in_listInfo(api("/shop/shop_list").getJSONArray("data").getJSONObject(index));
    }

    /**
     * Opens a page with the shop under the given extra key; the tests use shopdetail for
     * ShopDetailActivity and shopinfo for ApponitmentActivity.
     */
    private static <T extends BaseActivity> T open(Class<T> type, String extra, Shop_in_listInfo shop) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra(extra, shop));
    }

    @Test
    public void appointmentPageShowsShopBarbersServerFavouriteStateAndGoesToConfirm() throws Exception {
        loginAs("13800000012", "secret1", "Lin", "SYB001");
        Shop_in_listInfo jingan = shop(1);
        // shop(1) is the shop with id 2, as the shop_id check at the end confirms. Favouriting it
        // on the server before the page opens means the filled icon on arrival must come from the
        // server.
        api("/userfav/save_fav_shop?shop_id=2");
        ApponitmentActivity page = open(ApponitmentActivity.class, "shopinfo", jingan);
        ListView list = page.findViewById(R.id.lv_shop_staff);
        idleUntil(() -> list.getAdapter() != null);
        assertEquals(R.drawable.is_faved, favIcon(page));
        // The header row is at position 0, and the barber rows follow it.
        assertEquals(4, list.getAdapter().getCount());
        View header = list.getAdapter().getView(0, null, list);
        assertEquals("门店介绍：素剪静安寺店", text(header, R.id.tv_shop_introduce));
        assertEquals("地址： 上海市静安区南京西路1618号", text(header, R.id.tv_shop_location));
        assertEquals("发型师：刘洋", text(list.getAdapter().getView(1, null, list), R.id.tv_detail));

        click(page, R.id.btn_right);
        waitForToast("已取消收藏");
        assertEquals(R.drawable.not_faved, favIcon(page));
        assertEquals(0, favourites());
        click(page, R.id.btn_right);
        waitForToast("收藏成功");
        assertEquals(R.drawable.is_faved, favIcon(page));

        // Submit must start the confirm screen with the shop's id as a string.
        click(page, R.id.bt_submit);
        assertEquals("2", nextStarted(page, SingleOrderConfirmActivity.class).getStringExtra("shop_id"));
    }

    @Test
    public void favouriteWithoutLoginIsRefusedAndKeepsTheIcon() throws Exception {
        // There is no loginAs here, so there is no session, and both favourite buttons must be
        // refused.
        ShopDetailActivity detail = open(ShopDetailActivity.class, "shopdetail", shop(0));
        click(detail, R.id.btn_right);
        waitForToast("请先登录");
        assertEquals(R.drawable.not_faved, favIcon(detail));

        ApponitmentActivity appointment = open(ApponitmentActivity.class, "shopinfo", shop(0));
        ListView list = appointment.findViewById(R.id.lv_shop_staff);
        idleUntil(() -> list.getAdapter() != null);
        // Reset so the second check cannot be satisfied by the first screen's toast.
        ShadowToast.reset();
        click(appointment, R.id.btn_right);
        waitForToast("请先登录");
        assertEquals(R.drawable.not_faved, favIcon(appointment));
    }
}
