/*
 * Collects the date, hour and address for a walk-in booking with the barber and package passed in
 * the intent, then submits it as an order. The date comes from FyDatePicker through onDateClick,
 * the hour from a wheel in a bottom dialog opened by tapping the time field, and the address from
 * a text field. The navigation bar's right button checks that everything is filled in. If it is,
 * the button sets static navigation fields on SybeTixMainActivity and calls loadData, which sends
 * the order and opens that activity on success.
 */
package com.sybetix.sybetix_client.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.util.HanXueToast;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.sybetix.sybetix_client.R;
import com.sybetix.sybetix_client.adapter.AbstractWheelTextAdapter;
import com.sybetix.sybetix_client.core.AppHttpClient;
import com.sybetix.sybetix_client.fragment.OrderFragment;
import com.sybetix.sybetix_client.view.FYCustomDialogBuilder;
import com.sybetix.sybetix_client.view.FyDatePicker;
import com.sybetix.sybetix_client.view.NavigationBar;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PrivatereservatioOrderConfirm extends BaseActivity implements
		FyDatePicker.OnDateSelectedListener {

	Button Submit; // 确定
	EditText edPhone;
	EditText address;
	String shopID;
	LinearLayout ParentView;
	TextView PickDate;
	FyDatePicker FyDatePicker;
	TextView PickTime;
	private String PickedDate;
	private String PickedTime;
	private ImageView ivOk;
	WheelView TimeWheel;
	private ImageView ivCancel;
	private boolean scrolling = false;
	private FYCustomDialogBuilder mDialog = null;
	TextView tvCityName;
	String packageId = ""; // 套餐Id
	String barberId = "";
	String cityName = "";
	/**
	 * Set by onDateClick; it must match the yyyy.MM.dd part of the pattern that loadData parses.
	 */
	String pickedDate = "";
	/**
	 * -1 means no hour has been chosen yet; onRightButtonClick refuses the order while it stays
	 * -1.
	 */
	int hour = -1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privatereservation_order_confirm);
		packageId = getIntent().getStringExtra("packageId");
		barberId = getIntent().getStringExtra("barberId");
		cityName = getIntent().getStringExtra("cityName");
		init();
	}

	private void init() {
		address = (EditText) findViewById(R.id.ed_address); // 地址
		tvCityName = (TextView) findViewById(R.id.tv_cityname);
		tvCityName.setText(cityName);
		// 选择日期
		FyDatePicker = (FyDatePicker) findViewById(R.id.fy_datepicker);
		FyDatePicker.setOnDateSelectedListener(this);
		ParentView = (LinearLayout) findViewById(R.id.parent);
		mDialog = FYCustomDialogBuilder.createDialog(this,
				R.layout.timepicker_layout, FYCustomDialogBuilder.BOTTOM);
		Window win = mDialog.getWindow();
		// Removing the decor padding and setting width to MATCH_PARENT makes the bottom dialog
		// span the full screen width.
		win.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setAttributes(lp);
		// Must run after mDialog is created, because it looks up the wheel and buttons inside the
		// dialog.
		WheelViewinit();
		// PickTime is assigned after WheelViewinit, but the OK listener reads it only when tapped,
		// by which time it is set.
		PickTime = (TextView) findViewById(R.id.ed_time);
		PickTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.show();
			}
		});
		ivCancel = (ImageView) findViewById(R.id.bath_cancelBt);
		navigationBar = (NavigationBar) findViewById(R.id.nav_bar);
		navigationBar.callback = this;
		navigationBar.setTitle(getResources().getString(R.string.create_order));
		navigationBar.setLeftButton(R.drawable.nav_bar_return);
		navigationBar.setRightTitle(getResources().getString(R.string.comfirm));
	}

	private void WheelViewinit() {
		TimeWheel = (WheelView) mDialog.findViewById(R.id.country);
		ivOk = (ImageView) mDialog.findViewById(R.id.bath_okBt);
		ivOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The wheel index maps to an hour by adding 9, so index 0 gives 9 and index 13,
				// the last entry, gives 22.
				hour = TimeWheel.getCurrentItem() + 9;
				PickedTime = hour + " : 00";
				PickTime.setText(PickedTime);
				mDialog.dismiss();
			}
		});
		ivCancel = (ImageView) mDialog.findViewById(R.id.bath_cancelBt);
		ivCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		ArrayList list = new ArrayList();
		// Builds fourteen entries, 9 : 00 through 22 : 00, matching the +9 offset in the OK
		// handler.
		for (int i = 9; i < 23; i++) {
			list.add(i + " : 00");
		}
		TimeWheel.setVisibleItems(3);
		TimeWheel.setViewAdapter(new TimeAdapter(this, list));
		TimeWheel.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
			}
		});
		TimeWheel.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
				scrolling = true;
			}

			public void onScrollingFinished(WheelView wheel) {
				scrolling = false;
			}
		});
		// The wheel starts on 9 : 00, but hour stays -1 until OK is tapped.
		TimeWheel.setCurrentItem(0);
	}

	/**
	 * Supplies the list's strings to the wheel, showing each one in R.id.tempValue of
	 * timepicker_item.
	 */
	private class TimeAdapter extends AbstractWheelTextAdapter {
		private int flags = R.drawable.tem_unit_dialog;
		ArrayList list;

		protected TimeAdapter(Context context, ArrayList list) {
			super(context, R.layout.timepicker_item, 0);
			this.list = list;
			setItemTextResource(R.id.tempValue);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			return super.getItem(index, cachedView, parent);
		}

		@Override
		public int getItemsCount() {
			return list.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return list.get(index) + "";
		}
	}

	/**
	 * Turns pickedDate and hour into a seconds timestamp, URL-encodes the address, and sends the
	 * order as a GET query.
	 */
	private void loadData() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
		Date date = null;
		try {
			// Example: hour 9 appends " 9:00:00"; when parsing, the HH field accepts a single
			// digit.
			date = df.parse(pickedDate.toString() + " " + hour + ":00:00");
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		long re = date.getTime();
		// Keeps the first 10 digits of the millisecond value, which for a 13-digit value equals
		// whole seconds: 1234567890123 becomes "1234567890".
		String re_time = String.valueOf(re).substring(0, 10);
		// 地址为用户输入，需编码后放入查询串
		String haircutAddress = address.getText().toString();
		try {
			// Encoding keeps spaces, ampersands and non-ASCII text in the address from breaking
			// the query string.
			haircutAddress = URLEncoder.encode(haircutAddress, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String Path = String
				.format("/order/create_dj?barber_id=%s&package_id=%s&haircut_time=%s&haircut_address=%s",
						barberId, packageId, re_time, haircutAddress);
		AppHttpClient.get(Path, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// A code of 1 means the order was booked; any other code shows the server's
					// message.
					if (response.getInt("code") == 1) {
						Toast.makeText(PrivatereservatioOrderConfirm.this,
								"预订成功", Toast.LENGTH_SHORT).show();
						// Opens the main activity, whose static fields were set in
						// onRightButtonClick before the request.
						Intent intent = new Intent(
								PrivatereservatioOrderConfirm.this,
								SybeTixMainActivity.class);
						startActivity(intent);
					} else {
						String messgae = response.getString("message");
						Toast.makeText(PrivatereservatioOrderConfirm.this,
								messgae, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				HanXueToast.showToast(PrivatereservatioOrderConfirm.this,
						"网络连接错误,请检查您的网络!");
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	@Override
	public void onDateClick(String date) {
		// Stores the date string exactly as the picker supplies it.
		pickedDate = date;
	}

	@Override
	public void onRightButtonClick() {
		super.onRightButtonClick();
		// Every field must be filled: a date, an hour confirmed from the wheel, both intent ids
		// and a non-empty address.
		if (pickedDate.isEmpty() || pickedDate.equals("") || hour == -1 || packageId.isEmpty() || barberId.isEmpty() || address.getText().toString().isEmpty()) {
			Toast.makeText(this, "请选择填写完整信息", Toast.LENGTH_SHORT)
					.show();
		} else {
			// These static fields are set before the request is sent, so they keep their new
			// values even if the order fails.
			SybeTixMainActivity.NavFragment = new OrderFragment();
			SybeTixMainActivity.NavNumber = 1;
			loadData();
		}
	}
}
