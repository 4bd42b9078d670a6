/*
 * Feeds a home-screen ListView with two kinds of rows, a content row and a footer, chosen by each
 * element's FLAG. A content row holds both a book section and an article section. getView shows
 * one of them by the element's type string, then setBookData or setInfoData fills it and attaches
 * click handlers. Those handlers toggle a small action menu, open SearchActivity with a search
 * term, or send a save or cancel request through NetAsyncTask. Each successful callback updates
 * the element's state field and calls notifyDataSetChanged, so the next bind redraws the icons
 * from that state; the callbacks cast the context to MainActivity to show and hide progress.
 */
package com.dravizo.need.module.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravizo.need.bean.CollectArticleSaveRequest;
import com.dravizo.need.bean.CollectArticleSaveResult;
import com.dravizo.need.bean.ReadBookSaveRequest;
import com.dravizo.need.bean.ReadBookSaveResult;
import com.dravizo.need.bean.home.HomeListReferrers;
import com.dravizo.need.bean.home.HomeListResultDataElement;
import com.dravizo.need.module.main.MainActivity;
import com.dravizo.need.module.main.SearchActivity;
import com.dravizo.nerd.R;
import com.dravizo.nerd.http.HttpAsyncTaskListener;
import com.dravizo.nerd.http.NetAsyncTask;
import com.dravizo.nerd.http.bean.BaseResult;
import com.ngc.corelib.utils.Logger;
import com.ngc.corelib.utils.Options;
import com.dravizo.nerd.utils.SharedPreferencesAccess;
import com.dravizo.nerd.utils.Tips;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyHomeListAdapter extends ArrayAdapter<HomeListResultDataElement> {

	/**
	 * Caches the child views of one inflated content row so that rebinding skips findViewById;
	 * footer rows get a holder whose fields all stay null.
	 */
	class ViewHolder {

		/**
		 * Root of the book section; shown only when the element type is "2".
		 */
		View bookV;
		ImageView bookIV;
		TextView bookNameTV;
		TextView bookAuthorTV;
		TextView bookDescriptionTV;
		View bookMoreView;
		View bookMenuView;
		View bookReadView;
		ImageView bookReadIV;
		TextView bookReadTV;
		View bookWantReadView;
		ImageView bookWantReadIV;
		TextView bookWantReadTV;
		View bookAboutView;
		ImageView bookAboutIV;
		TextView bookAboutTV;
		/**
		 * Strip that getView empties and setBookData refills with one ImageView per referrer of
		 * the element.
		 */
		LinearLayout jianLL;
		/**
		 * Hidden on every bind; only its layout params are used, as the template for the referrer
		 * images.
		 */
		ImageView jian01;

		/**
		 * Root of the article section; shown only when the element type is "1".
		 */
		View infoV;
		ImageView infoImgIV;
		TextView infoFromTV; // 来源
		TextView infoInfoTV; // 文字部分
		View infoMoreView;
		View infoMenuView;
		View infoCellectView;
		ImageView infoCellectIV;
		TextView infoCellectTV;
		View infoAboutView;
		ImageView infoAboutIV;
		TextView infoAboutTV;

		View bookView;

		/**
		 * Overwritten with the current position on every getView call.
		 */
		int position;

	}

	private Context context;
	/**
	 * The caller's list is stored as given and read directly by getCount and getItem, so the
	 * caller changes this list and then calls notifyDataSetChanged.
	 */
	private List<HomeListResultDataElement> datas;
	private LayoutInflater inflater;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private DisplayImageOptions options02;
	/**
	 * One option set per placeholder in drawableIDs, used for referrer avatars and picked by
	 * referrer index modulo 4.
	 */
	private DisplayImageOptions[] options03 = new DisplayImageOptions[4];

	private int[] drawableIDs = { R.drawable.photo_01, R.drawable.photo_02,
			R.drawable.photo_03, R.drawable.photo_04 };

	/**
	 * Captured once from the first bound content row's jian01 and then set on every referrer
	 * ImageView in every row, so all of them share this one params object.
	 */
	private ViewGroup.LayoutParams layoutParams;

	public MyHomeListAdapter(Context context,
			List<HomeListResultDataElement> datas) {
		// The superclass gets only a layout id and no list, so its own storage stays empty; the
		// count and items come from the overrides below.
		super(context, R.layout.item_home_list);
		this.context = context;
		this.datas = datas;

		inflater = LayoutInflater.from(context);

		imageLoader = ImageLoader.getInstance();

		options = Options.getListOptions();
		options02 = Options.getListOptions02();
		// options03 and drawableIDs both have four entries, and index i of one pairs with index i
		// of the other.
		for (int i = 0; i < options03.length; i++) {
			options03[i] = Options.getIconRoundOptions0(drawableIDs[i]);
		}

	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public HomeListResultDataElement getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes whenever items are inserted or reordered.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// The element's FLAG is the view type, so the list only hands back a recycled convertView
		// from a row with the same FLAG; getView relies on this when it trusts the holder shape it
		// finds in the tag.
		return datas.get(position).getFLAG();
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row is inflated only when there is no recycled view; a recycled view already carries
		// its holder in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			// view type 1 is a normal data row, anything else is the footer
			if (getItemViewType(position) == 1) {
				convertView = inflater.inflate(R.layout.item_home_list, null);

				// book部分
				holder.bookV = convertView.findViewById(R.id.item_book_view);
				holder.bookIV = (ImageView) convertView
						.findViewById(R.id.view_book_book_iv);
				holder.bookNameTV = (TextView) convertView
						.findViewById(R.id.view_book_name_tv);
				holder.bookAuthorTV = (TextView) convertView
						.findViewById(R.id.view_book_author_tv);
				holder.bookDescriptionTV = (TextView) convertView
						.findViewById(R.id.view_book_describe_tv);
				holder.bookMoreView = convertView
						.findViewById(R.id.view_book_more_iv);
				holder.bookMenuView = convertView
						.findViewById(R.id.view_book_fogeground_view);
				holder.bookReadView = convertView
						.findViewById(R.id.view_book_read_view);
				holder.bookReadIV = (ImageView) convertView
						.findViewById(R.id.view_book_read_iv);
				holder.bookReadTV = (TextView) convertView
						.findViewById(R.id.view_book_read_tv);
				holder.bookWantReadView = convertView
						.findViewById(R.id.view_book_want_read_view);
				holder.bookWantReadIV = (ImageView) convertView
						.findViewById(R.id.view_book_want_read_iv);
				holder.bookWantReadTV = (TextView) convertView
						.findViewById(R.id.view_book_want_read_tv);
				holder.bookAboutView = convertView
						.findViewById(R.id.view_book_about_view);
				holder.bookAboutIV = (ImageView) convertView
						.findViewById(R.id.view_book_about_iv);
				holder.bookAboutTV = (TextView) convertView
						.findViewById(R.id.view_book_about_tv);
				holder.jianLL = (LinearLayout) convertView
						.findViewById(R.id.view_book_referee_view);
				holder.jian01 = (ImageView) convertView
						.findViewById(R.id.view_book_jian_01);

				// information 部分
				holder.infoV = convertView.findViewById(R.id.item_info_view);
				holder.infoImgIV = (ImageView) convertView
						.findViewById(R.id.view_information_img_iv);
				holder.infoFromTV = (TextView) convertView
						.findViewById(R.id.view_information_from_tv); // 来源
				holder.infoInfoTV = (TextView) convertView
						.findViewById(R.id.view_information_info_tv); // 文字部分
				holder.infoMoreView = convertView
						.findViewById(R.id.view_information_more_iv);
				holder.infoMenuView = convertView
						.findViewById(R.id.view_information_fogeground_view);
				holder.infoCellectView = convertView
						.findViewById(R.id.view_information_collect_view);
				holder.infoCellectIV = (ImageView) convertView
						.findViewById(R.id.view_information_collect_iv);
				holder.infoCellectTV = (TextView) convertView
						.findViewById(R.id.view_information_collect_tv);
				holder.infoAboutView = convertView
						.findViewById(R.id.view_information_about_view);
				holder.infoAboutIV = (ImageView) convertView
						.findViewById(R.id.view_information_about_iv);
				holder.infoAboutTV = (TextView) convertView
						.findViewById(R.id.view_information_about_tv);
			} else {
				convertView = inflater.inflate(R.layout.item_list_footer, null);
			}
			// Footer rows also get a tag, an empty holder, so the getTag cast below works for both
			// row kinds.
			convertView.setTag(holder);
		}

		holder = (ViewHolder) convertView.getTag();
		holder.position = position;
		// Footer rows skip all binding and are returned exactly as inflated.
		if (getItemViewType(position) == 1) {

			Logger.e("holder.bookMenuView==null---------->"
					+ (holder.bookMenuView == null));
			// A recycled row may still show a previous element's state, so the menus are closed
			// and the read, want-read and collect icons are reset to gray defaults before
			// setBookData or setInfoData applies this element's state.
			holder.bookMenuView.setVisibility(View.GONE);
			holder.infoMenuView.setVisibility(View.GONE);
			holder.bookReadIV.setImageResource(R.drawable.like_01);
			holder.bookReadTV.setTextColor(context.getResources().getColor(
					R.color.text_color_gray));
			holder.bookWantReadIV.setImageResource(R.drawable.dislike_01);
			holder.bookWantReadTV.setTextColor(context.getResources().getColor(
					R.color.text_color_gray));
			holder.infoCellectIV.setImageResource(R.drawable.grade_nomal);
			holder.infoCellectTV.setTextColor(context.getResources().getColor(
					R.color.text_color_gray));

			holder.jian01.setVisibility(View.GONE);
			// Filled lazily on the first content row and then kept, because setBookData needs it
			// before it creates any referrer view.
			if (layoutParams == null) {
				layoutParams = holder.jian01.getLayoutParams();
			}
			HomeListResultDataElement bean = datas.get(position);
			// Type "2" is a book and "1" an article; any other type leaves both sections as the
			// layout or the previous bind left them.
			if (bean.getType().equals("2")) { // book
				holder.bookV.setVisibility(View.VISIBLE);
				holder.infoV.setVisibility(View.GONE);
				// Cleared before setBookData adds images, otherwise a recycled row would pile up
				// referrers from earlier elements.
				holder.jianLL.removeAllViews();
				setBookData(holder, bean);

			} else if (bean.getType().equals("1")) { // information
				holder.infoV.setVisibility(View.VISIBLE);
				holder.bookV.setVisibility(View.GONE);
				setInfoData(holder, bean);

			}

		}
		return convertView;
	}

	private void setBookData(final ViewHolder holder,
			final HomeListResultDataElement element) {
		// Listeners are reassigned on every bind, replacing those from the previous element; each
		// closure captures this holder and element, so a click acts on the element bound here.
		holder.bookMoreView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// "More" toggles the action menu; getView hides it again on every rebind.
				if (holder.bookMenuView.getVisibility() == View.GONE) {
					holder.bookMenuView.setVisibility(View.VISIBLE);
				} else {
					holder.bookMenuView.setVisibility(View.GONE);
				}
			}
		});

		holder.bookReadView.setOnClickListener(new View.OnClickListener() { // 我读过
					@Override
					public void onClick(View v) {
						Logger.e("Type--->" + element.getLikestate());
						// Likestate "1" means read and "2" means want-to-read; tapping the active
						// option cancels it, and any other state sends a save with that option's
						// type. Example: with state "2", tapping read calls readBookSave with "1",
						// which on success sets the state to "1" and grays the want-read icon.
						if (element.getLikestate().equals("1")) {
							readBookCancel(element, "1", holder);
						} else {
							readBookSave(element, "1", holder);
						}

					}
				});
		holder.bookWantReadView.setOnClickListener(new View.OnClickListener() { // 我想读

					@Override
					public void onClick(View v) {
						Logger.e("Type--->" + element.getLikestate());
						if (element.getLikestate().equals("2")) {
							readBookCancel(element, "2", holder);
						} else {
							readBookSave(element, "2", holder);
						}

					}
				});
		// Closes the menu and opens a search for the book's name.
		holder.bookAboutView.setOnClickListener(new View.OnClickListener() { // 更多相关

					@Override
					public void onClick(View v) {
						holder.bookMenuView.setVisibility(View.GONE);
						Intent intent = new Intent(context,
								SearchActivity.class);
						intent.putExtra("SEARCH", element.getItemName());
						context.startActivity(intent);

					}
				});

		Logger.e("readstate--->" + element.getLikestate());
		// Only the option matching the current state is highlighted; state "0" or any other value
		// keeps the gray defaults that getView set.
		if (element.getLikestate().equals("2")) {
			holder.bookWantReadIV.setImageResource(R.drawable.dislike_02);
			holder.bookWantReadTV.setTextColor(context.getResources().getColor(
					R.color.ngc_color));
		} else if (element.getLikestate().equals("1")) {
			holder.bookReadIV.setImageResource(R.drawable.like_02);
			holder.bookReadTV.setTextColor(context.getResources().getColor(
					R.color.ngc_color));
		}

		imageLoader.displayImage(element.getTop_picture_url(), holder.bookIV,
				options02);
		// The name is wrapped in book-title marks, the author gets a label prefix, and the brief
		// is indented with six spaces.
		holder.bookNameTV.setText("《" + element.getItemName() + "》");
		holder.bookAuthorTV.setText("作者：" + element.getAuthor());
		holder.bookDescriptionTV.setText("      " + element.getBrief());

		/* 加载推荐人 */
		List<HomeListReferrers> homeListReferrers = element.getReferrers();
		for (int i = 0; i < homeListReferrers.size(); i++) {

			ImageView view = new ImageView(context);
			view.setLayoutParams(layoutParams);
			view.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// The referrer name is kept in the view's tag so the click listener can read it from
			// whichever view was clicked and search for it.
			view.setTag(homeListReferrers.get(i).getName());
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,SearchActivity.class);
					intent.putExtra("SEARCH", v.getTag().toString());
					context.startActivity(intent);
				}
			});
			view.setVisibility(View.VISIBLE);
			// Avatar options cycle through the four placeholders: referrer 5 uses 5 % 4 = 1, the
			// same placeholder as referrer 1.
			imageLoader.displayImage(homeListReferrers.get(i).getUrl(), view,
					options03[i % 4]);
			holder.jianLL.addView(view);
			System.out.println("我是第" + i + "个--->"
					+ homeListReferrers.get(i).getUrl());

		}

	}

	private void setInfoData(final ViewHolder holder,
			final HomeListResultDataElement element) {
		Logger.e("holder==null-------->" + (holder == null));
		Logger.e("holder.infoMoreView==null-------->"
				+ (holder.infoMoreView == null));
		holder.infoMoreView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (holder.infoMenuView.getVisibility() == View.GONE) {
					holder.infoMenuView.setVisibility(View.VISIBLE);
				} else {
					holder.infoMenuView.setVisibility(View.GONE);
				}
			}
		});

		/* 显示是否收藏 */
		if (element.getCollectstate().equals("1")) {
			holder.infoCellectIV.setImageResource(R.drawable.grade_selected);
			holder.infoCellectTV.setTextColor(context.getResources().getColor(
					R.color.ngc_color));
		} else {
			holder.infoCellectIV.setImageResource(R.drawable.grade_nomal);
			holder.infoCellectTV.setTextColor(context.getResources().getColor(
					R.color.text_color_gray));
		}

		imageLoader.displayImage(element.getPicUrl(), holder.infoImgIV, options);
		holder.infoFromTV.setText("来源：" + element.getFrom());
		holder.infoInfoTV.setText(element.getTitle());

		holder.infoCellectView
				.setOnClickListener(new View.OnClickListener() { // 收藏

					@Override
					public void onClick(View v) {
						// Tapping collect on a collected article cancels it; any other state saves
						// it.
						if (element.getCollectstate().equals("1")) {
							collectArticleCancel(holder, element);
						} else {
							collectArticleSave(holder, element);
						}

					}
				});

		// Closes the menu and opens a search for the article's title.
		holder.infoAboutView.setOnClickListener(new View.OnClickListener() { // 更多相关

					@Override
					public void onClick(View v) {
						holder.infoMenuView.setVisibility(View.GONE);
						Intent intent = new Intent(context,
								SearchActivity.class);
						intent.putExtra("SEARCH", element.getTitle());
						context.startActivity(intent);

					}
				});

	}

	/**
	 * Sends readType ("1" read, "2" want-to-read) for this book and the current customer;
	 * customer_id falls back to "" when none is stored.
	 */
	private void readBookSave(final HomeListResultDataElement element,
			final String readType, final ViewHolder holder) {
		Logger.e("我是添加想读/读过------>" + readType);
		ReadBookSaveRequest request = new ReadBookSaveRequest();
		request.setCustomer_id(SharedPreferencesAccess.getInstance().getString(
				"customer_id", ""));
		request.setBook_id(element.getId());
		request.setSource_from(element.getSourceFrom());
		request.setType(readType);

		// NetAsyncTask is given the expected result class, the listener and the request;
		// onTaskStart shows progress, and success or failure dismisses it. The casts need the
		// adapter's context to be a MainActivity, or a ClassCastException is thrown when a
		// callback runs.
		NetAsyncTask asyncTask = new NetAsyncTask(ReadBookSaveResult.class,
				new HttpAsyncTaskListener() {

					@Override
					public void onTaskSuccess(int requestId, BaseResult result) {
						((MainActivity) context).dismissMyProgress();

						// A null result gives a generic failure tip, a successful flag of 1
						// applies the change, and any other value shows the server's error
						// description.
						if (result != null) {

							if (result.getSuccessful() == 1) {
								Tips.tipShort(context, "操作成功");

								// Saving one option also grays the other, because the element
								// holds a single likestate.
								if (readType.equals("2")) { // 如果是 想读
									holder.bookWantReadIV
											.setImageResource(R.drawable.dislike_02);
									holder.bookWantReadTV
											.setTextColor(context
													.getResources()
													.getColor(R.color.ngc_color));
									holder.bookReadIV
											.setImageResource(R.drawable.like_01);
									holder.bookReadTV
											.setTextColor(context
													.getResources()
													.getColor(
															R.color.text_color_gray));
									element.setLikestate("2");
								} else { // 如果是 读过
									holder.bookReadIV
											.setImageResource(R.drawable.like_02);
									holder.bookReadTV.setTextColor(context
											.getResources().getColor(
													R.color.ngc_color));
									holder.bookWantReadIV
											.setImageResource(R.drawable.dislike_01);
									holder.bookWantReadTV
											.setTextColor(context
													.getResources()
													.getColor(
															R.color.text_color_gray));
									element.setLikestate("1");
								}

								holder.bookMenuView.setVisibility(View.GONE);

								// Rebinding redraws every visible row from its element's state, so
								// the row shows the updated likestate set above.
								notifyDataSetChanged();

							} else {
								Tips.tipShort(context,
										result.getErrorDescription());
							}
						} else {
							Tips.tipShort(context, "获取数据失败~");
						}
					}

					@Override
					public void onTaskStart(int requestId) {
						((MainActivity) context).showMyProgress("正在请求，请稍等~");

					}

					@Override
					public void onTaskFail(int requestId, Exception e) {
						((MainActivity) context).dismissMyProgress();
						Tips.tipShort(context, e.getMessage());
					}
				}, request);

		asyncTask
				.execute("http://api.server.example/dravizo_api/like_book/save");

	}

	/**
	 * Builds the same request as readBookSave but sends it to the cancel address; on success the
	 * state becomes "0" whichever type was cancelled.
	 */
	private void readBookCancel(final HomeListResultDataElement element,
			final String readType, final ViewHolder holder) {
		Logger.e("我是取消想读/读过------>" + readType);
		ReadBookSaveRequest request = new ReadBookSaveRequest();
		request.setCustomer_id(SharedPreferencesAccess.getInstance().getString(
				"customer_id", ""));
		request.setBook_id(element.getId());
		request.setSource_from(element.getSourceFrom());
		request.setType(readType);

		NetAsyncTask asyncTask = new NetAsyncTask(ReadBookSaveResult.class,
				new HttpAsyncTaskListener() {

					@Override
					public void onTaskSuccess(int requestId, BaseResult result) {
						((MainActivity) context).dismissMyProgress();

						if (result != null) {

							if (result.getSuccessful() == 1) {
								Tips.tipShort(context, "操作成功");

								// Only the cancelled option's icon and label are reset; the other
								// option is left as it was.
								if (readType.equals("2")) { // 如果是 取消想读
									holder.bookWantReadIV
											.setImageResource(R.drawable.dislike_01);
									holder.bookWantReadTV
											.setTextColor(context
													.getResources()
													.getColor(
															R.color.text_color_gray));
									element.setLikestate("0");
								} else { // 如果是 取消读过
									holder.bookReadIV
											.setImageResource(R.drawable.like_01);
									holder.bookReadTV
											.setTextColor(context
													.getResources()
													.getColor(
															R.color.text_color_gray));
									element.setLikestate("0");
								}

								holder.bookMenuView.setVisibility(View.GONE);
								notifyDataSetChanged();

							} else {
								Tips.tipShort(context,
										result.getErrorDescription());
							}
						} else {
							Tips.tipShort(context, "获取数据失败~");
						}
					}

					@Override
					public void onTaskStart(int requestId) {
						((MainActivity) context).showMyProgress("正在请求，请稍等~");

					}

					@Override
					public void onTaskFail(int requestId, Exception e) {
						((MainActivity) context).dismissMyProgress();
						Tips.tipShort(context, e.getMessage());
					}
				}, request);

		asyncTask.execute("http://api.server.example/dravizo_api/like_book/cancel");

	}

	private void collectArticleSave(final ViewHolder holder,
			final HomeListResultDataElement element) {
		// Collect requests carry only the article, the customer and the source; unlike book
		// requests there is no type field.
		CollectArticleSaveRequest request = new CollectArticleSaveRequest();
		request.setArticle_id(element.getId());
		request.setCustomer_id(SharedPreferencesAccess.getInstance().getString(
				"customer_id", ""));
		request.setSource_from(element.getSourceFrom());

		NetAsyncTask asyncTask = new NetAsyncTask(CollectArticleSaveResult.class,
				new HttpAsyncTaskListener() {

					@Override
					public void onTaskSuccess(int requestId, BaseResult result) {
						((MainActivity) context).dismissMyProgress();

						if (result != null) {

							// On success the state becomes "1", so the next tap on collect goes to
							// collectArticleCancel.
							if (result.getSuccessful() == 1) {
								Tips.tipShort(context, "操作成功");
								holder.infoCellectIV.setImageResource(R.drawable.grade_selected);
								holder.infoCellectTV.setTextColor(context.getResources().getColor(R.color.ngc_color));
								holder.infoMenuView.setVisibility(View.GONE);		
								element.setCollectstate("1");				
								notifyDataSetChanged();

							} else {
								Tips.tipShort(context,
										result.getErrorDescription());
							}
						} else {
							Tips.tipShort(context, "获取数据失败~");
						}
					}

					@Override
					public void onTaskStart(int requestId) {
						((MainActivity) context).showMyProgress("正在请求，请稍等~");

					}

					@Override
					public void onTaskFail(int requestId, Exception e) {
						((MainActivity) context).dismissMyProgress();
						Tips.tipShort(context, e.getMessage());
					}
				}, request);

		asyncTask.execute("http://api.server.example/dravizo_api/collect_article/save");
	}

	/**
	 * Same request as collectArticleSave sent to the cancel address; on success the icon goes back
	 * to normal and collectstate becomes "0", so the next tap saves again.
	 */
	private void collectArticleCancel(final ViewHolder holder,
			final HomeListResultDataElement element) {
		CollectArticleSaveRequest request = new CollectArticleSaveRequest();
		request.setArticle_id(element.getId());
		request.setCustomer_id(SharedPreferencesAccess.getInstance().getString(
				"customer_id", ""));
		request.setSource_from(element.getSourceFrom());

		NetAsyncTask asyncTask = new NetAsyncTask(CollectArticleSaveResult.class,
				new HttpAsyncTaskListener() {

					@Override
					public void onTaskSuccess(int requestId, BaseResult result) {
						((MainActivity) context).dismissMyProgress();

						if (result != null) {

							if (result.getSuccessful() == 1) {
								Tips.tipShort(context, "操作成功");
								holder.infoCellectIV.setImageResource(R.drawable.grade_nomal);
								holder.infoCellectTV.setTextColor(context.getResources().getColor(R.color.text_color_gray));
								holder.infoMenuView.setVisibility(View.GONE);	
								element.setCollectstate("0");
								notifyDataSetChanged();

							} else {
								Tips.tipShort(context,
										result.getErrorDescription());
							}
						} else {
							Tips.tipShort(context, "获取数据失败~");
						}
					}

					@Override
					public void onTaskStart(int requestId) {
						((MainActivity) context).showMyProgress("正在请求，请稍等~");

					}

					@Override
					public void onTaskFail(int requestId, Exception e) {
						((MainActivity) context).dismissMyProgress();
						Tips.tipShort(context, e.getMessage());
					}
				}, request);

		asyncTask.execute("http://api.server.example/dravizo_api/collect_article/cancel");
	}
}
