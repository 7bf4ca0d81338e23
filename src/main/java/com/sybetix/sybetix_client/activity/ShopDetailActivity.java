/*
 * Shows one shop, passed in as a serialized Shop_in_listInfo, lists its barbers, and lets the user
 * call the shop, book, or toggle it as a favourite. init fills the text and image from shopInfo,
 * wires the call and booking buttons, sets the favourite icon from the shop's flag and requests
 * the barber list. loadData uses an int selector to pick one of three GET requests: the barber
 * list, adding a favourite or removing one. isFaved is the shared favourite state: the favourite
 * handlers update it and the right-button icon only when the server returns code 1, and
 * onRightButtonClick reads it to choose between adding and removing.
 */
package com.sybetix.sybetix_client.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.util.HanXueToast;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.sybetix.sybetix_client.R;
import com.sybetix.sybetix_client.adapter.ShopBarberAdapter;
import com.sybetix.sybetix_client.core.AppHttpClient;
import com.sybetix.sybetix_client.data.ShopDetailBarberListInfo;
import com.sybetix.sybetix_client.data.Shop_in_listInfo;
import com.sybetix.sybetix_client.view.FysXListView;
import com.sybetix.sybetix_client.view.NavigationBar;

import java.util.ArrayList;

import net.frakbot.imageviewex.ImageViewNext;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopDetailActivity extends BaseActivity{
    ImageViewNext ivShopImg;
    ImageView ivShopBusy;
    TextView tvShopName;
    TextView tvShopPhone;
    TextView tvShopLocation;
    TextView tvShopIntro;

    TextView tvShopDesc;
    /**
     * 1 means the shop is a favourite; init and onRightButtonClick treat any other value as not
     * favourited.
     */
    int isFaved;
    /**
     * Selectors for loadData. They must stay distinct, because loadData tests them in an if-else
     * chain, and an unknown value sends no request.
     */
    public  static final int GET_BARBER_LISR=1;
    public static final int IS_FAVED=2;
    public static final int NOT_FAVED=3;

    Shop_in_listInfo shopInfo;
    FysXListView listview;
    ShopBarberAdapter adapter;
    /**
     * Filled by the barber request and handed to the adapter. It is never cleared, so a repeat
     * request would append to it.
     */
    ArrayList<ShopDetailBarberListInfo> barberList;
    Button btSubmit;
    Button btCallShop;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_detail);
        // Every method below dereferences shopInfo, so the launching intent must carry a
        // "shopdetail" extra of this type.
        shopInfo=(Shop_in_listInfo) getIntent().getSerializableExtra("shopdetail");
        init();
    }

    private void init() {
        navigationBar=(NavigationBar) findViewById(R.id.nav_bar);
        navigationBar.callback = this;
        navigationBar.setTitle("预约");
        ivShopImg=(ImageViewNext) findViewById(R.id.iv_shop_img);
        tvShopDesc=(TextView) findViewById(R.id.tv_shop_intro);
        tvShopDesc.setText("简介："+shopInfo.getDesc());
        ivShopImg.setUrl(shopInfo.getImageUrl());
        navigationBar.setLeftButton(R.drawable.nav_bar_return);
        listview=(FysXListView) findViewById(R.id.listview);
        // Both pull gestures are off, so the list shows only what the single barber request
        // returns.
        listview.setPullLoadEnable(false);
        listview.setPullRefreshEnable(false);
        barberList=new ArrayList<ShopDetailBarberListInfo>();
        //打电话
        btCallShop=(Button) findViewById(R.id.bt_phone_call);
        btCallShop.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The shop number is shown in the confirm title; OnOkClick below dials it and
                // dismisses this dialog.
                alerDialog.setTitle("确定拨打门店电话（"+shopInfo.getPhone()+"）？");
                alerDialog.callback=ShopDetailActivity.this;
                alerDialog.show();
            }	    	
        });

        //下单
        btSubmit=(Button) findViewById(R.id.bt_submit);
        btSubmit.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ShopDetailActivity.this, SingleOrderConfirmActivity.class);
                // Only the shop id is passed to the order screen.
                intent.putExtra("shop_id", shopInfo.getId());
                startActivity(intent);
            }	    	
        });

        tvShopName=(TextView) findViewById(R.id.tv_shop_detail_name);
        tvShopName.setText(shopInfo.getShopName());
        tvShopPhone=(TextView) findViewById(R.id.tv_shop_detail_phone);
        tvShopPhone.setText("电话："+shopInfo.getPhone());
        tvShopLocation=(TextView) findViewById(R.id.tv_shop_detail_location);
        tvShopLocation.setText("地址："+shopInfo.getShopLocation());
        tvShopIntro=(TextView) findViewById(R.id.tv_shop_intro);
        // The starting icon comes from the flag in shopInfo. Later changes live only in isFaved
        // and are not written back to shopInfo.
        isFaved=shopInfo.getIsFeved();
        if(isFaved==1){
            navigationBar.setRightButton(R.drawable.is_faved);
        }else{
            navigationBar.setRightButton(R.drawable.not_faved);
        }
        loadData(GET_BARBER_LISR);
    }
    @Override
    public void onRightButtonClick() {
        // State 1 sends the remove request (IS_FAVED) and anything else sends the save request
        // (NOT_FAVED), so the constant names describe the current state, not the action. isFaved
        // is unchanged until the reply arrives, so a second tap before then sends the same request
        // again.
        if(isFaved==1){
            loadData(IS_FAVED);
        }else{
            loadData(NOT_FAVED);
        }
    }
    private void loadData(int what) {
        //理发师列表
        if(what==GET_BARBER_LISR){
            // Each selector issues a GET with the shop id in the query string. All three handlers
            // expect an int "code", where 1 means success, and otherwise a "message" to show.
            AppHttpClient.get(String.format("/barber/get_by_shop_id?shop_id=%s", shopInfo.getId()), new JsonHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        if(response.getInt("code")==1){
                            JSONArray barberArray =response.getJSONArray("data");
                            // An empty "data" array leaves the adapter unset, so the list stays
                            // empty and no toast appears.
                            if(barberArray.length()>0 && barberArray!=null){
                                int size=barberArray.length();
                                for (int i=0;i<size;i++){
                                    // Each element is parsed by the ShopDetailBarberListInfo
                                    // constructor. A JSONException from getJSONObject ends the
                                    // loop and skips setting the adapter.
                                    barberList.add(new ShopDetailBarberListInfo(barberArray.getJSONObject(i)));
                                }
                                // The adapter is created only after the whole array is parsed, so
                                // the list appears in one update.
                                adapter=new ShopBarberAdapter(ShopDetailActivity.this, barberList);
                                listview.setAdapter(adapter);
                            }
                        }else {
                            String messgae = response.getString("message");
                            Toast.makeText(ShopDetailActivity.this, messgae, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    Toast.makeText(ShopDetailActivity.this, "网络连接错误,请检查您的网络!", Toast.LENGTH_SHORT).show();

                }
                @Override
                public void onFinish() {
                super.onFinish();
            }});
        }
        //收藏
        else if(what==NOT_FAVED){
            AppHttpClient.get(String.format("/userfav/save_fav_shop?shop_id=%s",shopInfo.getId()), new JsonHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        int success=response.getInt("code");
                        if(success==1){
                            Toast.makeText(ShopDetailActivity.this,ShopDetailActivity.this.getResources().getString(R.string.my_save_favour_success), Toast.LENGTH_SHORT).show();
                            // The flag and icon change only after a success code, which keeps them
                            // in step with the server's answer.
                            isFaved=1;
                            navigationBar.setRightButton(R.drawable.is_faved);
                        }else{
                            String messgae = response.getString("message");
                            Toast.makeText(ShopDetailActivity.this, messgae, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    HanXueToast.showToast(ShopDetailActivity.this, "网络连接错误,请检查您的网络!");
                }
                @Override
                public void onFinish() {
                    super.onFinish();
                }});
        }
        //取消收藏
        else if(what==IS_FAVED){
            AppHttpClient.get(String.format("/userfav/remove_fav_shop?shop_id=%s",shopInfo.getId()), new JsonHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        if(response.getInt("code")==1){
                            Toast.makeText(ShopDetailActivity.this,ShopDetailActivity.this.getResources().getString(R.string.my_remoce_favour_success), Toast.LENGTH_SHORT).show();
                            // Resetting isFaved to 0 makes the next right-button tap send the save
                            // request.
                            isFaved=0;
                            navigationBar.setRightButton(R.drawable.not_faved);
                        }else {
                            String messgae = response.getString("message");
                            Toast.makeText(ShopDetailActivity.this, messgae, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    HanXueToast.showToast(ShopDetailActivity.this, "网络连接错误,请检查您的网络!");
                }
                @Override
                public void onFinish() {
                    super.onFinish();
                }});
        }

    }

    @Override
    public void OnOkClick() {
        String phonenumber=shopInfo.getPhone();
        // ACTION_DIAL opens the dialer with "tel:" plus the shop phone already filled in. The user
        // still places the call, so no call permission is used here.
        Intent i = new Intent(Intent.ACTION_DIAL , Uri.parse("tel:" +phonenumber));
        startActivity(i);
        // Dismissed after the dialer starts, so the confirmation is gone when the user returns.
        alerDialog.dismiss();
    }

}
