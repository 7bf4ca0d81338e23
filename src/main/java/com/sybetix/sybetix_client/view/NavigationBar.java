/*
 * A custom title bar that inflates navigation_bar into itself, with configurable left and right
 * button areas and a centre that shows either a title or a search bar. Each setter first hides its
 * whole side through setLeftClean or setRightClean, then turns on only the views it needs. Clicks
 * on the left views and on the right views go to a shared INaviEventCallback field.
 */
package com.sybetix.sybetix_client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybetix.sybetix_client.R;

public class NavigationBar extends RelativeLayout {
    RelativeLayout rlParent;

    TextView tvTitle;
    TextView tvLeft;
    LinearLayout btnLeft;
    ImageView imgLeft;
    TextView tvLeftTitle;
    ImageView ivLeft;

    TextView tvRightTitle;
    LinearLayout btnRight;
    TextView tvRight;
    ImageView imgRight;
    ImageView ivRightSecond;
    SearchBar searchBar;
    /**
     * Each listener reads this field when a click happens, so it may be assigned at any time after
     * construction. A null value makes clicks do nothing.
     */
    public INaviEventCallback callback;

    View centView;

    public SearchBar getSearchBar() {
        return searchBar;
    }

    /**
     * Returns null until setSearchCenterView has run, because centView is assigned nowhere else.
     */
    public View getCentView() {
        return centView;
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.navigation_bar, this);
        rlParent = (RelativeLayout) findViewById(R.id.rl_parent);
        tvTitle = (TextView) findViewById(R.id.tv_title);

        tvLeft = (TextView) findViewById(R.id.tv_left);
        // tvLeft, btnLeft and ivLeft all report onLeftButtonClick. tvRightTitle and btnRight
        // report onRightButtonClick.
        tvLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onLeftButtonClick();
                }
            }
        });
        btnLeft = (LinearLayout) findViewById(R.id.btn_Left);

        btnLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onLeftButtonClick();
                }
            }
        });
        imgLeft = (ImageView) findViewById(R.id.img_left);
        tvLeftTitle = (TextView)findViewById(R.id.tv_left_title);
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        ivLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onLeftButtonClick();
                }
            }
        });
        tvRightTitle=(TextView)findViewById(R.id.tv_right_title);
        tvRightTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onRightButtonClick();
                }
            }
        });

        btnRight = (LinearLayout) findViewById(R.id.btn_right);
        btnRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onRightButtonClick();
                }
            }
        });
        tvRight = (TextView) findViewById(R.id.tv_right);
        imgRight = (ImageView) findViewById(R.id.img_right);
        searchBar = (SearchBar) findViewById(R.id.search_bar);
        searchBar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        ivRightSecond = (ImageView) findViewById(R.id.iv_right_second);
        ivRightSecond.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    public void setLeftClean() {
        ivLeft.setVisibility(GONE);
        btnLeft.setVisibility(GONE);
        tvLeft.setVisibility(GONE);
    }

    /**
     * Hides exactly the same three views as setLeftClean.
     */
    public void setLeftSideAllClean() {
        ivLeft.setVisibility(GONE);
        btnLeft.setVisibility(GONE);
        tvLeft.setVisibility(GONE);
    }

    /**
     * Every right-side setter calls this first, so views from an earlier setup don't stay visible.
     */
    public void setRightClean() {
        btnRight.setVisibility(GONE);
        tvRightTitle.setVisibility(GONE);
        ivRightSecond.setVisibility(GONE);
    }

    /**
     * Shows ivLeft with the image and tvLeft with the matching word; btnLeft stays hidden from
     * setLeftClean.
     */
    public void setLeftButton(int resid) {
        setLeftClean();
        ivLeft.setVisibility(VISIBLE);
        ivLeft.setImageResource(resid);
        showWord(tvLeft, resid);
    }

    /**
     * Leaves only tvLeft visible, with whatever text it already has.
     */
    public void setReturnButton() {
        setLeftClean();
        tvLeft.setVisibility(VISIBLE);
    }


    /**
     * Title and search bar take turns in the centre; setSearchCenterView reverses this swap.
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
        tvTitle.setVisibility(VISIBLE);
        searchBar.setVisibility(GONE);
    }

    /**
     * tvRight is hidden here, but showWord makes it visible again, so the result is an image plus
     * a word. For example, an image entry named ic_add takes its text from the string resource
     * ic_add.
     */
    public void setRightButton(int resid) {
        setRightClean();
        btnRight.setVisibility(VISIBLE);
        tvRight.setVisibility(GONE);
        imgRight.setImageResource(resid);
        showWord(tvRight, resid);
    }

    /** An image-only button also shows its word: the string named as its image. */
    private void showWord(TextView word, int resid) {
        word.setText(getResources().getIdentifier(getResources().getResourceEntryName(resid), "string", getContext().getPackageName()));
        word.setVisibility(VISIBLE);
    }

    /**
     * The second argument goes into imgRight inside btnRight, and the first into ivRightSecond.
     */
    public void setRightButton(int resid1, int resid2) {
        setRightClean();
        btnRight.setVisibility(VISIBLE);
        tvRight.setVisibility(GONE);
        imgRight.setImageResource(resid2);
        ivRightSecond.setVisibility(VISIBLE);
        ivRightSecond.setImageResource(resid1);
    }

    public void setRightTitle(String title){
        setRightClean();
        tvRightTitle.setVisibility(VISIBLE);
        tvRightTitle.setText(title);
    }

    /**
     * The title is stored in tvRight but kept hidden, so only the image shows.
     */
    public void setRightButton(String title, int resid) {
        setRightClean();
        btnRight.setVisibility(VISIBLE);
        imgRight.setImageResource(resid);
        tvRight.setText(title);
        tvRight.setVisibility(GONE);
    }


    /**
     * Same as the right-side version: tvLeftTitle gets the text but stays hidden, and only imgLeft
     * shows.
     */
    public void setLeftButton(String title, int resid) {
        setLeftClean();
        btnLeft.setVisibility(VISIBLE);
        imgLeft.setImageResource(resid);
        tvLeftTitle.setText(title);
        tvLeftTitle.setVisibility(GONE);
    }

    /**
     * Apart from the constructor, this is the only place that makes searchBar visible.
     */
    public void setSearchCenterView() {
        tvTitle.setVisibility(GONE);
        searchBar.setVisibility(VISIBLE);
        centView = searchBar;
    }

    /**
     * The listeners call only onLeftButtonClick and onRightButtonClick.
     */
    public interface INaviEventCallback {
        public void onLeftButtonClick();

        public void onRightButtonClick();

        public void onSecondRightButtonClick();
    }
}
