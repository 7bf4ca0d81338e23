/*
 * Lets a signed-in user change their password. The submit button checks that all three fields are
 * filled, that the two new entries match and that the new password is at least 6 characters. Only
 * then does it post the old and new password to the server. On a success code, the stored login
 * flag is cleared and the user is sent to the login screen, so they must sign in again with the
 * new password. Server rejections, malformed responses and network errors are each reported with a
 * toast, and the user stays on this screen.
 */
package com.sybetix.sybetix_client.activity;

import android.os.Bundle;
import android.support.util.HanXueToast;
import android.view.View;
import android.view.View.OnClickListener;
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

import java.util.HashMap;
import java.util.Map;

public class ChangePasswordAcitivty extends BaseActivity{
	
	/**
	 * Holds this activity so the anonymous response handler can pass it to AppSetting and
	 * ActivityStackControlUtil.
	 */
	ChangePasswordAcitivty activity;
	Button btSubmit;
	EditText edOldtpassword;
	EditText edNewpassword;
	EditText edNewpasswordEG;
	String Oldpassword;
	String Newpassword;
	String Newpasswordeg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changpassword_activity);
		this.initView();
	
	}
	
	private void initView(){
		
		this.activity = this;
		this.navigationBar = (NavigationBar)this.findViewById(R.id.nav_bar);
		this.navigationBar.setTitle(this.getResources().getString(R.string.password));
		this.navigationBar.setLeftButton(R.drawable.nav_bar_return);
		// Makes the nav bar's left button call BaseActivity.onLeftButtonClick, which goes back.
		this.navigationBar.callback = this;
		
		this.edOldtpassword = (EditText)this.findViewById(R.id.ed_old_password);
		this.edNewpassword = (EditText)this.findViewById(R.id.ed_new_password);
		this.edNewpasswordEG = (EditText)this.findViewById(R.id.ed_new_password_eg);
		this.btSubmit = (Button)this.findViewById(R.id.bt_change_password_submit);
		btSubmit.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Any empty field stops here before the match and length checks run.
				if(edOldtpassword.getText().toString().isEmpty()||edNewpassword.getText().toString().isEmpty()||edNewpasswordEG.getText().toString().isEmpty()){
					Toast.makeText(ChangePasswordAcitivty.this, ChangePasswordAcitivty.this.getResources().getString(R.string.password_cannot_empty), Toast.LENGTH_SHORT).show();
				}else{
					Newpassword = edNewpassword.getText().toString();
					Newpasswordeg = edNewpasswordEG.getText().toString();
					// Checks the match first, then the length: for example, "abc12" in both fields
					// has length 5 and is rejected, while "abc123" has length 6 and goes on to
					// loadData.
					if(Newpassword.equals(Newpasswordeg)){
						if(Newpassword.length()<6){
							Toast.makeText(ChangePasswordAcitivty.this, "密码长度应大于6位", Toast.LENGTH_SHORT).show();
						}else{
							loadData();
						}
					}else{
						Toast.makeText(ChangePasswordAcitivty.this, ChangePasswordAcitivty.this.getResources().getString(R.string.password_not_comparable), Toast.LENGTH_SHORT).show();
					}
					
				}
			}
			
		});
		
	}
	
	/**
	 * Reads the EditTexts again rather than the saved strings, so it posts the text as it stands
	 * at submit time.
	 */
	private void loadData(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("old_pwd", edOldtpassword.getText().toString());
		params.put("new_pwd", edNewpassword.getText().toString());
		AppHttpClient.post("/user/modify_password", params, new JsonHttpResponseHandler(){
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						
						try {
							int code = response.getInt("code");
							// Code 1 means the server accepted the change; clearing
							// SETTING_ISLOGIN before goLogin leaves the app treating the user as
							// signed out.
							if(code ==1){
								AppSetting.addBooleanValue(activity, AppSetting.Field.SETTING_ISLOGIN, false);
								ActivityStackControlUtil.goLogin(activity);
							}else{
								String messgae = response.getString("message");
                                Toast.makeText(ChangePasswordAcitivty.this, messgae, Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							// A response without code or message lands here and shows a generic
							// failure toast.
							e.printStackTrace();
							Toast.makeText(ChangePasswordAcitivty.this, "修改失败", Toast.LENGTH_SHORT).show();
						}
						
					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						// Covers HTTP and connection failures; the fields keep their contents so
						// the user can submit again.
						super.onFailure(statusCode, headers, throwable, errorResponse);
						HanXueToast.showToast(ChangePasswordAcitivty.this,
								"网络连接错误,请检查您的网络!");
					}
					@Override
					public void onFinish() {
						super.onFinish();
					}
					});
		
	}
	
}
