/*
 * Activity holding one private method per server call, all built the same way: fill a request
 * bean, usually with the customer id read from shared preferences, hand it to a new NetAsyncTask
 * along with the expected result class and an anonymous listener, then execute the task against an
 * endpoint URL. The listener drives the UI: onTaskStart opens a progress dialog and both end
 * callbacks dismiss it first. A getSuccessful() of 1 counts as success; any other value tips the
 * server's error description, and a null result tips a generic failure text.
 */
package com.dravizo.need;

import com.dravizo.need.bean.CollectArticleDelRequest;
import com.dravizo.need.bean.CollectArticleDelResult;
import com.dravizo.need.bean.CollectArticleListRequest;
import com.dravizo.need.bean.CollectArticleListResult;
import com.dravizo.need.bean.CollectArticleSaveRequest;
import com.dravizo.need.bean.CollectArticleSaveResult;
import com.dravizo.nerd.net.bean.feedback.FeedBackSaveRequest;
import com.dravizo.need.bean.FeedBackSaveResult;
import com.dravizo.need.bean.GetByIdRequest;
import com.dravizo.need.bean.GetByIdResult;
import com.dravizo.need.bean.HomeArticleListRequest;
import com.dravizo.need.bean.HomeArticleListResult;
import com.dravizo.need.bean.HomeBookListRequest;
import com.dravizo.need.bean.HomeBookListResult;
import com.dravizo.nerd.net.bean.pass.ModifyPasswordRequest;
import com.dravizo.need.bean.ModifyPasswordResult;
import com.dravizo.need.bean.ReadBookDelRequest;
import com.dravizo.need.bean.ReadBookDelResult;
import com.dravizo.need.bean.ReadBookListRequest;
import com.dravizo.need.bean.ReadBookListResult;
import com.dravizo.need.bean.ReadBookSaveRequest;
import com.dravizo.need.bean.ReadBookSaveResult;
import com.dravizo.nerd.net.bean.msg.SendMsgRequest;
import com.dravizo.need.bean.SendMsgResult;
import com.dravizo.need.bean.TypeListRequest;
import com.dravizo.need.bean.TypeListResult;
import com.dravizo.nerd.net.bean.phone.VerityPhoneCodeRequest;
import com.dravizo.need.bean.VerityPhoneCodeResult;
import com.dravizo.need.module.BaseActivity;
import com.dravizo.nerd.http.HttpAsyncTaskListener;
import com.dravizo.nerd.http.NetAsyncTask;
import com.dravizo.nerd.http.bean.BaseResult;
import com.dravizo.nerd.utils.SharedPreferencesAccess;
import com.dravizo.nerd.utils.Tips;

public class TestActivity extends BaseActivity {

	// 获取个人信息
	private void getUserInfo() {
		// Every customer-scoped call here reads the same "customer_id" preference key, so a
		// different stored id changes all of them at once.
		GetByIdRequest request = new GetByIdRequest();
		request.setCustomer_id(SharedPreferencesAccess.getInstance().getString(
				"customer_id", ""));
		// The listener receives the response only as BaseResult, so reading GetByIdResult fields
		// from it would need a cast to the class passed here.
		NetAsyncTask netAsyncTask = new NetAsyncTask(GetByIdResult.class,
				new HttpAsyncTaskListener() {
					@Override
					public void onTaskSuccess(int requestId, BaseResult result) {
						// Dismissing before any branch means the dialog closes whether the result
						// is null, a success or a server error.
						dismissProgressDialog();
						if (result != null) {
							// Example: a result with getSuccessful() of 0 tips
							// getErrorDescription(); a result of 1 falls through and shows
							// nothing.
							if (result.getSuccessful() != 1) {
								Tips.tipShort(TestActivity.this,
										result.getErrorDescription());
							}
						} else {
							// A null result is reported with a fixed text, separate from
							// onTaskFail, which handles exceptions.
							Tips.tipShort(TestActivity.this, "获取数据失败~");
						}
					}

					@Override
					public void onTaskStart(int requestId) {
						// Paired with the dismissProgressDialog calls in onTaskSuccess and
						// onTaskFail, so each finished task closes the dialog it opened.
						showProgressDialog("正在请求，请稍等~");
					}

					@Override
					public void onTaskFail(int requestId, Exception e) {
						dismissProgressDialog();
						// The tip shows the exception's own message, so its wording comes from
						// whatever the network layer threw.
						Tips.tipShort(TestActivity.this, e.getMessage());
					}
				}, request);
		// The URL is supplied at execute time, not to the constructor; each method builds a fresh
		// task for its one call.
		netAsyncTask
				.execute("http://app.example/app_api/customer/get_byid");
	}

	// 修改密码
	private void modifyPassword() {
		// This call sends no customer id: the account is named by phone, and the current and new
		// passwords travel beside it.
		ModifyPasswordRequest request = new ModifyPasswordRequest();
		request.setNewpassword("");
		request.setPassword("");
		request.setPhone("");
		NetAsyncTask netAsyncTask = new NetAsyncTask(ModifyPasswordResult.class,
				new HttpAsyncTaskListener() {
					@Override
					public void onTaskSuccess(int requestId, BaseResult result) {
						dismissProgressDialog();
						if (result != null) {
							// Unlike the fetch calls, a flag of 1 here gets its own confirmation
							// tip, and any other flag shows the server's description.
							if (result.getSuccessful() == 1) {
								Tips.tipShort(TestActivity.this, "恭喜您，密码修改成功~");
							} else {
								Tips.tipShort(TestActivity.this,
										result.getErrorDescription());
							}
						} else {
							Tips.tipShort(TestActivity.this, "获取数据失败~");
						}
					}

					@Override
					public void onTaskStart(int requestId) {
						// The same progress text is reused by getUserInfo, modifyPassword and the
						// two collect-article calls.
						showProgressDialog("正在请求，请稍等~");
					}

					@Override
					public void onTaskFail(int requestId, Exception e) {
						dismissProgressDialog();
						Tips.tipShort(TestActivity.this, e.getMessage());
					}
				}, request);
		netAsyncTask
				.execute("http://app.example/app_api/customer/modify_password");
	}

	// 收藏文章保存
	private void collectArticleSave() {
		// Saving needs the article id, the stored customer id and a source tag, all set on the
		// bean before the task is built.
		CollectArticleSaveRequest request = new CollectArticleSaveRequest();
		request.setArticle_id("");
		request.setCustomer_id(SharedPreferencesAccess.getInstance().getString(
				"customer_id", ""));
		request.setSource_from("");
		// The bean and the listener are passed together at construction, so the request is fixed
		// before execute is called.
		NetAsyncTask netAsyncTask = new NetAsyncTask(
				CollectArticleSaveResult.class, new HttpAsyncTaskListener() {
					@Override
					public void onTaskSuccess(int requestId, BaseResult result) {
						dismissProgressDialog();
						if (result != null) {
							if (result.getSuccessful() == 1) {
								Tips.tipShort(TestActivity.this, "收藏成功");
							} else {
								Tips.tipShort(TestActivity.this,
										result.getErrorDescription());
							}
						} else {
							Tips.tipShort(TestActivity.this, "获取数据失败~");
						}
					}

					@Override
					public void onTaskStart(int requestId) {
						showProgressDialog("正在请求，请稍等~");
					}

					@Override
					public void onTaskFail(int requestId, Exception e) {
						dismissProgressDialog();
						Tips.tipShort(TestActivity.this, e.getMessage());
					}
				}, request);
		// Save, delete and list for collected articles share the collect_article path prefix,
		// differing only in the last segment.
		netAsyncTask
				.execute("http://app.example/app_api/collect_article/save");
	}

	// 取消收藏
	private void collectArticleDel() {
		// Removal is keyed by setCollect_article_id, a different field from the article id that
		// collectArticleSave sends.
		CollectArticleDelRequest request = new CollectArticleDelRequest();
		request.setCustomer_id(SharedPreferencesAccess.getInstance().getString(
				"customer_id", ""));
		request.setCollect_article_id("");
		NetAsyncTask netAsyncTask = new NetAsyncTask(CollectArticleDelResult.class,
				new HttpAsyncTaskListener() {
					@Override
					public void onTaskSuccess(int requestId, BaseResult result) {
						dismissProgressDialog();
						if (result != null) {
							// Same three-way outcome as the save call: confirmation on 1, server
							// description otherwise, fixed text on null.
							if (result.getSuccessful() == 1) {
								Tips.tipShort(TestActivity.this, "取消收藏成功");
							} else {
								Tips.tipShort(TestActivity.this,
										result.getErrorDescription());
							}
						} else {
							Tips.tipShort(TestActivity.this, "获取数据失败~");
						}
					}

					@Override
					public void onTaskStart(int requestId) {
						showProgressDialog("正在请求，请稍等~");
					}

					@Override
					public void onTaskFail(int requestId, Exception e) {
						dismissProgressDialog();
						Tips.tipShort(TestActivity.this, e.getMessage());
					}
				}, request);
		netAsyncTask
				.execute("http://app.example/app_api/collect_article/del");
	}

	// 反馈保存
	private void feedBackSave() {
		// Feedback pairs the stored customer id with a contact field and the message body.
		FeedBackSaveRequest request = new FeedBackSaveRequest();
		request.setCustomer_id(SharedPreferencesAccess.getInstance().getString(
				"customer_id", ""));
		request.setContact_way("");
		request.setContent("");
		NetAsyncTask netAsyncTask = new NetAsyncTask(
				FeedBackSaveResult.class, new HttpAsyncTaskListener() {
					@Override
					public void onTaskSuccess(int requestId, BaseResult result) {
						dismissProgressDialog();
						if (result != null) {
							if (result.getSuccessful() == 1) {
								Tips.tipShort(TestActivity.this, "感谢您的反馈~");
							} else {
								Tips.tipShort(TestActivity.this,
										result.getErrorDescription());
							}
						} else {
							Tips.tipShort(TestActivity.this, "获取数据失败~");
						}
					}

					@Override
					public void onTaskStart(int requestId) {
						// Its progress text differs from the other calls; only the dialog wording
						// changes, the dismiss logic is identical.
						showProgressDialog("正在发送，请稍等~");
					}

					@Override
					public void onTaskFail(int requestId, Exception e) {
						dismissProgressDialog();
						Tips.tipShort(TestActivity.this, e.getMessage());
					}
				}, request);
		// Posts to feed_back/save; the task reports back through the same three callbacks as every
		// other call here.
		netAsyncTask
				.execute("http://app.example/app_api/feed_back/save");
	}

	// 分类列表
	private void typeList() {
		// Sends only the customer id; like the other list calls it tips on failure and stays
		// silent on success.
		TypeListRequest request = new TypeListRequest();
		request.setCustomer_id(SharedPreferencesAccess.getInstance().getString(
				"customer_id", ""));
		NetAsyncTask netAsyncTask = new NetAsyncTask(
				TypeListResult.class, new HttpAsyncTaskListener() {
					@Override
					public void onTaskSuccess(int requestId, BaseResult result) {
						dismissProgressDialog();
						if (result != null) {
							// Checking != 1 rather than == 1 is what keeps a successful fetch from
							// showing any tip.
							if (result.getSuccessful() != 1) {
								Tips.tipShort(TestActivity.this,
										result.getErrorDescription());
							}
						} else {
							Tips.tipShort(TestActivity.this, "获取数据失败~");
						}
					}

					@Override
					public void onTaskStart(int requestId) {
						// This fetch-style progress text is shared by every call from typeList
						// onward.
						showProgressDialog("正在获取数据，请稍等~");
					}

					@Override
					public void onTaskFail(int requestId, Exception e) {
						dismissProgressDialog();
						Tips.tipShort(TestActivity.this, e.getMessage());
					}
				}, request);
		netAsyncTask
				.execute("http://app.example/app_api/type/list");
	}

	// 喜欢推荐保存
	private void readBookSave() {
		// Posts to the like_book/save endpoint with book id, source tag and type alongside the
		// stored customer id.
		ReadBookSaveRequest request = new ReadBookSaveRequest();
		request.setCustomer_id(SharedPreferencesAccess.getInstance().getString(
				"customer_id", ""));
		request.setBook_id("");
		request.setSource_from("");
		request.setType("");
		NetAsyncTask netAsyncTask = new NetAsyncTask(
				ReadBookSaveResult.class, new HttpAsyncTaskListener() {
					@Override
					public void onTaskSuccess(int requestId, BaseResult result) {
						dismissProgressDialog();
						if (result != null) {
							// A flag of 1 confirms with a short added message; the null and error
							// branches match the other callbacks.
							if (result.getSuccessful() == 1) {
								Tips.tipShort(TestActivity.this, "添加成功");
							} else {
								Tips.tipShort(TestActivity.this,
										result.getErrorDescription());
							}
						} else {
							Tips.tipShort(TestActivity.this, "获取数据失败~");
						}
					}

					@Override
					public void onTaskStart(int requestId) {
						showProgressDialog("正在获取数据，请稍等~");
					}

					@Override
					public void onTaskFail(int requestId, Exception e) {
						dismissProgressDialog();
						Tips.tipShort(TestActivity.this, e.getMessage());
					}
				}, request);
		// Save, delete and list for this feature all sit under like_book, matching readBookSave,
		// readBookDel and readBookList.
		netAsyncTask
				.execute("http://app.example/app_api/like_book/save");
	}

	// 喜欢推荐删除
	private void readBookDel() {
		// Deletion is keyed by setRead_book_id, a different field from the book id that
		// readBookSave sends, and goes to like_book/del.
		ReadBookDelRequest request = new ReadBookDelRequest();
		request.setCustomer_id(SharedPreferencesAccess.getInstance().getString(
				"customer_id", ""));
		request.setRead_book_id("");
		NetAsyncTask netAsyncTask = new NetAsyncTask(ReadBookDelResult.class,
				new HttpAsyncTaskListener() {
					@Override
					public void onTaskSuccess(int requestId, BaseResult result) {
						dismissProgressDialog();
						if (result != null) {
							if (result.getSuccessful() == 1) {
								// Deletion confirms with its own short text on 1; other outcomes
								// go through the shared error and null branches.
								Tips.tipShort(TestActivity.this, "删除成功");
							} else {
								Tips.tipShort(TestActivity.this,
										result.getErrorDescription());
							}
						} else {
							Tips.tipShort(TestActivity.this, "获取数据失败~");
						}
					}

					@Override
					public void onTaskStart(int requestId) {
						showProgressDialog("正在获取数据，请稍等~");
					}

					@Override
					public void onTaskFail(int requestId, Exception e) {
						dismissProgressDialog();
						Tips.tipShort(TestActivity.this, e.getMessage());
					}
				}, request);
		netAsyncTask
				.execute("http://app.example/app_api/like_book/del");
	}

	// 收藏文章列表
	private void collectArticleList() {
		// Fetches collected articles by customer id alone and, like the other fetches, never reads
		// the returned list here.
		CollectArticleListRequest request = new CollectArticleListRequest();
		request.setCustomer_id(SharedPreferencesAccess.getInstance().getString(
				"customer_id", ""));
		NetAsyncTask netAsyncTask = new NetAsyncTask(
				CollectArticleListResult.class, new HttpAsyncTaskListener() {
					@Override
					public void onTaskSuccess(int requestId, BaseResult result) {
						dismissProgressDialog();
						if (result != null) {
							if (result.getSuccessful() != 1) {
								Tips.tipShort(TestActivity.this,
										result.getErrorDescription());
							}
						} else {
							Tips.tipShort(TestActivity.this, "获取数据失败~");
						}
					}

					@Override
					public void onTaskStart(int requestId) {
						showProgressDialog("正在获取数据，请稍等~");
					}

					@Override
					public void onTaskFail(int requestId, Exception e) {
						dismissProgressDialog();
						Tips.tipShort(TestActivity.this, e.getMessage());
					}
				}, request);
		netAsyncTask
				.execute("http://app.example/app_api/collect_article/list");
	}

	// 喜欢推荐列表
	private void readBookList() {
		// Besides the customer id this fetch carries a type field, the same field readBookSave
		// sets, and reads from like_book/list.
		ReadBookListRequest request = new ReadBookListRequest();
		request.setCustomer_id(SharedPreferencesAccess.getInstance().getString(
				"customer_id", ""));
		request.setType("");
		NetAsyncTask netAsyncTask = new NetAsyncTask(
				ReadBookListResult.class, new HttpAsyncTaskListener() {
					@Override
					public void onTaskSuccess(int requestId, BaseResult result) {
						dismissProgressDialog();
						if (result != null) {
							if (result.getSuccessful() != 1) {
								Tips.tipShort(TestActivity.this,
										result.getErrorDescription());
							}
						} else {
							Tips.tipShort(TestActivity.this, "获取数据失败~");
						}
					}

					@Override
					public void onTaskStart(int requestId) {
						showProgressDialog("正在获取数据，请稍等~");
					}

					@Override
					public void onTaskFail(int requestId, Exception e) {
						dismissProgressDialog();
						Tips.tipShort(TestActivity.this, e.getMessage());
					}
				}, request);
		netAsyncTask
				.execute("http://app.example/app_api/like_book/list");
	}

	// 文章列表
	private void homeArticleList() {
		// Home article fetch: only the customer id is sent, and the result is not read beyond its
		// success flag and error text.
		HomeArticleListRequest request = new HomeArticleListRequest();
		request.setCustomer_id(SharedPreferencesAccess.getInstance().getString(
				"customer_id", ""));
		NetAsyncTask netAsyncTask = new NetAsyncTask(
				HomeArticleListResult.class, new HttpAsyncTaskListener() {
					@Override
					public void onTaskSuccess(int requestId, BaseResult result) {
						dismissProgressDialog();
						if (result != null) {
							if (result.getSuccessful() != 1) {
								Tips.tipShort(TestActivity.this,
										result.getErrorDescription());
							}
						} else {
							Tips.tipShort(TestActivity.this, "获取数据失败~");
						}
					}

					@Override
					public void onTaskStart(int requestId) {
						showProgressDialog("正在获取数据，请稍等~");
					}

					@Override
					public void onTaskFail(int requestId, Exception e) {
						dismissProgressDialog();
						Tips.tipShort(TestActivity.this, e.getMessage());
					}
				}, request);
		netAsyncTask
				.execute("http://app.example/app_api/home/article/list");
	}

	// 推荐列表
	private void homeBookList() {
		// Mirrors homeArticleList but targets home/book/list and expects HomeBookListResult.
		HomeBookListRequest request = new HomeBookListRequest();
		request.setCustomer_id(SharedPreferencesAccess.getInstance().getString(
				"customer_id", ""));
		NetAsyncTask netAsyncTask = new NetAsyncTask(
				HomeBookListResult.class, new HttpAsyncTaskListener() {
					@Override
					public void onTaskSuccess(int requestId, BaseResult result) {
						dismissProgressDialog();
						if (result != null) {
							// Same check as every fetch: only a flag other than 1 produces a tip,
							// here from getErrorDescription().
							if (result.getSuccessful() != 1) {
								Tips.tipShort(TestActivity.this,
										result.getErrorDescription());
							}
						} else {
							Tips.tipShort(TestActivity.this, "获取数据失败~");
						}
					}

					@Override
					public void onTaskStart(int requestId) {
						showProgressDialog("正在获取数据，请稍等~");
					}

					@Override
					public void onTaskFail(int requestId, Exception e) {
						dismissProgressDialog();
						Tips.tipShort(TestActivity.this, e.getMessage());
					}
				}, request);
		netAsyncTask
				.execute("http://app.example/app_api/home/book/list");
	}

	// 发送短信验证码
	private void sendMsg() {
		// No stored id is used: the code request is addressed by a phone number and a type field.
		SendMsgRequest request = new SendMsgRequest();
		request.setPhone("");
		request.setType("");
		NetAsyncTask netAsyncTask = new NetAsyncTask(SendMsgResult.class,
				new HttpAsyncTaskListener() {
					@Override
					public void onTaskSuccess(int requestId, BaseResult result) {
						dismissProgressDialog();
						if (result != null) {
							// A flag of 1 only confirms sending; checking the code is a separate
							// request made by verityPhoneCode with a phone and code.
							if (result.getSuccessful() == 1) {
								Tips.tipShort(TestActivity.this, "验证码发送成功");
							} else {
								Tips.tipShort(TestActivity.this,
										result.getErrorDescription());
							}
						} else {
							Tips.tipShort(TestActivity.this, "获取数据失败~");
						}
					}

					@Override
					public void onTaskStart(int requestId) {
						showProgressDialog("正在获取数据，请稍等~");
					}

					@Override
					public void onTaskFail(int requestId, Exception e) {
						dismissProgressDialog();
						Tips.tipShort(TestActivity.this, e.getMessage());
					}
				}, request);
		// The path sits under customer, alongside get_byid, modify_password and verity_phone_code.
		netAsyncTask
				.execute("http://app.example/app_api/customer/send_sms");
	}

	// 验证码验证
	private void verityPhoneCode() {
		// Posts a phone and code pair to customer/verity_phone_code.
		VerityPhoneCodeRequest request = new VerityPhoneCodeRequest();
		request.setPhone("");
		request.setCode("");
		NetAsyncTask netAsyncTask = new NetAsyncTask(
				VerityPhoneCodeResult.class, new HttpAsyncTaskListener() {
					@Override
					public void onTaskSuccess(int requestId, BaseResult result) {
						dismissProgressDialog();
						if (result != null) {
							// Acceptance shows no tip because only a flag other than 1 is
							// reported, so a caller sees a message only on rejection.
							if (result.getSuccessful() != 1) {
								Tips.tipShort(TestActivity.this,
										result.getErrorDescription());
							}
						} else {
							Tips.tipShort(TestActivity.this, "获取数据失败~");
						}
					}

					@Override
					public void onTaskStart(int requestId) {
						showProgressDialog("正在获取数据，请稍等~");
					}

					@Override
					public void onTaskFail(int requestId, Exception e) {
						dismissProgressDialog();
						Tips.tipShort(TestActivity.this, e.getMessage());
					}
				}, request);
		netAsyncTask
				.execute("http://app.example/app_api/customer/verity_phone_code");
	}

	@Override
	protected String getTitleStr() {
		// No title string is handed to BaseActivity.
		return null;
	}

	@Override
	protected int getLayoutResID() {
		// Returns 0 as the layout resource id instead of referencing a layout resource.
		return 0;
	}

	/**
	 * Left empty, so no views are looked up or bound.
	 */
	@Override
	protected void initViwes() {

	}
}
