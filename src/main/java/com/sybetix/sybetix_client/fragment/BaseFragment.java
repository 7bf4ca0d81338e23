/*
 * Base for the app's fragments that prepares shared helpers on creation and gives default handlers
 * for navigation bar and dialog callbacks. The host must call setMainActivity before the left
 * navigation button is pressed, since that handler opens the sliding menu through the activity;
 * subclasses override the empty handlers.
 */
package com.sybetix.sybetix_client.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.baidu.location.LocationClient;
import com.slidingmenu.lib.SlidingMenu;
import com.sybetix.sybetix_client.activity.SybeTixMainActivity;
import com.sybetix.sybetix_client.application.AccuntEngine;
import com.sybetix.sybetix_client.application.SybetixApplication;
import com.sybetix.sybetix_client.core.AppHttpClient;
import com.sybetix.sybetix_client.view.AlertDialog;
import com.sybetix.sybetix_client.view.NavigationBar;

/**
 * 
 * BaseFragment(fragment的基类)
 * 
 */
public class BaseFragment extends Fragment implements
		NavigationBar.INaviEventCallback, AlertDialog.IONDailogClick {
	protected SybeTixMainActivity mainActivity;
	protected SlidingMenu mSlidingMenu;
	protected LocationClient mLocationClient;
	protected AccuntEngine accuntEngine;
	protected AlertDialog alerDialog;
	protected NavigationBar navigationBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Static field, so each fragment creation overwrites the single context the HTTP client
		// shares; the application context is stored rather than the activity itself.
		AppHttpClient.mContext=getActivity().getApplicationContext();
		alerDialog = AlertDialog.createDialog(getActivity());
		accuntEngine = AccuntEngine.getInstance(SybetixApplication.mApp);
	}
	public void setNavigationBar(NavigationBar navigationBar) {
		this.navigationBar = navigationBar;
	}
	
	  public void setMainActivity(SybeTixMainActivity activity) {
	        mainActivity = activity;
	    }

	    public void setSlidingMenu(SlidingMenu slidingMenu) {
	        mSlidingMenu = slidingMenu;
	    }

	    @Override
	    public void onLeftButtonClick() {
	        // Uses the activity's menu, not the mSlidingMenu field, so it works even when
	        // setSlidingMenu was never called.
	        mainActivity.mSlidingMenu.showMenu(true);
	    }

	    @Override
	    public void onRightButtonClick() {

	    }

	    @Override
	    public void onSecondRightButtonClick() {

	    }

	    @Override
	    public void OnOkClick() {

	    }

	    @Override
	    public void OnCancelClick() {
	        // Default cancel only closes the dialog built in onCreate.
	        alerDialog.dismiss();
	    }
	    
	    @Override
	    public void onDestroy() {
	    	super.onDestroy();
	    	// Releases the dialog created in onCreate along with the fragment.
	    	alerDialog.onDestory();
	    }

}
