/*
 * Binds a list of Shop_in_listInfo entries to rows of the check_in_list_item layout for an Android
 * list view. The constructor stores a reference to the caller's list, and getCount and getView
 * read it on each call, so changes to that list show after the adapter is notified. getView
 * inflates a row only when no recycled view is offered, caches its children in a ViewHolder kept
 * as the view's tag, then fills in the shop name, location, formatted distance and banner image
 * for that position.
 */
package com.sybetix.sybetix_client.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybetix.sybetix_client.R;
import com.sybetix.sybetix_client.data.Shop_in_listInfo;

import java.util.ArrayList;

import net.frakbot.imageviewex.ImageViewNext;

public class CheckInListAdapter extends BaseAdapter {

	private static final int SHOPBUSYMODE_FREE = 0;
	private static final int SHOPBUSYMODE_LOW = 1;
	private static final int SHOPBUSYMODE_MID = 2;
	private static final int SHOPBUSYMODE_HIGH = 3;
	
	Context context;
	ArrayList<Shop_in_listInfo> Items;
	Shop_in_listInfo item;
	
	public CheckInListAdapter(Context c,ArrayList<Shop_in_listInfo> Items){
		context = c;
		this.Items = Items;
	}
	
	@Override
	public int getCount() {
		return Items.size();
	}

	@Override
	public Shop_in_listInfo getItem(int position) {
		return Items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		// A recycled row already carries its ViewHolder as its tag, so findViewById runs only once
		// for each inflated row.
		if(convertView == null)
		{
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.check_in_list_item, null);
			holder.tvShopName = (TextView)convertView.findViewById(R.id.tv_shop_name);
			holder.tvShopLocation = (TextView)convertView.findViewById(R.id.tv_shop_location);
			holder.tvShopDistance = (TextView)convertView.findViewById(R.id.tv_distance);
			holder.ivShopImage = (ImageViewNext)convertView.findViewById(R.id.iv_shop_banner);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)convertView.getTag();
		}
		Shop_in_listInfo iteminfo = getItem(position);
		holder.tvShopName.setText(iteminfo.getShopName());
		holder.tvShopLocation.setText(iteminfo.getShopLocation());
		
		// The distance_to_shop string resource serves as the format pattern, with the distance as
		// its only argument.
		String distance = String.format(context.getResources().getString(R.string.distance_to_shop), iteminfo.getDistance());
		holder.tvShopDistance.setText(distance);
		// The URL is set on every bind, so a recycled row does not keep the previous shop's banner
		// address.
		holder.ivShopImage.setUrl(iteminfo.getImageUrl());
		
		return convertView;
	}
	
	/**
	 * Holds the looked-up child views of one inflated row and is stored as that row's tag.
	 */
	class ViewHolder {
		public TextView tvShopName;
		public TextView tvShopLocation;
		public TextView tvShopDistance;
		public ImageViewNext ivShopImage;
		public ImageView ivIsbusyIcon;
	}

}
