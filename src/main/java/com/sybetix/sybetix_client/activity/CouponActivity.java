/*
 * Lists the user's coupons, lets the user exchange a typed code for a new coupon, and returns a
 * tapped coupon to the caller as the activity result. loadData fetches "/order/user_coupon_list"
 * and refills the shared coupons list in place. getCoupon sends the entered code and, on success,
 * posts message 0 to mHandler, whose handler calls loadData again so the new coupon appears.
 * Tapping a row packs that CouponInfo into the result intent and finishes the activity.
 */
package com.sybetix.sybetix_client.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.sybetix.sybetix_client.R;
import com.sybetix.sybetix_client.adapter.CouponAdapter;
import com.sybetix.sybetix_client.core.AppHttpClient;
import com.sybetix.sybetix_client.data.CouponInfo;
import com.sybetix.sybetix_client.view.FysXListView;
import com.sybetix.sybetix_client.view.NavigationBar;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponActivity extends BaseActivity {

    /**
     * Single list instance shared by the adapter, the click handler and every reload; loadData
     * clears and refills it rather than replacing it, so the adapter keeps seeing current data.
     */
    ArrayList<CouponInfo> coupons;
    FysXListView listview;
    CouponAdapter adapter;
    EditText edCouponCode;
    Button btGetCoupon;
    /**
     * Layout the list view shows in place of rows when coupons is empty; it is attached after each
     * coupon-list request finishes.
     */
    FrameLayout emptyView;

    /**
     * Created on the main thread with the default constructor, so messages are handled there; only
     * message 0 is acted on, and it triggers a fresh coupon-list load.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                loadData();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupon_activity);
        init();

    }

    private void init()
    {
        navigationBar=(NavigationBar)findViewById(R.id.nav_bar);
        navigationBar.callback=this;
        navigationBar.setTitle("优惠券");
        navigationBar.setLeftButton(R.drawable.nav_bar_return);
        coupons = new ArrayList<>();
        listview = (FysXListView)findViewById(R.id.lv_coupon);
        emptyView = (FrameLayout)findViewById(R.id.empty);
        listview.setPullLoadEnable(false);
        listview.setPullRefreshEnable(false);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();

                Bundle B= new Bundle();
                // Position is shifted down by one before indexing, so a tap at position 1 returns
                // coupons[0]; the CouponInfo travels as a Serializable under the key "coupon".
                B.putSerializable("coupon", coupons.get(position-1));
                intent.putExtras(B);
                // The chosen coupon is handed back through setResult with RESULT_OK before finish
                // closes this screen.
                CouponActivity.this.setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        // The request is asynchronous, so its callbacks run later, after the code field and button
        // below have been looked up.
        loadData();
        edCouponCode =(EditText)findViewById(R.id.ed_code);
        btGetCoupon = (Button)findViewById(R.id.tv_get_code);
        btGetCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is rejected locally with a toast and no request is sent; text made
                // only of spaces is not empty and is still sent.
                if (!edCouponCode.getText().toString().isEmpty()) {
                    getCoupon();
                } else {
                    Toast.makeText(CouponActivity.this, "请输入优惠券代码", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void loadData() {
        AppHttpClient.get("/order/user_coupon_list?", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                JSONArray couponInfos;
                try {
                    if (response.getInt("code") == 1) {
                        couponInfos = response.getJSONArray("data");

                        // Clearing before refilling stops a reload after an exchange from
                        // duplicating coupons already listed.
                        coupons.clear();
                        for (int i = 0; i < couponInfos.length(); i++) {
                            coupons.add(new CouponInfo(couponInfos.getJSONObject(i)));
                        }
                        // The first load creates the adapter around coupons; later loads only
                        // notify it, because it already wraps the same list.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter = new CouponAdapter(CouponActivity.this, coupons);
                            listview.setAdapter(adapter);
                        }
                    } else {
                        String messgae = response.getString("message");
                        Toast.makeText(CouponActivity.this, messgae, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Toast.makeText(CouponActivity.this, "网络连接错误,请检查您的网络!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                // onFinish runs after either success or failure, so the empty view is attached
                // whatever the outcome of the request.
                super.onFinish();
                if (adapter != null) {
                    adapter = new CouponAdapter(CouponActivity.this, coupons);
                }
                listview.setAdapter(adapter);
                listview.setEmptyView(emptyView);
            }
        });

    }

    private void getCoupon() {
        // Uri.encode percent-escapes the code, so "A B&C" becomes "A%20B%26C" and cannot break the
        // query string.
        String formarUrl = String.format("/user/exchange_coupon?coupon_code=%s", Uri.encode(edCouponCode.getText().toString()));
        AppHttpClient.get(formarUrl, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    if (response.getInt("code") == 1) {
                        Toast.makeText(CouponActivity.this, "兑换成功", Toast.LENGTH_SHORT).show();
                        // Clearing the field on success leaves the input ready for another code.
                        edCouponCode.setText("");
                        // A zero-delay message hands the reload to mHandler instead of starting
                        // the next request from inside this callback.
                        mHandler.sendEmptyMessageDelayed(0, 0);
                    }
                    else{
                        // A rejected exchange shows the server's own message text.
                        String messgae = response.getString("message");
                        Toast.makeText(CouponActivity.this, messgae, Toast.LENGTH_SHORT).show();
                    }
                }catch(JSONException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Toast.makeText(CouponActivity.this, "网络连接错误,请检查您的网络!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }
}
