/*
 * Lists barbers near the device so a walk-in customer can pick one, then passes the choice to the
 * order-confirmation screen. initLocation starts a location client. Each fix stores latitude,
 * longitude and city, then posts a PULL message to mHandler, whose handler calls
 * loadData(LOADMORE) to fetch the next page. The list's load-more gesture uses the same LOADMORE
 * path, while onRefresh uses the PULL branch, which restarts at page 1. barberList is the single
 * list shared by the adapter and the click handler, and LoadMorePage holds the next page to
 * request.
 */
package com.sybetix.sybetix_client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.util.D;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.sybetix.sybetix_client.R;
import com.sybetix.sybetix_client.adapter.PrivateReseverAdapter;
import com.sybetix.sybetix_client.core.AppHttpClient;
import com.sybetix.sybetix_client.core.Utils;
import com.sybetix.sybetix_client.data.BerberListDInfo;
import com.sybetix.sybetix_client.view.FysXListView;
import com.sybetix.sybetix_client.view.NavigationBar;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//散客-预约理发-选择理发师
public class PrivateReservationActivity extends BaseActivity implements
		FysXListView.IXListViewListener, BDLocationListener {

	/**
	 * Codes passed to loadData; PULL is also the message code that onReceiveLocation sends to
	 * mHandler.
	 */
	private static final int PULL = 0;
	private static final int LOADMORE = 1; // 刷新消息
	FysXListView listview;
	FrameLayout emptyView;
	String packageId = ""; // 套餐Id
	PrivateReseverAdapter adapter;
	ArrayList<BerberListDInfo> barberList;
	public  String latitude;
	public  String longitude;
	String cityName = "";
	private LocationClient mLocationClient;
	/**
	 * Page size sent as rows_num; a page shorter than this marks the list as fully loaded.
	 */
	private static final int LoadMoreSize = 10; // 每次加载更多的条数
	/**
	 * Next page number for LOADMORE requests: it starts at 1, rises after each non-empty page, and
	 * is set to 2 after a pull request has fetched page 1.
	 */
	private int LoadMorePage; 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.private_reservation_activity);
		packageId = getIntent().getStringExtra("packageId");
		init();
	}

	private void init() {
		LoadMorePage = 1;
		navigationBar = (NavigationBar) findViewById(R.id.nav_bar);
		navigationBar.callback = this;
		navigationBar.setTitle(getResources()
				.getString(R.string.choice_barber));
		navigationBar.setLeftButton(R.drawable.nav_bar_return);
		emptyView = (FrameLayout) findViewById(R.id.empty);
		barberList=new ArrayList<BerberListDInfo>();
		listview = (FysXListView) findViewById(R.id.lv_postorder);
		listview.setXListViewListener(this);
		// Only the load-more footer is enabled as a gesture; pull-to-refresh is switched off.
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(false);
		listview.setEmptyView(emptyView);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				{
					Intent intent = new Intent(PrivateReservationActivity.this,
							PrivatereservatioOrderConfirm.class);
					// Item positions run one ahead of barberList indices, so position 1 opens
					// barberList[0].
					intent.putExtra("barberId", barberList.get(position - 1).getBarberId());
					intent.putExtra("packageId", packageId);
					// cityName is filled in by onReceiveLocation and is still an empty string
					// before the first fix.
					intent.putExtra("cityName", cityName);
					startActivity(intent);
				}
			}
		});
		// Location starts last, after the list and its listener exist, because each fix triggers a
		// load that writes to listview.
		initLocation();
	}

	@Override
	public void onRefresh() {
		// The refresh-time label is set and page 1 is requested one second later, on the main
		// thread.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				String currentTime = Utils.getCurrentTime();
				listview.setRefreshTime(currentTime);
				loadData(PULL);
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		loadData(LOADMORE);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A PULL message loads the next page through the LOADMORE branch, not page 1.
			if (msg.what == PULL) {
				loadData(LOADMORE);
			}
		}
	};

	/**
	 * Dispatches on what. LOADMORE appends page LoadMorePage, and PULL replaces the list with page
	 * 1. Both branches build the same query from the current latitude and longitude.
	 */
	private void loadData(int what) {
		String Path="";
		if(what==LOADMORE){
			Path = String
					.format("/barber/barber_list?lat=%s&lon=%s&page_num=%s&rows_num=%s",
							latitude,longitude,LoadMorePage,LoadMoreSize);
			AppHttpClient.get(Path, new JsonHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					try{
						// A code of 1 is treated as success; any other code shows the server's
						// message.
						if(response.getInt("code")==1){
							JSONArray barberArray = response.getJSONObject("data").getJSONArray("barber_list");
							ArrayList<BerberListDInfo> tempBarberList = new ArrayList<BerberListDInfo>();
							if (barberArray.length() > 0 && barberArray != null) {
								int size = barberArray.length();
								for (int i = 0; i < size; i++) {
									tempBarberList.add(new BerberListDInfo(barberArray
													.getJSONObject(i)));
								}
								// The adapter is created once, wrapping barberList itself, so
								// later pages only need addAll plus notifyDataSetChanged.
								if (adapter == null) {
									barberList.addAll(tempBarberList);
									adapter = new PrivateReseverAdapter(PrivateReservationActivity.this,barberList);
									listview.setAdapter(adapter);
									// Example: with LoadMoreSize 10, a page of 7 barbers sets
									// LOAD_STATE_ALL_LOADED, while a full page of 10 resets the
									// footer with 0 so more can be requested.
									if(tempBarberList.size() < LoadMoreSize){
										listview.stopLoadMore(FysXListView.LOAD_STATE_ALL_LOADED);
									}else{
										listview.stopLoadMore(0);
									}
								} else {
									barberList.addAll(tempBarberList);
									adapter.notifyDataSetChanged();
									if(tempBarberList.size() < LoadMoreSize){
										listview.stopLoadMore(FysXListView.LOAD_STATE_ALL_LOADED);
									}else{
										listview.stopLoadMore(0);
									}
								}
								tempBarberList.clear();
								// The page advances only after a non-empty page; an empty page
								// leaves the counter as it is and marks the list as fully loaded.
								LoadMorePage++;
							}else{
								listview.stopLoadMore(FysXListView.LOAD_STATE_ALL_LOADED);
							}
						}else{
							// On a non-success code the footer returns to its normal state so
							// load-more can be tried again.
							listview.stopLoadMore(0);
							String messgae = response.getString("message");
							Toast.makeText(PrivateReservationActivity.this, messgae,
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						// On malformed JSON the error is only printed and the footer state is left
						// unchanged.
						e.printStackTrace();
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					// Resets the load-more footer on a network failure before showing the toast.
					listview.stopLoadMore(0);
					super.onFailure(statusCode, headers, throwable, errorResponse);
					Toast.makeText(PrivateReservationActivity.this, "网络连接错误,请检查您的网络!",
							Toast.LENGTH_SHORT).show();
				}
				@Override
				public void onFinish() {
					super.onFinish();
				}
			});
		}else if(what==PULL){
			Path = String
					.format("/barber/barber_list?lat=%s&lon=%s&page_num=%s&rows_num=%s",
							latitude,longitude,1,LoadMoreSize);
			AppHttpClient.get(Path, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					try {
						if (response.getInt("code") == 1) {
							JSONArray barberArray = response.getJSONObject(
									"data").getJSONArray("barber_list");
							ArrayList<BerberListDInfo> tempBarberList = new ArrayList<BerberListDInfo>();
							if (barberArray.length() > 0 && barberArray != null) {
								// Old rows are cleared only once page 1 has come back non-empty,
								// so an empty result keeps the current list.
								barberList.clear();
								int size = barberArray.length();
								for (int i = 0; i < size; i++) {
									tempBarberList
											.add(new BerberListDInfo(
													barberArray.getJSONObject(i)));
								}
								if (adapter == null) {
									barberList.addAll(tempBarberList);
									adapter = new PrivateReseverAdapter(
											PrivateReservationActivity.this,barberList);
									listview.setAdapter(adapter);
									// On the first fill the adapter is new and only the refresh
									// time is set; later refreshes call stopRefresh instead.
									listview.setRefreshTime(Utils
											.getCurrentTime());
								} else {
									barberList.addAll(tempBarberList);
									listview.stopRefresh();
									adapter.notifyDataSetChanged();
								}
								if(tempBarberList.size() < LoadMoreSize){
									listview.stopLoadMore(FysXListView.LOAD_STATE_ALL_LOADED);
								}else{
									listview.stopLoadMore(0);
								}
								tempBarberList.clear();
							} else {
								listview.stopRefresh();
							}
							// Page 1 has now been requested, so the next load-more asks for page
							// 2, whether or not any rows came back.
							LoadMorePage=2;
						} else {
							listview.stopRefresh();
							String messgae = response.getString("message");
							D.log(messgae);
							Toast.makeText(PrivateReservationActivity.this,
									messgae, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					listview.stopRefresh();
					super.onFailure(statusCode, headers, throwable,
							errorResponse);
					Toast.makeText(PrivateReservationActivity.this,
							"网络连接错误,请检查您的网络!", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}
			});
		}
		
			
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering and stopping ends delivery of fixes to this activity once it is destroyed.
		mLocationClient.unRegisterLocationListener(this);
		mLocationClient.stop();
	}

	private void initLocation() {
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 高精度模式
		option.setCoorType("gcj02");// 坐标类型
		option.setOpenGps(true);
		// Request interval, in milliseconds, handed to the location client.
		option.setScanSpan(500); // 与经纬度相关的设置
		option.setIsNeedAddress(true);// 地址信息相关设置
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Coordinates are stored as decimal strings and used as-is for the lat and lon query
		// parameters.
		latitude = location.getLatitude() + "";
		longitude = location.getLongitude() + "";
		cityName=location.getCity();
		System.out.println("-------------------" + location.getLocType());
		System.out.println("-------------------" + location.getAddrStr());
		System.out.println("-------------------"+latitude);
		System.out.println("-------------------"+longitude);
		if (latitude.length() != 0 && !latitude.isEmpty()
				&& longitude.length() != 0 && !longitude.isEmpty()) {
			// Each fix posts a PULL message with no delay; mHandler turns it into a LOADMORE
			// request for the current page, so every received fix can append another page.
			mHandler.sendEmptyMessageDelayed(PULL, 0);
		}
	}
}
