/*
 * Shows completed orders as list rows, each with a multi-line text summary, an order-type icon, an
 * appraisal button and a star image for the score. The team id chooses the personal or group form
 * of the summary. The appraisal flag chooses between a clickable pending state and a disabled
 * appraised state that shows the stars. getStrTime turns second-based timestamps into yyyy-MM-dd
 * dates. Tapping the button opens the PostOrderAppraise activity with the order id, but only while
 * the button shows the pending label.
 */
package com.sybetix.sybetix_client.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybetix.sybetix_client.R;
import com.sybetix.sybetix_client.activity.PostOrderAppraise;
import com.sybetix.sybetix_client.data.PostOrderInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PostOrderAdapter extends BaseAdapter {
	
	Context context;
	ArrayList<PostOrderInfo> Items;
	public PostOrderAdapter(Context c,ArrayList<PostOrderInfo> Items){
		context = c;
		this.Items = Items;
	}
	
	@Override
	public int getCount() {
		return Items.size();
	}

	@Override
	public PostOrderInfo getItem(int position) {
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
			convertView = View.inflate(context, R.layout.post_order_activity_item, null);
			holder.tvDetail = (TextView)convertView.findViewById(R.id.tv_order_detail);
			holder.typeicon = (ImageView)convertView.findViewById(R.id.iv_typeicon);
			holder.btAppraise = (Button)convertView.findViewById(R.id.bt_go_to_praise);
			holder.ivScore = (ImageView)convertView.findViewById(R.id.iv_score);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)convertView.getTag();
		}
		// item is final so the click listener below can capture it, and each bind installs a new
		// listener that replaces the one from the row's earlier use.
		final PostOrderInfo item = Items.get(position);
		SpannableStringBuilder sb = new SpannableStringBuilder();
		
		// team id "0" means a personal order
		if (item.getTeamId().equals("0")) {
			holder.typeicon.setImageResource(R.drawable.order_single);
			sb.append("(个人)预约时间： ");
			sb.append(getStrTime(item.getAppointTime()));
			sb.append("\n门店名称： ");
			sb.append(item.getShopName());
			sb.append("\n门店地址： ");
			sb.append(item.getShopAddress());
			sb.append("\n联系方式： ");
			sb.append(item.getContactPhone());
			sb.append("\n付款金额： ");
			sb.append(item.getUserPayMoney());
			sb.append("\n完成时间： ");
			sb.append(getStrTime(item.getPayTime()));
		} else {
			holder.typeicon.setImageResource(R.drawable.order_group);
			sb.append("(团体)预约时间： ");
			sb.append(getStrTime(item.getAppointTime()));
			sb.append("\n门店名称： ");
			sb.append(item.getShopName());
			sb.append("\n门店地址： ");
			sb.append(item.getShopAddress());
			sb.append("\n联系电话： ");
			sb.append(item.getContactPhone());
			sb.append("\n企业补贴： ");
			sb.append(item.getComPayMoney()+"元");
			sb.append("\n个人付款： ");
			sb.append(item.getUserPayMoney()+"元");
			sb.append("\n完成时间： ");
			sb.append(getStrTime(item.getPayTime()));
		}
		
		// "1" makes the button clickable and selected and hides the score image. A value other
		// than "1" or "2" changes neither the button nor the score image, so a recycled row keeps
		// the state it was last given.
		if(item.getIsAppraise().equals("1")){
			holder.btAppraise.setText("待评价");
			holder.ivScore.setVisibility(View.GONE);
			holder.btAppraise.setClickable(true);
			holder.btAppraise.setSelected(true);
		}else if(item.getIsAppraise().equals("2")){
			holder.btAppraise.setText("已评价");
			holder.btAppraise.setClickable(false);
			holder.btAppraise.setSelected(false);
			holder.ivScore.setVisibility(View.VISIBLE);
			// Scores "0" through "5" map to the empty, one-to-four and full star drawables. Any
			// other value keeps whatever image the recycled view last showed.
			if(item.getScore().equals("0")){
				holder.ivScore.setImageResource(R.drawable.appointment_star_empty);
			}else if(item.getScore().equals("1")){
				holder.ivScore.setImageResource(R.drawable.appointment_star_1);
			}else if(item.getScore().equals("2")){
				holder.ivScore.setImageResource(R.drawable.appointment_star_2);
			}else if(item.getScore().equals("3")){
				holder.ivScore.setImageResource(R.drawable.appointment_star_3);
			}else if(item.getScore().equals("4")){
				holder.ivScore.setImageResource(R.drawable.appointment_star_4);
			}else if(item.getScore().equals("5")){
				holder.ivScore.setImageResource(R.drawable.appointment_star_full);
			}
		}
		
		// The anonymous listener reads the button through this final copy, so the check uses the
		// label the button shows at click time.
		final ViewHolder holder1 = holder;
		holder.btAppraise.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The label text, not clickability, decides whether a click opens the appraisal
				// screen.
				if(holder1.btAppraise.getText().equals("待评价")){
					Intent intent = new Intent(context,PostOrderAppraise.class);
					intent.putExtra("orderId",item.getOrderId());
					context.startActivity(intent);
				}
			}
			
		});
		
		holder.tvDetail.setText(sb);
		return convertView;
	}
	
	class ViewHolder {
		public TextView tvDetail;
		public Button btAppraise;
		public ImageView typeicon;
		public ImageView ivScore;
	}

	/**
	 * Reads the input as seconds since the epoch and multiplies by 1000 for Date's milliseconds.
	 * It formats the result in the default time zone, so "86400" gives 1970-01-02 in UTC. An empty
	 * string returns an empty string, and non-numeric text makes Long.valueOf throw
	 * NumberFormatException.
	 */
	private String getStrTime(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String re_StrTime = "";
		if(time.equals("")){
			re_StrTime = "";
		}else{
			long loc_time = Long.valueOf(time);
			re_StrTime = sdf.format(new Date(loc_time * 1000L));   
		}
		return re_StrTime;
	}
}
