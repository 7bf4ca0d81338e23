/*
 * Builds the left sliding menu: it inflates five menu rows, keeps exactly one of the home, order,
 * my and settings rows highlighted, and asks the hosting main activity to swap in a fresh content
 * fragment when one of them is tapped. The exit row does not switch content; it shows the
 * inherited confirmation dialog with this fragment as its callback, and confirming sends a logout
 * request whose success clears stored settings and goes to login.
 */
package com.sybetix.sybetix_client.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.support.ActivityStackControlUtil;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.sybetix.sybetix_client.R;
import com.sybetix.sybetix_client.activity.SybeTixMainActivity;
import com.sybetix.sybetix_client.application.AppSetting;
import com.sybetix.sybetix_client.application.SybetixApplication;
import com.sybetix.sybetix_client.core.AppHttpClient;
import com.sybetix.sybetix_client.core.Utils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class LeftSlidingMenuFragment extends BaseFragment implements View.OnClickListener{
	/**
	 * Menu row views, found once in onCreateView; every other method assumes they are already set.
	 */
	private View homeBtnLayout;
	private View orderBtnLayout;
	private View exitBtnLayout;
	private View myBtnLayout;
	private View settingBtnLayout;
	/**
	 * Set through setMainActivity and used only to navigate to login after logout.
	 */
	private SybeTixMainActivity mainactivity;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.main_left_fragment, container, false);
		homeBtnLayout = view.findViewById(R.id.homeBtnLayout);
		homeBtnLayout.setOnClickListener(this);
		orderBtnLayout = view.findViewById(R.id.orderBtnLayout);
		orderBtnLayout.setOnClickListener(this);
		myBtnLayout = view.findViewById(R.id.myBtnLayout);
		myBtnLayout.setOnClickListener(this);
		settingBtnLayout = view.findViewById(R.id.settingBtnLayout);
		settingBtnLayout.setOnClickListener(this);
		exitBtnLayout = view.findViewById(R.id.exitBtnLayout);
		exitBtnLayout.setOnClickListener(this);
		// Home is highlighted by default.
		homeBtnLayout.setSelected(true);//默认选择首页菜单
		return view;
	}

	@Override
	public void onClick(View v) {
		// Stays null for the exit row, so the switch at the end is skipped for it.
		BaseFragment newContent = null;
		switch(v.getId()){
		case R.id.homeBtnLayout:
			// Each tap creates a new fragment instance, even when the same row is tapped again.
			newContent = new HomeFragment();
			homeBtnLayout.setSelected(true);
			exitBtnLayout.setSelected(false);
			orderBtnLayout.setSelected(false);
			settingBtnLayout.setSelected(false);
			myBtnLayout.setSelected(false);
			break;
		case R.id.orderBtnLayout:
			newContent=new OrderFragment();
			homeBtnLayout.setSelected(false);
			exitBtnLayout.setSelected(false);
			orderBtnLayout.setSelected(true);
			settingBtnLayout.setSelected(false);
			myBtnLayout.setSelected(false);
			break;
		case R.id.myBtnLayout:
			newContent = new MyFragment();
			homeBtnLayout.setSelected(false);
			exitBtnLayout.setSelected(false);
			orderBtnLayout.setSelected(false);
			settingBtnLayout.setSelected(false);
			myBtnLayout.setSelected(true);
			break;
		case R.id.settingBtnLayout:
			newContent = new SettingsFragment();
			homeBtnLayout.setSelected(false);
			exitBtnLayout.setSelected(false);
			orderBtnLayout.setSelected(false);
			settingBtnLayout.setSelected(true);
			myBtnLayout.setSelected(false);
			break;
		case R.id.exitBtnLayout:
			alerDialog.setTitle(getResources().getString(R.string.exit_comfirm));
			// The dialog reports back to this fragment; confirming it runs OnOkClick.
			alerDialog.callback=this;
			alerDialog.show();
			break;
		}
		if (newContent != null){
			switchFragment(newContent);
		}
		
	}
    @Override
    public void setMainActivity(final SybeTixMainActivity mainActivity) {
		mainactivity = mainActivity;
	}
	/**
	 * Uses getActivity rather than the stored mainactivity, and does nothing while the fragment is
	 * not attached.
	 */
	public void switchFragment(BaseFragment fragment) {

		if (getActivity() == null) {
			return;
		}
		SybeTixMainActivity mainActivity = (SybeTixMainActivity) getActivity();
		mainActivity.switchContent(fragment);
	}
	/**
	 * Only updates the highlight and does not switch content. 0 is home, 1 order, 2 my, 3
	 * settings; any other value leaves the current highlight unchanged. The exit row is never
	 * highlighted here.
	 */
	public void changeLeftMenustutes(int which){
		
		switch(which){
		case 0:
			homeBtnLayout.setSelected(true);
			exitBtnLayout.setSelected(false);
			orderBtnLayout.setSelected(false);
			settingBtnLayout.setSelected(false);
			myBtnLayout.setSelected(false);
			break;
		case 1:
			homeBtnLayout.setSelected(false);
			exitBtnLayout.setSelected(false);
			orderBtnLayout.setSelected(true);
			settingBtnLayout.setSelected(false);
			myBtnLayout.setSelected(false);
			break;
		case 2:
			homeBtnLayout.setSelected(false);
			exitBtnLayout.setSelected(false);
			orderBtnLayout.setSelected(false);
			settingBtnLayout.setSelected(false);
			myBtnLayout.setSelected(true);
			break;
		case 3:
			homeBtnLayout.setSelected(false);
			exitBtnLayout.setSelected(false);
			orderBtnLayout.setSelected(false);
			settingBtnLayout.setSelected(true);
			myBtnLayout.setSelected(false);
			break;
		default:
			break;
		}
	}
	private void loadData(){
		// A GET to the logout path; there are no format arguments, so the string is used as
		// written.
		String Path = String.format("/user/logout?");
        AppHttpClient.get(Path,new JsonHttpResponseHandler()
        {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try
				{
					int success = response.getInt("code");
						System.out.println("-----------------"+success);
					// The server signals success with code 1; any other code shows the server's
					// message as a short toast.
					if (success == 1) {
						Utils.cleanAppSetting(LeftSlidingMenuFragment.this.getActivity().getApplicationContext());
					    // Both guide flags are written after cleanAppSetting, so they end up true
					    // whatever that call removed.
					    AppSetting.addBooleanValue(SybetixApplication.mApp, AppSetting.Field.SETTING_ISGUIED, true);
					    AppSetting.addBooleanValue(SybetixApplication.mApp, AppSetting.Field.SETTING_HOMEGUIDE, true);	
					    ActivityStackControlUtil.goLogin(mainactivity);
					} else {

						String messgae = response.getString("message");
						Toast.makeText(LeftSlidingMenuFragment.this.getActivity(),messgae, Toast.LENGTH_SHORT).show();
					}
				}catch(JSONException e)
				{
					// A reply missing "code" (or "message" when code is not 1) is only logged, and
					// the user sees nothing.
					e.printStackTrace();
				}
				
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				// A failed request only reaches the base handler, so no message is shown and the
				// user stays logged in.
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
        });
	}
	@Override
	public void OnOkClick() {
		loadData();
		alerDialog.dismiss();
	}
	public void ShowOrHiedExitButton(boolean show){
		if(show){
			exitBtnLayout.setVisibility(View.VISIBLE);
		}else{
			// GONE also removes the row from the layout, so the rows after it move up instead of
			// leaving a blank gap.
			exitBtnLayout.setVisibility(View.GONE);
		}
	}
}
