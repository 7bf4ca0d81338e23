/*
 * Loads a paged history of orders from the server and shows it in a list that supports pulling to
 * load more. Each request joins every order to the shop details sent alongside it in the same
 * response. onResume clears the shared postOrderList and restarts at page 1, and onLoadMore
 * fetches the next page. The response handler appends rows, advances LoadMorePage and tells the
 * list whether more pages remain.
 */
package com.sybetix.sybetix_client.activity;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.sybetix.sybetix_client.R;
import com.sybetix.sybetix_client.adapter.PostOrderAdapter;
import com.sybetix.sybetix_client.core.AppHttpClient;
import com.sybetix.sybetix_client.data.PostOrderInfo;
import com.sybetix.sybetix_client.view.FysXListView;
import com.sybetix.sybetix_client.view.NavigationBar;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostOrderActivity extends BaseActivity implements
		FysXListView.IXListViewListener {

	PostOrderAdapter adapter;
	FysXListView listview;
	FrameLayout emptyView;
	ArrayList<PostOrderInfo> postOrderList;
	/**
	 * Rows requested per page; a page with fewer rows than this is taken as the last one.
	 */
	private static final int LoadMoreSize = 10;
	/**
	 * Number of the next page to request, starting at 1; it is reset in onResume and advanced only
	 * after a non-empty page is appended.
	 */
	private int LoadMorePage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.post_order_activity);

		init();
	}

	private void init() {
		navigationBar = (NavigationBar) findViewById(R.id.nav_bar);
		navigationBar.callback = this;
		navigationBar.setTitle(getResources().getString(R.string.post_order));
		navigationBar.setLeftButton(R.drawable.nav_bar_return);

		emptyView = (FrameLayout) findViewById(R.id.empty);

		postOrderList = new ArrayList<PostOrderInfo>();

		listview = (FysXListView) findViewById(R.id.lv_postorder);
		listview.setXListViewListener(this);
		listview.setPullLoadEnable(true);
		// Only loading more is enabled, so the list is reloaded from the start by coming back to
		// the screen, through onResume.
		listview.setPullRefreshEnable(false);
		listview.setEmptyView(emptyView);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		postOrderList.clear();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Emptying the list and notifying the adapter before reloading page 1 keeps rows from
		// earlier pages from showing twice.
		postOrderList.clear();
		if (adapter != null)
			adapter.notifyDataSetChanged();
		LoadMorePage = 1;
		loadData();
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		loadData();
	}

	private void loadData() {
		// For example, page 2 gives "/order/user_order_history?page_num=2&rows_num=10".
		String Path = String.format(
				"/order/user_order_history?page_num=%d&rows_num=%d",
				LoadMorePage, LoadMoreSize);

		AppHttpClient.get(Path, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);

				try {
					int code = response.getInt("code");

					if (code == 1) {
						JSONObject data = response.getJSONObject("data");
						JSONArray orderArray = data.getJSONArray("order_list");

						if (orderArray.length() > 0 && orderArray != null) {
							ArrayList<PostOrderInfo> teampOrderList = new ArrayList<PostOrderInfo>();

							for (int i = 0; i < orderArray.length(); i++) {
								teampOrderList.add(new PostOrderInfo(
										orderArray.getJSONObject(i)));
							}

							// shop_list is keyed by shop id; a missing key throws JSONException,
							// so the whole page is dropped and the page number is not advanced.
							JSONObject shop_list = data
									.getJSONObject("shop_list");

							for (int i = 0; i < teampOrderList.size(); i++) {
								PostOrderInfo postOrderItemInfo = teampOrderList
										.get(i);

								JSONObject shopdetail = shop_list
										.getJSONObject(postOrderItemInfo
												.getShopId());
								teampOrderList.get(i).setShopName(
										shopdetail.getString("shop_name"));
								teampOrderList.get(i).setShopAddress(
										shopdetail.getString("shop_addr"));
								teampOrderList.get(i).setContactPhone(
										shopdetail.getString("phone"));
							}

							// The first successful page creates the adapter over postOrderList
							// itself, so later addAll calls only need notifyDataSetChanged.
							if (adapter == null) {

								postOrderList.addAll(teampOrderList);

								adapter = new PostOrderAdapter(
										PostOrderActivity.this, postOrderList);
								listview.setAdapter(adapter);

								// For example, 7 rows are fewer than 10, so the list is marked
								// fully loaded; exactly 10 rows leave loading more available.
								if (teampOrderList.size() < LoadMoreSize) {
									listview.stopLoadMore(FysXListView.LOAD_STATE_ALL_LOADED);
								} else {
									listview.stopLoadMore(0);
								}
							} else {
								postOrderList.addAll(teampOrderList);

								adapter.notifyDataSetChanged();

								if (teampOrderList.size() < LoadMoreSize) {
									listview.stopLoadMore(FysXListView.LOAD_STATE_ALL_LOADED);
								} else {
									listview.stopLoadMore(0);
								}
							}

							LoadMorePage++;
							teampOrderList.clear();
						} else {
							// An empty page marks the list fully loaded without changing the page
							// number.
							listview.stopLoadMore(FysXListView.LOAD_STATE_ALL_LOADED);
						}
					} else {
						// Any code other than 1 ends the load and shows the server's message.
						listview.stopLoadMore(0);

						String messgae = response.getString("message");
						Toast.makeText(PostOrderActivity.this, messgae,
								Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
					listview.stopLoadMore(0);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {

				// On a failed request the page number is unchanged, so the next load-more asks for
				// the same page again.
				listview.stopLoadMore(0);
				super.onFailure(statusCode, headers, throwable, errorResponse);

				Toast.makeText(PostOrderActivity.this, "网络连接错误,请检查您的网络!",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

		});
	}
}
