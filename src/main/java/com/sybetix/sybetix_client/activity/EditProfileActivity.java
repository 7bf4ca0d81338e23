/*
 * Profile screen. initView fills the name, gender and company-code fields from the stored settings
 * and the account info, and the submit button sends them to /user/update_profile. On a code of 1,
 * the server's user record is written back to the settings through Utils.saveAppSetting, and the
 * screen returns RESULT_OK and closes. Otherwise it stays open and shows the server message, a
 * parse error or a network error as a toast.
 */
package com.sybetix.sybetix_client.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.sybetix.sybetix_client.R;
import com.sybetix.sybetix_client.application.AppSetting;
import com.sybetix.sybetix_client.core.AppHttpClient;
import com.sybetix.sybetix_client.core.Utils;
import com.sybetix.sybetix_client.view.NavigationBar;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料：姓名、性别、企业码（注册后完善，或从“我的”修改）
 */
public class EditProfileActivity extends BaseActivity {

	/**
	 * Gender codes that are sent to the server and compared with the stored gender setting.
	 */
	public static final String GENDER_MALE = "1";
	public static final String GENDER_FEMALE = "2";

	EditText edUserName, edCompanyCode;
	RadioButton radioMale, radioFemale;
	Button btSubmit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editprofile_activity);
		initView();
	}

	private void initView() {
		navigationBar = (NavigationBar) findViewById(R.id.nav_bar);
		navigationBar.callback = this;
		navigationBar.setTitle("个人资料");
		navigationBar.setLeftButton(R.drawable.nav_bar_return);

		edUserName = (EditText) findViewById(R.id.ed_username);
		edCompanyCode = (EditText) findViewById(R.id.ed_company_code);
		radioMale = (RadioButton) findViewById(R.id.radioMale);
		radioFemale = (RadioButton) findViewById(R.id.radioFemale);
		edUserName.setText(AppSetting.getStringValue(this, AppSetting.Field.SETTING_USERNAME, ""));
		// Only a stored gender of "2" checks female. An empty, missing or any other value falls
		// through to male on the next line, so exactly one radio is checked.
		radioFemale.setChecked(GENDER_FEMALE.equals(AppSetting.getStringValue(this, AppSetting.Field.SETTING_GENDER, "")));
		radioMale.setChecked(!radioFemale.isChecked());
		String companyCode = accuntEngine.getAccountInfo().getCompanyCode();
		if (companyCode != null) {
			edCompanyCode.setText(companyCode);
		}

		btSubmit = (Button) findViewById(R.id.bt_profile_submit);
		btSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadData();
			}
		});
	}

	private void loadData() {
		// Name and company code are percent-encoded with Uri.encode, so spaces, "&" or Chinese
		// characters can't break the query. Gender is one of the two codes; for example, a checked
		// female radio gives gender=2.
		String Path = String.format("/user/update_profile?name=%s&gender=%s&com_code=%s",
				Uri.encode(edUserName.getText().toString()), radioFemale.isChecked() ? GENDER_FEMALE : GENDER_MALE,
				Uri.encode(edCompanyCode.getText().toString()));
		AppHttpClient.get(Path, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					if (response.getInt("code") == 1) {
						// The server's copy of the user is saved, not the typed values, and its
						// com_id goes into the company-code setting. A missing key throws
						// JSONException and lands in the catch below, which leaves the screen
						// open.
						JSONObject user = response.getJSONObject("data").getJSONObject("user");
						Utils.saveAppSetting(EditProfileActivity.this, user.getString("phone"), user.getString("name"),
								user.getString("gender"), user.getString("com_id"));
						Toast.makeText(EditProfileActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
						setResult(RESULT_OK);
						finish();
					} else {
						String messgae = response.getString("message");
						Toast.makeText(EditProfileActivity.this, messgae, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(EditProfileActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Toast.makeText(EditProfileActivity.this, "网络连接错误,请检查您的网络!", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
