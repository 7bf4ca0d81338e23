/*
 * Lets the user pick a date and an hour, then creates a group order for that moment. The date
 * arrives from FyDatePicker through onDateClick, and the hour from a wheel of ten whole hours in a
 * bottom dialog; both are kept in fields. The navigation bar's right button checks that both are
 * set, points the main screen's navigation at an OrderFragment, and calls loadData, which turns
 * the date and hour into epoch seconds and sends them. A service phone row appears only when the
 * saved company code is "0", and confirming its dialog opens the dialer.
 */
package com.sybetix.sybetix_client.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.util.HanXueToast;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.sybetix.sybetix_client.R;
import com.sybetix.sybetix_client.adapter.AbstractWheelTextAdapter;
import com.sybetix.sybetix_client.application.AppSetting;
import com.sybetix.sybetix_client.application.SybetixApplication;
import com.sybetix.sybetix_client.core.AppHttpClient;
import com.sybetix.sybetix_client.fragment.OrderFragment;
import com.sybetix.sybetix_client.view.FYCustomDialogBuilder;
import com.sybetix.sybetix_client.view.FyDatePicker;
import com.sybetix.sybetix_client.view.NavigationBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: GroupOrderConfirmActivity
 * @Description: 团购提交视图
 */
public class GroupOrderConfirmActivity extends BaseActivity implements FyDatePicker.OnDateSelectedListener {

    /**
     * Bottom dialog holding the hour wheel; built once in init and shown each time the time field
     * is tapped.
     */
    private FYCustomDialogBuilder mDialog = null;

    LinearLayout ParentView;

    FyDatePicker FyDatePicker;

    TextView PickDate;

    TextView PickTime;

    Button groupSubmit;

    /**
     * Set by onDateClick; an empty string means no date has been chosen yet.
     */
    String pickedDate = "";

    /**
     * Stays -1 until the wheel's OK button is pressed, then holds an hour from 9 to 18.
     */
    int hour = -1;

    TextView phoneService;

    RelativeLayout rlphoneService;
    /*************** 自定义选时间 ******************/
    WheelView TimeWheel;
    private boolean scrolling = false;
    private ImageView ivOk,ivCancel;
    private String PickedTime;
    private String PickedDate;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_orderconfirm_activity);
        init();
    }

    private void init(){
        rlphoneService = (RelativeLayout) findViewById(R.id.rl_phone_service);
        // The default "0" is used when no company code is stored, so the service row is then
        // shown.
        String comid = AppSetting.getStringValue(SybetixApplication.mApp, AppSetting.Field.SETTING_COMPANYCODE, "0");
        if (comid.equals("0")) {
            rlphoneService.setVisibility(View.VISIBLE);
        } else {
            rlphoneService.setVisibility(View.GONE);
        }
        phoneService = (TextView)findViewById(R.id.tv_phone);
        phoneService.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alerDialog.setTitle("确定拨打客服（400-123-4567）？");
                alerDialog.callback = GroupOrderConfirmActivity.this;
                alerDialog.show();

            }
        });

        FyDatePicker = (FyDatePicker)findViewById(R.id.fy_datepicker);
        FyDatePicker.setOnDateSelectedListener(this);
        navigationBar = (NavigationBar) findViewById(R.id.nav_bar);
        navigationBar.callback = this;
        navigationBar.setTitle(getResources().getString(R.string.create_order));
        navigationBar.setLeftButton(R.drawable.nav_bar_return);
        ParentView = (LinearLayout) findViewById(R.id.ll_parent_view);


        // The dialog must exist before WheelViewinit runs, because that method looks up the wheel
        // and buttons inside it.
        mDialog = FYCustomDialogBuilder.createDialog(this, R.layout.timepicker_layout, FYCustomDialogBuilder.BOTTOM);
        WheelViewinit();
        Window win = mDialog.getWindow();
        // Removing the padding and setting the width to match the parent lets the dialog span the
        // full screen width at the bottom.
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);

        PickTime = (TextView)findViewById(R.id.ed_time);
        PickTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
               mDialog.show();
            }
        });

        ivCancel = (ImageView)findViewById(R.id.bath_cancelBt);

        navigationBar = (NavigationBar) findViewById(R.id.nav_bar);
        navigationBar.callback = this;
        navigationBar.setTitle(getResources().getString(R.string.create_order));
        navigationBar.setLeftButton(R.drawable.nav_bar_return);
        // The right title is what triggers onRightButtonClick, which validates the choice and
        // submits.
        navigationBar.setRightTitle(getResources().getString(R.string.comfirm));



    }

    private void WheelViewinit(){

        TimeWheel = (WheelView) mDialog.findViewById(R.id.country);
        ivOk = (ImageView) mDialog.findViewById(R.id.bath_okBt);
        ivOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Wheel index 0 is the 9:00 entry, so index 3 gives hour 12 and the label "12 :
                // 00".
                hour = TimeWheel.getCurrentItem() + 9;
                PickedTime = hour + " : 00";
                PickTime.setText(PickedTime);
                mDialog.dismiss();
            }
        });

        ivCancel = (ImageView) mDialog.findViewById(R.id.bath_cancelBt);
        ivCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();

            }
        });

        ArrayList list = new ArrayList();
        // Builds ten entries, from "9 : 00" to "18 : 00", matching the +9 offset used when OK is
        // pressed.
        for (int i = 9; i < 19; i++) {
            list.add(i + " : 00");
        }

        TimeWheel.setVisibleItems(3);
        TimeWheel.setViewAdapter(new TimeAdapter(GroupOrderConfirmActivity.this, list));
        TimeWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
            }
        });
        TimeWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                scrolling = true;

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                scrolling = false;

            }
        });

        // Starts the wheel at 9:00; the hour field changes only on OK, so closing with cancel
        // leaves it at -1.
        TimeWheel.setCurrentItem(0);

    }

    private void loadData(){

        // The pattern must match the picker's date string followed by the hour: with hour 14 the
        // parsed text ends in " 14:00:00", read in the device's default time zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        Date date = null;
        try {
            date = df.parse(pickedDate.toString()+" "+ hour + ":" + "00:00");
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        long l = date.getTime();
        // The first ten digits of a 13-digit millisecond count drop its last three digits, giving
        // whole seconds for the request.
        String re_time = String.valueOf(l).substring(0, 10);
        String Path = String.format("/team/create?order_date=%s", re_time);

        AppHttpClient.get(Path, new JsonHttpResponseHandler(){

            @Override
            public void onSuccess(int statusCode, Header[] headers,     JSONObject response) {
                    super.onSuccess(statusCode, headers, response);

                    try {
                            // On success the activity finishes, and the list screen refetches in
                            // its onResume.
                            if (response.getInt("code") == 1) {
                                    Toast.makeText(GroupOrderConfirmActivity.this, "创建成功", Toast.LENGTH_SHORT).show();
                                    finish();
                            }else {
                                    String messgae = response.getString("message");
                                    Toast.makeText(GroupOrderConfirmActivity.this, messgae, Toast.LENGTH_SHORT).show();
                            }
                    } catch (JSONException e) {
                            e.printStackTrace();
                    }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers,     Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    HanXueToast.showToast(GroupOrderConfirmActivity.this, "网络连接错误,请检查您的网络!");
            }

            @Override
            public void onFinish() {
                    super.onFinish();
            }
        });

    }

    @Override
    public void onDateClick(String date) {

        pickedDate = date;
    }

    @Override
    public void onRightButtonClick() {
        super.onRightButtonClick();
        // Both a date and an hour must be chosen before anything is sent.
        if (pickedDate.isEmpty() || pickedDate.equals("") || hour == -1){
            Toast.makeText(GroupOrderConfirmActivity.this, "请选择正确的日期", Toast.LENGTH_SHORT).show();
        }else {
            // These static navigation settings are set before the request is sent, whatever its
            // outcome.
            SybeTixMainActivity.NavFragment = new OrderFragment();
            SybeTixMainActivity.NavNumber = 1;
            loadData();

        }

    }

    @Override
    public void OnOkClick() {
        String phonenumber = "4001234567";
        Uri number = Uri.parse("tel:" + phonenumber);
        Intent i = new Intent(Intent.ACTION_DIAL, number);
        startActivity(i);
        alerDialog.dismiss();
    }


    /**
     * Wheel adapter over the list of hour labels; each row is inflated from timepicker_item and
     * its text is placed in tempValue.
     */
    private class TimeAdapter extends AbstractWheelTextAdapter {

        ArrayList list;
        private int flags = R.drawable.tem_unit_dialog;

        protected TimeAdapter(Context context, ArrayList list) {
            super(context, R.layout.timepicker_item, 0);
            this.list = list;
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            // The wheel asks for this count to know how many rows it can scroll through.
            return list.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Concatenating with an empty string turns the raw list element into text.
            return "" + list.get(index);
        }
    }
}
