/*
 * Builds the home screen: four text views open the order, share and package screens, and the
 * navigation bar's right title shows a city. The city comes from the stored location setting, or
 * from a location client that feeds onReceiveLocation, which saves it. The right button opens a
 * city list for a result. An HTTP request loads the banners, fills bannerList and the static Urls
 * with matching positions, and hands the image addresses to the slip view page, which reports taps
 * back to OnViewPageClick to be routed by banner type.
 */
package com.sybetix.sybetix_client.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.sybetix.sybetix_client.R;
import com.sybetix.sybetix_client.activity.BannerDetailActivity;
import com.sybetix.sybetix_client.activity.ChoicePackageActivity;
import com.sybetix.sybetix_client.activity.CityListActivity;
import com.sybetix.sybetix_client.activity.CouponActivity;
import com.sybetix.sybetix_client.activity.GroupOrderActivity;
import com.sybetix.sybetix_client.activity.RegisterActivity;
import com.sybetix.sybetix_client.activity.ShareActivity;
import com.sybetix.sybetix_client.activity.SingleOrderActivity;
import com.sybetix.sybetix_client.application.AppSetting;
import com.sybetix.sybetix_client.application.SybetixApplication;
import com.sybetix.sybetix_client.core.AppHttpClient;
import com.sybetix.sybetix_client.data.BannerInfo;
import com.sybetix.sybetix_client.view.NavigationBar;
import com.sybetix.sybetix_client.view.SlipViewPage;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements NavigationBar.INaviEventCallback,BDLocationListener,SlipViewPage.IViewPageCallBack{
	private static final int[] testPics = {R.drawable.top_baner_1};
	SlipViewPage slipviewpage;
	View view;
	/**
	 * Static, so it is shared by every instance; it stays null until a successful response with
	 * entries fills it, one address per banner.
	 */
	public static String[] Urls = null;

	/**
	 * Passed to startActivityForResult when the right button is clicked.
	 */
	public static final int CITY_NAME_REQUESTCODE = 1;

	/**
	 * Index i here matches index i of Urls and of the slip view page, because loaddata fills both
	 * in the same loop.
	 */
	ArrayList<BannerInfo> bannerList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.home_fragment, container, false);
		// Setup runs only while attached, since intiView and initLocation call getActivity().
		if (isAdded()) {
			intiView();
			initLocation();
			// Must exist before loaddata, whose asynchronous handler appends to it.
			bannerList=new ArrayList<BannerInfo>();
			loaddata();
		}
		return view;
	}
	TextView mSingle_order;
	TextView mGroup_order;
	TextView mShare;
	TextView mPrvateResever;
	TextView mShop_number;
	private void intiView() {
		slipviewpage = (SlipViewPage) view.findViewById(R.id.home_banner);
		navigationBar.setTitle(getActivity().getResources().getString(R.string.app_name_type2));
		mShop_number=(TextView) view.findViewById(R.id.shop_number);
		mShop_number.setText("素剪累计为10000+人提供上门剪发服务");
		mSingle_order=(TextView)view.findViewById(R.id.tv_single_order1);
		mSingle_order.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(mainActivity, SingleOrderActivity.class);
				startActivity(i);
			}
		});
		mGroup_order=(TextView)view.findViewById(R.id.tv_group_order);
		mGroup_order.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(mainActivity, GroupOrderActivity.class);
				startActivity(i);
			}
		});
		mShare=(TextView)view.findViewById(R.id.tv_share);
		mShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(mainActivity, ShareActivity.class);
				startActivity(i);
			}
		});
		// Starts with the stored city, or the placeholder default when none is saved.
		navigationBar.setRightTitle(AppSetting.getStringValue(getActivity().getApplicationContext(),
                AppSetting.Field.SETTING_LOCATION, "定位中"));

		mPrvateResever=(TextView) view.findViewById(R.id.tv_discovrty);
		mPrvateResever.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(mainActivity, ChoicePackageActivity.class);
				startActivity(i);
				
			}
		});
	}
	private void initLocation(){
								// a city is already known, so no location request is needed
								if(!AppSetting.getStringValue(getActivity(), AppSetting.Field.SETTING_LOCATION, "定位中").equals("定位中")){
									navigationBar.setRightTitle(AppSetting.getStringValue(getActivity(), AppSetting.Field.SETTING_LOCATION, "定位中"));
									return;
								}
		        // Reached only when the stored value equals the placeholder; otherwise
		        // mLocationClient is left unset, which is why onDestroyView checks it for null.
		        mLocationClient = new LocationClient(getActivity().getApplicationContext());
		        mLocationClient.registerLocationListener(this);
		        LocationClientOption option = new LocationClientOption();
		        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
		        option.setCoorType("gcj02");//返回国测局经纬度坐标
		        option.setOpenGps(true);
		        int span=500;
		        option.setScanSpan(span);//设置发起定位请求的间隔时间为500ms
		        option.setIsNeedAddress(true);//返回的定位结果包含地址信息
		        mLocationClient.setLocOption(option);
		        // After start, results arrive every 500 ms at onReceiveLocation until
		        // onDestroyView stops the client.
		        mLocationClient.start();	
	}

	@Override
	public void onRightButtonClick() {
		super.onRightButtonClick();
		Intent i = new Intent(mainActivity, CityListActivity.class);
		startActivityForResult(i, CITY_NAME_REQUESTCODE);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick changes nothing. The chosen name only updates the title and is not
		// written to the stored setting that onResume reads.
		if (resultCode == Activity.RESULT_OK) {
			String cityname = data.getStringExtra("CityName");
			navigationBar.setRightTitle(cityname);
		}
	}
	@Override
	public void onReceiveLocation(BDLocation location) {
		// Each fix overwrites both the title and the stored setting, so the next initLocation
		// takes its early return and skips locating.
		navigationBar.setRightTitle(location.getCity());
		AppSetting.addStringValue(SybetixApplication.mApp, AppSetting.Field.SETTING_LOCATION, location.getCity());
	}
     @Override
     public void onResume()
     {
             super.onResume();
             // Re-reads the stored setting on each resume so the title follows any city saved
             // meanwhile, falling back to the placeholder.
             navigationBar.setRightTitle(AppSetting.getStringValue(SybetixApplication.mApp, AppSetting.Field.SETTING_LOCATION,
     				"定位中"));
     }
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Null when initLocation returned early because a city was already stored.
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(this);
			mLocationClient.stop();
		}
	}

	@Override
	public void OnViewPageClick(int Index) {
		// Clicks are ignored until banners load. Type 3 shows a toast if logged in or opens
		// registration otherwise; types 1 and 2 both open the detail screen with the banner's
		// h5Url; type -1 opens coupons; any other type does nothing.
		if(bannerList.size()>0)
		{
			if(bannerList.get(Index).getType()==3)
        	{
        		if(AppSetting.getBooleanValue(SybetixApplication.mApp, AppSetting.Field.SETTING_ISLOGIN, false))
        		{
        			Toast.makeText(SybetixApplication.mApp, "您已登录", Toast.LENGTH_SHORT).show();
        		}else{
        			Intent intent =new Intent(getActivity(), RegisterActivity.class);
    			    startActivity(intent);	
    			    
        		}
        	}
        	else if (bannerList.get(Index).getType()==1)
        	{
        		Intent intent =new Intent(getActivity(), BannerDetailActivity.class);
        		intent.putExtra("h5Url", bannerList.get(Index).getH5_url());
        		startActivity(intent);	
        	}
        	else if(bannerList.get(Index).getType()==2)
        	{
        		Intent intent =new Intent(getActivity(), BannerDetailActivity.class);
        		intent.putExtra("h5Url", bannerList.get(Index).getH5_url());
        		startActivity(intent);	
        	}else if(bannerList.get(Index).getType()==-1)
        	{
        		Intent intent =new Intent(getActivity(), CouponActivity.class);
    			startActivity(intent);
        	}
		}
		
}
     private void loaddata(){
			// With no format arguments, String.format returns the path unchanged.
			String Path = String.format("/banner/get_banner?");
	        // The request is asynchronous; onCreateView returns before these callbacks run.
	        AppHttpClient.get(Path,new JsonHttpResponseHandler()
	        {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					try
					{
						// A code of 1 means the banners are in data; any other code shows the
						// server's message as a toast.
						int success = response.getInt("code");
						System.out.println("-----------------"+success);
						if (success == 1) {
							JSONArray bannerArray=response.getJSONArray("data");
							if(bannerArray.length()>0&&bannerArray!=null)
							{
								// For three entries, Urls gets length 3 and each slot is the base
								// address (system property sybetix.images or its fallback)
								// followed by that entry's image_url.
								Urls=new String[bannerArray.length()];
								for(int i=0;i<bannerArray.length();i++){
									bannerList.add(new BannerInfo(bannerArray.getJSONObject(i)));
									Urls[i]=System.getProperty("sybetix.images", "http://api.banner-host.example/")+bannerArray.getJSONObject(i).getString("image_url");
								}
							}
							
							// Urls is null only if no response has filled it yet, in which case no
							// images are added.
							if(Urls!=null)
							{
									 slipviewpage.addImageResource(Urls);
							}
							// Set even when no banners arrived; taps then reach OnViewPageClick,
							// which ignores them while bannerList is empty.
							slipviewpage.callback=HomeFragment.this;
						} else {

							String messgae = response.getString("message");
							Toast.makeText(SybetixApplication.mApp,messgae, Toast.LENGTH_SHORT).show();
						}
						}catch(JSONException e)
						{
							// Parsing stops at the first bad field; banners added before it stay
							// in bannerList.
							e.printStackTrace();
						}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					// No extra handling on failure, so the banner stays without images and clicks
					// are ignored.
					super.onFailure(statusCode, headers, throwable, errorResponse);
					
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}
	        });
}
   
   
}
