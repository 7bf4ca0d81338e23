/*
 * Shows the user's current order and lets them cancel it, pay for it by scanning, or post a new
 * one. onResume calls loadData(GET_ORDER) while the login flag is set. That request either fills
 * crruntOrderInfo and a multi-line description, or clears both and shows the empty view.
 * crruntOrderInfo is the shared state: the cancel button checks it, the pay button passes it to
 * ScanCaptureActivity, and CANCEL_ORDER reads its id. Cancelling goes through an AlertDialog whose
 * OK callback, OnOkClick, sends /order/cancel and on success resets the screen to empty. The pay
 * button is enabled only for orders whose status is "5".
 */
package com.sybetix.sybetix_client.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.util.HanXueToast;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.sybetix.sybetix_client.R;
import com.sybetix.sybetix_client.activity.PostOrderActivity;
import com.sybetix.sybetix_client.activity.ScanCaptureActivity;
import com.sybetix.sybetix_client.application.AppSetting;
import com.sybetix.sybetix_client.application.SybetixApplication;
import com.sybetix.sybetix_client.core.AppHttpClient;
import com.sybetix.sybetix_client.data.CrruntOrderInfo;
import com.sybetix.sybetix_client.view.AlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单界面
 *
 */
public class OrderFragment extends BaseFragment implements
		AlertDialog.IONDailogClick {
	/**
	 * Selectors for loadData. GET_ORDER fetches the current order, and CANCEL_ORDER cancels the
	 * loaded one.
	 */
	private static final int GET_ORDER = 0;
	private static final int CANCEL_ORDER = 1;
	TextView tvOrderDetail;
	Button tvCancelOrder, tvPayOrder;
	FrameLayout emptyView;
	View view;
	String orderId;
	private Handler mHandler;

	/**
	 * Null while no order is loaded. It is set in the GET_ORDER handler and cleared after an empty
	 * reply or a successful cancel.
	 */
	CrruntOrderInfo crruntOrderInfo = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.order_fragment, container, false);
		initView();
		// Called after initView because setOnClickListener makes a view clickable. Disabling it
		// here keeps the cancel button off until an order arrives.
		setCancelButtonClickable(false);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * 初始化控制View
	 */
	private void initView() {
		emptyView = (FrameLayout) view.findViewById(R.id.empty);
		navigationBar.setRightTitle(getResources()
				.getString(R.string.post_order));
		navigationBar.setTitle(getResources().getString(R.string.order));
		navigationBar.setRightTitle(getResources()
				.getString(R.string.post_order));
		tvOrderDetail = (TextView) view.findViewById(R.id.tv_order_detail);
		tvCancelOrder = (Button) view.findViewById(R.id.tv_cancel_order);
		tvCancelOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (crruntOrderInfo != null) {
					// A new dialog is made on each click, with this fragment as callback, so
					// OnOkClick and OnCancelClick arrive here.
					alerDialog = AlertDialog.createDialog(getActivity());
					alerDialog.callback = OrderFragment.this;
					alerDialog.setTitle("确认取消订单么？");
					alerDialog.show();
				} else {
					Toast.makeText(getActivity(),
							"请先预约订单",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		tvPayOrder = (Button) view.findViewById(R.id.tv_pay_order);
		tvPayOrder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						ScanCaptureActivity.class);
				Bundle bundle = new Bundle();
				// The button is only clickable after an order with status "5" has loaded, so the
				// extra normally carries that order.
				bundle.putSerializable("crruntOrderInfo", crruntOrderInfo);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		// Like the cancel button, disabled after its listener is set so it starts inactive.
		setScanButtonClickable(false);

	}

	private void loadData(final int what) {
		switch (what) {
		case GET_ORDER:
			AppHttpClient.get("/order/user_order?",
					new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);

							try {
								int success = response.getInt("code");
								if (success == 1) {
									JSONObject data = response
											.getJSONObject("data");
									Object order_info_obj = data
											.get("order_info");
									// A JSON null or any other non-object "order_info" takes the
									// else branch and is treated as having no order.
									if (order_info_obj instanceof JSONObject) {
										setCancelButtonClickable(true);
										crruntOrderInfo = new CrruntOrderInfo();
										StringBuffer sb = new StringBuffer(256);
										sb.append("预约时间： ");
										JSONObject order_info = data
												.getJSONObject("order_info");
										crruntOrderInfo.setBarberId("2");
										crruntOrderInfo.setShopId(order_info.getString("shop_id"));
										crruntOrderInfo.setOrderId(order_info.getString("order_id"));
										crruntOrderInfo.setCom_pay_money(order_info.getString("com_pay_money"));
										crruntOrderInfo.setUser_pay_money(order_info.getString("user_pay_money"));

										String haircut_time = order_info.getString("haircut_time");
										crruntOrderInfo.setHaircut_time(haircut_time);
										// 预约时间
										String re_StrTime = getStrTime(haircut_time);
										sb.append(re_StrTime);
										sb.append("\n预约门店： ");
										Object shop_info_obj = data
												.get("shop_info");
										// If "shop_info" is not an object, the order is still
										// stored and cancel is enabled. The text, visibility and
										// scan button are left as they were.
										if (shop_info_obj instanceof JSONObject) {
											JSONObject shop_info = data
													.getJSONObject("shop_info");
											String shop_name = shop_info
													.getString("shop_name");
											crruntOrderInfo
													.setShop_name(shop_name);
											sb.append(shop_name);
											sb.append("\n门店地址： ");
											String shop_addr = shop_info
													.getString("shop_addr");
											sb.append(shop_addr);
											sb.append("\n联系电话： ");
											String phone = shop_info
													.getString("phone");
											sb.append(phone);
											sb.append("\n付款金额： ");
											// The user's share of the price, followed by the yuan
											// unit.
											sb.append(crruntOrderInfo.getUser_pay_money() + "元");
											sb.append("\n订单状态： ");
											String order_status = order_info.getString("order_status");
											crruntOrderInfo
													.setOrder_status(order_status);
											
											sb.append(crruntOrderInfo.getOrder_status());
											tvOrderDetail
													.setVisibility(View.VISIBLE);
											emptyView.setVisibility(View.GONE);
											tvOrderDetail.setText(sb.toString());
											
											// Only status "5" enables the scan-to-pay button;
											// every other status disables it.
											if(order_status.equals("5")){
												setScanButtonClickable(true);
											}else{
												setScanButtonClickable(false);
											}
										}
									}else{
										// An empty order resets the state and both buttons, and
										// shows the empty view.
										crruntOrderInfo = null;
										setCancelButtonClickable(false);
										tvOrderDetail.setVisibility(View.GONE);
										emptyView.setVisibility(View.VISIBLE);
										setScanButtonClickable(false);
									}
								} else {
									String messgae = response.getString("message");
									Toast.makeText(getActivity(), messgae,
											Toast.LENGTH_SHORT).show();
									
									// A failing server code disables scanning but leaves the
									// cancel button and crruntOrderInfo as they were.
									setScanButtonClickable(false);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								Toast.makeText(SybetixApplication.mApp, "加载失败",
										Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
							HanXueToast.showToast(getActivity(),
									"网络连接错误,请检查您的网络!");
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}

					});

			break;
		case CANCEL_ORDER:
			// Needs crruntOrderInfo to be non-null. That holds because the confirm dialog is only
			// opened when an order is loaded.
			String Path = String.format("/order/cancel?order_id=%s",
					crruntOrderInfo.getOrderId());
			AppHttpClient.get(Path, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					super.onSuccess(statusCode, headers, response);

					try {
						int success = response.getInt("code");
						if (success == 1) {
							tvOrderDetail.setVisibility(View.GONE);
							emptyView.setVisibility(View.VISIBLE);
							Toast.makeText(getActivity(),
									"取消成功",
									Toast.LENGTH_SHORT).show();
							// After a successful cancel, state and buttons match the no-order case
							// from GET_ORDER.
							crruntOrderInfo = null;
							setCancelButtonClickable(false);
							setScanButtonClickable(false);
						} else {
							String messgae = response.getString("message");
							Toast.makeText(getActivity(), messgae,
									Toast.LENGTH_SHORT).show();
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
					HanXueToast.showToast(getActivity(),
							"网络连接错误,请检查您的网络!");
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}

			});

			break;
		default:
			break;
		}

	}

	// 时间戳转成时间字符串， 单位为：秒
	private String getStrTime(String time) {
		// Formats in the device's default time zone and locale.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		String re_StrTime = "";
		// An empty string returns "" and never reaches the number parse.
		if (time.equals("")) {
		} else {
			long loc_time = Long.valueOf(time);
			
			// Seconds are multiplied by 1000 because Date takes milliseconds; "60" becomes 60000
			// ms, one minute after the epoch. The text must be decimal digits for Long.valueOf.
			re_StrTime = sdf.format(new Date(loc_time * 1000));
		}
		return re_StrTime;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(AppSetting.getBooleanValue(getActivity(), AppSetting.Field.SETTING_ISLOGIN, false)){
			loadData(GET_ORDER);
		}
	}

	private void setScanButtonClickable(boolean enable){
		// Both helpers do nothing when the fragment is not added, because getResources needs an
		// attached fragment and network callbacks can arrive after detach.
		if(isAdded()){
			if(enable){
				tvPayOrder.setClickable(true);
				tvPayOrder
				.setBackgroundResource(R.drawable.com_bt_style);
				tvPayOrder.setTextColor(getResources().getColor(
						R.color.white));
			}else{
				tvPayOrder.setClickable(false);
				tvPayOrder
						.setBackgroundResource(R.drawable.com_bt_gay);
				tvPayOrder.setTextColor(getResources().getColor(
						R.color.color_515567));
			}
		}
	}
	
	private void setCancelButtonClickable(boolean enable){
		if(isAdded()){
			if(enable){
				tvCancelOrder.setClickable(true);
				tvCancelOrder
				.setBackgroundResource(R.drawable.com_bt_style);
				tvCancelOrder.setTextColor(getResources().getColor(
						R.color.white));
			}else{
				tvCancelOrder.setClickable(false);
				tvCancelOrder
						.setBackgroundResource(R.drawable.com_bt_gay);
				tvCancelOrder.setTextColor(getResources().getColor(
						R.color.color_515567));
			}
		}
	}

	/**
	 * 点击导航条上的右侧按钮
	 */
	@Override
	public void onRightButtonClick() {
		super.onRightButtonClick();
		Intent intent = new Intent(getActivity(), PostOrderActivity.class);
		startActivity(intent);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// alerDialog is only created on the first cancel click, so it may still be null here.
		if (alerDialog != null) {
			alerDialog.onDestory();
		}
	}

	/**
	 * 确定取消订单按钮
	 */
	@Override
	public void OnOkClick() {
		// The cancel request is sent and the dialog closed at once; the result arrives later in
		// the CANCEL_ORDER handler.
		loadData(CANCEL_ORDER);
		alerDialog.dismiss();
	}

	/**
	 * 取消
	 */
	@Override
	public void OnCancelClick() {
		alerDialog.dismiss();
	}
}
