/*
 * Adapts a list of package choices to a ListView, showing each package's name, its price behind a
 * currency sign, and its description. Row views are reused through a ViewHolder kept in the view's
 * tag.
 */
package com.sybetix.sybetix_client.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybetix.sybetix_client.R;
import com.sybetix.sybetix_client.data.ChoicePackageInfo;

import java.util.ArrayList;

public class ChoicePackageAdapter extends BaseAdapter {

	Context context;
	/**
	 * The caller's list is held, not copied, so changes to it show up when the list view is told
	 * the data changed.
	 */
	ArrayList<ChoicePackageInfo> Items;

	public ChoicePackageAdapter(Context c, ArrayList<ChoicePackageInfo> Items) {
		context = c;
		this.Items = Items;
	}

	@Override
	public int getCount() {
		return Items.size();
	}

	@Override
	public ChoicePackageInfo getItem(int position) {
		return Items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so rows are told apart by position only.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row looks up its three text views once and keeps them in its tag; a reused row
		// takes them back from the tag instead of searching its view tree again.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.choicepackage_activity_item, null);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.package_title);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ChoicePackageInfo item = getItem(position);
		holder.tvTitle.setText(item.getPageName());
		holder.tvPrice.setText("￥" + item.getPrice());
		holder.tvContent.setText(item.getDesc());
		return convertView;
	}

	class ViewHolder {
		TextView tvTitle, tvPrice, tvContent;
	}
}
