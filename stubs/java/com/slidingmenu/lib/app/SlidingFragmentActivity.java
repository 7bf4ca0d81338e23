// Stand-in for the SlidingMenu library's SlidingFragmentActivity (com.slidingmenu.lib.app), which no registry
// serves: a FragmentActivity whose content view is a SlidingMenu, the menu layout behind and the screen above.
package com.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {
    private SlidingMenu slidingMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        slidingMenu = new SlidingMenu(this);
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    public void setBehindContentView(int layoutResId) {
        slidingMenu.setMenu(getLayoutInflater().inflate(layoutResId, slidingMenu, false));
    }

    @Override
    public void setContentView(int layoutResId) {
        slidingMenu.setContent(getLayoutInflater().inflate(layoutResId, slidingMenu, false));
        super.setContentView(slidingMenu);
    }
}
