/*
 * Shows an About screen with the app name and version, a navigation bar whose left button uses the
 * return icon, and an underlined contract line that opens the privacy screen when tapped. The bar
 * and text views are looked up after the layout is set.
 */
package com.sybetix.sybetix_client.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.util.DeviceUtil;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.sybetix.sybetix_client.R;
import com.sybetix.sybetix_client.view.NavigationBar;

public class AboutActivity extends BaseActivity{

	TextView tvTitle;
	TextView tvContract;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_activity);
		
		// Must run after setContentView, since findViewById only finds views in the inflated
		// layout and would return null before it.
		this.initView();
	}
	
	private void initView(){
		
		this.navigationBar = (NavigationBar) this
				.findViewById(R.id.nav_bar);
		// Lets the bar report its button clicks to this activity.
		navigationBar.callback = this;
		navigationBar.setTitle(this.getResources().getString(R.string.about_sybetix));
		navigationBar.setLeftButton(R.drawable.nav_bar_return);
		
		this.tvTitle = (TextView)this.findViewById(R.id.tv_version);
		// Shows the app name, a space, then the version string from DeviceUtil.
		tvTitle.setText(this.getResources().getString(R.string.app_name)+" "+DeviceUtil.getVersion(this.getApplicationContext()));
		this.tvContract = (TextView)this.findViewById(R.id.tv_contract);
		// Underlines the contract text to show it responds to taps.
		this.tvContract.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
		tvContract.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Starts the privacy screen on top of this one, so back returns here.
				Intent intent = new Intent(AboutActivity.this,PrivacyActivity.class);
				AboutActivity.this.startActivity(intent);
			}
			
		});
		
	}
	
}
