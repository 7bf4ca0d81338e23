/*
 * Shows each coupon as a row with its amount and the day it expires, reusing recycled rows through
 * a holder stored in the view tag. End times arrive as strings of epoch seconds, and getStrTime
 * turns them into readable text before display.
 */
package com.sybetix.sybetix_client.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybetix.sybetix_client.R;
import com.sybetix.sybetix_client.data.CouponInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.StringTokenizer;

public class CouponAdapter extends BaseAdapter {
	
	Context context;
	ArrayList<CouponInfo> Items;
	public CouponAdapter(Context c,ArrayList<CouponInfo> Items){
		context = c;
		this.Items = Items;
	}
	
	@Override
	public int getCount() {
		return Items.size();
	}

	@Override
	public Object getItem(int position) {
		return Items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if(convertView == null)
		{
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.coupon_activity_item, null);
			holder.tvCouponDeatail = (TextView)convertView.findViewById(R.id.tv_coupon_detail);
			holder.tvCouponEndTime = (TextView)convertView.findViewById(R.id.tv_coupon_id);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)convertView.getTag();
		}
		CouponInfo item = Items.get(position);
		
		holder.tvCouponDeatail.setText("优惠券   ￥" + item.getMoney());
		holder.tvCouponEndTime.setText(getStrTime(item.getEnd_time())+"到期");
		// keep only the date part of the formatted end time
		String split = " ";
		String str = getStrTime(item.getEnd_time());
		// StringTokenizer yields no tokens for an empty string, so a coupon without an end time
		// gets an empty date after the label instead of an exception.
		StringTokenizer token = new StringTokenizer(str, split);
		holder.tvCouponEndTime.setText("有限期至："+(token.hasMoreTokens() ? token.nextToken() : ""));
		return convertView;
	}
	
	/**
	 * Treats the input as seconds since the epoch and multiplies by 1000 to get Date's
	 * milliseconds, then formats the result in the default time zone. An empty string returns
	 * empty, a non-numeric string makes Long.valueOf throw NumberFormatException, and null throws
	 * on equals.
	 */
	private String getStrTime(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String re_StrTime = "";
		if(time.equals("")){
			re_StrTime = "";
		}else{
			long loc_time = Long.valueOf(time);
			re_StrTime = sdf.format(new Date(loc_time * 1000L));   
		}
		return re_StrTime;
	}
	
	
	class ViewHolder {
		public TextView tvCouponDeatail;
		public TextView tvCouponEndTime;
	}

}
