/*
 * Drives a pull-down header and a load-more footer from touch and scroll events. onTouchEvent
 * grows the header with damped finger moves and on release either starts a refresh or collapses
 * the header. A scroll that comes to rest at the end, or a tap on the footer, starts a load.
 * mPullRefreshing and mPullLoading stop either request from firing twice, so the caller must call
 * stopRefresh and stopLoadMore when its work is done.
 */
package com.dravizo.nerd.views.xlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravizo.nerd.R;

/**
 * A ListView with pull-to-refresh and load-more. Dragging down at the top reveals the header;
 * releasing it further down than the header's height calls onRefresh() (when pull-refresh is
 * enabled) until stopRefresh(). With pull-load enabled a footer is shown: a scroll that ends at the bottom
 * or tapping it calls onLoadMore() until stopLoadMore().
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** Finger moves are damped by this factor while the header is pulled. */
	private static final float OFFSET_RADIO = 1.8f;

	/**
	 * May be null; refresh and load still change their state and text, but nothing is called.
	 */
	private IXListViewListener mListViewListener;

	private View mHeaderContainer;
	private TextView mHeaderHint;
	/**
	 * The height a pull must exceed to trigger a refresh, and the height the header keeps while
	 * refreshing; taken from the hint view's layout height.
	 */
	private int mHeaderHeight;
	private TextView mFooterHint;

	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;

	/**
	 * -1 means no gesture in progress; the next touch event takes its Y as the start.
	 */
	private float mLastY = -1;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// The list is its own scroll listener; a later setOnScrollListener call replaces it and
		// stops load-more on scroll.
		setOnScrollListener(this);
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.xlistview_header, this, false);
		mHeaderContainer = header.findViewById(R.id.xlistview_header_container);
		mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderHeight = mHeaderHint.getLayoutParams().height;
		// Not selectable, and added in the constructor so it comes before any setAdapter call.
		addHeaderView(header, null, false);

		View footer = inflater.inflate(R.layout.xlistview_footer, this, false);
		mFooterHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterHint.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		mFooterHint.setVisibility(View.GONE);
		addFooterView(footer, null, false);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// INVISIBLE rather than GONE, so the header keeps its layout space and only the text is
		// hidden.
		mHeaderHint.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooterHint.setVisibility(enable ? View.VISIBLE : View.GONE);
		if (enable) {
			// Re-enabling clears a pending load so the footer can trigger again.
			mPullLoading = false;
			mFooterHint.setText("查看更多");
		}
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListViewListener = listener;
	}

	public IXListViewListener getIXListViewListener() {
		return mListViewListener;
	}

	public void stopRefresh() {
		mPullRefreshing = false;
		mHeaderHint.setText("下拉刷新");
		// Collapses the header fully, after which a new pull can trigger a refresh again.
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		mPullLoading = false;
		mFooterHint.setText("查看更多");
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			int visible = mHeaderContainer.getLayoutParams().height;
			// Only acts while the first row is on screen, and only when the header is already open
			// or the finger moves down, so an upward drag with the header closed leaves it closed.
			if (getFirstVisiblePosition() == 0 && (visible > 0 || deltaY > 0)) {
				// Damped: a 90 px finger move adds 50 px (90 / 1.8), and a negative total is
				// clamped to 0 by setHeaderHeight.
				setHeaderHeight((int) (visible + deltaY / OFFSET_RADIO));
				if (!mPullRefreshing) {
					mHeaderHint.setText(mHeaderContainer.getLayoutParams().height > mHeaderHeight ? "松开刷新数据" : "下拉刷新");
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				// With pull-refresh disabled the header can still be dragged, but it only
				// collapses here.
				if (mEnablePullRefresh && !mPullRefreshing
						&& mHeaderContainer.getLayoutParams().height > mHeaderHeight) {
					mPullRefreshing = true;
					mHeaderHint.setText("正在刷新...");
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				}
				// While refreshing, the header stays open at mHeaderHeight; otherwise it closes.
				setHeaderHeight(mPullRefreshing ? mHeaderHeight : 0);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void setHeaderHeight(int height) {
		if (height < 0) {
			height = 0;
		}
		ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
		if (lp.height != height) {
			lp.height = height;
			mHeaderContainer.setLayoutParams(lp);
		}
	}

	private void startLoadMore() {
		// Ignores taps and scroll ends while pull-load is disabled or until stopLoadMore clears
		// mPullLoading.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterHint.setText("正在加载...");
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A scroll that came to rest at the bottom asks for more.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			// getCount includes the header and footer rows, so the check is met once the footer
			// row is on screen.
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

}
