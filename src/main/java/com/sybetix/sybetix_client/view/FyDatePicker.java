/*
 * Custom row of six tappable day buttons covering the six days after today, each with an image for
 * its weekday and a text label holding the date as yyyy.MM.dd. The two-argument constructor
 * inflates fy_datepicker, binds and wires the views, then init() computes the dates and weekday
 * images once; they are not refreshed later. Tapping a button marks only that button selected and
 * hands its label to the registered OnDateSelectedListener, if there is one.
 */
package com.sybetix.sybetix_client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybetix.sybetix_client.R;

import java.util.Calendar;

public class FyDatePicker extends LinearLayout implements View.OnClickListener{

    ImageView iv_1;
    ImageView iv_2;
    ImageView iv_3;
    ImageView iv_4;
    ImageView iv_5;
    ImageView iv_6;

    TextView tv_1;
    TextView tv_2;
    TextView tv_3;
    TextView tv_4;
    TextView tv_5;
    TextView tv_6;



    View view;
    Context context;
    String [] date;
    /**
     * getDate() fills this as a side effect with Calendar.DAY_OF_WEEK values (1 Sunday through 7
     * Saturday), index-aligned with date; init() reads it only after getDate() has run.
     */
    int []weeks =new int[6];



    /**
     * Inflates nothing and sets no fields, so a picker built this way shows no days; the XML
     * constructor below is the one that builds the content.
     */
    public FyDatePicker(Context context) {
        super(context);
    }

    /**
     * Receives the tapped day's label text, the yyyy.MM.dd string shown for that button.
     */
    public interface OnDateSelectedListener{
        public void onDateClick(String date);

    }

    public FyDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflating with this as root attaches the layout directly, so view is the picker itself
        // and the lookups below search its children.
        view = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.fy_datepicker, this);
        iv_1 = (ImageView) view.findViewById(R.id.iv_datepick_1);
        iv_1.setOnClickListener(this);
        iv_2 = (ImageView) view.findViewById(R.id.iv_datepicker_2);
        iv_2.setOnClickListener(this);
        iv_3 = (ImageView) view.findViewById(R.id.iv_datepicker_3);
        iv_3.setOnClickListener(this);
        iv_4 = (ImageView) view.findViewById(R.id.iv_datepick_4);
        iv_4.setOnClickListener(this);
        iv_5 = (ImageView) view.findViewById(R.id.iv_datepick_5);
        iv_5.setOnClickListener(this);
        iv_6 = (ImageView) view.findViewById(R.id.iv_datepick_6);
        iv_6.setOnClickListener(this);


        tv_1 = (TextView)view.findViewById(R.id.tv_date_1);
        tv_2 = (TextView)view.findViewById(R.id.tv_date_2);
        tv_3 = (TextView)view.findViewById(R.id.tv_date_3);
        tv_4 = (TextView)view.findViewById(R.id.tv_date_4);
        tv_5 = (TextView)view.findViewById(R.id.tv_date_5);
        tv_6 = (TextView)view.findViewById(R.id.tv_date_6);


        // init() must come after the lookups because it writes into the text and image views found
        // above.
        init();
    }

    private void init(){
        // getDate() must run first: besides returning the labels it fills weeks, which the image
        // calls below read.
        date = getDate();

        tv_1.setText(date[0]);
        tv_2.setText(date[1]);
        tv_3.setText(date[2]);
        tv_4.setText(date[3]);
        tv_5.setText(date[4]);
        tv_6.setText(date[5]);

        iv_1.setImageResource(getBackGround(weeks[0]));
        iv_2.setImageResource(getBackGround(weeks[1]));
        iv_3.setImageResource(getBackGround(weeks[2]));
        iv_4.setImageResource(getBackGround(weeks[3]));
        iv_5.setImageResource(getBackGround(weeks[4]));
        iv_6.setImageResource(getBackGround(weeks[5]));


    }

    private String [] getDate(){
        String[] date = new String[6];
        // Starts from the current date and time in the default time zone and locale.
        Calendar c = Calendar.getInstance();
        String smonth;
        String syear;
        String sday;
        for(int i=1;i<=6;i++)
        {
            // Advancing before reading skips today: the first entry is tomorrow and the sixth is
            // six days ahead; Calendar rolls over month and year ends, so the 31st of a 31-day
            // month is followed by day 01 of the next month.
            c.add(Calendar.DATE, 1);
            // Calendar.MONTH counts from 0, hence the +1, so the first month prints as 01.
            int month = c.get(Calendar.MONTH) + 1;
            if (month < 10)
                smonth = "0" + month;
            else
                smonth = month + "";
            int year = c.get(Calendar.YEAR);
            if(year<10)
                syear = "0"+year;
            else
                syear = year + "";
            int day = c.get(Calendar.DATE);
            if (day < 10)
                sday = "0" + day ;
            else
                sday = day + "";
            // Month 3 and day 5 give the label year + ".03.05"; the padding keeps both fields two
            // digits wide.
            date[i-1] = syear + "." + smonth + "." + sday;
            weeks[i-1] = c.get(Calendar.DAY_OF_WEEK);
        }
        return date;
    }

    /**
     * Maps a DAY_OF_WEEK value from 1 to 7 to a style drawable; any value outside that range
     * returns 0.
     */
    private int getBackGround(int day_of_week){
        int resid = 0;
        if (day_of_week == 1)
            resid = R.drawable.btn_sun_style;
        else if (day_of_week == 2)
            resid = R.drawable.btn_mon_style;
        else if (day_of_week == 3)
            resid = R.drawable.btn_fre_style;
        else if (day_of_week == 4)
            resid = R.drawable.btn_wed_style;
        else if (day_of_week == 5)
            resid = R.drawable.btn_thur_style;
        else if (day_of_week == 6)
            resid = R.drawable.btn_fri_style;
        else if(day_of_week == 7)
            resid = R.drawable.btn_sat_style;

        return resid;
    }
    @Override
    public void onClick(View v) {
        // Each branch selects only the tapped button and clears the other five, so at most one day
        // shows as selected; the listener then receives that day's label.
        switch (v.getId())
        {
            case R.id.iv_datepick_1:

                iv_1.setSelected(true);
                iv_2.setSelected(false);
                iv_3.setSelected(false);
                iv_4.setSelected(false);
                iv_5.setSelected(false);
                iv_6.setSelected(false);

                // A missing listener is tolerated: the selection still changes, but no date is
                // reported.
                if(callback!=null){
                    callback.onDateClick((String)tv_1.getText());
                }
                break;
            case R.id.iv_datepicker_2:

                iv_1.setSelected(false);
                iv_2.setSelected(true);
                iv_3.setSelected(false);
                iv_4.setSelected(false);
                iv_5.setSelected(false);
                iv_6.setSelected(false);

                if(callback!=null){
                    callback.onDateClick((String)tv_2.getText());
                }
                break;
            case R.id.iv_datepicker_3:
                iv_1.setSelected(false);
                iv_2.setSelected(false);
                iv_3.setSelected(true);
                iv_4.setSelected(false);
                iv_5.setSelected(false);
                iv_6.setSelected(false);

                if(callback!=null){
                    callback.onDateClick((String)tv_3.getText());
                }
                break;
            case R.id.iv_datepick_4:
                iv_1.setSelected(false);
                iv_2.setSelected(false);
                iv_3.setSelected(false);
                iv_4.setSelected(true);
                iv_5.setSelected(false);
                iv_6.setSelected(false);

                if(callback!=null){
                    callback.onDateClick((String)tv_4.getText());
                }
                break;
            case R.id.iv_datepick_5:
                iv_1.setSelected(false);
                iv_2.setSelected(false);
                iv_3.setSelected(false);
                iv_4.setSelected(false);
                iv_5.setSelected(true);
                iv_6.setSelected(false);

                if(callback!=null){
                    callback.onDateClick((String)tv_5.getText());
                }
                break;
            case R.id.iv_datepick_6:
                iv_1.setSelected(false);
                iv_2.setSelected(false);
                iv_3.setSelected(false);
                iv_4.setSelected(false);
                iv_5.setSelected(false);
                iv_6.setSelected(true);

                if(callback!=null){
                    callback.onDateClick((String)tv_6.getText());
                }
                break;
            default:
                break;

        }
    }


    /**
     * Null until setOnDateSelectedListener is called; setting it to null stops dates from being
     * reported.
     */
    OnDateSelectedListener callback;
    public void setOnDateSelectedListener(OnDateSelectedListener callback){
        this.callback = callback;
    }
    public OnDateSelectedListener getOnDateSelectedListener(){
        return callback;
    }
}
