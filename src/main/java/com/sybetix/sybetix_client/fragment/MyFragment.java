/*
 * Shows the signed-in user's profile screen and keeps the stored account data in step with the
 * server. initView wires rows that open the favourites, coupon, password-change, phone-change and
 * profile-edit screens, and builds a confirm-password dialog. loadData requests /user/get_profile,
 * shows the avatar, bold name and phone, and copies the returned fields into the account object
 * from accuntEngine and into app settings. The request is sent from onCreateView, from onResume
 * while the login flag is set, and when the profile editor returns RESULT_OK for
 * MYFRAGMENT_REQUEST_CODE. On first display with the flag set, both onCreateView and onResume send
 * it.
 */
package com.sybetix.sybetix_client.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.util.D;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.support.ActivityStackControlUtil;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.sybetix.sybetix_client.R;
import com.sybetix.sybetix_client.activity.ChangePasswordAcitivty;
import com.sybetix.sybetix_client.activity.CouponActivity;
import com.sybetix.sybetix_client.activity.EditProfileActivity;
import com.sybetix.sybetix_client.activity.MyFavourActivity;
import com.sybetix.sybetix_client.activity.RegisterActivity;
import com.sybetix.sybetix_client.application.AppSetting;
import com.sybetix.sybetix_client.application.SybetixApplication;
import com.sybetix.sybetix_client.core.AppHttpClient;
import com.sybetix.sybetix_client.core.Utils;
import com.sybetix.sybetix_client.data.AccountInfo;
import com.sybetix.sybetix_client.view.CircleImageView;
import com.sybetix.sybetix_client.view.FYCustomDialogBuilder;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFragment extends BaseFragment {
	TextView tvMyDetail, tvMyFavour,tvMyCoupon, tvMyMessage;
	TextView tvMyPhoneNumber ;
	TextView tvChangePassword,tvChangePhoneNumber;
	RelativeLayout rlEdProfile,tvChangephone;
	View view;
	/**
	 * Created once in initView; its password field and confirm image are looked up in the dialog's
	 * own layout, not in the fragment view.
	 */
	FYCustomDialogBuilder dlConfirmPassword = null;
	CircleImageView  UserPhoto;//用户头像
	EditText edVerifyPassword;
	ImageView ivComfirm;
	/**
	 * Sent to EditProfileActivity both as the "type" extra and as the request code, so
	 * onActivityResult can match the reply and reload.
	 */
	public static final int MYFRAGMENT_REQUEST_CODE = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Not attached here because the fragment manager attaches the view that onCreateView
		// returns.
		view = inflater.inflate(R.layout.myfragment, container,
				false);
		// Must run before loadData, because the response handler writes into the views that
		// initView looks up.
		initView();
		AccountInfo accountInfo = accuntEngine.getAccountInfo();
		D.log(accountInfo.getComId() + "--------" + accountInfo.getCompanyCode() + "-----------" + accountInfo.getId());
		loadData();
		return view;
	}

	/**
	 * 初始化控制View
	 */
	private void initView() {
		navigationBar.setTitle(getResources().getString(R.string.my));
		navigationBar.setRightClean();
		tvMyDetail = (TextView) view.findViewById(R.id.tv_my_detail);
		tvMyFavour = (TextView) view.findViewById(R.id.tv_my_favour);
		tvMyFavour.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent myfavourintent = new Intent(getActivity(), MyFavourActivity.class);
				startActivity(myfavourintent);
			}
		});
		tvMyCoupon = (TextView) view.findViewById(R.id.tv_my_coupon);
		tvMyCoupon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent Coupintent = new Intent(getActivity(),CouponActivity.class);
				startActivity(Coupintent);
				
			}
		});
		tvChangephone = (RelativeLayout) view.findViewById(R.id.rl_change_phone_number);
		tvChangePhoneNumber = (TextView) view.findViewById(R.id.tv_clinkcto_change);
		tvChangePhoneNumber.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(getActivity(),RegisterActivity.class);
				// RegisterActivity receives -4 under "startType"; this fragment never reads the
				// value back.
				intent.putExtra("startType", -4);
				startActivity(intent);
			}
		});
		
		tvChangephone.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
			}
			
		});
		
		tvChangePassword = (TextView) view.findViewById(R.id.tv_change_password);
		tvChangePassword.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent cpasswordActivity =  new  Intent(getActivity(),ChangePasswordAcitivty.class);
				startActivity(cpasswordActivity);
			}
		});
		
		dlConfirmPassword = FYCustomDialogBuilder.createDialog(getActivity(),
				R.layout.customdialog, FYCustomDialogBuilder.CENTER);

		
		edVerifyPassword = (EditText) dlConfirmPassword
				.findViewById(R.id.ed_password);
		ivComfirm = (ImageView) dlConfirmPassword.findViewById(R.id.iv_confirm);
	
		ivComfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hashes the typed text and compares it with the stored SETTING_PASSWORD (default
				// ""). On a mismatch nothing happens and the dialog stays as it is.
				if(Utils.getPasswordHash(edVerifyPassword.getText().toString()).equals(AppSetting.getStringValue(getActivity(), AppSetting.Field.SETTING_PASSWORD, ""))){
				
					// The login flag is cleared before navigating, so onResume here stops
					// reloading the profile.
					AppSetting.addBooleanValue(getActivity(),
							AppSetting.Field.SETTING_ISLOGIN, false);
					ActivityStackControlUtil.goRegister(getActivity());
				}

			}
		});

		/** 修改个人资料  **/
		rlEdProfile = (RelativeLayout) view.findViewById(R.id.rl_my_detail);
		rlEdProfile.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),EditProfileActivity.class);
				int requestCode = MYFRAGMENT_REQUEST_CODE;
				intent.putExtra("type", requestCode);
				// Started from the fragment rather than the activity so the result reaches this
				// fragment's onActivityResult.
				startActivityForResult(intent,requestCode);
			}
		});
		UserPhoto = (CircleImageView) view.findViewById(R.id.iv_my_photo);
		tvMyPhoneNumber = (TextView) view.findViewById(R.id.tv_my_phonenumber);
		// Shows a "not logged in" placeholder when no phone is stored, until loadData replaces it
		// with the server's phone.
		tvMyPhoneNumber.setText(AppSetting.getStringValue(getActivity(), AppSetting.Field.SETTING_PHONENUMBER, "您尚未登录"));
		

	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (AppSetting.getBooleanValue(getActivity(),
				AppSetting.Field.SETTING_ISLOGIN, false))loadData();;
	}

	public void loadData() {

  		// Asynchronous. The callbacks run later and use the views from initView.
  		AppHttpClient.get("/user/get_profile?", new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);

				try {
					int success = response.getInt("code");
					// Code 1 means success. Any other code shows the server's "message" field as a
					// toast.
					if (success == 1) {
						JSONObject user = response.getJSONObject("data").getJSONObject("user");
						
						// 加载头像
						UserPhoto.setUrl(user.getString("avatar_img"));
						// Cleared first and then appended, so the name keeps the styling spans
						// below.
						tvMyDetail.setText("");
						SpannableString spanText = new SpannableString(user.getString("name"));
						// Both spans cover index 0 up to the name's length; a 4-character name is
						// styled over 0..4. With INCLUSIVE_EXCLUSIVE, text inserted at the start
						// would take the style.
						spanText.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, user.getString("name").length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
						// The true flag means 17 is in density-independent pixels, not raw pixels.
						spanText.setSpan(new AbsoluteSizeSpan(17, true),  0, user.getString("name").length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);	
						tvMyDetail.append(spanText);
						
						// Fields are set one by one and saved only by createAccountInfo at the
						// end. A missing key throws JSONException partway, so later fields are not
						// set and nothing is saved.
						AccountInfo accountInfo =  accuntEngine.getAccountInfo();
						accountInfo.setComId(user.getString("com_id"));
						accountInfo.setUserName(user.getString("name"));
						accountInfo.setPassword(user.getString("user_pswd"));
						accountInfo.setGender(user.getString("gender"));
						accountInfo.setPhoneNumber(user.getString("phone"));
						tvMyPhoneNumber.setText(user.getString("phone"));
						// Writes phone, name, gender and company id into app settings through the
						// application object, which does not depend on the fragment's activity.
						Utils.saveAppSetting(SybetixApplication.mApp, user.getString("phone"), user.getString("name"), user.getString("gender"), user.getString("com_id"));
						accountInfo.setId(user.getString("user_id"));										
						
						// Reset to null first, so a user whose "company" is not an object, such as
						// JSON null, does not keep an earlier code.
						accountInfo.setCompanyCode(null);
						Object company = user.get("company");
						if(company instanceof JSONObject){
							accountInfo.setCompanyCode(user.getJSONObject("company").getString("com_code"));
						}
						accountInfo.setJionTeamId(user.getString("join_team_id"));
						accuntEngine.createAccountInfo(accountInfo);
					} else {
						String messgae = response.getString("message");
						Toast.makeText(SybetixApplication.mApp, messgae,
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
				// Uses the application context, so the toast does not depend on the fragment still
				// being attached.
				Toast.makeText(SybetixApplication.mApp, "网络连接错误,请检查您的网络!",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

		});
		
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as a cancelled edit, leaves the shown profile unchanged.
		if (resultCode == getActivity().RESULT_OK) {
			switch (requestCode) {
			case MYFRAGMENT_REQUEST_CODE:
				loadData();
				break;
				
			default:
				break;
			}

		}
	}

}
