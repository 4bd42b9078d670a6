/*
 * Read shelf: supplies ShelfActivity with ReadAdapter, type "1", the name "读过" and the read-shelf
 * observers held by NeedAgent.
 */
package com.dravizo.need.module.main;

import android.view.View;
import android.widget.BaseAdapter;

import com.dravizo.need.bean.ReadBookListData;
import com.dravizo.need.module.main.adapter.ReadAdapter;
import com.dravizo.need.observer.NeedAgent;
import com.dravizo.need.observer.NeedObserver;
import com.dravizo.nerd.R;

import java.util.List;

/**
 * 读过的书（书架 type "1"；“添加”格由 ReadAdapter 画在书后，不在列表里）。
 */
public class ReadActivity extends ShelfActivity {

	@Override
	protected BaseAdapter createAdapter(List<ReadBookListData> datas) {
		return new ReadAdapter(this, datas);
	}

	@Override
	protected String getShelfType() {
		return "1";
	}

	@Override
	protected String getShelfName() {
		return "读过";
	}

	@Override
	protected boolean isBook(int position) {
		// The add tile comes after the last book, so positions 0 to size-1 are books. Example:
		// with 3 books, position 3 is the add tile.
		return position < datas.size();
	}

	@Override
	protected void toggleSelect(View item) {
		// Each cell keeps its select observer as the tag of item_read_select, and toggling flips
		// that cell's shown state.
		NeedObserver.ShowReadShareSelectObserver observer = (NeedObserver.ShowReadShareSelectObserver) item
				.findViewById(R.id.item_read_select).getTag();
		observer.showReadShareSelect(!observer.isReadShareSelectShow());
	}

	@Override
	protected void notifyShowDelete(boolean show) {
		NeedAgent.getNeedAgent().notifyShowReadDeleteObserver(show);
	}

	@Override
	protected void notifyShareSelect(boolean select) {
		NeedAgent.getNeedAgent().notifyReadShareSelectObservers(select);
	}

	@Override
	protected void removeObservers() {
		// Both kinds are cleared before each redraw and on destroy, so old cells stop receiving
		// notices.
		NeedAgent.getNeedAgent().removeAllShowReadDeleteObservers();
		NeedAgent.getNeedAgent().removeReadShareSelectObservers();
	}
}
