/*
 * Feeds a fixed list of page views to a ViewPager, and loops endlessly when there are two or more
 * pages by reporting a huge count and wrapping positions by modulo.
 */
package com.sybetix.sybetix_client.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {

	private ArrayList<View> views;
	
	public ViewPagerAdapter(ArrayList<View> views)
	{
		this.views = views;
	}
	
	@Override
	public int getCount() {
			if (views != null && views.size() == 1) { 
				return 1; 
			} else if (views != null && views.size() > 1) { 
				return Integer.MAX_VALUE; 
			} else { 
				return 0; 
			} 
		
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		// Wrap the position onto the page list so the pager can scroll endlessly
        int targetIndex = position % views.size();  
        // Java's % keeps the sign of the position, so -1 with 3 pages gives -1, which is raised
        // here to 2.
        if (targetIndex < 0) { 
                targetIndex = targetIndex + views.size(); 
        } 
        View vi = views.get(targetIndex); 
        ViewParent vp =vi.getParent();
        // destroyItem never detaches pages, so the view may still have a parent; without this
        // removal, addView would throw IllegalStateException.
        if(vp!=null){
        	ViewGroup parent = (ViewGroup)vp;
        	parent.removeView(vi); 
        }
        view.addView(vi); 
        return views.get(targetIndex);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) 
	{
		return view==object;
	}

	@Override
	public void destroyItem(View view, int position, Object object)
	{
	}
}
