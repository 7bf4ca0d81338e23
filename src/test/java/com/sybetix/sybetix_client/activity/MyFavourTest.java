/*
 * Checks the favourites screen reached from the My page: the user's favourite shops fill a list,
 * tapping a row opens a shop dialog, and that dialog can remove the favourite or start a booking.
 * Favourites are saved through the server API before launch, so the list shows server state. tap
 * builds a row view, fires the item click and takes the latest dialog Robolectric recorded. The
 * second test covers a user who is not logged in, and a favourite removed on the server while the
 * list still shows it.
 */
package com.sybetix.sybetix_client.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sybetix.sybetix_client.AppTestCase;
import com.sybetix.sybetix_client.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** MyFragment -> MyFavourActivity: list, shop dialog, remove, book. */
public class MyFavourTest extends AppTestCase {

    private static String text(View parent, int id) {
        // Casts to TextView, so an id that points at another kind of view fails with
        // ClassCastException.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Taps the row and returns the shop dialog it shows. */
    private static Dialog tap(ListView list, int position) {
        // Passing a null convertView makes the adapter inflate a fresh row to use as the clicked
        // view.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static int favourites() throws Exception {
        // Counts favourites on the server, independent of what the list shows.
        return api("/userfav/get_fav_shop_list").getJSONObject("data").getJSONArray("shops").length();
    }

    @Test
    public void favouritesListShopDialogRemoveAndBook() throws Exception {
        loginAs("13800000051", "secret1", "Lin", "SYB001");
        // Shop 1 is saved before shop 3, and row 0 is checked below as shop 1's address.
        api("/userfav/save_fav_shop?shop_id=1");
        api("/userfav/save_fav_shop?shop_id=3");
        SybeTixMainActivity main = launch(SybeTixMainActivity.class, new Intent());
        click(main, R.id.myBtnLayout);
        click(main, R.id.tv_my_favour);
        MyFavourActivity favour = launch(MyFavourActivity.class, nextStarted(main, MyFavourActivity.class));
        ListView list = favour.findViewById(R.id.lv_favour_list);
        // The adapter is set only after the asynchronous load, so its presence marks the load as
        // done.
        idleUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("上海市黄浦区南京西路123号", text(list.getAdapter().getView(0, null, list), R.id.tv_shop_location));

        Dialog dialog = tap(list, 0);
        assertEquals("素剪人民广场店", text(dialog.getWindow().getDecorView(), R.id.tv_shop_name));
        assertEquals("地址： 上海市黄浦区南京西路123号", text(dialog.getWindow().getDecorView(), R.id.tv_shop_location));
        dialog.findViewById(R.id.btn_favorite).performClick();
        waitForToast("已取消收藏");
        assertFalse(dialog.isShowing());
        // One removal updates both the list and the server: 2 becomes 1 in each.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, favourites());

        dialog = tap(list, 0);
        assertEquals("素剪陆家嘴店", text(dialog.getWindow().getDecorView(), R.id.tv_shop_name));
        dialog.findViewById(R.id.btn_submit).performClick();
        // Booking hands the remaining shop's id to the order confirm screen as a string extra.
        assertEquals("3", nextStarted(favour, SingleOrderConfirmActivity.class).getStringExtra("shop_id"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void notLoggedInAndStaleRemoveAreRefused() throws Exception {
        MyFavourActivity favour = launch(MyFavourActivity.class, new Intent());
        waitForToast("请先登录");
        // Without a login the list stays empty and the empty view is shown.
        assertEquals(View.VISIBLE, favour.findViewById(R.id.empty).getVisibility());

        loginAs("13800000052", "secret1", "Lin", "SYB001");
        api("/userfav/save_fav_shop?shop_id=2");
        favour = launch(MyFavourActivity.class, new Intent());
        ListView list = favour.findViewById(R.id.lv_favour_list);
        idleUntil(() -> list.getAdapter() != null);
        // The favourite is removed on the server behind the list, which still shows the shop.
        api("/userfav/remove_fav_shop?shop_id=2");
        Dialog dialog = tap(list, 0);
        // Cancel only closes the dialog; the row stays.
        dialog.findViewById(R.id.shop_dailog_cancel).performClick();
        assertFalse(dialog.isShowing());
        dialog = tap(list, 0);
        dialog.findViewById(R.id.btn_favorite).performClick();
        waitForToast("您还没有收藏该门店");
        // The server's refusal keeps the dialog open and leaves the stale row in place.
        assertTrue(dialog.isShowing());
        assertEquals(1, list.getAdapter().getCount());
    }
}
