/*
 * Collects a 1 to 5 star rating for the order named by the "orderId" intent extra, sends it to the
 * server and closes the screen when the server accepts it. All five star views share one click
 * handler. It reads each view's integer tag, redraws the row so the stars up to the tapped one are
 * full, and stores the rating as text in score. Tapping the star that is already chosen empties
 * the row and clears score. The submit button sends the rating through loadData only when score is
 * not empty, and the nav bar's back button reopens the main activity on the order tab.
 */
package com.sybetix.sybetix_client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.sybetix.sybetix_client.R;
import com.sybetix.sybetix_client.core.AppHttpClient;
import com.sybetix.sybetix_client.data.CrruntOrderInfo;
import com.sybetix.sybetix_client.fragment.OrderFragment;
import com.sybetix.sybetix_client.view.NavigationBar;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

//订单评分
public class PostOrderAppraise extends BaseActivity implements
		View.OnClickListener {

	
	ImageView mStar_1;
	ImageView mStar_2;
	ImageView mStar_3;
	ImageView mStar_4;
	ImageView mStar_5;
	Button bt_evaluate_submit;
	
	/**
	 * Read once in onCreate and placed as given into the appraise request path.
	 */
	String orderId;

	/**
	 * At most one of these flags is true at a time, and it marks the star chosen last so that a
	 * second tap on it clears the rating; each switch case resets the other four.
	 */
	boolean IsmStar_1Selected = false;
	boolean IsmStar_2Selected = false;
	boolean IsmStar_3Selected = false;
	boolean IsmStar_4Selected = false;
	boolean IsmStar_5Selected = false;

	/**
	 * Holds "1" to "5" for a chosen rating, or "" when no star is chosen; the submit button checks
	 * for "" before any request is made.
	 */
	String score = "";

	CrruntOrderInfo crruntOrderInfo;
	EvaulateActivity evaulate_Activity;

	private Handler mHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_postorder_appraise);
		
		orderId = getIntent().getStringExtra("orderId");

		initView();

	}

	private void initView() {
		navigationBar = (NavigationBar) findViewById(R.id.nav_bar);
		// With this activity as callback, the bar's left button reaches onLeftButtonClick below.
		navigationBar.callback = this;
		navigationBar.setTitle("订单评价");
		navigationBar.setLeftButton(R.drawable.nav_bar_return);

		

		mStar_1 = (ImageView) findViewById(R.id.iv_star_1);
		mStar_1.setOnClickListener(this);
		// The tag is the star's position, and onClick unboxes it to pick a switch case, so each
		// star needs a tag from 1 to 5 here or the cast in onClick throws.
		mStar_1.setTag(1);

		mStar_2 = (ImageView) findViewById(R.id.iv_star_2);
		mStar_2.setOnClickListener(this);
		mStar_2.setTag(2);

		mStar_3 = (ImageView) findViewById(R.id.iv_star_3);
		mStar_3.setOnClickListener(this);
		mStar_3.setTag(3);

		mStar_4 = (ImageView) findViewById(R.id.iv_star_4);
		mStar_4.setTag(4);
		mStar_4.setOnClickListener(this);

		mStar_5 = (ImageView) findViewById(R.id.iv_star_5);
		mStar_5.setOnClickListener(this);
		mStar_5.setTag(5);

		bt_evaluate_submit = (Button) findViewById(R.id.bt_evaluate_submit);
		bt_evaluate_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Score is empty after the chosen star is tapped a second time, as well as before
				// any tap; then no request is sent.
				if (score.equals("")) {
					Toast.makeText(PostOrderAppraise.this, "请至少选择一颗星",
							Toast.LENGTH_SHORT).show();
				} else {
					loadData();
				}
			}
		});

	}

	

	// 监听星级评分
	@Override
	public void onClick(View v) {

		// Example: with star 2 chosen, tapping star 4 fills stars 1 to 4, empties star 5, sets
		// score to "4", sets flag 4 and clears flag 2; tapping star 4 again empties stars 1 to 4
		// and sets score back to "".
		int i = (Integer) v.getTag();
		switch (i) {
		case 1:
			if (IsmStar_1Selected) {
				mStar_1.setImageResource(R.drawable.star_empty);

				IsmStar_1Selected = false;
				score = "";
			} else {

				// The "select" branches set all five images, so choosing a lower rating after a
				// higher one empties the stars above it.
				mStar_1.setImageResource(R.drawable.star_full);
				mStar_2.setImageResource(R.drawable.star_empty);
				mStar_3.setImageResource(R.drawable.star_empty);
				mStar_4.setImageResource(R.drawable.star_empty);
				mStar_5.setImageResource(R.drawable.star_empty);

				score = "1";
				IsmStar_1Selected = true;
			}
			IsmStar_2Selected = false;
			IsmStar_3Selected = false;
			IsmStar_4Selected = false;
			IsmStar_5Selected = false;
			break;
		case 2:
			if (IsmStar_2Selected) {// 选中了就变为非选中

				mStar_1.setImageResource(R.drawable.star_empty);
				mStar_2.setImageResource(R.drawable.star_empty);

				IsmStar_2Selected = false;
				score = "";
			} else {
				mStar_1.setImageResource(R.drawable.star_full);
				mStar_2.setImageResource(R.drawable.star_full);
				mStar_3.setImageResource(R.drawable.star_empty);
				mStar_4.setImageResource(R.drawable.star_empty);
				mStar_5.setImageResource(R.drawable.star_empty);

				IsmStar_2Selected = true;
				score = "2";
			}
			IsmStar_1Selected = false;

			IsmStar_3Selected = false;
			IsmStar_4Selected = false;
			IsmStar_5Selected = false;
			break;
		case 3:
			if (IsmStar_3Selected) {// 选中了就变为非选中

				mStar_1.setImageResource(R.drawable.star_empty);
				mStar_2.setImageResource(R.drawable.star_empty);
				mStar_3.setImageResource(R.drawable.star_empty);

				IsmStar_3Selected = false;
				score = "";
			} else {
				mStar_1.setImageResource(R.drawable.star_full);
				mStar_2.setImageResource(R.drawable.star_full);
				mStar_3.setImageResource(R.drawable.star_full);
				mStar_4.setImageResource(R.drawable.star_empty);
				mStar_5.setImageResource(R.drawable.star_empty);

				score = "3";
				IsmStar_3Selected = true;
			}
			IsmStar_1Selected = false;
			IsmStar_2Selected = false;

			IsmStar_4Selected = false;
			IsmStar_5Selected = false;
			break;
		case 4:
			if (IsmStar_4Selected) {// 选中了就变为非选中

				mStar_1.setImageResource(R.drawable.star_empty);
				mStar_2.setImageResource(R.drawable.star_empty);
				mStar_3.setImageResource(R.drawable.star_empty);
				mStar_4.setImageResource(R.drawable.star_empty);

				IsmStar_4Selected = false;
				score = "";
			} else {
				mStar_1.setImageResource(R.drawable.star_full);
				mStar_2.setImageResource(R.drawable.star_full);
				mStar_3.setImageResource(R.drawable.star_full);
				mStar_4.setImageResource(R.drawable.star_full);
				mStar_5.setImageResource(R.drawable.star_empty);

				score = "4";
				IsmStar_4Selected = true;
			}
			IsmStar_1Selected = false;
			IsmStar_2Selected = false;
			IsmStar_3Selected = false;

			IsmStar_5Selected = false;
			break;
		case 5:
			if (IsmStar_5Selected) {// 选中了就变为非选中

				mStar_1.setImageResource(R.drawable.star_empty);
				mStar_2.setImageResource(R.drawable.star_empty);
				mStar_3.setImageResource(R.drawable.star_empty);
				mStar_4.setImageResource(R.drawable.star_empty);
				mStar_5.setImageResource(R.drawable.star_empty);

				IsmStar_5Selected = false;
				score = "";
			} else {
				mStar_1.setImageResource(R.drawable.star_full);
				mStar_2.setImageResource(R.drawable.star_full);
				mStar_3.setImageResource(R.drawable.star_full);
				mStar_4.setImageResource(R.drawable.star_full);
				mStar_5.setImageResource(R.drawable.star_full);

				IsmStar_5Selected = true;
				score = "5";
			}
			IsmStar_1Selected = false;
			IsmStar_2Selected = false;
			IsmStar_3Selected = false;
			IsmStar_4Selected = false;
			break;
		}

	}

	private void loadData() {
		// Score is always one digit here because submit refuses "", so only orderId can add other
		// characters to the query.
		String Path = String.format(
				"/order/appraise?order_id=%s&score=%s", orderId, score);

		AppHttpClient.get(Path, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);

				try {
					int code = response.getInt("code");

					// A code of 1 means the server accepted the rating. Any other code shows the
					// server's message. If "code" or "message" is missing, a JSONException is
					// thrown and only printed, so no toast appears.
					if (code == 1) {
						PostOrderAppraise.this.finish();
						Toast.makeText(PostOrderAppraise.this, "评价成功",
								Toast.LENGTH_SHORT).show();
					} else {
						String messgae = response.getString("message");
						Toast.makeText(PostOrderAppraise.this, messgae,
								Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);

				// This overload shows the same network message for every failure it receives,
				// whatever the status code.
				Toast.makeText(PostOrderAppraise.this, "网络连接错误,请检查您的网络!",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish() {
				super.onFinish();

			}
		});
	}
	
	@Override
	public void onLeftButtonClick() {
		super.onLeftButtonClick();

		// These static fields are set before startActivity so they are already in place when the
		// main activity starts on the order tab.
		SybeTixMainActivity.NavFragment = new OrderFragment();
		SybeTixMainActivity.NavNumber = 1;

		Intent intent = new Intent(this, SybeTixMainActivity.class);
		startActivity(intent);
	}

}
