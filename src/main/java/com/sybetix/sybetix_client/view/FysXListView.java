/*
 * A ListView with a fixed header and footer. Pulling down at the top asks the listener to refresh,
 * and pulling up at the bottom or tapping the footer asks it to load more. Flags block a second
 * request while one runs, so the listener has to call stopRefresh or stopLoadMore when it
 * finishes. Calling stopLoadMore with the all-loaded state hides the footer until another
 * stopLoadMore call clears that state.
 */
package com.sybetix.sybetix_client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sybetix.sybetix_client.R;

/**
 * 下拉刷新、上拉（或点击底部）加载更多的 ListView。头部占第 0 行。
 */
public class FysXListView extends ListView {

	public static final int LOAD_STATE_ALL_LOADED = 3;
	/**
	 * Finger travel in raw pixels, from touch down to touch up, that counts as a pull.
	 */
	private static final int PULL_DISTANCE = 50;

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	private IXListViewListener mListener;
	private View mHeaderContent, mFooterContent;
	private TextView mHeaderHint, mHeaderTime, mFooterHint;
	private boolean mEnablePullRefresh = true, mEnablePullLoad = true;
	private boolean mPullRefreshing, mPullLoading, mAllLoaded;
	private float mDownY;

	public FysXListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View header = View.inflate(context, R.layout.xlistview_header, null);
		mHeaderContent = header.findViewById(R.id.xlistview_header_content);
		mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		// The header and footer are added as not selectable, so tapping them is not a list item
		// click; the header takes position 0 and the footer the last position.
		addHeaderView(header, null, false);
		View footer = View.inflate(context, R.layout.xlistview_footer, null);
		mFooterContent = footer.findViewById(R.id.xlistview_footer_content);
		mFooterHint = (TextView) footer.findViewById(R.id.xlistview_footer_textview);
		// Tapping the footer goes through the same checks as pulling up.
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// Hiding the content instead of removing the header keeps the header at position 0.
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		updateFooter();
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(getResources().getString(R.string.xlistview_header_last_time) + time);
	}

	public void stopRefresh() {
		mPullRefreshing = false;
		mHeaderHint.setText(R.string.xlistview_header_hint_normal);
	}

	/** state: 0 more may follow, 3 everything is loaded */
	public void stopLoadMore(int state) {
		mPullLoading = false;
		// Any state other than 3 counts as more data to come and shows the footer again.
		mAllLoaded = state == LOAD_STATE_ALL_LOADED;
		updateFooter();
	}

	private void updateFooter() {
		mFooterContent.setVisibility(mEnablePullLoad && !mAllLoaded ? View.VISIBLE : View.GONE);
		mFooterHint.setText(mPullLoading ? R.string.xlistview_header_hint_loading : R.string.xlistview_footer_hint_normal);
	}

	private void startLoadMore() {
		// Nothing happens while a load runs, after everything is loaded, or while no listener is
		// set.
		if (mEnablePullLoad && !mAllLoaded && !mPullLoading && mListener != null) {
			mPullLoading = true;
			// The footer is updated before the listener runs, so it shows the loading text even if
			// the listener finishes at once and calls stopLoadMore.
			updateFooter();
			mListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getRawY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			// A negative dy means the finger moved up: a swipe from y 400 to y 300 gives -100,
			// beyond -50, so more is loaded.
			float dy = ev.getRawY() - mDownY;
			// The footer is the last row, so position getCount() - 1 is visible only when the list
			// is scrolled to its end or is short enough to show everything.
			if (dy < -PULL_DISTANCE && getLastVisiblePosition() == getCount() - 1) {
				startLoadMore();
			} else if (dy > PULL_DISTANCE && getFirstVisiblePosition() == 0 && mEnablePullRefresh
					&& !mPullRefreshing && mListener != null) {
				// The flag is set before onRefresh runs, so another pull is ignored until
				// stopRefresh clears it.
				mPullRefreshing = true;
				mHeaderHint.setText(R.string.xlistview_header_hint_loading);
				mListener.onRefresh();
			}
		}
		// The event still goes to ListView, so normal scrolling and clicks keep working.
		return super.onTouchEvent(ev);
	}
}
