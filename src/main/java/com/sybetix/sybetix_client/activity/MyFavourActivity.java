/*
 * Shows the user's favourite shops as a list loaded from the server, and opens a bottom dialog for
 * a tapped shop where it can be unfavourited or ordered from. loadData picks one of three GET
 * requests by its int code, and each response handler acts only when the JSON "code" is 1;
 * otherwise it toasts the server's "message". The row click and the dialog buttons share state
 * through shopInfo and mPosition, which record the last tapped row and are later read by the save,
 * remove and order actions. onCreate builds the list first, then the dialog, then requests the
 * favourites.
 */
package com.sybetix.sybetix_client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.util.HanXueToast;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.sybetix.sybetix_client.R;
import com.sybetix.sybetix_client.adapter.MyFavourAdapter;
import com.sybetix.sybetix_client.core.AppHttpClient;
import com.sybetix.sybetix_client.data.MyFavourInfo;
import com.sybetix.sybetix_client.view.FYCustomDialogBuilder;
import com.sybetix.sybetix_client.view.NavigationBar;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏列表
 */
public class MyFavourActivity extends BaseActivity {


	// 获取收藏列表
	public static final int GET_FAVOUR_LIST = 2;
	// 收藏商店
	public static final int SAVE_FAVOUR_SHOP = 0;
	// 取消收藏商店
	public static final int REMOVE_FAVOUR_SHOP = 3;

	/**
	 * Shown by the ListView in place of the rows whenever the adapter has none, including after
	 * the last favourite is removed.
	 */
	FrameLayout emptyView;
	ListView listview;
	/**
	 * Row order matches the list view, so a click position or mPosition indexes straight into it.
	 */
	ArrayList<MyFavourInfo> shopList;
	MyFavourAdapter adapter = null;
	FYCustomDialogBuilder shopDetailDialog = null;
	Button btnFavorite, goToconfirm;
	TextView tvShopLocation, tvShopIntro, tvShopName;
	/**
	 * Set on each row click and read later by the dialog buttons and the save/remove requests, so
	 * they always act on the last tapped shop.
	 */
	MyFavourInfo shopInfo;
	ImageView shopDailogCancel;
	int mPosition;
	private int isFav;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myfavour_activity);
		init();
		initShareDailog();
		// The click handler writes into dialog views, so initShareDailog must already have run
		// before any row can be tapped.
		loadData(GET_FAVOUR_LIST);

	}

	private void init() {
		navigationBar = (NavigationBar) findViewById(R.id.nav_bar);
		navigationBar.setTitle(getResources().getString(R.string.my_favour));
		navigationBar.callback = this;
		navigationBar.setLeftButton(R.drawable.nav_bar_return);
		shopList = new ArrayList<MyFavourInfo>();
		listview = (ListView) findViewById(R.id.lv_favour_list);
		emptyView = (FrameLayout) findViewById(R.id.empty);
		listview.setEmptyView(emptyView);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				shopInfo = shopList.get(position);
				mPosition = position;
				// Every row here is already a favourite, so the dialog always opens in the remove
				// state; this label decides which request the button sends.
				btnFavorite.setText("取消收藏");
				tvShopIntro.setText("门店介绍：" + shopInfo.getShopName());
				tvShopLocation.setText("地址： " + shopInfo.getShopLocation());
				tvShopName.setText(shopInfo.getShopName());
				shopDetailDialog.show();

			}
		});
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		shopDetailDialog = null;
	}

	private void initShareDailog() {
		// Anchored to the bottom of the screen; initShareDailog looks up every dialog view and
		// listener once and reuses them for each tapped shop.
		shopDetailDialog = FYCustomDialogBuilder.createDialog(this, R.layout.shop_detail_dailog, FYCustomDialogBuilder.BOTTOM);
		btnFavorite = (Button) shopDetailDialog.findViewById(R.id.btn_favorite);
		btnFavorite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The request is chosen by comparing the button's current label, so these strings
				// must match the ones set in the click handler and the save handler exactly.
				if (btnFavorite.getText().equals("收藏店铺")) {
					loadData(SAVE_FAVOUR_SHOP);
				} else if (btnFavorite.getText().equals("取消收藏")) {
					loadData(REMOVE_FAVOUR_SHOP);
				}

			}
		});

		tvShopLocation = (TextView) shopDetailDialog.findViewById(R.id.tv_shop_location);// 店铺地址
		tvShopIntro = (TextView) shopDetailDialog.findViewById(R.id.tv_shop_intro);// 门店介绍
		tvShopName = (TextView) shopDetailDialog.findViewById(R.id.tv_shop_name);// 店名
		// //////////////////设置显示布局铺满屏幕/////////////////////////////////////////////////
		Window win = shopDetailDialog.getWindow();
		// Clearing the decor padding and setting the width to MATCH_PARENT makes the dialog span
		// the full screen width, while its height follows its content.
		win.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setAttributes(lp);

		// 取消，关闭按钮
		shopDailogCancel = (ImageView) shopDetailDialog.findViewById(R.id.shop_dailog_cancel);
		shopDailogCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				shopDetailDialog.dismiss();

			}
		});
		goToconfirm = (Button) shopDetailDialog.findViewById(R.id.btn_submit);
		goToconfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyFavourActivity.this, SingleOrderConfirmActivity.class);
				// Passes the tapped shop's id under the extra key "shop_id" for the order screen.
				intent.putExtra("shop_id", shopInfo.getId());
				startActivity(intent);
				shopDetailDialog.dismiss();

			}
		});

		

	}

	private void loadData(int what) {
		if (what == GET_FAVOUR_LIST) {
			AppHttpClient.get("/userfav/get_fav_shop_list?", new JsonHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					JSONObject response_data;
					try {
						int code =response.getInt("code");
						if(code==1){
						response_data = response.getJSONObject("data");
						JSONArray shopArray = response_data.getJSONArray("shops");
						// Rows are appended without clearing shopList first, so a second
						// successful load would show every shop twice.
						if (shopArray.length() >0&&shopArray!=null) {							
							for (int i = 0; i < shopArray.length(); i++) {
								shopList.add(new MyFavourInfo(shopArray.getJSONObject(i)));
							}
						}
						// A fresh adapter is built on each successful load, even when the shop
						// array is empty, so the empty view takes over in that case.
						adapter = new MyFavourAdapter(MyFavourActivity.this, shopList);
						listview.setAdapter(adapter);
						
						}else{
							String messgae= response.getString("message");
							Toast.makeText(MyFavourActivity.this, messgae, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable,
						JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					HanXueToast.showToast(MyFavourActivity.this, "网络连接错误,请检查您的网络!");
				}

				@Override
				public void onFinish() {
					super.onFinish();

				}
			});

		} else if (what == SAVE_FAVOUR_SHOP) {
			AppHttpClient.get(String.format("/userfav/save_fav_shop?shop_id=%s", shopInfo.getId()),
					new JsonHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
							super.onSuccess(statusCode,headers,response);

							try {
								int success = response.getInt("code");
								if (success == 1) {
									Toast.makeText(MyFavourActivity.this, getResources().getString(R.string.my_save_favour_success),
											Toast.LENGTH_SHORT).show();
									// After a successful save the label flips, so the next tap on
									// the same button sends a remove request instead.
									isFav = 1;
									btnFavorite.setText("取消收藏");
								} else {
									String messgae = response.getString("message");
									Toast.makeText(MyFavourActivity.this, messgae, Toast.LENGTH_SHORT)
											.show();
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

						@Override
						public void onFailure(int statusCode, Header[] headers, Throwable throwable,
								JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable, errorResponse);
							HanXueToast.showToast(MyFavourActivity.this, "网络连接错误,请检查您的网络!");
						}

						@Override
						public void onFinish() {
							super.onFinish();

						}
					});
		} else if (what == REMOVE_FAVOUR_SHOP) {
			AppHttpClient.get(String.format("/userfav/remove_fav_shop?shop_id=%s",
					shopInfo.getId()), new JsonHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode,headers,response);

					try {
						int success = response.getInt("code");
						if (success == 1) {
							Toast.makeText(MyFavourActivity.this, getResources().getString(R.string.my_remoce_favour_success),
									Toast.LENGTH_SHORT).show();
							// The null check covers a response that arrives after onDestroy has
							// cleared the dialog.
							if (shopDetailDialog != null)
								shopDetailDialog.dismiss();
							// Removes by the remembered click position, then redraws; for example,
							// removing row 2 of 5 leaves 4 rows, and the rows after it each shift
							// up by one.
							shopList.remove(mPosition);
							adapter.notifyDataSetChanged();
							
						} else {
							String messgae = response.getString("message");
							Toast.makeText(MyFavourActivity.this, messgae, Toast.LENGTH_SHORT).show();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable,
						JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					HanXueToast.showToast(MyFavourActivity.this, "网络连接错误,请检查您的网络!");
				}

				@Override
				public void onFinish() {
					super.onFinish();

				}
			});
		}

	}

}
