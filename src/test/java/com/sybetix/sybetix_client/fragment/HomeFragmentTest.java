/*
 * Tests HomeFragment's banner carousel and its city title on the main screen. main() clears the
 * static HomeFragment.Urls and waits until both the banner URLs and the static CityData.cityArray
 * are loaded, so each test starts from a fresh load. The private views and timer fields of
 * SlipViewPage are read by reflection, to click a page and to check that the timer was cancelled.
 * The city test sets the sybetix.location.city property, and clearCity removes it after every test
 * so it cannot carry into the next.
 */
package com.sybetix.sybetix_client.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.sybetix.sybetix_client.AppTestCase;
import com.sybetix.sybetix_client.R;
import com.sybetix.sybetix_client.activity.BannerDetailActivity;
import com.sybetix.sybetix_client.activity.CityListActivity;
import com.sybetix.sybetix_client.activity.CouponActivity;
import com.sybetix.sybetix_client.activity.RegisterActivity;
import com.sybetix.sybetix_client.activity.SybeTixMainActivity;
import com.sybetix.sybetix_client.adapter.ViewPagerAdapter;
import com.sybetix.sybetix_client.application.AppSetting;
import com.sybetix.sybetix_client.data.CityData;
import com.sybetix.sybetix_client.view.SlipViewPage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Home banners and city. */
public class HomeFragmentTest extends AppTestCase {

    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void clearCity() {
        System.clearProperty("sybetix.location.city");
    }

    private SybeTixMainActivity main() {
        // Urls is static and survives between launches, so it is nulled first; otherwise the wait
        // below could end on banners from an earlier test.
        HomeFragment.Urls = null;
        SybeTixMainActivity main = launch(SybeTixMainActivity.class, new Intent(app, SybeTixMainActivity.class));
        idleUntil(() -> HomeFragment.Urls != null && CityData.cityArray.length() > 0);
        return main;
    }

    @SuppressWarnings("unchecked")
    private static View page(SybeTixMainActivity main, int index) throws Exception {
        SlipViewPage banner = main.findViewById(R.id.home_banner);
        ((ViewPager) banner.findViewById(R.id.homefragment_viewpager)).setCurrentItem(index, false);
        Field views = SlipViewPage.class.getDeclaredField("views");
        views.setAccessible(true);
        return ((List<View>) views.get(banner)).get(index);
    }

    private static void tap(SybeTixMainActivity main, int index) throws Exception {
        // Runs the main looper after the click, so any started activity or toast is recorded
        // before the caller checks it.
        page(main, index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Timer timer(SlipViewPage banner) throws Exception {
        Field timer = SlipViewPage.class.getDeclaredField("timer");
        timer.setAccessible(true);
        return (Timer) timer.get(banner);
    }

    /**
     * A cancelled java.util.Timer throws IllegalStateException from schedule, which is how
     * cancellation is detected here; the 60-second delay keeps the empty task from running if the
     * timer is still live.
     */
    private static void assertCancelled(Timer timer) {
        assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 60_000));
    }

    private static String rightTitle(Activity main) {
        return ((TextView) main.findViewById(R.id.tv_right_title)).getText().toString();
    }

    @Test
    public void bannersFillThePagerAndOpenTheirPage() throws Exception {
        SybeTixMainActivity main = main();
        // The banners are expected in order as banner1.png to banner4.png under the test server's
        // img path.
        String img = server.url() + "/img/banner";
        assertArrayEquals(new String[] {img + "1.png", img + "2.png", img + "3.png", img + "4.png"}, HomeFragment.Urls);
        ImageView first = (ImageView) page(main, 0);
        idleUntil(() -> first.getDrawable() != null);

        // Banner 0 must open BannerDetailActivity with its h5 page, which the detail screen's
        // WebView then loads.
        tap(main, 0);
        Intent detail = nextStarted(main, BannerDetailActivity.class);
        assertEquals(server.url() + "/h5/1", detail.getStringExtra("h5Url"));
        WebView web = launch(BannerDetailActivity.class, detail).findViewById(R.id.webView);
        assertEquals(server.url() + "/h5/1", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void bannerTypesOpenRegisterOrCouponsOrSayLoggedIn() throws Exception {
        SybeTixMainActivity main = main();
        // While logged out, banner 2 opens registration and banner 3 opens the coupons.
        tap(main, 2);
        nextStarted(main, RegisterActivity.class);
        tap(main, 3);
        nextStarted(main, CouponActivity.class);

        // With the login flag set, banner 2 only shows a toast and starts nothing.
        AppSetting.addBooleanValue(app, AppSetting.Field.SETTING_ISLOGIN, true);
        tap(main, 2);
        assertEquals("您已登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void locatedCityIsShownAndAPickedOneReplacesItAndIsKept() {
        // Set before the screen is launched; the title must then show this city, and it is saved
        // as SETTING_LOCATION.
        System.setProperty("sybetix.location.city", "杭州");
        SybeTixMainActivity main = main();
        idleUntil(() -> rightTitle(main).equals("杭州"));
        assertEquals("杭州", AppSetting.getStringValue(app, AppSetting.Field.SETTING_LOCATION, ""));

        click(main, R.id.tv_right_title);
        Intent request = nextStarted(main, CityListActivity.class);
        CityListActivity list = launch(CityListActivity.class, request);
        ListView cities = list.findViewById(R.id.listView);
        assertEquals(4, cities.getAdapter().getCount());
        assertEquals("北京", cities.getAdapter().getItem(1));
        // A click with no view is enough. The list must finish with RESULT_OK, and that result is
        // handed to the main screen through receiveResult.
        cities.performItemClick(null, 1, 1);
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertEquals("北京", rightTitle(main));

        // A fresh main screen still shows the picked city rather than the located one, so the pick
        // is kept over the location.
        assertEquals("北京", rightTitle(main()));
    }

    @Test
    public void bannersLoadAgainInPlaceAndLeavingHomeStopsTheTimerAndTheLocation() throws Exception {
        // ViewPagerAdapter must report zero pages both for an empty list and for null.
        assertEquals(0, new ViewPagerAdapter(new ArrayList<View>()).getCount());
        assertEquals(0, new ViewPagerAdapter(null).getCount());

        SybeTixMainActivity main = main();
        SlipViewPage banner = main.findViewById(R.id.home_banner);
        Timer first = timer(banner);
        // Loading the same URLs again must replace the pages in place: there are four indicator
        // dots, not eight, the first timer is cancelled, and a new timer takes its place.
        banner.addImageResource(HomeFragment.Urls);
        assertEquals(4, ((ViewGroup) banner.findViewById(R.id.ll_point_group)).getChildCount());
        assertCancelled(first);

        Timer second = timer(banner);
        LocationClient location = ((HomeFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.content_frame)).mLocationClient;
        assertTrue(location.isStarted());
        // Switching to the settings entry leaves home, which must cancel the current timer and
        // stop the fragment's location client.
        click(main, R.id.settingBtnLayout);
        assertCancelled(second);
        assertFalse(location.isStarted());
    }
}
