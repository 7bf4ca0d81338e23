/*
 * Builds a centred confirmation dialog from the alertdailog layout and passes its two button
 * presses to an IONDailogClick callback. createDialog stores the new dialog in a static field,
 * sets its content and then calls init, which finds the title and buttons through that field.
 * setTitle works only after that lookup.
 */
package com.sybetix.sybetix_client.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.sybetix.sybetix_client.R;

public class AlertDialog extends Dialog {
	public static final int TOP = 0;
	public static final int CENTER = 1;
	public static final int BOTTOM = 2;
	/**
	 * Replaced by every createDialog call and cleared by onDestory; init reads views from it, so
	 * it must hold the instance being set up.
	 */
	private static AlertDialog dialog = null;
	private Context mContext;
	public IONDailogClick callback;
	private Button ok;
	private Button canle;
	public TextView mtitle;

	public interface IONDailogClick {
		void OnOkClick();

		void OnCancelClick();
	}

	public AlertDialog(Context context) {
		super(context);
		mContext = context;
	}

	public AlertDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	private void init() {
		mtitle = (TextView) dialog.findViewById(R.id.tv_alertdailog_title);
		ok = (Button) dialog.findViewById(R.id.bt_alert_ok);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Presses do nothing until callback is assigned, and neither listener dismisses
				// the dialog itself.
				if (callback != null)
					callback.OnOkClick();
			}
		});

		canle = (Button) dialog.findViewById(R.id.bt_alert_cencel);
		canle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (callback != null)
					callback.OnCancelClick();
			}
		});
	}

	public static AlertDialog createDialog(Context context) {
		dialog = new AlertDialog(context, R.style.Alert_Dialog);
		dialog.setContentView(R.layout.alertdailog);
		dialog.init();

		dialog.setCanceledOnTouchOutside(false);
		// The gravity goes into the same attributes object fetched as lp below, so the
		// setAttributes call applies it together with the 0.2 dim.
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.dimAmount = 0.2f;
		dialog.getWindow().setAttributes(lp);
		dialog.setCanceledOnTouchOutside(false);

		return dialog;

	}

	public void onDestory() {
		dialog = null;
	}

	public void setTitle(String title) {
		mtitle.setText(title);
	}
}
