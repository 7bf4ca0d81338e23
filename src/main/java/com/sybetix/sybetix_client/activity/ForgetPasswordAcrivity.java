/*
 * Runs the first step of password recovery: the user enters a phone number, asks the server for a
 * verification code, then submits that code for checking. The get-code button requires an
 * 11-character number, starts a 60-second MyCount countdown that locks the button, and calls
 * loadData with GET_VERIFY_CODE. The submit button calls loadData with GO_TO_INPUT_PASSWORD once a
 * code is typed. loadData picks the request path from that constant, and the response handler
 * branches on the same value. When the server reports the code valid, SetNewPasswordActivity opens
 * with the phone number and this screen closes.
 */
package com.sybetix.sybetix_client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.sybetix.sybetix_client.R;
import com.sybetix.sybetix_client.core.AppHttpClient;
import com.sybetix.sybetix_client.view.NavigationBar;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordAcrivity extends BaseActivity {
	public static final int GET_VERIFY_CODE = 0;
	public static final int GO_TO_INPUT_PASSWORD = 1;
	public static final int FIND_PASSWORD_CODE = 3;
	public static final int GO_TO_RESE_PASSWORD = 4;

	/**
	 * Filled only when the get-code button passes its check, and reused by the verify request.
	 * Verifying therefore sends the number last used for a code, not what is now in the field.
	 */
	String PhoneNumber;
	String Code;
	Button mSubmit;
	Button mGetcode;
	EditText mPhoneNumber;
	EditText mCode;
	String titalName;

	boolean IsCanGetCode = false;
	MyCount myCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before this screen sends any request through AppHttpClient's static methods.
		AppHttpClient.mContext = getApplicationContext();
		// The registration layout is reused; initView looks up its fields and buttons by id.
		setContentView(R.layout.register_activity);
		titalName = "验证手机";
		initView();
	}

	private void initView() {
		mPhoneNumber = (EditText) findViewById(R.id.ed_phonenumber);
		mCode = (EditText) findViewById(R.id.ed_code);

		mGetcode = (Button) findViewById(R.id.tv_get_code);
		mGetcode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PhoneNumber = mPhoneNumber.getText().toString();
				// Only exactly 11 characters pass; an empty field fails the same test.
				if (PhoneNumber.length() == 0 || PhoneNumber.length() != 11) {
					Toast.makeText(ForgetPasswordAcrivity.this, "请输入正确的手机号码",
							Toast.LENGTH_SHORT).show();
				} else {
					// The countdown starts before the request and runs its full 60 seconds
					// whatever the reply is.
					myCount = new MyCount(60000, 1000);
					myCount.start();
					loadData(GET_VERIFY_CODE);
				}
			}
		});

		mSubmit = (Button) findViewById(R.id.bt_reg_submit);
		mSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Code = mCode.getText().toString();
				if(Code.length()!=0){
					loadData(GO_TO_INPUT_PASSWORD);
				}else{
					Toast.makeText(ForgetPasswordAcrivity.this, "请输入验证码",
							Toast.LENGTH_SHORT).show();
				}

			}
		});

		int type = getIntent().getIntExtra("type", 0);
		navigationBar = (NavigationBar) findViewById(R.id.nav_bar);
		if (type == 0)
			navigationBar.setTitle(getResources().getString(R.string.register));
		else
			navigationBar.setTitle("更换手机");
		navigationBar.setTitle(titalName);
		navigationBar.setLeftButton(R.drawable.nav_bar_return);
		navigationBar.callback = this;
	}

	/**
	 * The parameter what is final so the anonymous handler can read it and branch on the same
	 * constant that chose the path.
	 */
	private void loadData(final int what) {
		String Path = null;
		switch (what) {
		case GET_VERIFY_CODE:
			Path = String.format("/user/get_password_code?phone=%s",PhoneNumber);
			break;
		case GO_TO_INPUT_PASSWORD:
			Path = String.format("/user/forget_verify?phone=%s&code=%s",PhoneNumber, Code);
			break;
		default:
			break;
		}
		AppHttpClient.get(Path, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					int success = response.getInt("code");
					if (success == 1) {
						switch (what) {
						case GET_VERIFY_CODE:
							break;
						case GO_TO_INPUT_PASSWORD:
							JSONObject data = response.getJSONObject("data");
							// Only is_valid true moves on. finish() removes this screen, so going
							// back from the new-password step does not return here.
							if (data.getBoolean("is_valid")) {
								Intent intent = new Intent(
										ForgetPasswordAcrivity.this,
										SetNewPasswordActivity.class);
								intent.putExtra("phonenumber", PhoneNumber);
								startActivity(intent);
								finish();
							} else {
								Toast.makeText(ForgetPasswordAcrivity.this, "验证码错误",
										Toast.LENGTH_SHORT).show();
							}
							break;
						default:
							break;
						}
					} else {
						// With a code other than 1, the server's message field is shown for either
						// request.
						String messgae = response.getString("message");
						Toast.makeText(ForgetPasswordAcrivity.this, messgae,
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Toast.makeText(ForgetPasswordAcrivity.this, "网络连接错误,请检查您的网络!",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops onTick and onFinish from touching mGetcode after the activity is gone.
		// myCount is null if no code was ever requested.
		if (myCount != null) {
			myCount.cancel();
		}
		super.onDestroy();
	}

	public class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			mGetcode.setText("获取验证码");
			mGetcode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so 59500 ms shows 59. Clickable is cleared on every tick
			// and restored only in onFinish.
			mGetcode.setText("(" + millisUntilFinished / 1000 + "后重新获取)");
			mGetcode.setClickable(false);
		}
	}
}
