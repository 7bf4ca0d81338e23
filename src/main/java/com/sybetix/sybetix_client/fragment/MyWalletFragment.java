/*
 * Inflates the wallet layout, makes its button open the city list screen, and clears the
 * navigation bar's right side and sets its title each time the view is created.
 */
package com.sybetix.sybetix_client.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.sybetix.sybetix_client.R;
import com.sybetix.sybetix_client.activity.CityListActivity;

public class MyWalletFragment extends BaseFragment {

	Button GotoTransform;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passing false leaves attaching the view to the fragment manager, which adds the returned
		// view to the container.
		View view = inflater.inflate(R.layout.mywallet_frament, container,
				false);
		GotoTransform = (Button) view.findViewById(R.id.goto_transform);
		GotoTransform.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The explicit Intent uses mainActivity as its Context.
				Intent i = new Intent(mainActivity, CityListActivity.class);
				startActivity(i);
			}
		});
		navigationBar.setRightClean();
		navigationBar.setTitle("\u01ee\ufffd\ufffd");
		return view;
	}

}
