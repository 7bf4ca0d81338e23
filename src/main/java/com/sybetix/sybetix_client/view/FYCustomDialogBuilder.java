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
	private static FYCustomDialogBuilder QustomDialogBuilder = null;
	private static Context Context;

	public FYCustomDialogBuilder(Context context) {
		super(context);
		Context = context;

	}

	public FYCustomDialogBuilder(Context context, int theme) {
		super(context, theme);
	}

	public static FYCustomDialogBuilder createDialog(Context context, int layout, int gravity) {
		QustomDialogBuilder = new FYCustomDialogBuilder(context, R.style.Custom_Dialog);
		QustomDialogBuilder.setContentView(layout);
		QustomDialogBuilder.setTitle("");

		switch (gravity) {

		case TOP:
			QustomDialogBuilder.getWindow().getAttributes().gravity = Gravity.TOP;
			break;

		case CENTER:

			QustomDialogBuilder.getWindow().getAttributes().gravity = Gravity.CENTER;
			break;

		case BOTTOM:

			QustomDialogBuilder.getWindow().getAttributes().gravity = Gravity.BOTTOM;
			break;

		}

		WindowManager.LayoutParams lp = QustomDialogBuilder.getWindow().getAttributes();
		lp.dimAmount = 0.2f;
		QustomDialogBuilder.getWindow().setAttributes(lp);

		return QustomDialogBuilder;
	}

	@Override
	public void onClick(View v) {

	}
}
