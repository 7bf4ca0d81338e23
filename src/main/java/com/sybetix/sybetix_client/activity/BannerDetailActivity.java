/*
 * Shows a banner's web page. It reuses the privacy layout's WebView, turns on JavaScript and loads
 * the URL passed in the h5Url extra, under a navigation bar with the app name and a return button.
 */
package com.sybetix.sybetix_client.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.sybetix.sybetix_client.R;
import com.sybetix.sybetix_client.view.NavigationBar;

/**
 * 首页广告详情（H5 页面）
 */
public class BannerDetailActivity extends BaseActivity {

	WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privacy_activity);
		navigationBar = (NavigationBar) findViewById(R.id.nav_bar);
		// Setting callback to this lets the bar call back into this activity when its buttons are
		// pressed.
		navigationBar.callback = this;
		navigationBar.setTitle(getResources().getString(R.string.app_name));
		navigationBar.setLeftButton(R.drawable.nav_bar_return);
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(getIntent().getStringExtra("h5Url"));
	}
}
