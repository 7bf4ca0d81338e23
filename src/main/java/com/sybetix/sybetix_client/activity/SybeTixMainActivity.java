/*
 * Hosts the main screen: a SlidingMenu with LeftSlidingMenuFragment behind and a swappable
 * BaseFragment in front, with one NavigationBar handed to whichever fragment is shown. On create
 * it starts with HomeFragment and fetches the city list into CityData. For a logged-in user whose
 * push token has not yet been sent, it also uploads the JPush registration ID through mHandler.
 * Other screens request a page by setting the static NavFragment and NavNumber, and onResume
 * consumes and clears them. The back key uses a two-second double-press exit, and a two-step guide
 * overlay appears until the user dismisses it once.
 */
package com.sybetix.sybetix_client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.util.D;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.support.ActivityStackControlUtil;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;
import com.sybetix.sybetix_client.R;
import com.sybetix.sybetix_client.application.AppSetting;
import com.sybetix.sybetix_client.core.AppHttpClient;
import com.sybetix.sybetix_client.data.CityData;
import com.sybetix.sybetix_client.fragment.BaseFragment;
import com.sybetix.sybetix_client.fragment.HomeFragment;
import com.sybetix.sybetix_client.fragment.LeftSlidingMenuFragment;
import com.sybetix.sybetix_client.view.NavigationBar;
import com.umeng.update.UmengUpdateAgent;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SybeTixMainActivity extends SlidingFragmentActivity {

	private BaseFragment mContent;// 中央布局
	LeftSlidingMenuFragment mFrag;
	private NavigationBar navigationBar;// 公用导航条
	/**
	 * This pending page request is acted on only when NavNumber is also set, and is then reset to
	 * null along with NavNumber going back to -1.
	 */
	public static BaseFragment NavFragment; // onResume时切换到的页面
	public static int NavNumber = -1;

	public SlidingMenu mSlidingMenu;

	/**
	 * Static flag that is true for two seconds after the first back press.
	 */
	private static boolean isExit = false;
	/** 退出标记 **/

	private String token = "";

	/**
	 * UPLOADTOKEN is both an mHandler message code and a loadData selector, while message code 0
	 * is reserved for the exit reset.
	 */
	public static final int UPLOADTOKEN = 1;

	public static final int GETCITYLIST = 2;

	RelativeLayout rlExit;

	ImageView ivHomeGuide, ivHomeGuideOne;

	Button btIknow;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stored in AppHttpClient's static field before the requests below are sent.
		AppHttpClient.mContext = getApplicationContext();
		ActivityStackControlUtil.add(this);
		setBehindContentView(R.layout.main_left_layout);
		setContentView(R.layout.activity_main);
		UmengUpdateAgent.update(this);
		navigationBar = (NavigationBar) findViewById(R.id.nav_bar);
		navigationBar.setLeftButton(R.drawable.navigation_icon);
		initSlidingMenu();
		ivHomeGuide = (ImageView) findViewById(R.id.iv_homeguide);
		ivHomeGuideOne = (ImageView) findViewById(R.id.iv_homeguide_one);
		btIknow = (Button) findViewById(R.id.bt_iknow);

		// The guide shows while SETTING_HOMEGUIDE is unset or false: the first tap swaps to the
		// second image and button, and the button hides both.
		if (AppSetting.getBooleanValue(SybeTixMainActivity.this,
				AppSetting.Field.SETTING_HOMEGUIDE, false) == false) {
			ivHomeGuideOne.setVisibility(View.VISIBLE);
		}
		loadData(GETCITYLIST);
		if (AppSetting.getBooleanValue(this, AppSetting.Field.SETTING_ISLOGIN, false)
				&& !AppSetting.getBooleanValue(this, AppSetting.Field.SETTING_ISUPLOADTOKEN, false)) {
			// The token is captured here and sent from the handler's next message rather than
			// inline.
			token = JPushInterface.getRegistrationID(this);
			mHandler.sendEmptyMessage(UPLOADTOKEN);
		}

		ivHomeGuideOne.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ivHomeGuide.setVisibility(View.VISIBLE);
				btIknow.setVisibility(View.VISIBLE);
				ivHomeGuideOne.setVisibility(View.GONE);
			}
		});

		btIknow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ivHomeGuide.setVisibility(View.GONE);
				btIknow.setVisibility(View.GONE);
				// Persisting true keeps the guide hidden on every later launch.
				AppSetting.addBooleanValue(SybeTixMainActivity.this,
						AppSetting.Field.SETTING_HOMEGUIDE, true);
			}
		});
	}

	private void initSlidingMenu() {
		mContent = new HomeFragment();
		// HomeFragment is the first page shown, before the left menu fragment is attached.
		switchContent(mContent);
		FragmentTransaction mFragementTransaction = getSupportFragmentManager()
				.beginTransaction();
		mFrag = new LeftSlidingMenuFragment();
		mFrag.setMainActivity(this);
		mFragementTransaction.replace(R.id.main_left_fragment, mFrag);
		mFragementTransaction.commit();
		mSlidingMenu = getSlidingMenu();
		mSlidingMenu.setMode(SlidingMenu.LEFT);
		mSlidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);// 设置slidingmenu滑动时的主页面显示的剩余宽度
		mSlidingMenu.setFadeDegree(0.35f);// 设置渐入渐出效果的值
		mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);// 设置slding menu的几种手势模式
		mSlidingMenu.setShadowDrawable(R.drawable.shadow);// 设置阴影图片
		mSlidingMenu.setFadeEnabled(true);
		mSlidingMenu.setBehindScrollScale(0.0f);// 设置下方视图的在滚动时的缩放比例
		// Sets the menu width to a fixed 450 pixels.
		mSlidingMenu.setBehindWidth(450);// 设置菜单宽度
	}

	/**
	 * Hands the shared navigation bar, this activity and the sliding menu to the fragment, then
	 * points the bar's callback at it so bar clicks reach the current page. It then replaces
	 * content_frame and closes the menu with showContent.
	 */
	public void switchContent(BaseFragment fragment) {
		mContent = fragment;
		mContent.setNavigationBar(navigationBar);
		mContent.setMainActivity(this);
		mContent.setSlidingMenu(mSlidingMenu);
		navigationBar.callback = mContent;
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, fragment).commit();
		getSlidingMenu().showContent();

	}

	/**
	 * 重写上一个Activity返回事件：双击退出活动
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// The back key is always consumed and goes to exit(); other keys fall through to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * 双击退出程序方法
	 */
	private void exit() {
		if (!isExit) {
			isExit = true;
			Toast.makeText(getApplicationContext(), "再按一次后退键退出程序",
					Toast.LENGTH_SHORT).show();
			// Posts message 0 after 2000 ms to clear isExit, so a second press within two seconds
			// finishes the activity and a later press starts over.
			mHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			finish();
		}
	}

	/**
	 * 设置Handler
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 0 resets the exit flag, and UPLOADTOKEN runs the token upload.
			if (msg.what == 0) {
				isExit = false;
			} else if (msg.what == UPLOADTOKEN) {
				loadData(UPLOADTOKEN);
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Consumes the page request once: switches the page, highlights menu item NavNumber, and
		// clears both fields so the next resume does nothing.
		if (NavFragment != null && NavNumber != -1) {
			switchContent(NavFragment);
			mFrag.changeLeftMenustutes(NavNumber);
			NavFragment = null;
			NavNumber = -1;
		}

		// The login flag is re-read on every resume, so the menu's exit button follows login state
		// changes made elsewhere.
		if (AppSetting.getBooleanValue(SybeTixMainActivity.this,
				AppSetting.Field.SETTING_ISLOGIN, false)) {
			mFrag.ShowOrHiedExitButton(true);
		} else {
			mFrag.ShowOrHiedExitButton(false);
		}

		//JPush 统计
		JPushInterface.onResume(this);

	}
	
	@Override
	protected void onPause() {
		super.onPause();
		//jPush
		JPushInterface.onPause(this);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SybeTixMainActivity.NavFragment = null;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that later getIntent calls see the newest one.
		setIntent(intent);
	}

	private void loadData(int what) {
		String Path = null;
		if (what == UPLOADTOKEN) {
			// Sends the token captured in onCreate; a code of 1 stores SETTING_ISUPLOADTOKEN so
			// later launches skip the upload.
			Path = String.format("/user/update_user_push_token?push_token=%s",
					token);

			D.log(Path);
			AppHttpClient.get(Path, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					try {
						int success = response.getInt("code");
						if (success == 1) {
							D.log("Token上传成功  ---- MainActivity");
							AppSetting.addBooleanValue(SybeTixMainActivity.this,
									AppSetting.Field.SETTING_ISUPLOADTOKEN, true);
						} else {
							String messgae = response.getString("message");
							Toast.makeText(SybeTixMainActivity.this, messgae,
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable,
							errorResponse);
					Toast.makeText(SybeTixMainActivity.this, "网络连接错误,请检查您的网络!",
							Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}
			});

		} else if (what == GETCITYLIST) {
			// The city list request takes no parameters; on code 1 the "data" array replaces the
			// static CityData.cityArray.
			Path = String.format("/city/get_city_list?");

			D.log(Path);
			AppHttpClient.get(Path, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					try {
						int success = response.getInt("code");
						if (success == 1) {
							CityData.cityArray = response.getJSONArray("data");
						} else {
							String messgae = response.getString("message");
							Toast.makeText(SybeTixMainActivity.this, messgae,
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable,
							errorResponse);
					// A network failure leaves CityData.cityArray as it was and only shows a
					// toast.
					Toast.makeText(SybeTixMainActivity.this, "网络连接错误,请检查您的网络!",
							Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}
			});

		}

	}
}
