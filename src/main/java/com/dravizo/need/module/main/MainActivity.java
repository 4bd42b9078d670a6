/*
 * Runs the home screen, which shows one of three panels depending on stored login and
 * questionnaire state: a questionnaire list, a login/register card, or a pull-to-refresh feed of
 * books and articles. Feed items come from homeList a page at a time and are parked in
 * containerElements. Each pull-to-refresh moves one buffered item to the top of dataElements and
 * reports it through saveRefresh, and fetches the next page once the buffer is empty. Login,
 * logout, name, photo and like changes arrive through observer callbacks registered in initViwes
 * and removed in onDestroy; they rewrite the drawer header, the panels and both lists. User state
 * lives in SharedPreferencesAccess keys such as customer_id and question_data, which decide which
 * panel is shown.
 */
package com.dravizo.need.module.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravizo.need.bean.GetByIdRequest;
import com.dravizo.need.bean.GetByIdResult;
import com.dravizo.need.bean.GetByIdResultData;
import com.dravizo.need.bean.QuestionSaveRequest;
import com.dravizo.need.bean.QuestionSaveResult;
import com.dravizo.need.bean.SaveRefreshRequest;
import com.dravizo.nerd.net.bean.searchlist.SearchListRequest;
import com.dravizo.need.bean.home.HomeListResult;
import com.dravizo.need.bean.home.HomeListResultDataElement;
import com.dravizo.need.bean.user.UserInfo;
import com.dravizo.need.module.BaseActivity;
import com.dravizo.need.module.main.adapter.HomeQuestionAdapter;
import com.dravizo.need.module.main.adapter.MyHomeListAdapter;
import com.dravizo.need.module.main.bean.HomeQuestionItem;
import com.dravizo.need.module.main.listeners.OnAddQuestionListener;
import com.dravizo.need.module.more.CallBackActivity;
import com.dravizo.need.module.more.MoreActivity;
import com.dravizo.need.module.user.LoginActivity;
import com.dravizo.need.module.user.RegistActivity;
import com.dravizo.need.module.user.UserCenterActivity;
import com.dravizo.need.observer.NeedAgent;
import com.dravizo.need.observer.NeedObserver;
import com.dravizo.nerd.R;
import com.dravizo.nerd.http.HttpAsyncTaskListener;
import com.dravizo.nerd.http.NetAsyncTask;
import com.dravizo.nerd.http.bean.BaseResult;
import com.dravizo.nerd.utils.ExitUtils;
import com.ngc.corelib.utils.Logger;
import com.ngc.corelib.utils.Options;
import com.dravizo.nerd.utils.SharedPreferencesAccess;
import com.dravizo.nerd.utils.Tips;
import com.dravizo.nerd.views.xlist.XListView;
import com.ngc.corelib.zxing.activity.CaptureActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class MainActivity extends BaseActivity implements
NeedObserver.MondifyNameSeccessObserver, NeedObserver.MondifyPhotoSeccessObserver,
NeedObserver.LoginOrRegistSuccessObserver, XListView.IXListViewListener, OnAddQuestionListener, NeedObserver.OnLikeFlagChangedObserver {

	private ImageView menuIV;
	private ImageView qrCodeIV;
	private TextView needTV;
	private MyHomeListAdapter adapter;
	private DrawerLayout drawerLayout;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	private ListView mainListView;

	/**
	 * Placeholder row with FLAG 0. It is re-added after each clear of dataElements, and new items
	 * are always inserted at index 0, so it stays at the end of the list.
	 */
	HomeListResultDataElement dataElement;
	/**
	 * Rows bound to the feed adapter; items surfaced by homeList or onRefresh are inserted at
	 * index 0, so the newest is on top.
	 */
	private List<HomeListResultDataElement> dataElements = new ArrayList<HomeListResultDataElement>();
	/**
	 * Fetched feed items not yet shown. onRefresh takes items from its front one at a time, and
	 * homeList refills it once it is empty.
	 */
	private List<HomeListResultDataElement> containerElements = new ArrayList<HomeListResultDataElement>();

	private ImageView photoIV;
	private TextView nameTV;
	private TextView descriptionTV;

	private View login_regist_card;
	private ListView questionView;
	/**
	 * Backing list of the questionnaire adapter. It is seeded with one item of question ID 0, and
	 * further items are prepended by the question list's refresh listener.
	 */
	private List<HomeQuestionItem> homeQuestionItems = new ArrayList<HomeQuestionItem>();

	private HomeQuestionAdapter questionAdapter;

	/**
	 * Next question ID to hand out. It starts at 1 because ID 0 belongs to the seed item, and it
	 * is reset to 1 whenever the questionnaire restarts.
	 */
	private int ID = 1;
	/**
	 * A single answer object, given to the question adapter at construction and sent as-is by
	 * onAddAllQuestion, so it outlives the individual question rows.
	 */
	private QuestionSaveRequest request = new QuestionSaveRequest();

	/**
	 * Page number sent by homeList, starting at 1. It is advanced only after a page that yields at
	 * least one item, and reset to 1 in onSuccess.
	 */
	private int index = 1;

	/**
	 * Binds the views and adapters, registers the four NeedAgent observers and picks the starting
	 * panel. The callbacks further down dereference the adapters and views assigned here.
	 */
	@SuppressLint("CutPasteId")
	@Override
	protected void initViwes() {
		imageLoader = ImageLoader.getInstance();
		options = Options.getIconRoundOptions0(R.drawable.default_photo);

		// The update check installs updateListener. That field is already set at this point,
		// because field initializers run before this method.
		initUmeng();

		// 首个占位项，FLAG 为 0，不可点击
		dataElement = new HomeListResultDataElement();
		dataElement.setFLAG(0);
		dataElements.add(dataElement);
		setGestureDetectorEnable(false);
		menuIV = (ImageView) findViewById(R.id.home_menu_iv);
		needTV = (TextView) findViewById(R.id.home_need_tv);
		qrCodeIV = (ImageView) findViewById(R.id.home_qrcode_iv);

		menuIV.setOnClickListener(this);
		needTV.setOnClickListener(this);
		qrCodeIV.setOnClickListener(this);

		adapter = new MyHomeListAdapter(this, dataElements);
		mainListView = (ListView) findViewById(R.id.main_listview);
		mainListView.setAdapter(adapter);

		drawerLayout = (DrawerLayout) findViewById(R.id.main_drawer_layout);
		findViewById(R.id.home_menu_home_ll).setOnClickListener(this);
		findViewById(R.id.home_menu_classify_ll).setOnClickListener(this);
		findViewById(R.id.home_menu_want_ll).setOnClickListener(this);
		findViewById(R.id.home_menu_read_ll).setOnClickListener(this);
		findViewById(R.id.home_menu_collect_ll).setOnClickListener(this);
		findViewById(R.id.home_menu_more).setOnClickListener(this);
		findViewById(R.id.home_menu_callback).setOnClickListener(this);

		photoIV = (ImageView) findViewById(R.id.home_menu_photo_iv);
		photoIV.setOnClickListener(this);

		nameTV = (TextView) findViewById(R.id.home_menu_name_tv);
		descriptionTV = (TextView) findViewById(R.id.home_menu_description);
		// Uses "Nerd" when no name is stored; the logged-in branch below sets the name again from
		// the same key.
		if(TextUtils.isEmpty(SharedPreferencesAccess.getInstance().getString("customer_name", ""))) {
			nameTV.setText("Nerd");
		} else {
			nameTV.setText(SharedPreferencesAccess.getInstance().getString("customer_name", ""));
		}
		// Shows the cached icon URL when one exists, otherwise the bundled default photo.
		if (!TextUtils.isEmpty(SharedPreferencesAccess.getInstance().getString("customer_icon_path", ""))) {
			imageLoader.displayImage(SharedPreferencesAccess.getInstance().getString("customer_icon_path", ""), photoIV, options);
		} else {
			photoIV.setImageResource(R.drawable.default_photo);
		}

		NeedAgent.getNeedAgent().addMondifyNameSeccessObservers(this);
		NeedAgent.getNeedAgent().addMondifyPhotoSeccessObservers(this);
		NeedAgent.getNeedAgent().addLoginOrRegistSuccessObservers(this);
		NeedAgent.getNeedAgent().addLikeFlagChangedObserver(this);

		mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Taps on rows with FLAG 0, such as the placeholder, do nothing. Type "2" opens
				// the book detail page and passes the whole element as an extra; any other type
				// opens the article page and passes its title for sharing. Both URLs carry the
				// item id, the stored customer_id (empty when logged out) and the item's source.
				if(((HomeListResultDataElement)parent.getAdapter().getItem(position)).getFLAG() != 0) {
					// 跳转到详情
					if (((HomeListResultDataElement)parent.getAdapter().getItem(position))
							.getType().equals("2")) {
						Intent intent = new Intent(MainActivity.this, BookDetailActivity.class);
						intent.putExtra("loadUrl", "http://h5.bookapp.example/freeread2/mobileWAP/books_info_101.html?version=1010&book_id="
								+ ((HomeListResultDataElement)parent.getAdapter().getItem(position)).getId()
								+ "&customer_id="
								+ SharedPreferencesAccess.getInstance().getString("customer_id", "")
								+ "&source_from=" + ((HomeListResultDataElement)parent.getAdapter().getItem(position)).getSourceFrom());
						intent.putExtra("HomeListResultDataElement",
								(HomeListResultDataElement) parent.getAdapter()
								.getItem(position));
						startActivity(intent);
					} else {
						Intent intent = new Intent(MainActivity.this, InfoDetailActivity.class);
						intent.putExtra("loadUrl", "http://h5.bookapp.example/freeread2/mobileWAP/articles_info.html?article_id="
								+ ((HomeListResultDataElement)parent.getAdapter().getItem(position)).getId()
								+ "&customer_id="
								+ SharedPreferencesAccess.getInstance().getString("customer_id", "")
								+ "&source_from=" + ((HomeListResultDataElement)parent.getAdapter().getItem(position)).getSourceFrom());
						intent.putExtra("shareTitle", ((HomeListResultDataElement)parent.getAdapter().getItem(position)).getTitle());
						startActivity(intent);
					}
				}
			}
		});
		((XListView) mainListView).setPullLoadEnable(false);
		((XListView) mainListView).setPullRefreshEnable(true);
		((XListView) mainListView).setXListViewListener(this);

		if (TextUtils.isEmpty(SharedPreferencesAccess.getInstance().getString(
				"has_meng", ""))) {
			mainListView.setVisibility(View.GONE);
		} else {
			mainListView.setVisibility(View.GONE);
		}

		questionView = (ListView) findViewById(R.id.question_listview);
		((XListView) questionView).setPullLoadEnable(false);
		((XListView) questionView).setPullRefreshEnable(true);
		((XListView) questionView).setXListViewListener(new XListView.IXListViewListener() {

			// Each pull adds one question at the top with the next ID and then disables pulling.
			// Later questions come only from onAddNextQuestion calling this method directly. Once
			// the list holds 11 items, a call only disables pulling. Example: starting from item
			// 0, ten calls add IDs 1 to 10 and the size reaches 11.
			@Override
			public void onRefresh() {
				Logger.e("homeQuestionItems.size()--->" + homeQuestionItems.size());
				if (homeQuestionItems.size() < 11) {
					HomeQuestionItem item = new HomeQuestionItem();
					item.setQuestionID(ID++);
					homeQuestionItems.add(0, item);
					questionAdapter.notifyDataSetChanged();
					((XListView) questionView).stopRefresh();
					((XListView) questionView).setPullRefreshEnable(false);
				} else {
					((XListView) questionView).setPullRefreshEnable(false);
				}
			}

			@Override
			public void onLoadMore() {

			}
		});

		// Seeds the questionnaire with question ID 0 before the adapter is built around the list.
		HomeQuestionItem item = new HomeQuestionItem();
		item.setQuestionID(0);
		homeQuestionItems.add(0, item);
		questionAdapter = new HomeQuestionAdapter(this, homeQuestionItems, request, this);
		questionView.setAdapter(questionAdapter);

		login_regist_card = findViewById(R.id.login_regist_card);
		findViewById(R.id.regist_card).setOnClickListener(this);
		findViewById(R.id.login_card).setOnClickListener(this);

		// Chooses the panel. With no customer_id, an unanswered questionnaire (empty
		// question_data) shows the questions, and an answered one shows the login/register card.
		// With a customer_id, unanswered shows the questions and answered shows the feed.
		if(TextUtils.isEmpty(SharedPreferencesAccess.getInstance().getString("customer_id", ""))) {
			if(TextUtils.isEmpty(SharedPreferencesAccess.getInstance().getString("question_data", ""))) {
				questionView.setVisibility(View.VISIBLE);
				login_regist_card.setVisibility(View.GONE);
				mainListView.setVisibility(View.GONE);
			} else {
				login_regist_card.setVisibility(View.VISIBLE);
				mainListView.setVisibility(View.GONE);
				questionView.setVisibility(View.GONE);
			}
			descriptionTV.setText("未登录");
		} else {
			if(TextUtils.isEmpty(SharedPreferencesAccess.getInstance().getString("question_data", ""))) {
				questionView.setVisibility(View.VISIBLE);
				mainListView.setVisibility(View.GONE);
				login_regist_card.setVisibility(View.GONE);
			} else {
				questionView.setVisibility(View.GONE);
				login_regist_card.setVisibility(View.GONE);
				mainListView.setVisibility(View.VISIBLE);
			}
			// The description line uses the stored description if there is one. Otherwise it shows
			// a prompt to change the avatar when customer_defaulticon is "0", which is also the
			// default when the key is unset, and blank text in any other case. getUserInfo and
			// onSuccess repeat this rule.
			if (TextUtils.isEmpty(SharedPreferencesAccess.getInstance().getString("customer_description", ""))) {
				if (SharedPreferencesAccess.getInstance().getString("customer_defaulticon", "0").equals("0")) {
					descriptionTV.setText("您还没有更换头像呦~");
				} else {
					descriptionTV.setText("");
				}
			} else {
				descriptionTV.setText(SharedPreferencesAccess.getInstance().getString("customer_description", ""));
			}
			nameTV.setText(SharedPreferencesAccess.getInstance().getString("customer_name", "Nerd"));
		}
		findViewById(R.id.menu_top_view).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.regist_card:
			intent = new Intent(MainActivity.this, RegistActivity.class);
			startActivity(intent);
			break;
		case R.id.login_card:
			intent = new Intent(MainActivity.this, LoginActivity.class);
			startActivity(intent);
			break;
		case R.id.home_menu_iv:
			drawerLayout.openDrawer(Gravity.LEFT);
			break;
		case R.id.home_need_tv:
			intent = new Intent(this, SearchActivity.class);
			startActivity(intent);
			break;
		case R.id.home_qrcode_iv:
			intent = new Intent(this, CaptureActivity.class);
			// 238 is the request code that onActivityResult matches, turning a scan result into a
			// search.
			startActivityForResult(intent, 238);
			break;
		case R.id.home_menu_home_ll:
			drawerLayout.closeDrawer(Gravity.LEFT);
			break;
		case R.id.home_menu_classify_ll:
			intent = new Intent(this, ClassifyActivity.class);
			startActivity(intent);
			break;
		case R.id.home_menu_read_ll:
			// The reading, want-to-read and collection entries, and the avatar, all send the user
			// to LoginActivity while customer_id is empty.
			if(TextUtils.isEmpty(SharedPreferencesAccess.getInstance().getString(
					"customer_id", ""))) {
				intent = new Intent(this, LoginActivity.class);
			} else {
				intent = new Intent(this, ReadActivity.class);
			}
			startActivity(intent);
			break;
		case R.id.home_menu_want_ll:
			if(TextUtils.isEmpty(SharedPreferencesAccess.getInstance().getString(
					"customer_id", ""))) {
				intent = new Intent(this, LoginActivity.class);
			} else {
				intent = new Intent(this, WantReadActivity.class);
			}
			startActivity(intent);
			break;
		case R.id.home_menu_collect_ll:
			if(TextUtils.isEmpty(SharedPreferencesAccess.getInstance().getString(
					"customer_id", ""))) {
				intent = new Intent(this, LoginActivity.class);
			} else {
				intent = new Intent(this, CollectActivity.class);	
			}
			startActivity(intent);
			break;
		case R.id.home_menu_more:
			intent = new Intent(this, MoreActivity.class);
			startActivityForResult(intent, 170);
			break;
		case R.id.home_menu_callback:
			intent = new Intent(this, CallBackActivity.class);
			startActivity(intent);
			break;
		case R.id.home_menu_photo_iv:
			if(TextUtils.isEmpty(SharedPreferencesAccess.getInstance().getString(
					"customer_id", ""))) {
				intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			} else {
				// For a logged-in user, an avatar tap reloads the profile from the server before
				// the user center opens.
				getUserInfo();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_main;
	}

	@Override
	protected String getTitleStr() {
		return "首页";
	}

	/**
	 * Fetches the profile for the stored customer_id, caches its fields in SharedPreferencesAccess
	 * and refreshes the drawer description. Only then does it open UserCenterActivity. On a failed
	 * result or an error it shows a toast and stays on this screen.
	 */
	private void getUserInfo() {
		GetByIdRequest request = new GetByIdRequest();
		request.setCustomer_id(SharedPreferencesAccess.getInstance().getString("customer_id", ""));
		NetAsyncTask asyncTask = new NetAsyncTask(GetByIdResult.class, new HttpAsyncTaskListener() {

			@Override
			public void onTaskSuccess(int requestId, BaseResult result) {
				dismissProgressDialog();
				if (result != null) {
					if (result.getSuccessful() == 1) {
						GetByIdResult getByIdResult = (GetByIdResult) result;
						GetByIdResultData byIdResultData = getByIdResult.getData();
						SharedPreferencesAccess.getInstance().putString("customer_card_id", byIdResultData.getId());
						SharedPreferencesAccess.getInstance().putString("customer_is_apply_finsh", byIdResultData.getIs_apply_finsh());
						SharedPreferencesAccess.getInstance().putString("customer_mobile", byIdResultData.getPhone());
						// An empty server username keeps the name already stored, so the drawer
						// never loses a known name this way.
						if (!TextUtils.isEmpty(byIdResultData.getUsername())) {
							SharedPreferencesAccess.getInstance().putString("customer_name", byIdResultData.getUsername());
						}
						SharedPreferencesAccess.getInstance().putString("customer_icon_path", byIdResultData.getIconPath());
						SharedPreferencesAccess.getInstance().putString("customer_createdate", byIdResultData.getCreateDate());
						SharedPreferencesAccess.getInstance().putString("customer_description", byIdResultData.getDescription());
						SharedPreferencesAccess.getInstance().putString("customer_defaulticon", byIdResultData.getIsDefaultIcon());
						SharedPreferencesAccess.getInstance().putString("customer_dbstate", byIdResultData.getDbstate());
						SharedPreferencesAccess.getInstance().putString("customer_wxstate", byIdResultData.getWxstate());
						SharedPreferencesAccess.getInstance().putString("customer_wbstate", byIdResultData.getWbstate());

						// Applies the same description rule as initViwes, now from the freshly
						// stored values.
						if (TextUtils.isEmpty(SharedPreferencesAccess.getInstance().getString("customer_description", ""))) {
							if (SharedPreferencesAccess.getInstance().getString("customer_defaulticon", "0").equals("0")) {
								descriptionTV.setText("您还没有更换头像呦~");
							} else {
								descriptionTV.setText("");
							}
						} else {
							descriptionTV.setText(SharedPreferencesAccess.getInstance().getString("customer_description", ""));
						}
						Intent intent = new Intent(MainActivity.this, UserCenterActivity.class);
						startActivityForResult(intent, REQUEST_CHAIN);
					} else {
						Tips.tipShort(MainActivity.this, result.getErrorDescription());
					}
				} else {
					Tips.tipShort(MainActivity.this, "获取数据失败~");
				}
			}

			@Override
			public void onTaskStart(int requestId) {
				showProgressDialog("正在请求，请稍等~");
			}

			@Override
			public void onTaskFail(int requestId, Exception e) {
				dismissProgressDialog();
				Tips.tipShort(MainActivity.this, e.getMessage());
			}
		}, request);
		asyncTask.execute("http://api.bookapp.example/app_api/customer/get_byid");
	}

	/**
	 * Requests page `index` of five feed items. On success the whole page goes into
	 * containerElements, and one item moves to the top of dataElements. That item is the first of
	 * type "2" within the first half-plus-one of the buffer, or the buffer's first item if none
	 * matches. Example: with 5 buffered items the loop checks indices 0 to 2 (5 / 2 + 1 = 3), so a
	 * book at index 3 or 4 is not picked. hasDialog only controls whether a progress dialog
	 * appears.
	 */
	private void homeList(final boolean hasDialog) {
		SearchListRequest request = new SearchListRequest();
		request.setCustomer_id(SharedPreferencesAccess.getInstance().getString(
				"customer_id", ""));
		request.setIndex(String.valueOf(index));
		request.setSize("5");
		request.setValue("");
		NetAsyncTask asyncTask = new NetAsyncTask(HomeListResult.class,
				new HttpAsyncTaskListener() {

					@Override
					public void onTaskSuccess(int requestId, BaseResult result) {
						((XListView) mainListView).stopRefresh();
						dismissProgressDialog();
						if (result != null) {
							if (result.getSuccessful() == 1) {
								HomeListResult listResult = (HomeListResult) result;
								// A page with no data or no element count changes nothing, and
								// index is not advanced.
								if (listResult.getData() == null
										|| listResult.getData().getElementAmount() == null) {
								} else {
									containerElements.addAll(listResult.getData()
											.getElements());

									if (!containerElements.isEmpty()) {
										// 在前半部分中找第一本书（type 为 "2"），找不到则取第一项
										int flag = 0;
										for (int i = 0; i < containerElements.size() / 2 + 1; i++) {
											if (containerElements.get(i).getType()
													.equals("2")) {
												flag = i;
												break;
											}
										}

										dataElements.add(0,
												containerElements.get(flag));
										containerElements.remove(flag);

										// The page counter moves on only after a page that
										// actually surfaced an item.
										index++;

										adapter.notifyDataSetChanged();
									}
								}
							} else {
								dismissProgressDialog();
								Tips.tipShort(MainActivity.this,
										result.getErrorDescription());
							}
						} else {
							Tips.tipShort(MainActivity.this, "获取数据失败~");
						}
					}

					@Override
					public void onTaskStart(int requestId) {
						if(hasDialog) {
							showProgressDialog("正在获取数据，请稍等~");
						}
					}

					@Override
					public void onTaskFail(int requestId, Exception e) {
						dismissProgressDialog();
						((XListView) mainListView).stopRefresh();
						Tips.tipShort(MainActivity.this, e.getMessage());
					}
				}, request, "GET", 30000);
		asyncTask.execute("http://api.bookapp.example/app_api/home/list");
	}

	/**
	 * Tells the server which item a refresh just surfaced. The call is fire-and-forget: every
	 * callback is empty, so failures go unnoticed.
	 */
	private void saveRefresh(String infoId, String sourceFrom, String type) {
		SaveRefreshRequest request = new SaveRefreshRequest();
		request.setCustomer_id(SharedPreferencesAccess.getInstance().getString(
				"customer_id", ""));
		request.setInfoId(infoId);
		request.setSourceFrom(sourceFrom);
		request.setType(type);
		NetAsyncTask asyncTask = new NetAsyncTask(BaseResult.class,
				new HttpAsyncTaskListener() {

					@Override
					public void onTaskSuccess(int requestId, BaseResult result) {

					}

					@Override
					public void onTaskStart(int requestId) {

					}

					@Override
					public void onTaskFail(int requestId, Exception e) {

					}
				}, request, "GET", 30000);
		asyncTask.execute("http://api.bookapp.example/app_api/save/refresh");
	}

	/**
	 * Unregisters all four observers so NeedAgent stops calling into this activity after it is
	 * destroyed.
	 */
	@Override
	protected void onDestroy() {
		NeedAgent.getNeedAgent().removeMondifyNameSeccessObserver(this);
		NeedAgent.getNeedAgent().removeMondifyPhotoSeccessObserver(this);
		NeedAgent.getNeedAgent().removeLoginOrRegistSuccessObserver(this);
		NeedAgent.getNeedAgent().removeLikeFlagChangedObserver(this);
		super.onDestroy();
	}

	/**
	 * Public wrappers around the inherited progress-dialog helpers.
	 */
	public void showMyProgress(String tips) {
		showProgressDialog(tips);
	}

	public void dismissMyProgress() {
		dismissProgressDialog();
	}

	/**
	 * The back key goes to ExitUtils instead of finishing the activity directly.
	 */
	@Override
	public void onBackPressed() {
		ExitUtils.getInstance().isExit(this);
	}

	@Override
	public void handleMondifyPhoto(String photoPath) {
		imageLoader.displayImage(photoPath, photoIV, options);
	}

	@Override
	public void handleMondifyName(String name) {
		nameTV.setText(name);
	}

	/**
	 * Handles the feed's pull-to-refresh. With buffered items it waits 2000 ms, moves the buffer's
	 * first item to the top, reports it through saveRefresh and stops the refresh animation. The
	 * size is checked again after the delay, because onSuccess or onAddAllQuestion may clear the
	 * buffer in the meantime. With an empty buffer it fetches the next page without a dialog.
	 * Example: a page of 5 leaves 4 buffered, four pulls drain them one at a time, and the fifth
	 * pull calls homeList.
	 */
	@Override
	public void onRefresh() {
		if (containerElements.size() > 0) {
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					if (containerElements.size() > 0) {
						dataElements.add(0, containerElements.get(0));
						// Index 0 now holds the item that was just moved, so its id, source and
						// type are what gets reported.
						saveRefresh(dataElements.get(0).getId(), dataElements
								.get(0).getSourceFrom(), dataElements.get(0)
								.getType());
						containerElements.remove(0);

						adapter.notifyDataSetChanged();
						((XListView) mainListView).stopRefresh();
					} else {
						homeList(false);
					}
				}
			}, 2000);
		} else {
			homeList(false);
		}
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the scanner's OK result is handled; the scanned text becomes the SEARCH extra of a
		// new search screen.
		if (requestCode == 238 && resultCode == RESULT_OK) {
			Intent intent = new Intent(this, SearchActivity.class);
			intent.putExtra("SEARCH", data.getStringExtra("QRCODE"));
			startActivity(intent);
		}
	}

	/**
	 * Reacts to a login-state change and resets index so the next feed fetch starts at page 1.
	 * When logged in, it updates the header and caches the name and photo. It then restarts the
	 * questionnaire if it is unanswered, or shows the feed and marks question_data. When not
	 * logged in, it clears the stored questionnaire data, restores the logged-out header and
	 * restarts the questionnaire.
	 */
	@Override
	public void onSuccess(UserInfo info) {
		Logger.e("info--->" + info);
		Logger.e("info.getPhotoUrl()--->" + info.getPhotoUrl());
		Logger.e("info.getName()--->" + info.getName());
		Logger.e("info.isAnswerd()--->" + info.isAnswerd());
		index = 1;
		if (info.isLogin()) {
			if (!TextUtils.isEmpty(info.getName())) {
				nameTV.setText(info.getName());
				SharedPreferencesAccess.getInstance().putString("customer_name", info.getName());
			} else {
				nameTV.setText("");
			}
			if(TextUtils.isEmpty(SharedPreferencesAccess.getInstance().getString(
					"customer_description", ""))){
				if (SharedPreferencesAccess.getInstance()
						.getString("customer_defaulticon", "0").equals("0")) {
					descriptionTV.setText("您还没有更换头像呦~");
				} else {
					descriptionTV.setText("");
				}	
			} else {
				descriptionTV.setText(SharedPreferencesAccess.getInstance().getString("customer_description", ""));
			}

			if (!TextUtils.isEmpty(info.getPhotoUrl())) {
				SharedPreferencesAccess.getInstance().putString("customer_icon_path", info.getPhotoUrl());
				imageLoader.displayImage(info.getPhotoUrl(), photoIV, options);
			} else {
				photoIV.setImageResource(R.drawable.default_photo);
			}
			// The restart puts both lists back to their seed state (question 0 and the placeholder
			// only), empties the buffer, re-enables pulling on the questions and resets ID.
			if (!info.isAnswerd()) {
				homeQuestionItems.clear();
				HomeQuestionItem item = new HomeQuestionItem();
				item.setQuestionID(0);
				homeQuestionItems.add(0, item);
				questionAdapter.notifyDataSetChanged();
				questionView.setVisibility(View.VISIBLE);
				mainListView.setVisibility(View.GONE);
				dataElements.clear();
				dataElements.add(dataElement);
				containerElements.clear();
				adapter.notifyDataSetChanged();
				login_regist_card.setVisibility(View.GONE);
				((XListView) questionView).setPullRefreshEnable(true);
				ID = 1;
			} else {
				questionView.setVisibility(View.GONE);
				mainListView.setVisibility(View.VISIBLE);
				login_regist_card.setVisibility(View.GONE);
				// A non-empty question_data makes initViwes show the feed on the next start for
				// this logged-in user.
				SharedPreferencesAccess.getInstance().putString("question_data", "Answerd");
			}
		} else {
			SharedPreferencesAccess.getInstance().putString("question_data", "");
			SharedPreferencesAccess.getInstance().putString("question_extract", "");
			photoIV.setImageResource(R.drawable.default_photo);
			nameTV.setText("Nerd");
			descriptionTV.setText("未登录");
			homeQuestionItems.clear();
			HomeQuestionItem item = new HomeQuestionItem();
			item.setQuestionID(0);
			homeQuestionItems.add(0, item);
			questionAdapter.notifyDataSetChanged();
			questionView.setVisibility(View.VISIBLE);
			mainListView.setVisibility(View.GONE);
			dataElements.clear();
			dataElements.add(dataElement);
			containerElements.clear();
			adapter.notifyDataSetChanged();
			login_regist_card.setVisibility(View.GONE);
			((XListView) questionView).setPullRefreshEnable(true);
			ID = 1;
		}
	}

	/**
	 * Adds the next question only when position is the last row of homeQuestionItems, by calling
	 * the refresh listener installed in initViwes directly. Any other position does nothing.
	 */
	@Override
	public void onAddNextQuestion(int position) {
		if (position == homeQuestionItems.size() - 1) {
			if (((XListView) questionView).getIXListViewListener() != null) {
				((XListView) questionView).getIXListViewListener().onRefresh();
			}
		}
	}

	/**
	 * Submits the shared answer object with the current customer_id. On success, question_data
	 * takes the returned questionnaire id, which makes it non-empty for the panel checks. A
	 * logged-out user then sees the login/register card; a logged-in user sees the feed reset to
	 * the placeholder.
	 */
	@Override
	public void onAddAllQuestion() {
		request.setCustomer_id(SharedPreferencesAccess.getInstance().getString(
				"customer_id", ""));
		Logger.e("第一题答案：" + request.getAge());
		Logger.e("第二题答案：" + request.getPhone1());
		Logger.e("第三题答案：" + request.getPhone2());
		Logger.e("第四题答案：" + request.getEducation());
		Logger.e("第五题答案：" + request.getAboard());
		Logger.e("第六题答案：" + request.getWork_time());
		Logger.e("第七题答案：" + request.getCharacter1());
		Logger.e("第八题答案：" + request.getCharacter2());
		Logger.e("第九题答案：" + request.getSocial());
		Logger.e("第十题答案：" + request.getSystem());
		NetAsyncTask asyncTask = new NetAsyncTask(QuestionSaveResult.class,
				new HttpAsyncTaskListener() {

					@Override
					public void onTaskSuccess(int requestId, BaseResult result) {
						dismissProgressDialog();
						if (result != null) {
							if (result.getSuccessful() == 1) {
								SharedPreferencesAccess.getInstance().putString("question_data", ((QuestionSaveResult) result).getData().getQuestionnaireId());
								SharedPreferencesAccess.getInstance().putString("question_extract",	((QuestionSaveResult) result).getData().getExtract());
								if(TextUtils.isEmpty(SharedPreferencesAccess.getInstance().getString("customer_id", ""))) {
									login_regist_card.setVisibility(View.VISIBLE);
									questionView.setVisibility(View.GONE);
									mainListView.setVisibility(View.GONE);
								} else {
									login_regist_card.setVisibility(View.GONE);
									questionView.setVisibility(View.GONE);
									mainListView.setVisibility(View.VISIBLE);
									dataElements.clear();
									// With the buffer emptied, the next pull on the feed goes
									// straight to homeList.
									dataElements.add(dataElement);
									containerElements.clear();
									adapter.notifyDataSetChanged();
								}
							} else {
								Tips.tipShort(MainActivity.this,
										result.getErrorDescription());
							}
						} else {
							Tips.tipShort(MainActivity.this, "数据返回失败");
						}
					}

					@Override
					public void onTaskStart(int requestId) {
						showProgressDialog("正在提交，请稍等~");
					}

					@Override
					public void onTaskFail(int requestId, Exception e) {
						dismissProgressDialog();
						Tips.tipShort(MainActivity.this, e.getMessage());
					}
				}, request);
		asyncTask.execute("http://api.bookapp.example/app_api/question/save");
	}
	
	/**
	 * 友盟更新
	 */
	private void initUmeng() {
		// Automatic popup is turned off, so updateListener decides whether the update dialog is
		// shown.
		UmengUpdateAgent.forceUpdate(getApplicationContext());
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(updateListener);
		// The dialog listener ignores every button status.
		UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {

			@Override
			public void onClick(int status) {
				switch (status) {
				default:
					break;
				}
			}
		});
	}

	UmengUpdateListener updateListener = new UmengUpdateListener() {
		@Override
		public void onUpdateReturned(int updateStatus,
				UpdateResponse updateInfo) {
			switch (updateStatus) {
			case 0: // has update
				Log.i("--->", "callback result");
				UmengUpdateAgent.showUpdateDialog(MainActivity.this,
						updateInfo);
				break;
			case 2: // not on WiFi
				Toast.makeText(MainActivity.this, "有最新版本，请连接WiFi更新", Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Re-notifies the feed adapter on each return to this screen. This redraws like states that
	 * onLikeFlagChanged changed while another screen was in front.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		adapter.notifyDataSetChanged();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Sets likestate to TYPE on each element, in both the shown list and the buffer, whose id
	 * equals ID. Elements with empty ids are skipped. The adapter is not notified here; the rows
	 * redraw on its next notify, such as in onResume.
	 */
	@Override
	public void onLikeFlagChanged(String ID, String TYPE) {
		Logger.e("ID--->" + ID);
		Logger.e("TYPE--->" + TYPE);
		for(HomeListResultDataElement element : dataElements){
			if(!TextUtils.isEmpty(element.getId())) {
				if(element.getId().equals(ID)) {
					element.setLikestate(TYPE);
				}
			}
		}
		for(HomeListResultDataElement element : containerElements){
			if(!TextUtils.isEmpty(element.getId())) {
				if(element.getId().equals(ID)) {
					element.setLikestate(TYPE);
				}
			}
		}
	}

}
