/*
 * Stores the running application in a static field when the process starts.
 */
package com.sybetix.sybetix_client.application;

import android.app.Application;

public class SybetixApplication extends Application {

	public static SybetixApplication mApp;

	@Override
	public void onCreate() {
		super.onCreate();
		mApp = this;
	}
}
