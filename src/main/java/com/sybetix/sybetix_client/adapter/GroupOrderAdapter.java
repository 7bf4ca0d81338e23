/*
 * Lists group appointment orders. Each row shows the creator, the creation and appointment times,
 * the contact phone, the member count, a join or cancel button and a grid of member avatars.
 * getView rebuilds all of a row's content on every call, because rows are recycled through a
 * holder kept in the view tag. Button taps are not handled here; they are forwarded through the
 * JoinGroupOrder callback, which the owner must assign to the public field.
 */
package com.sybetix.sybetix_client.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybetix.sybetix_client.R;
import com.sybetix.sybetix_client.application.AccuntEngine;
import com.sybetix.sybetix_client.data.GroupOrderItemInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.frakbot.imageviewex.ImageViewNext;

public class GroupOrderAdapter extends BaseAdapter {

	Context context;
	ArrayList<GroupOrderItemInfo> Items;
	int position1;
	public JoinGroupOrder callback;
	String[] jionTeamImgUrl;
	public GroupOrderAdapter(Context c, ArrayList<GroupOrderItemInfo> Items) {
		context = c;
		this.Items = Items;
	}

	@Override
	public int getCount() {
		return Items.size();
	}

	@Override
	public GroupOrderItemInfo getItem(int position) {
		return Items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final AccuntEngine accuntEngine = AccuntEngine.getInstance(context);
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.group_order_list_item, null);
			holder.tvDetail = (TextView) convertView
					.findViewById(R.id.tv_group_order);
			holder.btJoin = (Button) convertView.findViewById(R.id.bt_join);
			holder.barberImgGroup = (LinearLayout) convertView
					.findViewById(R.id.baberimg_group);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final GroupOrderItemInfo item = Items.get(position);
		SpannableStringBuilder sb = new SpannableStringBuilder();

		sb.append("创建人 ： ");
		sb.append(item.getCreaterName());
		sb.append("\n创建时间: ");
		sb.append(getStrTime(item.getCreatTime()));
		sb.append("\n预约时间: ");
		sb.append(getStrTime(item.getAppointTime()));
		sb.append("\n联系方式：");
		sb.append(item.getContactPhone());

		// join Team Number
		SpannableString spanText = new SpannableString("已预约人数: "
				+ item.getCrruntNumber() + "人");
		spanText.setSpan(new AbsoluteSizeSpan(18, true), 0, spanText.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);// 设置字体大小 true表示单位是sp
		spanText.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0,
				spanText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		sb.append("\n");
		sb.append(spanText);
		holder.tvDetail.setText(sb);

		System.out.println("----"+item.getGroupCode()+"-----"+accuntEngine.getAccountInfo().getJionTeamId());
		// The button shows the cancel label only when this group's code equals the current
		// account's joined-team id; otherwise it shows the join label.
		if (item.getGroupCode().equals(
				accuntEngine.getAccountInfo().getJionTeamId()))
			holder.btJoin.setText("取消报名");
		else
			holder.btJoin.setText("我要加入");

		holder.btJoin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps are ignored until the callback is set. The listener captures this row's
				// item, so it reports the group code the row was bound with, and rebinding a
				// recycled row replaces the listener.
				if (callback != null) {

					callback.IJoinGroupOrderAdapterCallback(
							item.getGroupCode(), v);

				}
			}
		});

		// A recycled row still holds the previous group's avatars, so they are cleared first.
		holder.barberImgGroup.removeAllViews();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout view = new LinearLayout(context);

		view.setLayoutParams(lp);
		view.setOrientation(LinearLayout.HORIZONTAL);

		// One 108 by 108 pixel params object is shared by every avatar, so the top margin of 9 set
		// on the first loop pass ends up on all of them.
		LinearLayout.LayoutParams vlp2 = new LinearLayout.LayoutParams(108,
				108);
		vlp2.setMargins(15, 0, 0, 0);
		// member avatars, eight per row
		for (int i = 0; i < item.getJoinTeamUserImgUrl().length; i++) {
			// At i == 0 this adds the empty starting row, and each later multiple of eight closes
			// the filled row. With 10 avatars the group receives the empty row, a row of 8, and
			// after the loop a row of 2.
			if (i % 8 == 0) {
				holder.barberImgGroup.addView(view);
				view = new LinearLayout(context);
				view.setLayoutParams(lp);
				view.setOrientation(LinearLayout.HORIZONTAL);
				vlp2.setMargins(15, 9, 0, 0);
			}
			ImageViewNext iv = new ImageViewNext(context);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setBackgroundResource(R.drawable.default_img);
			iv.setUrl(item.getJoinTeamUserImgUrl()[i]);
			iv.setLayoutParams(vlp2);

			view.addView(iv);
		}
		holder.barberImgGroup.addView(view);

		return convertView;
	}

	class ViewHolder {
		public TextView tvDetail;
		public Button btJoin;
		public LinearLayout barberImgGroup;
	}

	/**
	 * Converts epoch seconds to milliseconds by multiplying by 1000 and formats them in the
	 * default time zone. Empty input gives empty output, and non-numeric input throws.
	 */
	private String getStrTime(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String re_StrTime = "";
		if (time.equals("")) {
			re_StrTime = "";
		} else {
			long loc_time = Long.valueOf(time);
			re_StrTime = sdf.format(new Date(loc_time * 1000L));
		}
		return re_StrTime;
	}

	/**
	 * Implemented by the list's owner to act on a join or cancel tap; it receives the group code
	 * and the tapped button.
	 */
	public interface JoinGroupOrder {
		public void IJoinGroupOrderAdapterCallback(String Itemcode, View v);
	}
}
