/*
 * Shows the privacy policy from an HTML file bundled in the app's assets, inside a WebView below a
 * nav bar that has a resource-based title and a back button.
 */
package com.sybetix.sybetix_client.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.sybetix.sybetix_client.R;
import com.sybetix.sybetix_client.view.NavigationBar;

public class PrivacyActivity extends BaseActivity {

	WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.privacy_activity);

		initView();
	}

	private void initView() {
		navigationBar = (NavigationBar) findViewById(R.id.nav_bar);
		navigationBar.callback = this;
		navigationBar.setTitle(getResources().getString(R.string.privacy_title));
		navigationBar.setLeftButton(R.drawable.nav_bar_return);

		webView = (WebView) findViewById(R.id.webView);
		WebSettings setting = webView.getSettings();
		// JavaScript is enabled before loadUrl so that scripts in the asset page run on the first
		// load.
		setting.setJavaScriptEnabled(true);

		
		webView.loadUrl("file:///android_asset/auth_private.html");
	}
}
