/*
 * Sends GET and POST requests through one shared asynchronous client, putting a server address
 * from the sybetix.server system property in front of each path. mContext has to be set before any
 * request, because each call builds the cookie store from its application context.
 */
package com.sybetix.sybetix_client.core;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import java.util.Map;

/**
 * 访问素剪服务器：地址取自设置 sybetix.server，会话 cookie 保存在 PersistentCookieStore
 */
public class AppHttpClient {

	public static Context mContext;

	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void get(String path, AsyncHttpResponseHandler handler) {
		client().get(getAbsoluteUrl(path), handler);
	}

	public static void post(String path, Map<String, String> params, AsyncHttpResponseHandler handler) {
		// RequestParams sends the map entries as form fields.
		client().post(getAbsoluteUrl(path), new RequestParams(params), handler);
	}

	// the session cookie lives in the app's own preferences, so it survives restarts
	private static AsyncHttpClient client() {
		client.setCookieStore(new PersistentCookieStore(mContext.getApplicationContext()));
		return client;
	}

	private static String getAbsoluteUrl(String path) {
		// If the property is not set, the local default address and port are used in front of the
		// path.
		return System.getProperty("sybetix.server", "http://127.0.0.1:8080") + path;
	}
}
