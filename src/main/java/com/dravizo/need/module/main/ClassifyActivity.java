/*
 * Shows a grid of fourteen categories, each cell pairing an icon with a name taken from the same
 * index of two parallel lists. Tapping a cell sends that category name and the stored customer id
 * to the server. On success it opens SubClassifyActivity carrying the whole result; otherwise a
 * short tip shows the error. The header's search icon opens SearchActivity.
 */
package com.dravizo.need.module.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dravizo.need.bean.TypeChildListRequest;
import com.dravizo.need.bean.TypeChildListResult;
import com.dravizo.need.module.BaseActivity;
import com.dravizo.need.module.main.adapter.ClassifyGridAdapter;
import com.dravizo.nerd.R;
import com.dravizo.nerd.http.HttpAsyncTaskListener;
import com.dravizo.nerd.http.NetAsyncTask;
import com.dravizo.nerd.http.bean.BaseResult;
import com.dravizo.nerd.utils.SharedPreferencesAccess;
import com.dravizo.nerd.utils.Tips;

import java.util.ArrayList;
import java.util.List;

public class ClassifyActivity extends BaseActivity {

	private GridView gridView;

	private ClassifyGridAdapter adapter;
	
	/**
	 * Parallel to typeNames: index i here is the icon for the name at index i there, and a grid
	 * position indexes both.
	 */
	private List<Integer> drawableIds = new ArrayList<Integer>();
	
	private List<String> typeNames = new ArrayList<String>();
	
	@Override
	protected int getLayoutResID() {
		return R.layout.activity_classify;
	}

	@Override
	protected String getTitleStr() {
		return "分类";
	}

	@Override
	protected void initViwes() {
		gridView = (GridView) findViewById(R.id.classify_gridview);
		
		// The fourteen icons added here must line up one-to-one, in order, with the fourteen names
		// below; a new category needs an entry in both lists at the same index.
		drawableIds.add(R.drawable.type_01);
		drawableIds.add(R.drawable.type_02);
		drawableIds.add(R.drawable.type_03);
		drawableIds.add(R.drawable.type_04);
		drawableIds.add(R.drawable.type_05);
		drawableIds.add(R.drawable.type_06);
		drawableIds.add(R.drawable.type_07);
		drawableIds.add(R.drawable.type_08);
		drawableIds.add(R.drawable.type_09);
		drawableIds.add(R.drawable.type_10);
		drawableIds.add(R.drawable.type_11);
		drawableIds.add(R.drawable.type_12);
		drawableIds.add(R.drawable.type_13);
		drawableIds.add(R.drawable.type_14);
		
		typeNames.add("互联网");
		typeNames.add("开发");
		typeNames.add("大数据");
		typeNames.add("设计");
		typeNames.add("经管");
		typeNames.add("商业");
		typeNames.add("职场");
		typeNames.add("心理");
		typeNames.add("科技");
		typeNames.add("传记");
		typeNames.add("历史");
		typeNames.add("文化");
		typeNames.add("思想");
		typeNames.add("小说");
		
		// Built only after both lists are filled, so the adapter starts with all fourteen entries.
		adapter = new ClassifyGridAdapter(this, drawableIds, typeNames);
		gridView.setAdapter(adapter);
		
		setRight01ClickListener(R.drawable.search, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ClassifyActivity.this, SearchActivity.class);
				startActivity(intent);
			}
		});
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// The grid position is used directly as an index into typeNames, which holds
				// because the adapter was built from that same list.
				typeChildList(position);
			}
		});
	}
	
	/**
	 * Sends the customer id (empty when none is stored) and the tapped category name. A progress
	 * dialog shows while the request runs, and every outcome callback dismisses it before
	 * reacting.
	 */
	private void typeChildList(int position) {
		TypeChildListRequest request = new TypeChildListRequest();
		request.setCustomer_id(SharedPreferencesAccess.getInstance().getString("customer_id", ""));
		request.setParent_name(typeNames.get(position));
		
		NetAsyncTask asyncTask = new NetAsyncTask(
				TypeChildListResult.class,
				new HttpAsyncTaskListener() {

					@Override
					public void onTaskSuccess(int requestId, BaseResult result) {
						dismissProgressDialog();
						if (result != null) {
							// A successful flag of 1 means success; any other value shows the
							// server's own error description instead.
							if (result.getSuccessful() == 1) {
								Intent intent = new Intent(ClassifyActivity.this, SubClassifyActivity.class);
								// The receiving screen reads the result back under this key.
								intent.putExtra("TypeChildListResult", result);
								startActivity(intent);
							} else {
								Tips.tipShort(ClassifyActivity.this,
										result.getErrorDescription());
							}
						} else {
							Tips.tipShort(ClassifyActivity.this, "数据返回失败~");
						}
					}

					@Override
					public void onTaskStart(int requestId) {
						showProgressDialog("正在请求，请稍等~");
					}

					@Override
					public void onTaskFail(int requestId, Exception e) {
						dismissProgressDialog();
						// A failed request shows only the exception message, and no screen is
						// opened.
						Tips.tipShort(ClassifyActivity.this, e.getMessage());
					}

				}, request);
		asyncTask.execute("http://app.example/dravizo_api/type/child_list");
	}
}
