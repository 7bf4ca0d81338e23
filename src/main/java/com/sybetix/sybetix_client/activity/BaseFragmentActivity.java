/*
 * Base for fragment-hosting screens: each instance is registered with ActivityStackControlUtil on
 * create and removed on destroy. Navigation bar events land here: the left button acts as back,
 * while both right buttons do nothing unless a subclass overrides them.
 */
package com.sybetix.sybetix_client.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.android.support.ActivityStackControlUtil;
import com.sybetix.sybetix_client.view.NavigationBar;

public class BaseFragmentActivity extends FragmentActivity implements
		NavigationBar.INaviEventCallback {

	protected NavigationBar navigationBar;
	protected FragmentManager fragmentmanager;
	protected FragmentTransaction fragmenttransacton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each add here is matched by the remove in onDestroy.
		ActivityStackControlUtil.add(this);
	}

	@Override
	protected void onDestroy() {
		ActivityStackControlUtil.remove(this);
		super.onDestroy();
	}

	@Override
	public void onLeftButtonClick() {
		this.onBackPressed();
	}

	@Override
	public void onRightButtonClick() {

	}

	@Override
	public void onSecondRightButtonClick() {

	}

}
