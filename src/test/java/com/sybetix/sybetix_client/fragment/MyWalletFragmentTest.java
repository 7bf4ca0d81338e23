package com.sybetix.sybetix_client.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.sybetix.sybetix_client.AppTestCase;
import com.sybetix.sybetix_client.R;
import com.sybetix.sybetix_client.activity.CityListActivity;
import com.sybetix.sybetix_client.activity.SybeTixMainActivity;
import com.sybetix.sybetix_client.data.CityData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Wallet page. */
public class MyWalletFragmentTest extends AppTestCase {

    @Test
    public void walletButtonOpensTheCityList() {
        SybeTixMainActivity main = launch(SybeTixMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SybeTixMainActivity.class));
        idleUntil(() -> CityData.cityArray.length() > 0);
        main.switchContent(new MyWalletFragment());
        idleUntil(() -> main.findViewById(R.id.goto_transform) != null);

        click(main, R.id.goto_transform);
        CityListActivity list = launch(CityListActivity.class, nextStarted(main, CityListActivity.class));
        ListView cities = list.findViewById(R.id.listView);
        assertEquals(4, cities.getAdapter().getCount());
        assertEquals("上海", cities.getAdapter().getItem(0));
    }
}
