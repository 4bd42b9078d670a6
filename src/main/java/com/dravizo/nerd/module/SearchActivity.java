/*
 * Shows a search box and a result list, runs a keyword search against the server and opens each
 * hit as a book or article page. The datas list is shared with SearchAdapter, so every change to
 * it is followed by notifyDataSetChanged. onEnter empties the list and starts the waiting view,
 * then querySearchList fills the list from the server response. Both the keyboard search action
 * and the search icon lead to onEnter. Touches that reach the activity feed a gesture detector, so
 * an upward fling closes the page with the push_bottom_out exit animation.
 */
package com.dravizo.nerd.module;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravizo.nerd.R;
import com.dravizo.nerd.module.abs.LinkedActivity;
import com.dravizo.nerd.net.Api;
import com.dravizo.nerd.net.ApiListener;
import com.dravizo.nerd.net.Page;
import com.dravizo.nerd.net.bean.searchlist.SearchListResultData;
import com.dravizo.nerd.net.bean.searchlist.SearchListResultDataElement;
import com.dravizo.nerd.utils.TimeTips;
import com.dravizo.nerd.views.UnderLineEditText;
import com.dravizo.nerd.views.adapter.SearchAdapter;
import com.dravizo.nerd.views.i.IWaitingView;
import com.dravizo.nerd.views.xlist.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SearchActivity extends LinkedActivity {

	private XListView mResultList;
	private UnderLineEditText mInput;
	private ImageView mBack;
	private ImageView mSearch;

	private SearchAdapter mAdapter;

	private GestureDetectorCompat mGestureDetector;

	/**
	 * Backing list handed once to the adapter and never reassigned; results are cleared and
	 * appended in place, so the adapter keeps seeing the same list object.
	 */
	private List<SearchListResultDataElement> datas = new ArrayList<SearchListResultDataElement>();

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_search;
	}

	@Override
	protected int getBackViewID() {
		return R.id.searchpage_back;
	}

	@Override
	protected void initViews() {
		IWaitingView waitingView = this.getWaitingView();
		// Hidden at start, since nothing loads until the first search.
		if(waitingView!=null)waitingView.hide();
		
		mInput = (UnderLineEditText) findViewById(R.id.searchpage_input);
		mBack = (ImageView) findViewById(R.id.searchpage_back);
		mSearch = (ImageView) findViewById(R.id.searchpage_search);
		mResultList = (XListView) findViewById(R.id.searchpage_resultlist);
		mInput.setHeightObject(mBack);
		mGestureDetector = new GestureDetectorCompat(this,
				new MyGestureLisenter());
		// 初始化XListView控件
		mResultList.setPullLoadEnable(false);
		// Paging is off: a search loads one response, and the list has no pull-to-refresh or
		// load-more, so no XListView listener is set.
		mResultList.setPullRefreshEnable(false);
		mResultList.setXListViewListener(null);

		mAdapter = new SearchAdapter(this, datas);

		mResultList.setAdapter(mAdapter);
		
		mResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// Results open only when a customer id is present; with none, taps do nothing.
				String customerId = Api.getCustomerId();
				if(!StringUtils.isEmpty(customerId)){
					SearchListResultDataElement element = (SearchListResultDataElement)parent.getAdapter().getItem(position);
					// Type "2" marks a book and opens BookActivity; any other type, including
					// null, is treated as an article.
					if("2".equals(element.getType())){
						String url = Page.getBookPageUrl(element);
						linkToActivity(url, BookActivity.class);
					}else{
						String url = Page.getArticleL2PageUrl(element);
						linkToActivity(url, ActActivity.class);
					}
				}
			}
		});

		mInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// a hardware Enter key reports its down and its up: act on the down only
				if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
					return true;
				}
				// Both the raw Enter (IME_NULL) and the Search action start a query and consume
				// the event; other actions return false so the editor handles them.
				boolean handDown = false;
				if (actionId == EditorInfo.IME_NULL
						|| actionId == EditorInfo.IME_ACTION_SEARCH) {
					onEnter(v.getText().toString());
					handDown = true;
				}
				return handDown;
			}
		});

		mSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onEnter(mInput.getText().toString());
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// An activity only receives touches that no child view consumed, so flings are detected
		// over empty areas; the event still goes to super afterwards.
		mGestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish so this exit animation replaces the default one, whether the
		// page closes from the back view or from a fling.
		overridePendingTransition(0, R.anim.push_bottom_out);
	}

	/**
	 * Hides the keyboard, shows the waiting view and clears the old results before querying, so
	 * earlier hits vanish at once. A blank key still reaches querySearchList, which stops it
	 * there.
	 */
	private void onEnter(String keyStr) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		getWaitingView().start();
		datas.clear();
		mAdapter.notifyDataSetChanged();
		querySearchList(keyStr);
	}

	private class MyGestureLisenter extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			boolean result = true;
			// an upward, mostly vertical fling closes the search page
			if (velocityY < 0 && Math.abs(velocityY) > Math.abs(velocityX)) {
				SearchActivity.this.finish();
			} else {
				// Other flings keep the default SimpleOnGestureListener result, which is false.
				result = super.onFling(e1, e2, velocityX, velocityY);
			}
			return result;
		}
	}

	private void querySearchList(String keystr) {
		// A blank key, for example only spaces, ends here: the list is already empty from onEnter,
		// and the waiting view is hidden.
		if (StringUtils.isBlank(keystr)) {
			getWaitingView().hide();
			return;
		}
		Api.getSearchList(0, keystr,
				new ApiListener<SearchListResultData>() {

					@Override
					protected Context getContext() {
						return SearchActivity.this;
					}

					// Left empty because onEnter has already started the waiting view.
					@Override
					protected void onStart() {

					}

					@Override
					protected void onError(String errorCode, String errorMsg) {
						// Default error handling runs first, then the waiting view is hidden; the
						// list stays as onEnter left it.
						super.onError(errorCode, errorMsg);
						getWaitingView().hide();
					}

					@Override
					protected void onSuccess(String customerId,
							SearchListResultData data) throws Exception {
						// A null data object and a null or empty element list are treated alike,
						// as no results.
						List<SearchListResultDataElement> elements = null;
						if (data != null) {
							elements = data.getElements();
						}

						if (elements != null && elements.size() > 0) {
							// Results are appended to the list that onEnter emptied.
							SearchActivity.this.datas.addAll(elements);
							mAdapter.notifyDataSetChanged();
							getWaitingView().hide();
						} else {
							// Cleared again before the tip, so the list is empty whenever the
							// no-results tip shows.
							datas.clear();
							mAdapter.notifyDataSetChanged();
							getWaitingView().hide();
							TimeTips.show(SearchActivity.this,"找不到搜索内容");
						}
					}
				});
	}
}
