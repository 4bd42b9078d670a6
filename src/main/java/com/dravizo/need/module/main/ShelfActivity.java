/*
 * Shelf screen base. initViwes builds the grid from the subclass adapter over the shared datas
 * list, wires the share and cancel buttons, shows the edit button and starts loading the shelf
 * from the server. Loaded books replace the contents of datas in place, and every
 * notifyDataSetChanged first clears cell observers through the registered DataSetObserver. Edit
 * mode and share selection reach the cells as notices sent through subclass hooks, while
 * isSelectMode decides whether tapping a book toggles it. The public share methods build their
 * text from the selected book names.
 */
package com.dravizo.need.module.main;

import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;

import com.dravizo.need.bean.ReadBookListData;
import com.dravizo.need.bean.ReadBookListRequest;
import com.dravizo.need.bean.ReadBookListResult;
import com.dravizo.need.module.BaseActivity;
import com.dravizo.need.views.ShareDialog;
import com.dravizo.nerd.R;
import com.dravizo.nerd.http.HttpAsyncTaskListener;
import com.dravizo.nerd.http.NetAsyncTask;
import com.dravizo.nerd.http.bean.BaseResult;
import com.dravizo.nerd.utils.SharedPreferencesAccess;
import com.dravizo.nerd.utils.Tips;

import java.util.ArrayList;
import java.util.List;

/**
 * 书架（读过的书 ReadActivity、想读的书 WantReadActivity）：编辑时显示删除键；分享时先选书（默认全选，点书取消/选中），再打开分享框；
 * 点“添加”格去搜索。两个书架只在适配器、书架 type、文字和 NeedAgent 里各自的观察者上不同。
 */
public abstract class ShelfActivity extends BaseActivity {

	private GridView gridView;
	private BaseAdapter adapter;
	/**
	 * Created once and handed to the adapter; it is cleared and refilled, never replaced, so the
	 * adapter always sees the current books.
	 */
	protected List<ReadBookListData> datas = new ArrayList<ReadBookListData>();

	private Button shareBtn;
	private Button cancelBtn;
	/**
	 * False until the share button is first pressed; cancel sets it back.
	 */
	private boolean isSelectMode = false;

	/** 书架的格子适配器 */
	protected abstract BaseAdapter createAdapter(List<ReadBookListData> datas);

	/** 书架 type：读过 "1"，想读 "2" */
	protected abstract String getShelfType();

	/** “读过” / “想读”，用于标题和分享文字 */
	protected abstract String getShelfName();

	/** 这一格是书（不是“添加”格） */
	protected abstract boolean isBook(int position);

	/** 分享选书时点了一本书：切换它的选中 */
	protected abstract void toggleSelect(View item);

	protected abstract void notifyShowDelete(boolean show);

	protected abstract void notifyShareSelect(boolean select);

	/** 清掉格子注册的删除键、选中观察者 */
	protected abstract void removeObservers();

	/** 书单载入后：“添加”格在列表里的书架在此加上它 */
	protected void addTile() {
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_read;
	}

	@Override
	protected String getTitleStr() {
		// Example: "读过" becomes "读过的书".
		return getShelfName() + "的书";
	}

	@Override
	protected void initViwes() {
		setMenuRes(R.drawable.back_white);
		gridView = (GridView) findViewById(R.id.read_gridview);
		adapter = createAdapter(datas);
		// 每次重绘前清掉旧格子的观察者，重绘时各格子按新位置重新注册
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				removeObservers();
			}
		});
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Books react only in select mode; the add tile always opens search.
				if (isBook(position)) {
					if (isSelectMode) {
						toggleSelect(view);
					}
				} else {
					startActivity(new Intent(ShelfActivity.this, SearchActivity.class));
				}
			}
		});

		shareBtn = (Button) findViewById(R.id.read_share_btn);
		cancelBtn = (Button) findViewById(R.id.read_share_cancel_btn);
		shareBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);

		// The edit button and the 完成 text button replace each other on click, so only one shows at
		// a time.
		showEdit();
		readBookList();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.read_share_btn:
			// The first press enters select mode. A later press opens the share dialog if at least
			// one book is selected and otherwise shows a tip.
			if (!isSelectMode) {
				showSelect(true);
			} else if (getSelectedNames().length() == 0) {
				Tips.tipShort(this, "请选择要分享的书~");
			} else {
				new ShareDialog(this).show(getSupportFragmentManager(), "SHARE");
			}
			break;
		case R.id.read_share_cancel_btn:
			showSelect(false);
			break;
		}
	}

	private void showSelect(boolean select) {
		isSelectMode = select;
		// Tells every registered cell to show or hide its select mark.
		notifyShareSelect(select);
		shareBtn.setText(select ? "分享所选" : "分享");
		cancelBtn.setVisibility(select ? View.VISIBLE : View.GONE);
	}

	private void showEdit() {
		setRight01ClickListener(R.drawable.mode_edit, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				notifyShowDelete(true);
				showComplete();
				dismissRight01();
			}
		});
	}

	private void showComplete() {
		setRight03ClickListener("完成", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				notifyShowDelete(false);
				showEdit();
				dismissRight03();
			}
		});
	}

	private void readBookList() {
		ReadBookListRequest request = new ReadBookListRequest();
		// Uses an empty string when no customer id is stored; the request is sent anyway.
		request.setCustomer_id(SharedPreferencesAccess.getInstance().getString("customer_id", ""));
		request.setType(getShelfType());
		NetAsyncTask task = new NetAsyncTask(ReadBookListResult.class, new HttpAsyncTaskListener() {

			@Override
			public void onTaskSuccess(int requestId, BaseResult result) {
				dismissProgressDialog();
				// A successful value of 1 means success; anything else shows the server's error
				// text.
				if (result.getSuccessful() == 1) {
					// Clearing keeps the list object the adapter holds. A null payload leaves the
					// shelf empty.
					datas.clear();
					if (((ReadBookListResult) result).getData() != null) {
						datas.addAll(((ReadBookListResult) result).getData());
					}
					// Runs after the books are added, so a tile that a subclass appends lands
					// last, before the adapter is notified.
					addTile();
					// Fires the DataSetObserver, which removes old cell observers before the grid
					// redraws.
					adapter.notifyDataSetChanged();
				} else {
					Tips.tipShort(ShelfActivity.this, result.getErrorDescription());
				}
			}

			@Override
			public void onTaskStart(int requestId) {
				showProgressDialog("正在获取数据，请稍等~");
			}

			@Override
			public void onTaskFail(int requestId, Exception e) {
				dismissProgressDialog();
				Tips.tipShort(ShelfActivity.this, e.getMessage());
			}
		}, request);
		task.execute("http://api.bookshelf.example/shelf_api/like_book/list");
	}

	/** 选中的书名，如 “《A》《B》” */
	private String getSelectedNames() {
		// Empty when nothing is selected, which the share button checks before it opens the
		// dialog.
		StringBuilder names = new StringBuilder();
		for (ReadBookListData data : datas) {
			if (data.isSelect()) {
				names.append("《").append(data.getItemName()).append("》");
			}
		}
		return names.toString();
	}

	private String getShareTitle() {
		return "我" + getShelfName() + "的书";
	}

	private String getShareText() {
		// Example: on the 读过 shelf with A and B selected, the text ends with 读过这些书：《A》《B》.
		return "我在Nerd" + getShelfName() + "这些书：" + getSelectedNames();
	}

	/**
	 * These mirror DetailActivity's share methods, but share the selected names with a fixed app
	 * page link instead of a detail page.
	 */
	public void sendToWX(boolean timeline) {
		NeedShare.sendToWX(this, getShareTitle(), getShareText(), "http://m.app.example/index.html", timeline);
	}

	public void shareToSina() {
		NeedShare.shareToSina(this, getShareText() + " http://m.app.example/index.html");
	}

	public void share2Yinxiang() {
		NeedShare.share2Yinxiang(this, getShareTitle(), getShareText());
	}

	public void sendMail() {
		NeedShare.sendMail(this, getShareTitle(), getShareText() + "\nhttp://m.app.example/index.html");
	}

	/**
	 * Public wrappers so code outside this class can show and hide this screen's progress dialog.
	 */
	public void showDialogg(String msg) {
		showProgressDialog(msg);
	}

	public void dismissDialogg() {
		dismissProgressDialog();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the cell observers so NeedAgent no longer holds them once this screen is gone.
		removeObservers();
	}
}
