/*
 * Composite search bar, inflated from search_bar, that forwards taps to a single
 * ISearchBarCallback. Tapping the content image or the surrounding frame asks the host to
 * navigate, while the search button sends the typed text. setDisable() hides the text field and
 * shows the image instead.
 */
package com.sybetix.sybetix_client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sybetix.sybetix_client.R;

public class SearchBar extends RelativeLayout {
    FrameLayout flParent;
    EditText etContent;
    ImageView imgContent;
    ImageView btnSearch;
    /**
     * Public and assigned directly by the host; every handler checks it for null, so taps made
     * before it is assigned are ignored.
     */
    public ISearchBarCallback callback;

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.search_bar, this);
        etContent = (EditText) findViewById(R.id.txt_content);
        imgContent = (ImageView) findViewById(R.id.img_content);
        imgContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.navigate();
                }
            }
        });
        btnSearch = (ImageView) findViewById(R.id.btn_search);
        btnSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = etContent.getText().toString();
                // Only the empty string is rejected; text made only of spaces is passed to search
                // unchanged.
                if (!s.isEmpty()) {
                    if (callback != null) {
                        callback.search(s);
                    }
                }
            }
        });
        flParent = (FrameLayout) findViewById(R.id.fl_parent);
        // The frame is a second navigate target, so a tap on it that no child handles acts like
        // tapping the image.
        flParent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.navigate();
                }
            }
        });
    }

    public interface ISearchBarCallback {
        public void search(String keyword);

        public void navigate();
    }

    //规定该view只能当作一个按钮使用
    public void setDisable() {
        // Hiding the EditText removes the way to type, and nothing in this class makes it visible
        // again.
        etContent.setVisibility(GONE);
        imgContent.setVisibility(VISIBLE);
    }
}
