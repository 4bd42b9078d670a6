/*
 * Lists the child categories passed in the TypeChildListResult extra and turns a tap into a
 * search. initData copies the extra's data into datas, which the adapter built in initViwes
 * displays. Tapping a row starts SearchActivity with that row's child value as its "SEARCH" extra,
 * so that screen fills its edit box and searches at once.
 */
package com.dravizo.need.module.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dravizo.need.bean.TypeChildListResult;
import com.dravizo.need.bean.TypeChildListResultData;
import com.dravizo.need.module.BaseActivity;
import com.dravizo.need.module.main.adapter.SubClassifyGridAdapter;
import com.dravizo.nerd.R;

import java.util.ArrayList;
import java.util.List;

public class SubClassifyActivity extends BaseActivity {
	private ListView gridView;
	private SubClassifyGridAdapter adapter;
	private List<TypeChildListResultData> datas = new ArrayList<TypeChildListResultData>();
	private TypeChildListResult childListResult;
	@Override
	protected int getLayoutResID() {
		return R.layout.activity_classify_sub;
	}

	@Override
	protected String getTitleStr() {
		return "分类";
	}

	@Override
	protected void initData() {
		super.initData();
		if(getIntent().getSerializableExtra("TypeChildListResult")!=null){
			childListResult = (TypeChildListResult) getIntent().getSerializableExtra("TypeChildListResult");
			// Without the extra, datas stays empty and the list shows no rows.
			datas.addAll(childListResult.getData());
		}
		
	}

	@Override
	protected void initViwes() {
		gridView = (ListView) findViewById(R.id.classify_sub_gridview);
		
		adapter = new SubClassifyGridAdapter(SubClassifyActivity.this, datas);
		gridView.setAdapter(adapter);
		setMenuRes(R.drawable.back_white);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent searchIntent = new Intent(SubClassifyActivity.this,SearchActivity.class);
				searchIntent.putExtra("SEARCH", datas.get(position).getChild());
				startActivity(searchIntent);
			}
		});
		
	}

}
