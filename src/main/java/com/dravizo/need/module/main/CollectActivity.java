/*
 * Lists the customer's collected articles, fetched once while the views are set up, and opens an
 * article detail page when a row is tapped. The header toggles between an edit button and a done
 * button. Edit tells NeedAgent's delete-mode observers true, and done tells them false. Each
 * button, when pressed, installs the other and hides itself. The adapter holds the same list
 * object that the fetch fills, and that list is exposed publicly along with wrappers for the
 * progress dialog. Destroying the activity removes every delete-mode observer.
 */
package com.dravizo.need.module.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dravizo.need.bean.CollectArticleListData;
import com.dravizo.need.bean.CollectArticleListRequest;
import com.dravizo.need.bean.CollectArticleListResult;
import com.dravizo.need.module.BaseActivity;
import com.dravizo.need.module.main.adapter.CollectAdapter;
import com.dravizo.need.observer.NeedAgent;
import com.dravizo.nerd.R;
import com.dravizo.nerd.http.HttpAsyncTaskListener;
import com.dravizo.nerd.http.NetAsyncTask;
import com.dravizo.nerd.http.bean.BaseResult;
import com.dravizo.nerd.utils.SharedPreferencesAccess;
import com.dravizo.nerd.utils.Tips;

import java.util.ArrayList;
import java.util.List;

public class CollectActivity extends BaseActivity {

	private ListView collectLV;
	
	private CollectAdapter adapter;
	
	/**
	 * The adapter holds this same list, so any change to it must be followed by
	 * adapter.notifyDataSetChanged() for the rows to update.
	 */
	private List<CollectArticleListData> collectArticleListDatas = new ArrayList<CollectArticleListData>();
	
	@Override
	protected int getLayoutResID() {
		return R.layout.activity_collect;
	}

	@Override
	protected String getTitleStr() {
		return "我收藏的";
	}

	@Override
	protected void initViwes() {
		collectLV = (ListView) findViewById(R.id.collect_list_view);
		
		// The adapter is attached before the fetch starts, so the success callback's notify always
		// has a bound adapter.
		adapter = new CollectAdapter(this, collectArticleListDatas);
		collectLV.setAdapter(adapter);
		showEdit();
		collectArticleList();
		
		collectLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				
				Intent intent = new Intent(CollectActivity.this, InfoDetailActivity.class);
				// Builds the detail URL from the tapped row's article id and source, plus the
				// stored customer id; position indexes the list the adapter shows.
				intent.putExtra("loadUrl", "http://h5.example/freeread2/mobileWAP/articles_info.html?article_id=" + collectArticleListDatas.get(position).getArticleId() + "&customer_id=" +
				SharedPreferencesAccess.getInstance().getString("customer_id", "") + "&source_from=" + collectArticleListDatas.get(position).getSourceFrom());
				intent.putExtra("shareTitle", collectArticleListDatas.get(position).getTitle());
				startActivity(intent);
			}
		});
	}
	
	
	/**
	 * Puts the edit button in slot 01. Pressing it switches the screen into delete mode and swaps
	 * in the done button.
	 */
	private void showEdit() {
		setRight01ClickListener(R.drawable.mode_edit, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// true asks every registered observer to show its delete controls.
				NeedAgent.getNeedAgent().notifyShowCollectDeleteObserver(true);
				showComplete();
				dismissRight01();
			}
		});
	}
	
	
	/**
	 * Puts the done button in slot 03. Pressing it leaves delete mode and brings back the edit
	 * button.
	 */
	private void showComplete() {
		setRight03ClickListener("完成", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NeedAgent.getNeedAgent().notifyShowCollectDeleteObserver(false);
				showEdit();
				dismissRight03();
			}
		});
	}

	
	/**
	 * Requests the customer's collected articles with GET. The progress dialog is shown on start
	 * and dismissed in both the success and failure paths.
	 */
	private void collectArticleList() {
		CollectArticleListRequest request = new CollectArticleListRequest();
		request.setCustomer_id(SharedPreferencesAccess.getInstance().getString("customer_id", ""));
		
		NetAsyncTask task = new NetAsyncTask(CollectArticleListResult.class,
				new HttpAsyncTaskListener() {

					@Override
					public void onTaskSuccess(int requestId, BaseResult result) {
						dismissProgressDialog();
						if (result != null) {
							if (result.getSuccessful() == 1) {
								CollectArticleListResult collectArticleListResult = (CollectArticleListResult) result;
								
								// Rows are appended, not replaced, so each successful call adds to
								// what is already listed; null or empty data leaves the list as it
								// was but still notifies the adapter.
								if (collectArticleListResult.getData() != null && collectArticleListResult.getData().size() > 0) {
									collectArticleListDatas.addAll(collectArticleListResult.getData());
								}
								adapter.notifyDataSetChanged();
							} else {
								Tips.tipShort(CollectActivity.this, result.getErrorDescription());
							}
						} else {
							Tips.tipShort(CollectActivity.this, "获取数据失败~");
						}
					}

					@Override
					public void onTaskStart(int requestId) {
						showProgressDialog("正在获取数据，请稍等~");
					}

					@Override
					public void onTaskFail(int requestId, Exception e) {
						dismissProgressDialog();
						Tips.tipShort(CollectActivity.this, e.getMessage());
					}
				}, request, "GET", 30000);
		task.execute("http://app.example/dravizo_api/collect_article/list");
	}
	
	
	/**
	 * Public wrappers over the protected progress dialog calls, so code outside this activity can
	 * show and hide it.
	 */
	public void showDialogg(String msg) {
		showProgressDialog(msg);
	}
	
	public void dismissDialogg() {
		dismissProgressDialog();
	}
	
	public List<CollectArticleListData> getCollectArticleListDatas() {
		return collectArticleListDatas;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops every delete-mode observer from the agent once this screen is gone, so later
		// notifications no longer reach its views.
		NeedAgent.getNeedAgent().removeAllShowCollectDeleteObservers();
	}
}
