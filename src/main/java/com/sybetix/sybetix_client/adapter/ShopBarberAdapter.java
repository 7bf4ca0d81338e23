/*
 * Binds a shop's barber records to list rows, recycling row views through a holder kept in each
 * view's tag. For each row getView sets the bold name, the order count, the years of work and the
 * numeric score, loads the barber image from its URL, and picks a star image from the integer part
 * of the score. Work years stored as the text "null" are shown as a not-filled-in label instead of
 * a year count.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybetix.sybetix_client.R;
import com.sybetix.sybetix_client.data.ShopDetailBarberListInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.frakbot.imageviewex.ImageViewNext;

public class ShopBarberAdapter extends BaseAdapter {
	Context context;

	int position1;

	ArrayList<ShopDetailBarberListInfo> Items;

	public ShopBarberAdapter(Context c, ArrayList<ShopDetailBarberListInfo> Items) {
		context = c;
		this.Items = Items;
	}

	@Override
	public int getCount() {
		return Items.size();
	}

	@Override
	public ShopDetailBarberListInfo getItem(int position) {
		return Items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflate and look up the child views only for a new row; a recycled row already carries
		// its holder in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.activity_shop_detail_item, null);
			holder.tvBarberName = (TextView) convertView
					.findViewById(R.id.tv_barber_name);
			holder.btScore = (Button) convertView
					.findViewById(R.id.bt_score);
			holder.tvOrderCount = (TextView) convertView
					.findViewById(R.id.tv_order_count);
			holder.tvCelbrate = (TextView) convertView
					.findViewById(R.id.tv_celebrated);
			holder.ivBarberImg = (ImageViewNext) convertView
					.findViewById(R.id.iv_barber);
			holder.ivScore = (ImageView) convertView
					.findViewById(R.id.iv_score);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShopDetailBarberListInfo item = getItem(position);
		SpannableStringBuilder sb = new SpannableStringBuilder();
		SpannableString spanText = new SpannableString(item.getBarberName());
		// The 18-dip size and the bold style both span the name from index 0 to its length.
		spanText.setSpan(new AbsoluteSizeSpan(18, true), 0, item
				.getBarberName().length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		spanText.setSpan(new StyleSpan(Typeface.BOLD), 0, item
				.getBarberName().length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		sb.append(spanText);
		holder.tvBarberName.setText(sb);
		holder.tvOrderCount.setText(item.getTotalOrder() + "单");
		// Compares against the four-letter text "null", not a Java null; an actual null value here
		// would throw NullPointerException from equals.
		if (item.getWorkyear().equals("null")) {
			holder.tvCelbrate.setText("未填写");
		} else {
			holder.tvCelbrate.setText(item.getWorkyear() + "年");
		}

		holder.ivBarberImg.setUrl(item.getBarberImg());
		holder.btScore.setText(item.getScore()+"");
		// The cast truncates toward zero, so a score of 3.7 picks the three-star image. Scores
		// outside 0 to 5 match no branch and leave ivScore showing whatever image it had, which on
		// a recycled row is the previous item's stars.
		if ((int)item.getScore()==1) {
			holder.ivScore.setImageResource(R.drawable.appointment_star_1);
		}else if ((int)item.getScore()==2) {
			holder.ivScore.setImageResource(R.drawable.appointment_star_2);
		}else if ((int)item.getScore()==3) {
			holder.ivScore.setImageResource(R.drawable.appointment_star_3);
		}else if ((int)item.getScore()==4) {
			holder.ivScore.setImageResource(R.drawable.appointment_star_4);
		}else if ((int)item.getScore()==5) {
			holder.ivScore.setImageResource(R.drawable.appointment_star_full);
		}else if ((int)item.getScore()==0) {
			holder.ivScore.setImageResource(R.drawable.appointment_star_empty);
		}
		return convertView;
	}

	/**
	 * 日期时间转换方法
	 */
	private String getStrTime(String time) {
		// Turns a seconds-since-epoch string into yyyy-MM-dd HH:mm:ss text in the default time
		// zone, multiplying by 1000 for Date's milliseconds. An empty string returns empty.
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
		Button btScore;
		TextView tvBarberName, tvCelbrate;
		TextView tvOrderCount;
		ImageViewNext ivBarberImg;
		ImageView ivScore;
	}

	public interface JoinGroupOrder {

		void IJoinGroupOrderAdapterCallback(String Itemcode, View view);

	}

	public JoinGroupOrder callback;
}
