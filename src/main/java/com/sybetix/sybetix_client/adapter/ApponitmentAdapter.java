/*
 * Feeds a list whose first row is a header describing one shop and whose remaining rows show that
 * shop's barbers, one per entry in the supplied list. Each position maps to one of two view types.
 * getView inflates, caches and binds the layout for that type through a matching holder class.
 * Barber rows read their data through getItem, which shifts the position by one to skip the
 * header. An empty barber list still yields one row, the header.
 */
package com.sybetix.sybetix_client.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybetix.sybetix_client.R;
import com.sybetix.sybetix_client.data.ShopBarberInfo;
import com.sybetix.sybetix_client.data.Shop_in_listInfo;

import java.util.ArrayList;

import net.frakbot.imageviewex.ImageViewNext;

public class ApponitmentAdapter extends BaseAdapter {
	
	final int VIEW_TYPE = 2;
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;
	
	Context context;
	ArrayList<ShopBarberInfo> Items;
	Shop_in_listInfo shopDetail;
	
	public ApponitmentAdapter(Context c,Shop_in_listInfo shopDetail,ArrayList<ShopBarberInfo> Items){
		context = c;
		this.shopDetail = shopDetail;
		this.Items = Items;
	}
	
	@Override
	public int getCount() {
		// first row is the shop header
		return Items.size()+1;
	}

	@Override
	public ShopBarberInfo getItem(int position) {
		// Position 0 is the header, so barber n lives at list index n-1. Calling this with
		// position 0 would ask the list for index -1 and throw, so callers pass only barber-row
		// positions.
		return Items.get(position-1);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
    public int getItemViewType(int position) {
        // Distinct types let the list recycle header and barber views separately, so a reused
        // convertView carries the holder class that the casts below expect.
        return position == 0 ? TYPE_1 : TYPE_2;
    }
	
	@Override
    public int getViewTypeCount() {
        return VIEW_TYPE;
    }

	@Override
	public View getView(int Position, View convertView, ViewGroup parent) {
		
		ViewHolder1 holder1 = null;
		ViewHolder2 holder2 = null;
		// The same type decides inflation, holder lookup and binding, so all three switches stay
		// in step for one call.
		int type = getItemViewType(Position);
		
		if(convertView == null)
		{
			switch(type){
			case TYPE_1:
				holder1 = new ViewHolder1();
				convertView = View.inflate(context, R.layout.appointment_list_item2, null);
				holder1.tvShopIntroduce = (TextView)convertView.findViewById(R.id.tv_shop_introduce);
				holder1.tvShopLocation = (TextView)convertView.findViewById(R.id.tv_shop_location);
				holder1.ivShopBanner = (ImageViewNext)convertView.findViewById(R.id.iv_shop_banner);
				holder1.tvShopPhone = (TextView)convertView.findViewById(R.id.tv_shop_phone);
				convertView.setTag(holder1);
				break;
			case TYPE_2:
				holder2 = new ViewHolder2();
				convertView = View.inflate(context, R.layout.appointmet_list_item, null);
				holder2.tvDetail = (TextView)convertView.findViewById(R.id.tv_detail);
				holder2.barber = (ImageViewNext)convertView.findViewById(R.id.iv_barber);
				convertView.setTag(holder2);
				break;
			}
		}
		else
		{
			switch(type){
			case TYPE_1:
				holder1 = (ViewHolder1)convertView.getTag();
				break;
			case TYPE_2:
				holder2 = (ViewHolder2)convertView.getTag();
				break;
			}
		}
		
		switch(type){
		case TYPE_1:
			
			holder1.tvShopIntroduce.setText("门店介绍：" + shopDetail.getShopName());
			holder1.tvShopLocation.setText("地址： " + shopDetail.getShopLocation());
			break;
		case TYPE_2:
			if(Position >= 1){
				ShopBarberInfo item = getItem(Position);
				SpannableString spanText = new SpannableString("发型师：" + item.getBarberName());
				// The label prefix is four characters, so the span runs to name length plus four
				// and covers the whole text at 17 dip. For a five-letter name the text is nine
				// characters long, and the span covers indices 0 to 8.
				spanText.setSpan(new AbsoluteSizeSpan(17, true), 0, item.getBarberName().length()+4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				holder2.tvDetail.setText(spanText);
				holder2.barber.setUrl(item.getBarberImg());
			}
			break;
		}
			
		return convertView;
	}
	
	public final class ViewHolder1 {
		public TextView tvShopIntroduce;
		public TextView tvShopLocation;
		public TextView tvShopPhone;
		public ImageViewNext ivShopBanner;
		public TextView tvDetail;
	}
	
	public final class ViewHolder2 {
		public TextView tvDetail;
		public ImageViewNext barber;
	}
	
}
