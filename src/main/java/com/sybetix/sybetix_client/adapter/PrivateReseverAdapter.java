/*
 * Binds a list of barber records to list rows, recycling row views through a holder kept in each
 * view's tag. getView inflates the row layout only when no recycled view is given, then fills in
 * the bold name, the order count, the distance in meters and an image loaded from the record's
 * URL. The list is kept by reference, so changes the caller makes to it show up on the next
 * getCount or getView call.
 */
package com.sybetix.sybetix_client.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybetix.sybetix_client.R;
import com.sybetix.sybetix_client.data.BerberListDInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.frakbot.imageviewex.ImageViewNext;

public class PrivateReseverAdapter extends BaseAdapter {
	Context context;

	int position1;

	ArrayList<BerberListDInfo> Items;

	public PrivateReseverAdapter(Context c, ArrayList<BerberListDInfo> Items) {
		context = c;
		this.Items = Items;
	}

	@Override
	public int getCount() {
		return Items.size();
	}

	@Override
	public BerberListDInfo getItem(int position) {
		return Items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no recycled row, so inflate one and cache its child
		// views in the holder; later binds of this same view then skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.private_reservation_activity_item, null);
			holder.tvBarberName = (TextView) convertView
					.findViewById(R.id.tv_barber_name);
			holder.tvDistance = (TextView) convertView
					.findViewById(R.id.tv_distance);
			holder.tvOrderCount = (TextView) convertView
					.findViewById(R.id.tv_order_count);
			holder.tvCelbrate = (TextView) convertView
					.findViewById(R.id.tv_celebrated);
			holder.btChoiced = (TextView) convertView
					.findViewById(R.id.btnChoiced);
			holder.ivBarberImg = (ImageViewNext) convertView
					.findViewById(R.id.iv_barber);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BerberListDInfo item = getItem(position);
		SpannableStringBuilder sb = new SpannableStringBuilder();
		SpannableString spanText = new SpannableString(item.getBarberName());
		// Both spans cover the whole name, from index 0 to its length, so a 5-character name gets
		// size 18 in dip units (the true flag) and bold on characters 0 to 4.
		spanText.setSpan(new AbsoluteSizeSpan(18, true), 0, item
				.getBarberName().length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		spanText.setSpan(new StyleSpan(Typeface.BOLD), 0, item
				.getBarberName().length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		sb.append(spanText);
		holder.tvBarberName.setText(sb);
		holder.tvOrderCount.setText("单量 ：" + item.getTotalOrder());
		holder.tvDistance.setText("距离 ：" + item.getDistance() + "米");

		holder.ivBarberImg.setUrl(item.getBarberImg());

		return convertView;
	}

	/**
	 * 日期时间转换方法
	 */
	private String getStrTime(String time) {
		// Reads the string as whole seconds since the epoch and multiplies by 1000 for Date's
		// milliseconds, so "60" becomes 60000 ms. An empty string gives an empty result, and
		// non-numeric text makes Long.valueOf throw NumberFormatException.
		@SuppressLint("SimpleDateFormat")
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String re_StrTime = "";
		if (time.equals("")) {
			re_StrTime = "";
		} else {
			long loc_time = Long.valueOf(time);
			re_StrTime = sdf.format(new Date(loc_time * 1000));
		}
		return re_StrTime;
	}

	class ViewHolder {
		TextView tvBarberName, tvCelbrate, btChoiced, tvOrderCount, tvDistance;
		ImageViewNext ivBarberImg;
	}

	public interface JoinGroupOrder {

		void IJoinGroupOrderAdapterCallback(String Itemcode, View view);

	}

	public JoinGroupOrder callback;
}
