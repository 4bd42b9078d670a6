/*
 * Lists a user's collected articles and lets each row be deleted through a server request. Every
 * bound row registers an observer with the shared NeedAgent that shows or hides that row's delete
 * icon, so a signal sent through NeedAgent can switch every visible row into delete mode at once.
 * Tapping the icon sends a delete request. On success the item is removed from the list passed in
 * by the caller, its observer is unregistered and the list is redrawn. The hosting context must be
 * a CollectActivity, because the request callbacks cast it to show and dismiss a progress dialog.
 */
package com.dravizo.need.module.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravizo.need.bean.CollectArticleDelRequest;
import com.dravizo.need.bean.CollectArticleDelResult;
import com.dravizo.need.bean.CollectArticleListData;
import com.dravizo.need.module.main.CollectActivity;
import com.dravizo.need.observer.NeedAgent;
import com.dravizo.need.observer.NeedObserver;
import com.dravizo.nerd.R;
import com.dravizo.nerd.http.HttpAsyncTaskListener;
import com.dravizo.nerd.http.NetAsyncTask;
import com.dravizo.nerd.http.bean.BaseResult;
import com.ngc.corelib.utils.Options;
import com.dravizo.nerd.utils.SharedPreferencesAccess;
import com.dravizo.nerd.utils.Tips;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CollectAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<CollectArticleListData> collectArticleListDatas;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public CollectAdapter(Context context,
			List<CollectArticleListData> collectArticleListDatas) {
		this.context = context;
		this.collectArticleListDatas = collectArticleListDatas;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		options = Options.getListOptions();
	}

	@Override
	public int getCount() {
		return collectArticleListDatas.size();
	}

	@Override
	public Object getItem(int arg0) {
		return collectArticleListDatas.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		ViewHolder holder;
		if (arg1 == null) {
			holder = new ViewHolder();
			arg1 = inflater.inflate(R.layout.item_collect_list, null);
			holder.desTV = (TextView) arg1
					.findViewById(R.id.item_collect_des_tv);
			holder.fromTV = (TextView) arg1
					.findViewById(R.id.item_collect_from_tv);
			holder.imgIV = (ImageView) arg1.findViewById(R.id.item_collect_img);
			holder.delete = (ImageView) arg1
					.findViewById(R.id.item_collect_delete);
			arg1.setTag(holder);

		} else {
			holder = (ViewHolder) arg1.getTag();
		}

		CollectArticleListData articleListData = collectArticleListDatas
				.get(arg0);

		// Runs on every bind, recycled rows included. Each call replaces the row's observer in
		// NeedAgent and its click listener with ones tied to this position.
		addObserver(holder, arg0);

		holder.desTV.setText(articleListData.getBrief());
		holder.fromTV.setText("来源：" + articleListData.getFrom());
		imageLoader.displayImage(articleListData.getPicUrl(), holder.imgIV,
				options);

		return arg1;
	}

	/**
	 * 添加删除观察监听器
	 * 
	 * @param holder
	 * @param position
	 */
	private void addObserver(final ViewHolder holder, final int position) {

		// Toggles this row's delete icon. It uses GONE rather than INVISIBLE, so the hidden icon
		// takes no space.
		final NeedObserver.ShowCollectDeleteObserver observer = new NeedObserver.ShowCollectDeleteObserver() {

			@Override
			public void showDelete(boolean isShow) {
				if (isShow) {
					holder.delete.setVisibility(View.VISIBLE);
				} else {
					holder.delete.setVisibility(View.GONE);
				}
			}

		};

		// 注册监听者，控制图标的显示
		NeedAgent.getNeedAgent().removeShowCollectDeleteObserver(holder.observer);
		NeedAgent.getNeedAgent().addShowCollectDeleteObservers(observer);
		// Kept in the holder so the next bind of this recycled row can unregister it first.
		// Without that, old observers would pile up in NeedAgent and keep toggling a row that now
		// shows another item.
		holder.observer = observer;

		holder.delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// position is fixed at bind time. After a successful delete, notifyDataSetChanged
				// rebinds the visible rows, which installs listeners with the new positions.
				collectArticleDel(position, observer);
			}
		});

	}

	/**
	 * 收藏删除
	 * 
	 * @param position
	 */
	private void collectArticleDel(final int position,
			final NeedObserver.ShowCollectDeleteObserver observer) {

		CollectArticleDelRequest request = new CollectArticleDelRequest();
		// The customer id is read from shared preferences and is an empty string when none is
		// stored.
		request.setCustomer_id(SharedPreferencesAccess.getInstance().getString(
				"customer_id", ""));
		request.setCollect_article_id(collectArticleListDatas.get(position)
				.getId());

		HttpAsyncTaskListener listener = new HttpAsyncTaskListener() {

			@Override
			public void onTaskSuccess(int requestCode, BaseResult result) {
				((CollectActivity) context).dismissDialogg();
				if (result != null) {
					// A successful flag of 1 means the server deleted the item; any other value
					// shows the server's error text instead.
					if (result.getSuccessful() == 1) {
						// 移除监听者，控制图标的显示
						NeedAgent.getNeedAgent().removeShowCollectDeleteObserver(observer);
						// Removes the item from the caller's own list, because the adapter keeps
						// the reference it was given.
						collectArticleListDatas.remove(position);
						notifyDataSetChanged();
						Tips.tipShort(context, "取消收藏成功");
					} else {
						Tips.tipShort(context, result.getErrorDescription());
					}
				} else {
					Tips.tipShort(context, "获取数据失败~");
				}
			}

			@Override
			public void onTaskStart(int requestCode) {
				((CollectActivity) context).showDialogg("正在请求，请稍等~");
			}

			@Override
			public void onTaskFail(int requestCode, Exception e) {
				((CollectActivity) context).dismissDialogg();
				Tips.tipShort(context, e.getMessage());
			}
		};

		NetAsyncTask asyncTask = new NetAsyncTask(CollectArticleDelResult.class,
				listener, request);

		// The dialog shown in onTaskStart is dismissed first in both onTaskSuccess and onTaskFail,
		// before the result is handled.
		asyncTask.execute("http://app.example/mobile_api/collect_article/del");

	}

	class ViewHolder {
		ImageView imgIV;
		TextView desTV;
		TextView fromTV;
		ImageView delete;
		/**
		 * The observer currently registered for this row, replaced on every bind.
		 */
		NeedObserver.ShowCollectDeleteObserver observer;
	}

}
