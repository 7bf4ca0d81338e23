/*
 * A waiting dialog with a custom style and layout whose message can be set. createDialog builds it
 * and keeps the newest one in a static field, which onDestory clears after dismissing.
 */
package com.sybetix.sybetix_client.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.sybetix.sybetix_client.R;

/**
 * 等待对话框
 */
public class FYWaittingCustomProgress extends Dialog {

	private static FYWaittingCustomProgress customProgress = null;

	public FYWaittingCustomProgress(Context context, int theme) {
		super(context, theme);
	}

	public static FYWaittingCustomProgress createDialog(Context context) {
		customProgress = new FYWaittingCustomProgress(context, R.style.Custom_Dialog);
		customProgress.setContentView(R.layout.waitting_progress_bar);
		return customProgress;
	}

	/**
	 * Works only after createDialog has set the content view, since the message view comes from
	 * that layout.
	 */
	public void setMessage(String message) {
		((TextView) findViewById(R.id.message)).setText(message);
	}

	public void onDestory() {
		dismiss();
		customProgress = null;
	}
}
