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
	private static AlertDialog QustomDialogBuilder = null;
	private Context Context;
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
		Context = context;
	}

	public AlertDialog(Context context, int theme) {
		super(context, theme);
		Context = context;
	}

	private void init() {
		mtitle = (TextView) QustomDialogBuilder.findViewById(R.id.tv_alertdailog_title);
		ok = (Button) QustomDialogBuilder.findViewById(R.id.bt_alert_ok);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (callback != null)
					callback.OnOkClick();
			}
		});

		canle = (Button) QustomDialogBuilder.findViewById(R.id.bt_alert_cencel);
		canle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (callback != null)
					callback.OnCancelClick();
			}
		});
	}

	public static AlertDialog createDialog(Context context) {
		QustomDialogBuilder = new AlertDialog(context, R.style.Alert_Dialog);
		QustomDialogBuilder.setContentView(R.layout.alertdailog);
		QustomDialogBuilder.init();

		QustomDialogBuilder.setCanceledOnTouchOutside(false);
		QustomDialogBuilder.getWindow().getAttributes().gravity = Gravity.CENTER;
		WindowManager.LayoutParams lp = QustomDialogBuilder.getWindow().getAttributes();
		lp.dimAmount = 0.2f;
		QustomDialogBuilder.getWindow().setAttributes(lp);
		QustomDialogBuilder.setCanceledOnTouchOutside(false);

		return QustomDialogBuilder;

	}

	public void onDestory() {
		QustomDialogBuilder = null;
	}

	public void setTitle(String title) {
		mtitle.setText(title);
	}
}
