/*
 * Search screen that fetches result pages for a keyword and lets the user open each hit. The
 * keyword comes from the "SEARCH" extra, the keyboard's search action or a QR scan returned to
 * onActivityResult; each sets searchStr and calls homeList, whose callback appends elements to
 * datas and refreshes adapter. When a HomeListResult extra is present, its elements fill jianList,
 * which is shown with sudi instead of searchList until a search runs. Tapping a row in either list
 * opens a book or article detail page for a logged-in user, or the login screen otherwise.
 */
package com.dravizo.need.module.main;

import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dravizo.nerd.net.bean.searchlist.SearchListRequest;
import com.dravizo.need.bean.home.HomeListResult;
import com.dravizo.need.bean.home.HomeListResultDataElement;
import com.dravizo.need.module.BaseActivity;
import com.dravizo.need.module.main.adapter.SearchAdapter;
import com.dravizo.need.module.user.LoginActivity;
import com.dravizo.nerd.R;
import com.dravizo.nerd.http.HttpAsyncTaskListener;
import com.dravizo.nerd.http.NetAsyncTask;
import com.dravizo.nerd.http.bean.BaseResult;
import com.ngc.corelib.utils.Logger;
import com.dravizo.nerd.utils.SharedPreferencesAccess;
import com.dravizo.nerd.utils.Tips;
import com.dravizo.nerd.views.xlist.XListView;
import com.ngc.corelib.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements XListView.IXListViewListener {
	private ListView searchList;//主列表
	/**
	 * Shows the elements preloaded from the HomeListResult extra, and is hidden when that extra is
	 * absent.
	 */
	private ListView jianList;
	private SearchAdapter adapter;
	private SearchAdapter jianAdapter;
	/**
	 * Backing list of adapter: homeList appends to it, and a new search clears it first.
	 */
	private List<HomeListResultDataElement> datas = new ArrayList<HomeListResultDataElement>();
	/**
	 * Backing list of jianAdapter, copied once in initViwes from homeListResult.
	 */
	private List<HomeListResultDataElement> jianDatas = new ArrayList<HomeListResultDataElement>();
	/**
	 * Keyword sent by homeList, set from the intent, the edit box or a QR scan.
	 */
	private String searchStr;

	private EditText searchText;
	/**
	 * Page number sent as the request index.
	 */
	private int index = 1;
	/**
	 * Shown together with jianList and hidden whenever searchList is shown.
	 */
	private View sudi;
	/**
	 * Whether this is null decides which list the screen starts on and returns to after an empty
	 * search.
	 */
	private HomeListResult homeListResult;

	@Override
	protected String getTitleStr() {
		return "";
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_search;
	}

	@Override
	protected void initData() {
		super.initData();
		// Both extras are optional; without them searchStr and homeListResult stay null.
		if(getIntent().getStringExtra("SEARCH")!=null){
			searchStr = getIntent().getStringExtra("SEARCH");
		}
		if(getIntent().getSerializableExtra("HomeListResult")!=null){
			homeListResult= (HomeListResult) getIntent().getSerializableExtra("HomeListResult");
		}
		Logger.e("SEARCH===>" +searchStr);

	}

	@Override
	protected void initViwes() {
		findViewById(R.id.home_menu_iv).setOnClickListener(this);
		findViewById(R.id.home_qrcode_iv).setOnClickListener(this);

		searchList = (ListView) findViewById(R.id.search_list);
		jianList = (ListView) findViewById(R.id.search_jian_list);
		searchText = (EditText) findViewById(R.id.home_need_tv);
		sudi = findViewById(R.id.search_sudi);

		// 设置点击键盘上的搜索时，让其隐藏
		searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			// Handles only the IME search action; returning false for other actions leaves them to
			// the default handling.
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// 找到输入法管理器
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					// 隐藏键盘
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),

						InputMethodManager.HIDE_NOT_ALWAYS);
					// An empty keyword runs no search; it only restores the list layout the screen
					// started with.
					String keyword = searchText.getText().toString();
					if (TextUtils.isEmpty(keyword)) {
						Tips.tipShort(SearchActivity.this, "请输入查询条件");
						if (homeListResult != null) {
							jianList.setVisibility(View.VISIBLE);
							searchList.setVisibility(View.GONE);
							sudi.setVisibility(View.VISIBLE);
						} else {
							sudi.setVisibility(View.GONE);
							jianList.setVisibility(View.GONE);
							searchList.setVisibility(View.VISIBLE);

						}
					} else {
						// Clearing datas before homeList makes the new results replace the old
						// ones instead of following them.
						searchStr = keyword;
						datas.clear();
						adapter.notifyDataSetChanged();
						if (homeListResult != null) {
							sudi.setVisibility(View.GONE);
							jianList.setVisibility(View.GONE);
							searchList.setVisibility(View.VISIBLE);
						}
						homeList(true);
					}

					return true;
				}
				return false;
			}
		});
		// jianList stays static: its paging and refresh gestures are off, and its data is copied
		// once from the extra.
		if (homeListResult != null) {
			((XListView) jianList).setPullLoadEnable(false);
			((XListView) jianList).setPullRefreshEnable(false);
			jianDatas.addAll(homeListResult.getData().getElements());
			jianAdapter = new SearchAdapter(SearchActivity.this, jianDatas);
			jianList.setAdapter(jianAdapter);
			jianList.setVisibility(View.VISIBLE);
			searchList.setVisibility(View.GONE);
			sudi.setVisibility(View.VISIBLE);
		}else{
			jianList.setVisibility(View.GONE);
			searchList.setVisibility(View.VISIBLE);
			sudi.setVisibility(View.GONE);
		}

		// adapter is built after the editor listener that uses it, which is fine because that
		// listener only runs on a later key press.
		adapter = new SearchAdapter(SearchActivity.this, datas);
		searchList.setAdapter(adapter);

		((XListView) searchList).setPullLoadEnable(false);
		((XListView) searchList).setPullRefreshEnable(false);
		((XListView) searchList).setXListViewListener(this);

		// This has to come after adapter is set, because homeList's callback notifies it; a
		// keyword from the intent is searched at once.
		if (!TextUtils.isEmpty(searchStr)) {
			searchText.setText(searchStr);
			homeList(true);

		}
		searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A non-empty stored customer_id counts as logged in; without it every tap opens
				// LoginActivity.
				if (!TextUtils.isEmpty(SharedPreferencesAccess.getInstance().getString(
						"customer_id", ""))) {
					// Type "2" opens BookDetailActivity; any other type opens InfoDetailActivity.
					if (((HomeListResultDataElement) parent.getAdapter().getItem(position)).getType()
									.equals("2")) {
						// 此时为电子书
						Intent bookDetail = new Intent(SearchActivity.this, BookDetailActivity.class);
						// The detail page URL carries the item's id, the stored customer_id and
						// the item's source_from as query parameters.
						bookDetail.putExtra("loadUrl",
								"http://apph5.readapp.example/freeread2/mobileWAP/books_info_101.html?version=1010&book_id="
										+ ((HomeListResultDataElement) parent.getAdapter().getItem(position)).getId()
										+ "&customer_id="
										+ SharedPreferencesAccess.getInstance().getString(
												"customer_id", "") + "&source_from="
										+ ((HomeListResultDataElement) parent.getAdapter().getItem(position)).getSourceFrom());
						// The book screen also gets the element itself as an extra.
						bookDetail.putExtra("HomeListResultDataElement",
								(HomeListResultDataElement) parent.getAdapter().getItem(position));
						SearchActivity.this.startActivity(bookDetail);
					} else {
						// 图文详情呀
						Intent infoDetail = new Intent(SearchActivity.this, InfoDetailActivity.class);
						infoDetail.putExtra("loadUrl",
								"http://apph5.readapp.example/freeread2/mobileWAP/articles_info.html?" + "article_id="
										+ ((HomeListResultDataElement) parent.getAdapter().getItem(position)).getId()
										+ "&customer_id="
										+ SharedPreferencesAccess.getInstance().getString(
												"customer_id", "") + "&source_from="
										+ ((HomeListResultDataElement) parent.getAdapter().getItem(position)).getSourceFrom());
						// The article screen gets the item title as shareTitle instead of the
						// element.
						infoDetail.putExtra("shareTitle", ((HomeListResultDataElement) parent.getAdapter().getItem(position)).getTitle());
						SearchActivity.this.startActivity(infoDetail);
					}

				} else {
					Intent login = new Intent(SearchActivity.this, LoginActivity.class);
					SearchActivity.this.startActivity(login);
				}
			}
		});
		// Same login check and routing as searchList's handler, applied to the preloaded items.
		jianList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!TextUtils.isEmpty(SharedPreferencesAccess.getInstance().getString(
						"customer_id", ""))) {
					if (((HomeListResultDataElement) parent.getAdapter().getItem(position)).getType()
							.equals("2")) {
						// 此时为电子书
						Intent bookDetail = new Intent(SearchActivity.this, BookDetailActivity.class);
						bookDetail.putExtra("loadUrl",
								"http://apph5.readapp.example/freeread2/mobileWAP/books_info_101.html?version=1010&book_id="
										+ ((HomeListResultDataElement) parent.getAdapter().getItem(position)).getId()
										+ "&customer_id="
										+ SharedPreferencesAccess.getInstance().getString(
										"customer_id", "") + "&source_from="
										+ ((HomeListResultDataElement) parent.getAdapter().getItem(position)).getSourceFrom());
						bookDetail.putExtra("HomeListResultDataElement",
								(HomeListResultDataElement) parent.getAdapter().getItem(position));
						SearchActivity.this.startActivity(bookDetail);
					} else {
						// 图文详情呀
						Intent infoDetail = new Intent(SearchActivity.this, InfoDetailActivity.class);
						infoDetail.putExtra("loadUrl",
								"http://apph5.readapp.example/freeread2/mobileWAP/articles_info.html?" + "article_id="
										+ ((HomeListResultDataElement) parent.getAdapter().getItem(position)).getId()
										+ "&customer_id="
										+ SharedPreferencesAccess.getInstance().getString(
										"customer_id", "") + "&source_from="
										+ ((HomeListResultDataElement) parent.getAdapter().getItem(position)).getSourceFrom());
						infoDetail.putExtra("shareTitle", ((HomeListResultDataElement) parent.getAdapter().getItem(position)).getTitle());
						SearchActivity.this.startActivity(infoDetail);
					}

				} else {
					Intent login = new Intent(SearchActivity.this, LoginActivity.class);
					SearchActivity.this.startActivity(login);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		// The menu icon acts as back and closes the screen.
		case R.id.home_menu_iv:
			finish();
			break;
		case R.id.home_qrcode_iv:
			Intent intent = new Intent(SearchActivity.this, CaptureActivity.class);
			// Request code 238 is what onActivityResult matches to read the scan result.
			startActivityForResult(intent, 238);
			break;

		default:
			break;
		}
	}

	/**
	 * Requests one page of up to 5 results for searchStr and appends them to datas. Callers clear
	 * datas first when starting a new search. hasDialog only decides whether a progress dialog
	 * is shown.
	 */
	private void homeList(final boolean hasDialog) {

		// All request fields are strings: index is the page, size is fixed at 5, value is the
		// keyword.
		SearchListRequest request = new SearchListRequest();
		request.setIndex(String.valueOf(index));
		request.setSize("5");
		request.setValue(searchStr);
		NetAsyncTask async1 = new NetAsyncTask(HomeListResult.class, new HttpAsyncTaskListener() {

			@Override
			public void onTaskSuccess(int action, BaseResult baseBean) {
				((XListView) searchList).stopRefresh();
				// The dialog is dismissed whether or not onTaskStart showed one.
				SearchActivity.this.dismissProgressDialog();
				if (baseBean != null) {
					// getSuccessful() equal to 1 marks success; any other value shows the server's
					// error description.
					if (baseBean.getSuccessful() == 1) {
						HomeListResult result = (HomeListResult) baseBean;
						// A null element list leaves datas unchanged, but the adapter is still
						// notified.
						if (result.getData().getElements() != null) {
							datas.addAll(result.getData().getElements());
						}

						adapter.notifyDataSetChanged();

					} else {
						SearchActivity.this.dismissProgressDialog();
						Tips.tipShort(SearchActivity.this, baseBean.getErrorDescription());
					}
				} else {
					Tips.tipShort(SearchActivity.this, "获取数据失败~");
				}

			}

			@Override
			public void onTaskStart(int action) {
				if (hasDialog) {
					SearchActivity.this.showProgressDialog("正在获取数据，请稍等~");
				}
			}

			@Override
			public void onTaskFail(int action, Exception e) {
				SearchActivity.this.dismissProgressDialog();
				((XListView) searchList).stopRefresh();
				// A failed request shows the exception message and leaves datas as they were.
				Tips.tipShort(SearchActivity.this, e.getMessage());
			}
		}, request);
		async1.execute("http://app.readapp.example/readapp_api/search/list");

	}

	@Override
	public void onRefresh() {
		// Called by XListView's refresh gesture; fetches again without a dialog and appends to
		// datas.
		homeList(false);
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled scans and other request codes are ignored; data is read only on RESULT_OK.
		if (requestCode == 238 && resultCode == RESULT_OK) {
			// The scanned text becomes the keyword and starts a fresh search, as the keyboard
			// search does.
			searchStr = data.getStringExtra("QRCODE");
			searchText.setText(searchStr);
			datas.clear();
			adapter.notifyDataSetChanged();
			if (homeListResult != null) {
				sudi.setVisibility(View.GONE);
				jianList.setVisibility(View.GONE);
				searchList.setVisibility(View.VISIBLE);
			}
			homeList(true);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Both branches only log.
		if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {// 如果==1，说明为键盘显示
			Logger.e("我应该是键盘显示");
		} else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {// 如果==2说明键盘隐藏
			Logger.e("我应该是键盘隐藏");
		}
	}
}
