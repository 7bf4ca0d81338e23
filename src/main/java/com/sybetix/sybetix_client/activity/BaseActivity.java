/*
 * Common base for the app's screens. onCreate registers the activity with
 * ActivityStackControlUtil, gives AppHttpClient the application context and creates the alert
 * dialog. onDestroy tears those down in reverse. It also carries default nav-bar and dialog
 * callbacks that subclasses override, analytics pause/resume hooks, and a lazily created waiting
 * dialog.
 */
package com.sybetix.sybetix_client.activity;

import android.app.Activity;
import android.os.Bundle;

import com.android.support.ActivityStackControlUtil;
import com.baidu.location.LocationClient;
import com.sybetix.sybetix_client.application.AccuntEngine;
import com.sybetix.sybetix_client.core.AppHttpClient;
import com.sybetix.sybetix_client.view.AlertDialog;
import com.sybetix.sybetix_client.view.FYWaittingCustomProgress;
import com.sybetix.sybetix_client.view.NavigationBar;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends Activity implements NavigationBar.INaviEventCallback,
		AlertDialog.IONDailogClick {

	/**
	 * Never assigned here; each subclass must find and assign it and set its callback to the
	 * activity.
	 */
	protected NavigationBar navigationBar;
	protected AlertDialog alerDialog;
	protected AccuntEngine accuntEngine;
	protected LocationClient mLocationClient;

	// 等待时间
	protected final int SMS_WAITING_SECOND = 10;
	private FYWaittingCustomProgress mWaittingBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Removed again in onDestroy, so the stack holds only activities that have not yet been
		// destroyed.
		ActivityStackControlUtil.add(this);
		// A static field, overwritten with the application context by every activity's onCreate.
		AppHttpClient.mContext = getApplicationContext();
		this.accuntEngine = AccuntEngine.getInstance(this
				.getApplicationContext());
		this.alerDialog = AlertDialog.createDialog(this);
		// 3600000 ms is one hour.
		MobclickAgent
				.setSessionContinueMillis(3600000L);
	}

	@Override
	public void onLeftButtonClick() {
		this.onBackPressed();
	}

	/**
	 * Does nothing by default; screens with a right nav button override it.
	 */
	@Override
	public void onRightButtonClick() {
	}

	@Override
	protected void onDestroy() {
		// The null checks matter because mWaittingBar exists only once startWaitingDialog has been
		// called.
		if (this.alerDialog != null) {
			this.alerDialog.onDestory();
		}
		if (this.mWaittingBar != null) {
			this.mWaittingBar.onDestory();

		}
		ActivityStackControlUtil.remove(this);
		super.onDestroy();
	}

	@Override
	public void onSecondRightButtonClick() {

	}

	@Override
	public void OnOkClick() {

	}

	@Override
	public void OnCancelClick() {
		// The only default dialog action; OnOkClick does nothing unless overridden.
		alerDialog.dismiss();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause below, so the analytics agent sees each foreground period.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void dismissWaitingDialog() {
		// Safe to call at any time: it does nothing if the dialog was never created or is not
		// showing.
		if (mWaittingBar != null && mWaittingBar.isShowing()) {
			mWaittingBar.dismiss();
		}
	}

	/**
	 * Sets the message on every call, so a later call with a different title replaces the earlier
	 * text.
	 */
	public void startWaitingDialog(String title) {
		if (mWaittingBar == null) {
			mWaittingBar = FYWaittingCustomProgress.createDialog(this);
		}
		mWaittingBar.setCanceledOnTouchOutside(false);
		mWaittingBar.setMessage(title);
		mWaittingBar.show();
	}

	/**
	 * Does not set a message, so text left by an earlier titled call stays visible.
	 */
	public void startWaitingDialog() {
		if (mWaittingBar == null) {
			mWaittingBar = FYWaittingCustomProgress.createDialog(this);
			mWaittingBar.setCanceledOnTouchOutside(false);
		}
		mWaittingBar.show();
	}

}
