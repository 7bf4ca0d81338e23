/*
 * Lists the names of the cities in CityData.cityArray and lets the user pick one. The pick is
 * saved as the location setting and returned to the calling activity as the CityName extra with
 * RESULT_OK, and then the list closes.
 */
package com.sybetix.sybetix_client.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sybetix.sybetix_client.R;
import com.sybetix.sybetix_client.application.AppSetting;
import com.sybetix.sybetix_client.data.CityData;
import com.sybetix.sybetix_client.view.NavigationBar;

import java.util.ArrayList;

/**
 * 城市列表：选中的城市返回给调用者并保存
 */
public class CityListActivity extends BaseActivity {

	ListView listview;
	ArrayList<String> cityNames;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.citylist_activity);
		navigationBar = (NavigationBar) findViewById(R.id.nav_bar);
		navigationBar.callback = this;
		navigationBar.setTitle(getResources().getString(R.string.city_list));
		navigationBar.setLeftButton(R.drawable.nav_bar_return);

		// Names are copied in array order, so a row's position is the same as its index in
		// cityArray; an empty cityArray gives an empty list.
		cityNames = new ArrayList<String>();
		for (int i = 0; i < CityData.cityArray.length(); i++) {
			// optString means an entry without city_name does not throw here.
			cityNames.add(CityData.cityArray.optJSONObject(i).optString("city_name"));
		}
		listview = (ListView) findViewById(R.id.listView);
		listview.setAdapter(new ArrayAdapter<String>(this, R.layout.city_item, R.id.cityName, cityNames));
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes cityNames directly because this list has no header rows to
				// offset it.
				String cityName = cityNames.get(position);
				// The choice is stored before the result is set, so it stays saved even if the
				// caller ignores the result.
				AppSetting.addStringValue(CityListActivity.this, AppSetting.Field.SETTING_LOCATION, cityName);
				Intent intent = new Intent();
				intent.putExtra("CityName", cityName);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
	}
}
