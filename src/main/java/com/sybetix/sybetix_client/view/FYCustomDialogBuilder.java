/*
 * Creates a dialog with the Custom_Dialog theme around a layout chosen by the caller, and pins its
 * window to the top, centre or bottom of the screen with a light dim behind it. createDialog does
 * all the setup and keeps the newest instance in a static field.
 */
package com.sybetix.sybetix_client.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.sybetix.sybetix_client.R;

public class FYCustomDialogBuilder extends Dialog implements android.view.View.OnClickListener {

	public static final int TOP = 0;
	public static final int CENTER = 1;
	public static final int BOTTOM = 2;
	private static FYCustomDialogBuilder dialog = null;
	private static Context mContext;

	public FYCustomDialogBuilder(Context context) {
		super(context);
		mContext = context;

	}

	public FYCustomDialogBuilder(Context context, int theme) {
		super(context, theme);
	}

	public static FYCustomDialogBuilder createDialog(Context context, int layout, int gravity) {
		dialog = new FYCustomDialogBuilder(context, R.style.Custom_Dialog);
		dialog.setContentView(layout);
		dialog.setTitle("");

		// A gravity value other than TOP, CENTER or BOTTOM matches no case and leaves the window's
		// default gravity unchanged.
		switch (gravity) {

		case TOP:
			dialog.getWindow().getAttributes().gravity = Gravity.TOP;
			break;

		case CENTER:

			dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
			break;

		case BOTTOM:

			dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
			break;

		}

		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.dimAmount = 0.2f;
		dialog.getWindow().setAttributes(lp);

		return dialog;
	}

	@Override
	public void onClick(View v) {

	}
}
