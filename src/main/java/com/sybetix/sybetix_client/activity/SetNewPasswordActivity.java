/*
 * Lets a user set a new password for the phone number passed in the launching intent. The submit
 * click reads both fields, shows a toast when either is empty or they differ, and otherwise calls
 * loadData, which posts the new password to the reset endpoint with the phone number in the query
 * string. A response code of 1 sends the user to login through ActivityStackControlUtil. Any other
 * code shows the server's message, and a transport failure shows a network error toast.
 */
package com.sybetix.sybetix_client.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.support.ActivityStackControlUtil;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.sybetix.sybetix_client.R;
import com.sybetix.sybetix_client.application.AppSetting;
import com.sybetix.sybetix_client.core.AppHttpClient;
import com.sybetix.sybetix_client.view.NavigationBar;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;

public class SetNewPasswordActivity extends BaseActivity {

	EditText mPassWord, mPassWordEG;
	Button mSubmit;
	String PassWord,PassWordEG;
	/**
	 * Holds this activity so the anonymous response handler can pass it to goLogin.
	 */
	SetNewPasswordActivity activity;
	AppSetting mAppSetting;
	String phonenumber;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editpassword_activity);
		initView();
	}

	private void initView() {
		
		navigationBar = (NavigationBar) findViewById(R.id.nav_bar);
		navigationBar.setTitle(this.getResources().getString(R.string.password));
		navigationBar.setLeftButton(R.drawable.nav_bar_return);
		navigationBar.callback = this;
		
		activity=this;
		
		// Read once at setup. If the intent has no "phonenumber" extra this is null, and
		// String.format then writes "null" into the query.
		phonenumber=getIntent().getStringExtra("phonenumber");
		
		mPassWord = (EditText) findViewById(R.id.ed_password);
		mPassWordEG = (EditText) findViewById(R.id.ed_password_eg);
		mSubmit = (Button) findViewById(R.id.bt_password_submit);
		
		mSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				PassWord= mPassWord.getText().toString();
				PassWordEG= mPassWordEG.getText().toString();
				// Both fields are checked before they are compared, so two empty strings never
				// reach the equality test.
				if (PassWord.isEmpty() || PassWordEG.isEmpty()) {
					Toast.makeText(SetNewPasswordActivity.this, 
							SetNewPasswordActivity.this.getResources().getString(R.string.password_cannot_empty), Toast.LENGTH_SHORT)
							.show();
				} else {
					// Exact, case-sensitive comparison. On a match the request is sent; otherwise
					// a mismatch toast appears and nothing is posted.
					if (PassWord.equals(PassWordEG)) {
						loadData();
					} else {
						Toast.makeText(SetNewPasswordActivity.this, "两次密码不一致", Toast.LENGTH_SHORT)
								.show();
					}
					
				}
			}

		});
	}
	
	private void loadData() {
		// The body takes the confirm field, re-read at send time; it equals the first field only
		// because loadData runs right after the equality check.
		AppHttpClient.post(String.format("/user/reset_password?phone=%s",phonenumber), Collections.singletonMap("new_pwd", mPassWordEG.getText().toString()), new JsonHttpResponseHandler() {

			   @Override
			    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			        super.onSuccess(statusCode, headers, response);
			        try {
						// getInt throws JSONException if "code" is absent; the catch below only
						// logs it, so the user gets no feedback in that case.
						if(response.getInt("code")==1){

							ActivityStackControlUtil.goLogin(activity);
						}else {
							String messgae = response.getString("message");
							Toast.makeText(SetNewPasswordActivity.this, messgae, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
			
			    }
			   
			   @Override
			    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
			        super.onFailure(statusCode, headers, throwable, errorResponse);
			        Toast.makeText(SetNewPasswordActivity.this, "网络连接错误,请检查您的网络!", Toast.LENGTH_SHORT).show();
			    }
			   @Override
				public void onFinish() {
					super.onFinish();
				}
		});
	}

}
