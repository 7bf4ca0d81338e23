/*
 * Lets the user book a shop for a chosen date and whole hour. The date arrives from FyDatePicker
 * through onDateClick, and the hour comes from a wheel inside a bottom dialog. The navigation
 * bar's right button checks the user's name, company code, date and hour before loadData sends the
 * booking request. Before sending, it stores OrderFragment and menu index 1 in
 * SybeTixMainActivity's static fields, and on success it starts that activity, which switches to
 * the order page when it resumes. A support-call row, shown only when no company code is stored,
 * opens a confirm dialog whose OK opens the dialer.
 */
package com.sybetix.sybetix_client.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.util.HanXueToast;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.sybetix.sybetix_client.R;
import com.sybetix.sybetix_client.adapter.AbstractWheelTextAdapter;
import com.sybetix.sybetix_client.application.AccuntEngine;
import com.sybetix.sybetix_client.application.AppSetting;
import com.sybetix.sybetix_client.application.SybetixApplication;
import com.sybetix.sybetix_client.core.AppHttpClient;
import com.sybetix.sybetix_client.fragment.OrderFragment;
import com.sybetix.sybetix_client.view.FYCustomDialogBuilder;
import com.sybetix.sybetix_client.view.FyDatePicker;
import com.sybetix.sybetix_client.view.NavigationBar;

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

/**
 * Implements OnDateSelectedListener so the date picker can report each pick through onDateClick.
 */
public class SingleOrderConfirmActivity extends BaseActivity implements
		FyDatePicker.OnDateSelectedListener {

	TextView PickDate, PickTime;
	Button Submit;
	LinearLayout ParentView;
	WheelView TimeWheel;
	/**
	 * Stays empty until the date picker reports a pick, and loadData reads it in yyyy.MM.dd form.
	 */
	String pickedDate = "";
	/**
	 * -1 means no hour has been confirmed yet; otherwise it holds 9 to 18, and only the dialog's
	 * OK button sets it.
	 */
	int hour = -1;
	private boolean scrolling = false;
	FyDatePicker FyDatePicker;
	private ImageView ivOk, ivCancel;
	private String PickedDate, PickedTime;
	private FYCustomDialogBuilder mDialog = null;
	TextView phoneService;
	RelativeLayout rlphoneService;

	String shopID;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.single_order_confirm_activity);
		// The shop id comes from the "shop_id" extra and is placed unchanged into the create
		// request's query.
		shopID = getIntent().getStringExtra("shop_id");
		init();
	}

	private void init() {
		rlphoneService = (RelativeLayout) findViewById(R.id.rl_phone_service);
		// The lookup defaults to "0", so a user with no stored company code counts as having none
		// and sees the support-call row.
		if (AppSetting.getStringValue(SybetixApplication.mApp,
				AppSetting.Field.SETTING_COMPANYCODE, "0").equals("0")) {
			rlphoneService.setVisibility(View.VISIBLE);
		} else {
			rlphoneService.setVisibility(View.GONE);
		}

		phoneService = (TextView) findViewById(R.id.tv_phone);
		phoneService.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alerDialog.setTitle("确定拨打客服（4001-234-567）？");
				// Makes this activity the dialog's callback; OnOkClick below is the confirm
				// handler that opens the dialer.
				alerDialog.callback = SingleOrderConfirmActivity.this;
				alerDialog.show();
			}
		});

		FyDatePicker = (FyDatePicker) findViewById(R.id.fy_datepicker);
		FyDatePicker.setOnDateSelectedListener(this);
		ParentView = (LinearLayout) findViewById(R.id.parent);
		// The time picker lives in a bottom-anchored dialog, and WheelViewinit looks up its views,
		// so the dialog must be created first. Zero decor padding plus a MATCH_PARENT width make
		// the dialog span the full screen width.
		mDialog = FYCustomDialogBuilder.createDialog(
				SingleOrderConfirmActivity.this, R.layout.timepicker_layout, FYCustomDialogBuilder.BOTTOM);
		accuntEngine = AccuntEngine
				.getInstance(SingleOrderConfirmActivity.this);
		Window win = mDialog.getWindow();
		win.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setAttributes(lp);
		WheelViewinit();

		PickTime = (TextView) findViewById(R.id.ed_time);
		// Tapping the time field only opens the dialog; the field's text changes only when OK is
		// pressed.
		PickTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.show();
			}
		});

		ivCancel = (ImageView) findViewById(R.id.bath_cancelBt);

		navigationBar = (NavigationBar) findViewById(R.id.nav_bar);
		// With this activity as the bar's callback, the right "confirm" title reaches
		// onRightButtonClick.
		navigationBar.callback = this;
		navigationBar.setTitle(getResources().getString(R.string.create_order));
		navigationBar.setLeftButton(R.drawable.nav_bar_return);
		navigationBar.setRightTitle(getResources().getString(
				R.string.comfirm));
	}

	private void WheelViewinit() {
		TimeWheel = (WheelView) mDialog.findViewById(R.id.country);
		ivOk = (ImageView) mDialog.findViewById(R.id.bath_okBt);
		ivOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A wheel index becomes an hour by adding 9, matching the list built below. Index
				// 0 gives 9 and index 9 gives 18; for example, index 3 confirms hour 12 and shows
				// "12 : 00".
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
		ArrayList<String> list = new ArrayList<String>();
		// Builds ten labels, "9 : 00" through "18 : 00", because the bound 19 is exclusive.
		for (int i = 9; i < 19; i++) {
			list.add(i + " : 00");
		}
		TimeWheel.setVisibleItems(3);
		TimeWheel.setViewAdapter(new TimeAdapter(
				SingleOrderConfirmActivity.this, list));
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
		// The wheel opens on "9 : 00", but hour stays -1 until OK is pressed, so an untouched
		// wheel still fails the submit check.
		TimeWheel.setCurrentItem(0);
	}

	/**
	 * Each row inflates timepicker_item and writes its label into tempValue; the row count and
	 * label text both come from the list passed in.
	 */
	private class TimeAdapter extends AbstractWheelTextAdapter {

		private int flags = R.drawable.tem_unit_dialog;
		ArrayList list;

		protected TimeAdapter(Context context, ArrayList list) {
			super(context, R.layout.timepicker_item,
					0);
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

	private void loadData() {
		// The pattern matches pickedDate plus a space and hour + ":00:00". A one-digit hour such
		// as 9 still parses, because HH accepts one digit when parsing.
		SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
		Date date = null;
		try {
			date = format.parse(pickedDate.toString() + " " + hour + ":00:00");
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		// getTime returns milliseconds since the epoch, which is 13 digits for present-day values.
		// Keeping the first 10 digits drops the last three, which equals dividing by 1000.
		long time = date.getTime();
		// the server expects the time in seconds
		String re_time = String.valueOf(time).substring(0, 10);

		// Sends the booking as a GET with the shop id and the seconds value as query parameters.
		String Path = String.format("/order/create?shop_id=%s&order_date=%s",
				shopID, re_time);
		AppHttpClient.get(Path, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					int jcode = response.getInt("code");
					// A code of 1 means the booking was accepted; any other code shows the
					// server's "message" text.
					if (jcode == 1) {
						Toast.makeText(SingleOrderConfirmActivity.this, "预订成功",
								Toast.LENGTH_SHORT).show();
						// Opens a new main activity, whose onResume reads the NavFragment and
						// NavNumber set before the request.
						Intent intent = new Intent(
								SingleOrderConfirmActivity.this,
								SybeTixMainActivity.class);
						startActivity(intent);
					} else {
						String messgae = response.getString("message");
						Toast.makeText(SingleOrderConfirmActivity.this,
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
				// A transport failure shows a fixed network-error toast, and the user stays on
				// this screen.
				HanXueToast.showToast(SingleOrderConfirmActivity.this,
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
		// The value is stored as given, with no check here; loadData expects it in yyyy.MM.dd
		// form.
		pickedDate = date;// date is yyyy.MM.dd format
	}

	@Override
	public void onRightButtonClick() {
		super.onRightButtonClick();
		// The string "null" is the default meaning no username is saved. The checks run in order:
		// username, then company code, then date and hour, and each failure shows its own toast.
		String currentUserName = AppSetting.getStringValue(
				SingleOrderConfirmActivity.this, AppSetting.Field.SETTING_USERNAME, "null");
		if (!currentUserName.equals("null")) {
			String CompanyCode = AppSetting.getStringValue(
					SybetixApplication.mApp, AppSetting.Field.SETTING_COMPANYCODE, "0");
			if (!CompanyCode.equals("0")) {
				// Both a picked date and a confirmed hour are required before anything is sent.
				if (!pickedDate.isEmpty() && !pickedDate.equals("")
						&& hour != -1) {
					// These are set before the request so that SybeTixMainActivity's onResume
					// switches to OrderFragment and calls changeLeftMenustutes(1).
					SybeTixMainActivity.NavFragment = new OrderFragment();
					SybeTixMainActivity.NavNumber = 1;
					loadData();
				} else {
					Toast.makeText(SingleOrderConfirmActivity.this, "请选择正确的日期",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(SingleOrderConfirmActivity.this, "你还没有加入企业哦",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(SingleOrderConfirmActivity.this, "请先在首页侧边栏中选择我的\n设置个人信息",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void OnOkClick() {
		String phonenumber = "4001234567";
		Uri number = Uri.parse("tel:" + phonenumber);
		// ACTION_DIAL opens the dialer with the number already filled in but does not place the
		// call; the confirm dialog closes afterwards.
		Intent i = new Intent(Intent.ACTION_DIAL, number);
		startActivity(i);
		alerDialog.dismiss();
	}
}
