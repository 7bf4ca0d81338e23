/*
 * Shows an order's amount due, lets the user pick a payment channel and an optional coupon, and
 * starts payment through BCPay or an offline callback request. UserRealPayMoney starts as the
 * order's user pay money; VerifyCoupon lowers it when the server accepts a coupon, and OnOkClick
 * restores it. The confirm button reaches okTOPay through onClick. okTOPay either calls BCPay
 * asynchronously or fills the data map for loadData(OFFLINEPAY). After an accepted online payment,
 * a one-second Timer posts message 5 to mHandler, and each tick polls the order status through
 * loadData(ONLINEPAY) until the status is "6", when EvaulateActivity opens.
 */
package com.sybetix.sybetix_client.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.util.D;
import android.support.util.HanXueToast;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.beecloud.BCPay;
import cn.beecloud.BCUtil;
import cn.beecloud.async.BCCallback;
import cn.beecloud.async.BCResult;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.sybetix.sybetix_client.R;
import com.sybetix.sybetix_client.application.AccuntEngine;
import com.sybetix.sybetix_client.application.AppSetting;
import com.sybetix.sybetix_client.core.AppHttpClient;
import com.sybetix.sybetix_client.data.CouponInfo;
import com.sybetix.sybetix_client.data.CrruntOrderInfo;
import com.sybetix.sybetix_client.view.NavigationBar;
import com.unionpay.UPPayAssistEx;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ScanResultActivity extends BaseActivity implements OnClickListener {

	private ImageView mResultImage;
	private TextView mResultText;
	private Handler mHandler;
	/**
	 * Compared verbatim with BCResult.getMsgInfo() in the WEIXIN_PAY callback; only an exact match
	 * starts status polling.
	 */
	public static final String SUCCEESS = "用户支付已成功";

	/**
	 * Toasted when starting the WEIXIN_PAY request throws.
	 */
	public static final String FAILED = "支付失败";
	public static final String CANCEL = "用户取消";
	public static final String DENITY = "发送被拒接";
	/**
	 * Request code for CouponActivity, matched again in onActivityResult.
	 */
	public static final int COUPON_REQUEST_CODE = 101;
	/**
	 * Selectors understood by loadData; any other value makes it do nothing.
	 */
	public static final int OFFLINEPAY = 0;
	public static final int ONLINEPAY = 1;
	/**
	 * Stays -1 until a channel image is tapped; while it is -1 the confirm button only shows a
	 * toast, unless the amount due is zero.
	 */
	private int payType;
	/**
	 * These values are both the view tags read back in onClick and the cases of okTOPay; the
	 * confirm button uses the literal tag 4 so it cannot collide with them.
	 */
	public static final int WEIXIN_PAY = 0;
	public static final int ZHIFUBAO_PAY = 1;
	public static final int YINLIAN_PAY = 2;
	public static final int OFFLINE_PAY = 3;
	ImageView btWeixin, btZhifubao;
	Button btOffLinePay, btConfirm;
	/**
	 * Read from the launching Intent and never modified here; it is forwarded unchanged to
	 * EvaulateActivity.
	 */
	CrruntOrderInfo crruntOrderInfo;
	/**
	 * Non-null only while polling is active; the handler ignores message 5 when it is null, so
	 * nulling it also silences ticks already queued.
	 */
	Timer timer;
	TextView tvTotalPrise, tvCouponSelect;
	CouponInfo couponInfo;
	RelativeLayout rlCoupon;
	/**
	 * data is rebuilt by okTOPay(OFFLINE_PAY) and then posted by loadData(OFFLINEPAY), so that
	 * call order is required.
	 */
	Map<String, String> data, optional;
	/**
	 * Decimal string sent as the amount to pay, e.g. "25.00"; it differs from the order's amount
	 * only after a coupon has been verified.
	 */
	String UserRealPayMoney;

	public static final int PLUGIN_VALID = 0;
	public static final int PLUGIN_NOT_INSTALLED = -1;
	public static final int PLUGIN_NEED_UPGRADE = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scan_result_activity);
		// Resets the channel choice so confirm cannot pay before the user picks one.
		payType = -1;
		Intent intent = getIntent();

		// The launching Intent must carry the order under "crruntOrderInfo"; without it the next
		// line fails on null.
		crruntOrderInfo = (CrruntOrderInfo) intent.getSerializableExtra("crruntOrderInfo");
		UserRealPayMoney = crruntOrderInfo.getUser_pay_money();

		tvTotalPrise = (TextView) findViewById(R.id.tv_total_prise);
		tvTotalPrise.setText("￥" + crruntOrderInfo.getUser_pay_money());

		navigationBar = (NavigationBar) findViewById(R.id.nav_bar);
		navigationBar.setTitle(getResources().getString(R.string.pay));
		navigationBar.setLeftButton(R.drawable.nav_bar_return);
		navigationBar.callback = this;

		btWeixin = (ImageView) findViewById(R.id.iv_weixin);
		btWeixin.setOnClickListener(this);
		btWeixin.setTag(WEIXIN_PAY);

		btZhifubao = (ImageView) findViewById(R.id.iv_zhifubao);
		btZhifubao.setOnClickListener(this);
		btZhifubao.setTag(ZHIFUBAO_PAY);

		btOffLinePay = (Button) findViewById(R.id.bt_offline_pay);
		btOffLinePay.setOnClickListener(this);
		btOffLinePay.setTag(OFFLINE_PAY);

		btConfirm = (Button) findViewById(R.id.bt_confirm);
		btConfirm.setOnClickListener(this);
		// The confirm button is told apart from the channel buttons only by this tag value in
		// onClick.
		btConfirm.setTag(4);

		rlCoupon = (RelativeLayout) findViewById(R.id.rl_coupon);
		rlCoupon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ScanResultActivity.this, CouponActivity.class);
				// The chosen coupon comes back in onActivityResult and is only applied after
				// server verification.
				startActivityForResult(intent, COUPON_REQUEST_CODE);
			}
		});

		tvCouponSelect = (TextView) findViewById(R.id.tv_coupon_selected);
		mResultText = (TextView) findViewById(R.id.result);

		// Created on the thread running onCreate, so timer ticks and payment callbacks post their
		// UI work here instead of touching views directly.
		mHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// Message 3 offers to install the payment plugin through UPPayAssistEx.
				if (msg.what == 3) {
					AlertDialog.Builder builder = new AlertDialog.Builder(ScanResultActivity.this);
					builder.setTitle("提示");
					builder.setMessage("完成支付需要安装银联支付控件，是否安装？");

					builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							UPPayAssistEx.installUPPayPlugin(ScanResultActivity.this);
							dialog.dismiss();
						}
					});

					builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();

				} else if (msg.what == 4) {

				} else if (msg.what == 5 && timer != null) {
					loadData(ONLINEPAY);
				} else if (msg.what == 8000) {
					Toast.makeText(ScanResultActivity.this, getResources().getString(R.string.pay_code_8000), Toast.LENGTH_SHORT).show();
				} else if (msg.what == 6001) {
					Toast.makeText(ScanResultActivity.this, getResources().getString(R.string.pay_code_6001), Toast.LENGTH_SHORT).show();
				} else if (msg.what == 6002) {
					Toast.makeText(ScanResultActivity.this, getResources().getString(R.string.pay_code_6002), Toast.LENGTH_SHORT).show();
				} else if (msg.what == 11) {
					Toast.makeText(ScanResultActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
				}
				// Returning true marks every message as handled, including codes with no branch.
				return true;
			}
		});
	}

	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops further ticks, and nulling makes the handler ignore any already queued,
		// so no poll runs after the activity is gone.
		if (timer != null)
			timer.cancel();
		timer = null;
	};

	@Override
	public void onClick(View v) {
		// Every view that registers this listener in onCreate has an Integer tag; a view without
		// one would fail on unboxing here.
		int position = (Integer) v.getTag();
		switch (position) {
		// Tapping a channel only swaps the highlight images and records payType; payment itself
		// starts from the confirm button.
		case WEIXIN_PAY:
			btWeixin.setImageResource(R.drawable.weixin_pay_highlight);
			btZhifubao.setImageResource(R.drawable.zhifubai_pay);
			payType = WEIXIN_PAY;
			break;
		case ZHIFUBAO_PAY:
			btWeixin.setImageResource(R.drawable.weixin_pay);
			btZhifubao.setImageResource(R.drawable.zhifubao_pay_highlight);
			payType = ZHIFUBAO_PAY;
			break;
		case YINLIAN_PAY:
			btWeixin.setImageResource(R.drawable.weixin_pay);
			btZhifubao.setImageResource(R.drawable.zhifubai_pay);
			payType = YINLIAN_PAY;
			break;
		case OFFLINE_PAY:
			// A verified coupon changes UserRealPayMoney, so a difference here means a coupon is
			// applied; the dialog's OnOkClick drops it and the user must tap offline pay again.
			if (!UserRealPayMoney.equals(crruntOrderInfo.getUser_pay_money())) {
				alerDialog.setTitle("线下支付不能使用优惠券");
				alerDialog.callback = this;
				alerDialog.show();
			} else
				okTOPay(OFFLINE_PAY);
			break;
		case 4:
			// A coupon can bring the amount to "0.00", e.g. order 20.00 with coupon 30; then the
			// order is closed through the offline path without needing a channel.
			if (Double.parseDouble(UserRealPayMoney) <= 0){
				okTOPay(OFFLINE_PAY);
				return ;
			}
			if (payType != -1)
				okTOPay(payType);
			else
				Toast.makeText(this, getResources().getString(R.string.please_choice_paytype), Toast.LENGTH_SHORT).show();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled CouponActivity leaves any previously applied coupon untouched.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case COUPON_REQUEST_CODE:
				couponInfo = (CouponInfo) data.getSerializableExtra("coupon");
				// The coupon is stored now but only affects the amount once VerifyCoupon gets code
				// 1.
				if(couponInfo != null)
					VerifyCoupon();
				break;
			default:
				break;
			}
		}
	}

	private void loadData(int i) {
		if (i == OFFLINEPAY) {
			// Posts the form okTOPay just built; code 1 opens EvaulateActivity, other codes toast
			// the server's message.
			AppHttpClient.post("/order/pay_callback_offline?", data, new JsonHttpResponseHandler() {

				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					try {
						int code = response.getInt("code");

						if (code == 1) {
							Intent intent = new Intent(ScanResultActivity.this, EvaulateActivity.class);
							Bundle b = new Bundle();
							b.putSerializable("crruntOrderInfo", crruntOrderInfo);
							intent.putExtras(b);
							startActivity(intent);
						} else {
							String messgae = response.getString("message");
							Toast.makeText(ScanResultActivity.this, messgae, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				};

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					HanXueToast.showToast(ScanResultActivity.this, "网络连接错误,请检查您的网络!");
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}

			});
		} else if (i == ONLINEPAY) {
			// Polls the order's result by id once per timer tick; each tick sends a new request.
			AppHttpClient.get(String.format("/order/order_result?order_id=%s", crruntOrderInfo.getOrderId()), new JsonHttpResponseHandler() {

				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					try {
						int code = response.getInt("code");

						if (code == 1) {
							JSONObject data = response.getJSONObject("data");
							// Only status "6" ends polling; any other status lets the next tick
							// query again. The timer check skips responses that arrive after
							// polling already stopped.
							if (timer != null && data.getString("order_status").equals("6")) {
								timer.cancel();
								timer = null;
								Intent intent = new Intent(ScanResultActivity.this, EvaulateActivity.class);
								Bundle b = new Bundle();
								b.putSerializable("crruntOrderInfo", crruntOrderInfo);
								intent.putExtras(b);
								startActivity(intent);
							}
						} else {
							String messgae = response.getString("message");
							Toast.makeText(ScanResultActivity.this, messgae, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				};

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					HanXueToast.showToast(ScanResultActivity.this, "网络连接错误,请检查您的网络!");
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}

			});
		}
	}

	private void okTOPay(int type) {
		switch (type) {
		case WEIXIN_PAY:
			// The waiting dialog is dismissed either in the BCPay callback or in the catch block
			// below.
			startWaitingDialog();
			// 微信支付
			String billno = BCUtil.generateRandomUUID().replace("-", "");
			String billTitle = "剪发";
			Map<String, String> mapOptional = new HashMap<String, String>();
			String key = "android_optional_key";
			String value = "android_optional_value";

			if (BCUtil.isValidIdentifier(key) && BCUtil.isValidIdentifier(value)) {
				mapOptional.put("order_id", crruntOrderInfo.getOrderId());
				mapOptional.put("barber_id", crruntOrderInfo.getBarberId());
				// The server tells channels apart by pay_type: "4" here, "2" for ZHIFUBAO_PAY and
				// "1" in the offline JSON.
				mapOptional.put("pay_type", "4");
				mapOptional.put("user_id", accuntEngine.getAccountInfo().getId());
				mapOptional.put("user_real_pay_money", UserRealPayMoney);
				if (couponInfo != null) {
					mapOptional.put("coupon_id", couponInfo.getCoupon_id());
					mapOptional.put("coupon_money", couponInfo.getMoney());
				} else {
					// Without a coupon, the server receives coupon_id "0" and an empty
					// coupon_money.
					mapOptional.put("coupon_id", "0");
					mapOptional.put("coupon_money", "");
				}
				float dMoney = Float.parseFloat(UserRealPayMoney);
				// The amount is sent in hundredths: "12.35" parses to about 12.35f, times 100
				// gives roughly 1235.0, and Math.round turns any float error such as 1234.9999
				// into 1235.
				int money = Math.round(dMoney * 100);

				D.log(String.valueOf(money));
				// 如果有.表示是小数,需要乘100下 以"分"为单位

				try {
					BCPay.getInstance(this).reqWXPaymentV3Async(billTitle, String.valueOf(money), billno, "BeeCloud-Android",
							mapOptional, new BCCallback() {

						@Override
						public void done(BCResult bcResult) {
							dismissWaitingDialog();
							Message msg = mHandler.obtainMessage();
							msg.what = 11;

							// The message info is toasted whatever the outcome, through message
							// 11.
							msg.obj = bcResult.getMsgInfo();
							mHandler.sendMessage(msg);

							// The isDestroyed check keeps a late callback from starting a timer
							// after onDestroy has run.
							if (bcResult.getMsgInfo().equals(SUCCEESS) && !isDestroyed()) {

								// Any earlier timer is cancelled first so only one poller runs;
								// the daemon timer fires immediately and then every 1000 ms.
								if (timer != null)
									timer.cancel();
								timer = new Timer(true);
								timer.schedule(new TimerTask() {

									@Override
									public void run() {
										Message msg = mHandler.obtainMessage();
										msg.what = 5;
										mHandler.sendMessage(msg);
									}
								}, 0, 1000);
							}

						}
					});
				} catch (Exception e) {
					// Covers exceptions thrown while starting the request; errors reported later
					// arrive through the callback instead.
					System.out.println("e.getMessage():" + e.getMessage());
					dismissWaitingDialog();
					Toast.makeText(this, FAILED, Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case ZHIFUBAO_PAY:
			startWaitingDialog();
			// Refreshes accuntEngine from the singleton before reading the account id; the
			// WEIXIN_PAY branch uses the field as it is.
			accuntEngine = AccuntEngine.getInstance(this);
			// 支付宝支付
			String billTitle2 = "剪发";
			Map<String, String> mapOptional2 = new HashMap<String, String>();
			String key2 = "android_optional_key";
			String value2 = "android_optional_value";
			String returnUrl = "示例商户";
			if (BCUtil.isValidIdentifier(key2) && BCUtil.isValidIdentifier(value2)) {
				mapOptional2.put("order_id", crruntOrderInfo.getOrderId());
				mapOptional2.put("barber_id", crruntOrderInfo.getBarberId());
				mapOptional2.put("pay_type", "2");
				mapOptional2.put("user_id", accuntEngine.getAccountInfo().getId());
				mapOptional2.put("user_real_pay_money", UserRealPayMoney);
				if (couponInfo != null) {
					mapOptional2.put("coupon_id", couponInfo.getCoupon_id());
					mapOptional2.put("coupon_money", couponInfo.getMoney());
				} else {
					mapOptional2.put("coupon_id", "0");
					mapOptional2.put("coupon_money", "");
				}

				// Unlike WEIXIN_PAY, the amount goes as the decimal string unchanged. The first
				// argument is the stored phone number, defaulting to "" when none is set.
				BCPay.getInstance(this).reqAliPaymentAsync(AppSetting.getStringValue(getApplicationContext(), AppSetting.Field.SETTING_PHONENUMBER, ""),
						BCUtil.generateRandomUUID().replace("-", ""), returnUrl, billTitle2, UserRealPayMoney, mapOptional2, new BCCallback() {

					@Override
					public void done(BCResult bcResult) {
						dismissWaitingDialog();
						System.out.println("支付宝支付:" + bcResult.isSuccess() + "|" + bcResult.getMsgInfo());
						// Only the first ';'-separated segment is tested. 9000 starts polling as
						// in the other channel; 8000, 6001 and 6002 become handler messages with
						// the same what value; any other result only dismisses the dialog.
						String[] reasult = bcResult.getMsgInfo().split(";");
						if (reasult[0].contains("9000") && !isDestroyed()) {
							if (timer != null)
								timer.cancel();
							timer = new Timer(true);
							timer.schedule(new TimerTask() {

								@Override
								public void run() {
									Message msg = mHandler.obtainMessage();
									msg.what = 5;
									mHandler.sendMessage(msg);
								}
							}, 0, 1000);

						} else if (reasult[0].contains("8000")) {
							Message msg = mHandler.obtainMessage();
							msg.what = 8000;
							mHandler.sendMessage(msg);
						} else if (reasult[0].contains("6001")) {
							Message msg = mHandler.obtainMessage();
							msg.what = 6001;
							mHandler.sendMessage(msg);
						} else if (reasult[0].contains("6002")) {
							Message msg = mHandler.obtainMessage();
							msg.what = 6002;
							mHandler.sendMessage(msg);
						}
					}
				});

			}
			break;
		case YINLIAN_PAY:
			break;
		case OFFLINE_PAY:
			// A fresh map per call keeps entries from an earlier attempt from reaching the
			// request.
			data = new HashMap<String, String>();
			optional = new HashMap<String, String>();
			data.put("sign", "YOUR_APP_ID" + "YOUR_APP_SECRET" + crruntOrderInfo.getHaircut_time());
			// The timestamp reuses the order's haircut time, the same value appended to sign.
			data.put("timestamp", crruntOrderInfo.getHaircut_time());
			data.put("channelType", "OL");
			data.put("transactionType", "PAY");
			data.put("messageDetail", "");

			StringBuilder optionalDetail;
			// The optional field is JSON text built by hand; without a coupon it reads
			// {"order_id":"…","barber_id":"…","pay_type":"1"
			// ,"user_real_pay_money":"25.00","coupon_id":"0","coupon_money":""}.
			if (couponInfo == null)
				optionalDetail = new StringBuilder().append("{\"order_id\":\"").append(crruntOrderInfo.getOrderId()).append("\",\"barber_id\":\"")
						.append(crruntOrderInfo.getBarberId()).append("\",\"pay_type\":\"1\" ,\"user_real_pay_money\":\"")
						.append(UserRealPayMoney).append("\",\"coupon_id\":\"0").append("\",\"coupon_money\":\"").append("").append("\"}");
			else
				optionalDetail = new StringBuilder().append("{\"order_id\":\"").append(crruntOrderInfo.getOrderId()).append("\",\"barber_id\":\"")
						.append(crruntOrderInfo.getBarberId()).append("\",\"pay_type\":\"1\" ,\"user_real_pay_money\":\"")
						.append(UserRealPayMoney).append("\",\"coupon_id\":\"").append(couponInfo.getCoupon_id()).append("\",\"coupon_money\":\"")
						.append(couponInfo.getMoney()).append("\"}");

			data.put("optional", optionalDetail.toString());
			// the "sign" entry carries the app secret, so only the order details are logged
			D.log(optionalDetail.toString());
			// Sends the completed data map to the offline callback endpoint.
			loadData(OFFLINEPAY);
			break;

		default:
			break;
		}
	}

	private void VerifyCoupon() {
		// Asks the server whether the selected coupon may be used; only code 1 changes the amount
		// shown and charged.
		String Path = String.format("/order/check_coupon?coupon_id=%s", couponInfo.getCoupon_id());
		AppHttpClient.get(Path, new JsonHttpResponseHandler() {

			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					int code = response.getInt("code");

					if (code == 1) {
						tvCouponSelect.setText("-￥" + couponInfo.getMoney());

						// The discount is clamped at zero: order 25.00 with coupon 10 gives
						// "15.00", while coupon 30 gives -5, so the amount becomes "0.00".
						if (Double.parseDouble(crruntOrderInfo.getUser_pay_money()) - Double.parseDouble(couponInfo.getMoney()) <= 0) {
							UserRealPayMoney = "0.00";
						} else
							UserRealPayMoney = String.format(Locale.US, "%.2f", Double.parseDouble(crruntOrderInfo.getUser_pay_money())
									- Double.parseDouble(couponInfo.getMoney()));

						tvTotalPrise.setText("￥" + UserRealPayMoney);
					} else {
						// A rejected coupon is dropped, so payment maps fall back to coupon_id
						// "0".
						couponInfo = null;
						String messgae = response.getString("message");
						Toast.makeText(ScanResultActivity.this, messgae, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			};

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// A network failure also drops the coupon, so an unverified coupon is never sent.
				couponInfo = null;
				HanXueToast.showToast(ScanResultActivity.this, "网络连接错误,请检查您的网络!");
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

		});
	}

	@Override
	public void OnOkClick() {
		tvCouponSelect.setText("");
		tvTotalPrise.setText("￥" + crruntOrderInfo.getUser_pay_money());
		UserRealPayMoney = crruntOrderInfo.getUser_pay_money();
		couponInfo = null;
		alerDialog.dismiss();
	}

}
