package com.dravizo.need.module.main;

import android.view.View;
import android.widget.BaseAdapter;

import com.dravizo.need.bean.ReadBookListData;
import com.dravizo.need.module.main.adapter.WantReadAdapter;
import com.dravizo.need.observer.NeedAgent;
import com.dravizo.need.observer.NeedObserver;
import com.dravizo.nerd.R;

import java.util.List;

/**
 * 想读的书（书架 type "2"，末尾加一个 FLAG 为 1 的“添加”格）。
 */
public class WantReadActivity extends ShelfActivity {

	@Override
	protected BaseAdapter createAdapter(List<ReadBookListData> datas) {
		return new WantReadAdapter(this, datas);
	}

	@Override
	protected String getShelfType() {
		return "2";
	}

	@Override
	protected String getShelfName() {
		return "想读";
	}

	@Override
	protected boolean isBook(int position) {
		return datas.get(position).getFLAG() == 0;
	}

	@Override
	protected void addTile() {
		ReadBookListData add = new ReadBookListData();
		add.setFLAG(1);
		datas.add(add);
	}

	@Override
	protected void toggleSelect(View item) {
		NeedObserver.ShowWantReadShareSelectObserver observer = (NeedObserver.ShowWantReadShareSelectObserver) item
				.findViewById(R.id.item_read_select).getTag();
		observer.showWantReadShareSelect(!observer.isWantReadShareSelectShow());
	}

	@Override
	protected void notifyShowDelete(boolean show) {
		NeedAgent.getNeedAgent().notifyShowWantReadDeleteObserver(show);
	}

	@Override
	protected void notifyShareSelect(boolean select) {
		NeedAgent.getNeedAgent().notifyWantReadShareSelectObservers(select);
	}

	@Override
	protected void removeObservers() {
		NeedAgent.getNeedAgent().removeAllShowWantReadDeleteObservers();
		NeedAgent.getNeedAgent().removeWantReadShareSelectObservers();
	}
}
