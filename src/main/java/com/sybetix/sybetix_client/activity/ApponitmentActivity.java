/*
 * Shows one shop's barbers, lets the user toggle the shop as a favourite and moves on to order
 * confirmation. On create, it reads the shop passed in the intent and requests the shop detail.
 * That detail sets the favourite flag and posts a handler message, which then requests the barber
 * list that fills the ListView. Every request goes through loadData, which picks an endpoint by an
 * int code and keys it by the shop id. The favourite flag in isFav is shared between the detail
 * response, the right nav button and the save/remove responses.
 */
package com.sybetix.sybetix_client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.util.HanXueToast;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.sybetix.sybetix_client.R;
import com.sybetix.sybetix_client.adapter.ApponitmentAdapter;
import com.sybetix.sybetix_client.core.AppHttpClient;
import com.sybetix.sybetix_client.data.ShopBarberInfo;
import com.sybetix.sybetix_client.data.Shop_in_listInfo;
import com.sybetix.sybetix_client.view.NavigationBar;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApponitmentActivity extends BaseActivity{
	/**
	 * Request codes understood by loadData; each picks one endpoint, and any other value sends no
	 * request.
	 */
	public static final int SAVE_FAVOUR_SHOP = 0;
	public static final int GET_SHOP_BARBERLIST = 1;
	public static final int GET_SHOP_DETAIL = 2;
	public static final int REMOVE_FAVOUR_SHOP = 3;
	/**
	 * Values of the server's is_fav field; isFav starts empty, so the favourite button does
	 * nothing until the shop detail has been parsed.
	 */
	public static final String IS_FAVED = "1";
	public static final String NOT_FAVED = "0";
	String isFav="";
	
	Shop_in_listInfo shopinfo;
	ListView mListview;
	ApponitmentAdapter adapter;
	ArrayList<ShopBarberInfo> barberlist;
	Button mSubmit;

	/**
	 * Created on the thread that builds the activity, so a message handled here runs on the UI
	 * thread; message 0 starts the barber list request.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				ApponitmentActivity.this.loadData(GET_SHOP_BARBERLIST);
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appointment_activity);
		// The caller must supply this extra, since every request and the submit button read
		// shopinfo.getId().
		this.shopinfo = (Shop_in_listInfo) getIntent().getSerializableExtra(
				"shopinfo");
		// init must run before loadData, because the response callbacks use navigationBar and
		// mListview, which init assigns.
		this.init();
		loadData(GET_SHOP_DETAIL);
		
		
		
	}
	
	private void init(){
		
		this.navigationBar = (NavigationBar) this
				.findViewById(R.id.nav_bar);
		// Routes the nav bar's left and right buttons to onLeftButtonClick (back) and
		// onRightButtonClick (favourite toggle).
		navigationBar.callback = this;
		navigationBar.setTitle(this.getResources().getString(R.string.appointment));
		navigationBar.setLeftButton(R.drawable.nav_bar_return);
		navigationBar.setRightButton(R.drawable.not_faved);
		
		
		mListview = (ListView) findViewById(R.id.lv_shop_staff);
		barberlist = new ArrayList<ShopBarberInfo>();

		this.mSubmit = (Button)this.findViewById(R.id.bt_submit);
		// Only the shop id is passed on; the chosen barber is not read here.
		mSubmit.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ApponitmentActivity.this,SingleOrderConfirmActivity.class);
				intent.putExtra("shop_id", shopinfo.getId());
				ApponitmentActivity.this.startActivity(intent);
			}
			
		});
	}
	
	@Override
	public void onRightButtonClick() {
		super.onRightButtonClick();
		// Chooses save when isFav is "0" and remove when it is "1"; any other value, such as the
		// initial empty string, sends nothing.
		if(isFav.equals(NOT_FAVED)){
			loadData(SAVE_FAVOUR_SHOP);
		}else if(isFav.equals(IS_FAVED)){
			loadData(REMOVE_FAVOUR_SHOP);
		}
	}
	
	/**
	 * Every branch issues a GET and expects a JSON envelope where code 1 means success; otherwise
	 * the server's message is toasted. A JSONException is only printed, and an HTTP failure shows
	 * a network error toast.
	 */
	private void loadData(int what) {

		if (what == SAVE_FAVOUR_SHOP) {//收藏
			AppHttpClient.get(String.format(
					"/userfav/save_fav_shop?shop_id=%s", shopinfo.getId()),
					new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							try {
								int code = response.getInt("code");
								if (code == 1) {
									Toast.makeText(
											ApponitmentActivity.this,
											ApponitmentActivity.this
													.getResources()
													.getString(
															R.string.my_save_favour_success),
											Toast.LENGTH_SHORT).show();
									// The flag and the icon change only after the server confirms
									// the save, so a failed save leaves the button state
									// unchanged.
									isFav = IS_FAVED;
									navigationBar.setRightButton(R.drawable.is_faved);
								} else {
									String messgae = response.getString("message");
									Toast.makeText(ApponitmentActivity.this,
											messgae, Toast.LENGTH_SHORT)
											.show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable,
								JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
							HanXueToast.showToast(ApponitmentActivity.this,
									"网络连接错误,请检查您的网络!");
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}
					});
		} else if (what == GET_SHOP_BARBERLIST) {

			AppHttpClient.get(String.format(
					"/barber/get_by_shop_id?shop_id=%s", shopinfo.getId()),
					new JsonHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							try {
								int code = response.getInt("code");
								if (code == 1) {
									JSONArray data = response
											.getJSONArray("data");
									// Each array element becomes a ShopBarberInfo appended to
									// barberlist, and a new adapter is built over the whole list;
									// an empty array gives an empty list.
									for (int i = 0; i < data.length(); i++) {
										ShopBarberInfo info = new ShopBarberInfo(
												data.getJSONObject(i));
										barberlist.add(info);
									}
									adapter = new ApponitmentAdapter(ApponitmentActivity.this, shopinfo,barberlist);
									mListview.setAdapter(adapter);
								} else {
									String messgae = response.getString("message");
									Toast.makeText(ApponitmentActivity.this,
											messgae, Toast.LENGTH_SHORT)
											.show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
							HanXueToast.showToast(ApponitmentActivity.this,
									"网络连接错误,请检查您的网络!");
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}
					});

		} else if (what == GET_SHOP_DETAIL) {
			AppHttpClient.get(
					String.format("/shop/detail?shop_id=%s", shopinfo.getId()),
					new JsonHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							try {
								int code = response.getInt("code");
								if (code == 1) {
									JSONObject data = response.getJSONObject("data");
									// Delay 0 still posts to the message queue, so the barber list
									// request starts after this callback returns, not inside it.
									mHandler.sendEmptyMessageDelayed(0, 0);
									isFav = data.getString("is_fav");
									// An is_fav value other than "0" or "1" leaves the icon as
									// init set it.
									if(isFav.equals(NOT_FAVED)){
										navigationBar.setRightButton(R.drawable.not_faved);
									}else if(isFav.equals(IS_FAVED)){
										navigationBar.setRightButton(R.drawable.is_faved);
									}
								} else {
									String messgae = response.getString("message");
									Toast.makeText(ApponitmentActivity.this,
											messgae, Toast.LENGTH_SHORT)
											.show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
							HanXueToast.showToast(ApponitmentActivity.this,
									"网络连接错误,请检查您的网络!");
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}
					});

		} else if (what == REMOVE_FAVOUR_SHOP) {//取消收藏
			AppHttpClient.get(String.format(
					"/userfav/remove_fav_shop?shop_id=%s", shopinfo.getId()),
					new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							try {
								int code = response.getInt("code");
								if (code == 1) {
									Toast.makeText(
											ApponitmentActivity.this,
											ApponitmentActivity.this
													.getResources()
													.getString(
															R.string.my_remoce_favour_success),
											Toast.LENGTH_SHORT).show();
									// Mirrors the save branch: the state returns to NOT_FAVED only
									// on a confirmed removal.
									isFav = NOT_FAVED;
									navigationBar.setRightButton(R.drawable.not_faved);
								} else {
									String messgae = response.getString("message");
									Toast.makeText(ApponitmentActivity.this,
											messgae, Toast.LENGTH_SHORT)
											.show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable,
								JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
							HanXueToast.showToast(ApponitmentActivity.this,
									"网络连接错误,请检查您的网络!");
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}
					});
		}
	}

}
