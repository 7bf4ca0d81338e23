/*
 * Shows a swipeable image carousel, filled from resource ids, URLs or bitmaps, with a row of dot
 * indicators, an optional caption and an auto-advance timer. Each addImageResource overload stores
 * its array and calls initViewPager. On its first run, initViewPager builds one page and, for more
 * than one image, one dot per image; later runs reload those pages in place. Both swipes and timer
 * ticks go through setCurView, which moves the pager and highlights the dot for position modulo
 * size. The timer runs only while the view is attached and more than one image was supplied, so
 * attach and detach restart and stop it.
 */
package com.sybetix.sybetix_client.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sybetix.sybetix_client.R;
import com.sybetix.sybetix_client.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.frakbot.imageviewex.ImageViewNext;

public class SlipViewPage extends RelativeLayout {

	public interface IViewPageCallBack {
		public void OnViewPageClick(int pagenum);
	}
	public IViewPageCallBack callback;
	ViewPager viewPager;
	View view;
	Context context;
	public List<ImageViewNext> imageViews;
	ViewPagerAdapter vpAdapter;
	ArrayList<View> views;
	TextView tvIntro;
	/**
	 * size is the image count of the chosen source; tag records which source was used (0 ids, 1
	 * urls, 2 bitmaps) so later reloads call the matching setter.
	 */
	int size, tag;// 资源id数组个数
	int[] resids =null;// 资源id数组
	String[] urls = null;
	Bitmap[] bitmaps=null;
	String[] intros = null;
	String[] clickAction = null;
	int index; 
	/**
	 * Set after the first initViewPager run; afterwards the existing pages, dots and adapter are
	 * reused instead of rebuilt.
	 */
	boolean isRequested;
	/**
	 * Set only when more than one image is supplied; it gates the auto-advance timer.
	 */
	boolean needdisplay=false;
	Timer timer;
	int currentPageIndex=0; 

	LinearLayout llPointGroup;

	Message message = new Message();
	/**
	 * Timer ticks arrive on a background thread, so they post message 0 here to change the pager
	 * on the thread that built this view.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {  
			switch (msg.what) {
			case 0:
				setCurView(currentPageIndex);  
			} 
			super.handleMessage(msg);
		}  
	};

	public SlipViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		view = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.views_slipviewpage, this);
		viewPager = (ViewPager) view.findViewById(R.id.homefragment_viewpager);
	}

	private void initViewPager(View view) {  
		// Pages, dots and adapter are created once, so later calls keep a single set of dot views
		// in llPointGroup.
		if (!isRequested) {
		views = new ArrayList<View>();
		vpAdapter = new ViewPagerAdapter(views);
		imageViews = new ArrayList<ImageViewNext>();
		}

		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		llPointGroup = (LinearLayout) view.findViewById(R.id.ll_point_group);
		// Sources are checked in a fixed order (ids, then urls, then bitmaps), and the first
		// non-empty array decides size and tag.
		if (resids != null && resids.length != 0) {			
			size = resids.length;
			tag = 0;
			for (int i = 0; i < resids.length; i++) {				
				
				if (!isRequested) {
					ImageViewNext iv = new ImageViewNext(context);
					iv.setLayoutParams(mParams);
					iv.setImageResource(resids[i]);
					iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
					views.add(iv);
					views.get(i).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// When click actions are set, a toast shows the page index, for
							// example 4 % 3 = 1 for the second of three images.
							if(clickAction != null)
								Toast.makeText(context, String.valueOf(currentPageIndex%resids.length), Toast.LENGTH_SHORT).show();							
							if(callback != null)
							callback.OnViewPageClick(currentPageIndex%resids.length);
						}
					});
					// A single image gets no indicator dot.
					if (resids.length > 1)
						addpointimageview();
				} else {
					// On reloads, tag was just set above, so the setter matching this branch's
					// source is used.
					ImageViewNext iv = (ImageViewNext) views.get(i);
					if (tag == 0)
						iv.setImageResource(resids[i]);
					else if (tag == 1)
						iv.setUrl(urls[i]);
					else if (tag == 2)
						iv.setImageBitmap(bitmaps[i]);
				}
			}
		} else if (urls != null && urls.length != 0) {				
			size = urls.length;
			tag = 1;
			for (int i = 0; i < urls.length; i++) {
				if (!isRequested) {
					ImageViewNext iv = new ImageViewNext(context);
					iv.setLayoutParams(mParams);
					iv.setUrl(urls[i]);
					iv.setScaleType(ImageView.ScaleType.FIT_XY);
					views.add(iv);
					views.get(i).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {							
							if(callback != null)
							callback.OnViewPageClick(currentPageIndex%urls.length);
						}
					});
					if (urls.length > 1)
						addpointimageview();
				} else {
					ImageViewNext iv = (ImageViewNext) views.get(i);
					if (tag == 0)
						iv.setImageResource(resids[i]);
					else if (tag == 1)
						iv.setUrl(urls[i]);
					else if (tag == 2)
						iv.setImageBitmap(bitmaps[i]);
				}
			}
		} else if (bitmaps != null && bitmaps.length != 0) {
			size = bitmaps.length;
			tag = 2;
			for (int i = 0; i < bitmaps.length; i++) {
				if (!isRequested) {
					ImageViewNext iv = new ImageViewNext(context);
					iv.setLayoutParams(mParams);
					iv.setImageBitmap(bitmaps[i]);
					iv.setScaleType(ImageView.ScaleType.FIT_XY);
					views.add(iv);
					views.get(i).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if(callback != null)
							callback.OnViewPageClick(currentPageIndex%bitmaps.length);
						}
					});
					if (bitmaps.length > 1)
						addpointimageview();
				} else {
					ImageViewNext iv = (ImageViewNext) views.get(i);
					if (tag == 0)
						iv.setImageResource(resids[i]);
					else if (tag == 1)
						iv.setUrl(urls[i]);
					else if (tag == 2)
						iv.setImageBitmap(bitmaps[i]);
				}
			}
		}
		isRequested = true;
		
		// The adapter and listener are set again on every call, so pages reloaded in place are
		// displayed.
		viewPager.setAdapter(vpAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int position) {
				setCurView(position);
				// Keeps currentPageIndex in step with swipes, so the next timer tick continues
				// from the page the user chose.
				currentPageIndex = position;
			}		 				
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		
		// getWindowToken is null until the view is attached; in that case onAttachedToWindow
		// starts the timer later.
		if(needdisplay && getWindowToken() != null){
		// Any earlier timer is cancelled, so repeated calls leave only one timer running.
		if (timer != null)
			timer.cancel();
		timer=new Timer(true);
		// Auto-advance starts after 3000 ms and repeats every 3000 ms, each tick moving one page
		// on.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				currentPageIndex++;
				message=new Message();
				message.what = 0;
				handler.sendMessage(message);
			}}, 3000, 3000);									
		setCurView(0);
		}
	}	
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// timer is null after a detach, or when images were supplied before attaching, so this
		// starts or restarts the auto-advance.
		if (isRequested && needdisplay && timer == null)
			initViewPager(view);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Cancelling on detach stops ticks from being posted for a view that is off screen.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Indexes intros and dots by position modulo size, for example position 4 with three images
	 * selects caption 2 and dot 2 (index 1).
	 */
	public void setCurView(int position) {
		if (position % size >= 0 || position % size < size) {
			viewPager.setCurrentItem(position, true);
			// intros must be set through addIntros before a caption view is set, since only its
			// length is checked here.
			if (tvIntro != null && intros.length > 0)
				tvIntro.setText(intros[position % size]);
			for (int i = 0; i < size; i++) {
				if (i == position % size) {
					imageViews.get(position % size).setImageResource(
							R.drawable.home_point_select);
				} else {
					imageViews.get(i)
							.setImageResource(R.drawable.home_point_normal);
				}
			}
		}
	}

	private void addpointimageview() {
		// Dots are appended in image order, so dot i matches page i in setCurView.
		ImageViewNext ivPoint = new ImageViewNext(context);
		ivPoint.setImageResource(R.drawable.home_point_normal);
		LinearLayout.LayoutParams pPoint = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ivPoint.setLayoutParams(pPoint);
		pPoint.setMargins(10, 0, 10, 0);
		llPointGroup.addView(ivPoint, pPoint);
		imageViews.add(ivPoint);
	}

	public void addImageResource(int[] resids) {
		
		this.resids = resids;
		// Auto-advance is enabled only for more than one image.
		if (resids.length > 1)
			needdisplay = true;
		initViewPager(view);
	}

	public void setIntroView(TextView tv) {
		tvIntro = tv;
	}

	/**
	 * Captions are indexed like pages, so the array should have at least size entries.
	 */
	public void addIntros(String[] intros) {
		this.intros = intros;
	}
	
	public void addClickAction(String[] actions) {
		this.clickAction = actions;
	}

	public void addImageResource(String[] urls) {
		this.urls = urls;
		if (urls.length > 1)
			needdisplay = true;
		initViewPager(view);
	}
	
	/**
	 * Unlike the other overloads, needdisplay is set before the array is stored; the outcome is
	 * the same since both happen before initViewPager.
	 */
	public void addImageResource(Bitmap[] bitmaps) {
		if (bitmaps.length > 1)
			needdisplay = true;
		this.bitmaps = bitmaps;
		initViewPager(view);
	}
	
}
