/*
 * Nearby-shop list. init sets up the list and a Baidu LocationClient with this activity as its
 * listener, and the client runs only between onResume and onPause. Every location fix it delivers
 * calls loadData with that latitude and longitude. loadData fetches /shop/shop_list and, on a code
 * of 1, replaces the contents of shopList and sets a new CheckInListAdapter on it. Tapping a row
 * opens ShopDetailActivity with the matching shop.
 */
package com.sybetix.sybetix_client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.sybetix.sybetix_client.R;
import com.sybetix.sybetix_client.adapter.CheckInListAdapter;
import com.sybetix.sybetix_client.core.AppHttpClient;
import com.sybetix.sybetix_client.data.Shop_in_listInfo;
import com.sybetix.sybetix_client.view.NavigationBar;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 散客预约：附近门店列表
 */
public class SingleOrderActivity extends BaseActivity implements BDLocationListener {

	ListView listview;
	FrameLayout emptyView;
	/**
	 * Backs both the list and the click handler. Row positions map one to one to indices here
	 * because no header is added to the ListView.
	 */
	ArrayList<Shop_in_listInfo> shopList;
	CheckInListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.single_order_activity);
		init();
	}

	private void init() {
		navigationBar = (NavigationBar) findViewById(R.id.nav_bar);
		navigationBar.callback = this;
		navigationBar.setTitle(getResources().getString(R.string.single_order));
		navigationBar.setLeftButton(R.drawable.nav_bar_return);
		shopList = new ArrayList<Shop_in_listInfo>();
		listview = (ListView) findViewById(R.id.lv_single_order);
		emptyView = (FrameLayout) findViewById(R.id.empty);
		// The empty view shows while the list has no adapter or an empty one, so it also covers
		// the time before the first answer arrives.
		listview.setEmptyView(emptyView);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(SingleOrderActivity.this, ShopDetailActivity.class);
				// The shop travels as an intent extra, which requires Shop_in_listInfo to be
				// Serializable or Parcelable.
				intent.putExtra("shopdetail", shopList.get(position));
				startActivity(intent);
			}
		});
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
		// High-accuracy mode with GCJ-02 coordinates, so the lat and lon sent to the server are in
		// that coordinate system.
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("gcj02");
		option.setScanSpan(500);
		mLocationClient.setLocOption(option);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// the list is loaded again when the screen comes back, so a reopened shop shows its favourite
		mLocationClient.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stopping the client here ends location callbacks, and with them new list requests, while
		// the screen is not in front.
		mLocationClient.stop();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// The coordinates become decimal strings through concatenation with "", so 31.2304 becomes
		// "31.2304".
		loadData(location.getLatitude() + "", location.getLongitude() + "");
	}

	private void loadData(String latitude, String longitude) {
		String Path = String.format("/shop/shop_list?lat=%s&lon=%s", latitude, longitude);
		AppHttpClient.get(Path, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					if (response.getInt("code") == 1) {
						JSONArray shopArray = response.getJSONArray("data");
						// Clearing first means a repeated location fix replaces the list instead
						// of appending the same shops again.
						shopList.clear();
						for (int i = 0; i < shopArray.length(); i++) {
							shopList.add(new Shop_in_listInfo(shopArray.getJSONObject(i)));
						}
						adapter = new CheckInListAdapter(SingleOrderActivity.this, shopList);
						listview.setAdapter(adapter);
					} else {
						String messgae = response.getString("message");
						Toast.makeText(SingleOrderActivity.this, messgae, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(SingleOrderActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Toast.makeText(SingleOrderActivity.this, "网络连接错误,请检查您的网络!", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
