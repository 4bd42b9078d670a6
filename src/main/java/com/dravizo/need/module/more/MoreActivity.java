/*
 * Backs the "more" screen: onClick dispatches by view id to clearing the internal cache, the Umeng
 * update check, sharing the app's page to a WeChat chat, the market rating page and
 * AboutUsActivity. A second update path queries the app's own version endpoint and, when the
 * server's version code is higher, downloads the APK with the system DownloadManager. The download
 * id lives in the default SharedPreferences under DL_ID, read by download(), queryDownloadStatus()
 * and the completion receiver, which download() registers and onDestroy unregisters. A finished
 * APK is installed only when its package name and signatures match the installed app.
 */
package com.dravizo.need.module.more;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;
import android.widget.Toast;

import com.dravizo.need.bean.VersionGetRequest;
import com.dravizo.need.bean.VersionGetResult;
import com.dravizo.need.module.BaseActivity;
import com.dravizo.nerd.R;
import com.dravizo.nerd.http.HttpAsyncTaskListener;
import com.dravizo.nerd.http.NetAsyncTask;
import com.dravizo.nerd.http.bean.BaseResult;
import com.ngc.corelib.utils.DataCleanManager;
import com.dravizo.nerd.utils.Tips;
import com.dravizo.nerd.views.NGCCommonDialog;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;

public class MoreActivity extends BaseActivity {

	// 下载标示
	private static final String DL_ID = "download";

	/**
	 * The app's default preferences; besides DL_ID, the clear() calls in queryDownloadStatus wipe
	 * every other key kept in this same file.
	 */
	private SharedPreferences prefs;

	private TextView cacheSize;

	/**
	 * System download service; enqueue hands out the id stored under DL_ID, and query and remove
	 * later look the download up by that id.
	 */
	private DownloadManager manager;

	/**
	 * APK address from the version response; download() builds the request from it and
	 * queryDownloadStatus() rebuilds the local file path from its last segment, so it must be set
	 * before either runs.
	 */
	private String downloadUrl;

	/**
	 * WeChat handle created in initViwes; recommend() registers the app id on it before each send.
	 */
	private IWXAPI api;

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_more;
	}

	@Override
	protected String getTitleStr() {
		return "更多";
	}

	@Override
	protected void initViwes() {
		
		api = WXAPIFactory.createWXAPI(this,
				"YOUR_WECHAT_APP_ID");
		
		setMenuRes(R.drawable.back_white);

		// 默认下载id记录器
		// 使用系统自带的下载管理
		manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		findViewById(R.id.more_clear_cache_ll).setOnClickListener(this);
		// 顯示緩存大小
		cacheSize = (TextView) findViewById(R.id.more_cache_size_tv);
		// The size text comes from DataCleanManager over getCacheDir(); if measuring throws, the
		// label falls back to the zero string.
		try {
			cacheSize.setText(DataCleanManager.getCacheSize(getCacheDir()));
		} catch (Exception e) {
			e.printStackTrace();
			cacheSize.setText("0.00B");
		}

		findViewById(R.id.more_check_update_ll).setOnClickListener(this);
		findViewById(R.id.more_recommend_ll).setOnClickListener(this);
		findViewById(R.id.more_judge_ll).setOnClickListener(this);
		findViewById(R.id.more_about_use_ll).setOnClickListener(this);
		// Umeng options and listeners are set here so they are in place before the check-update
		// row can be clicked.
		initUmeng();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.more_clear_cache_ll:
			// 清理缓存
			DataCleanManager.cleanInternalCache(MoreActivity.this);
			// The label is reset to the zero string rather than measured again after cleaning.
			cacheSize.setText("0.00B");
			break;
		case R.id.more_check_update_ll:
			// Because auto-popup is turned off in initUmeng, the result arrives in updateListener,
			// which decides what to show.
			UmengUpdateAgent.update(MoreActivity.this);
			break;
		case R.id.more_recommend_ll:
			recommend();
			break;
		case R.id.more_judge_ll:
			// 去评分
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			// The market URI names this app's package, and FLAG_ACTIVITY_NEW_TASK opens the store
			// in its own task.
			Intent gotoGoogleMarket = new Intent(Intent.ACTION_VIEW, uri);
			gotoGoogleMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(gotoGoogleMarket);
			break;
		case R.id.more_about_use_ll:
			// 关于我们详情页面
			Intent aboutUsIntent = new Intent(MoreActivity.this,
					AboutUsActivity.class);
			startActivity(aboutUsIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * Shares a webpage link to a single WeChat chat (WXSceneSession), with the launcher icon
	 * compressed to PNG bytes as the thumbnail and a time-based transaction id so repeated shares
	 * stay distinct.
	 */
	private void recommend() {
		api.registerApp("YOUR_WECHAT_APP_ID");

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "http://m.app.example/index.html";
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "Nerd";
		msg.description = "给喜欢读书的同学介绍这个阅读推荐神器Nerd，挖掘好多喜欢的知识";
		Bitmap thumb = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_launcher);
		msg.thumbData = bmpToByteArray(thumb, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}

	/** 获取版本号 */
	private int getVersionCode() {
		// Starts at 0 and stays 0 if the package lookup fails, so in getUpdate any positive server
		// version code then counts as newer.
		int version_code = 0;
		PackageManager pm = getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			version_code = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version_code;
	}

	private void initUmeng() {
		// 仅在wifi下更新
		UmengUpdateAgent.setUpdateOnlyWifi(true);
		// With auto-popup off Umeng only reports the check result; showing its dialog is left to
		// the status 0 branch of updateListener.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		// 设置友盟升级监听器
		UmengUpdateAgent.setUpdateListener(updateListener);
		// The download and dialog listeners only show toasts; the dialog status codes 5, 6 and 7
		// are the ones matched to the update, cancel and ignore messages.
		UmengUpdateAgent.setDownloadListener(new UmengDownloadListener() {
			@Override
			public void OnDownloadStart() {
				Toast.makeText(MoreActivity.this, "download start",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void OnDownloadUpdate(int progress) {
				Toast.makeText(MoreActivity.this,
						"download progress : " + progress + "%",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void OnDownloadEnd(int result, String file) {
				Toast.makeText(MoreActivity.this,
						"download file path : " + file, Toast.LENGTH_SHORT)
						.show();
			}
		});
		UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {
			@Override
			public void onClick(int status) {
				switch (status) {
				case 5:
					Toast.makeText(MoreActivity.this, "User chooses update.",
							Toast.LENGTH_SHORT).show();
					break;
				case 6:
					Toast.makeText(MoreActivity.this, "User chooses cancel.",
							Toast.LENGTH_SHORT).show();
					break;
				case 7:
					Toast.makeText(MoreActivity.this, "User chooses ignore.",
							Toast.LENGTH_SHORT).show();
					break;
				}
			}
		});
	}

	/**
	 * Queries the version endpoint with a GET; on success 1 it compares the server versionCode
	 * with getVersionCode(), so server 12 against installed 11 stores the download URL and offers
	 * the update dialog, while 11 against 11 shows the up-to-date tip. An isForce of "0" labels
	 * the negative button as cancel and lets it dismiss; any other value labels it as exit.
	 */
	private void getUpdate() {
		final VersionGetRequest request = new VersionGetRequest();
		NetAsyncTask asyncTask = new NetAsyncTask(
				VersionGetResult.class, new HttpAsyncTaskListener() {
					@Override
					public void onTaskSuccess(int requestId, BaseResult result) {
						dismissProgressDialog();
						if (result.getSuccessful() == 1) {
							final VersionGetResult getResult = (VersionGetResult) result;
							if (getResult.getData().getVersionCode() > getVersionCode()) {
								downloadUrl = getResult.getData()
										.getDownloadUrl();
								final NGCCommonDialog dialog = new NGCCommonDialog();
								dialog.setMessage("有新的版本：\n"
										+ getResult.getData().getDescription());
								dialog.setPositiveBtn("确定",
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												dialog.dismiss();
												download();
											}
										});
								dialog.setNegativeBtn(
										getResult.getData().getIsForce()
												.equals("0") ? "取消" : "退出",
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												if (getResult.getData()
														.getIsForce()
														.equals("0")) {
													dialog.dismiss();
												}
											}
										});
								dialog.show(getSupportFragmentManager(), "EXIT");
							} else {
								Tips.tipShort(MoreActivity.this, "已经是最新版本");
							}
						} else {
							Tips.tipShort(MoreActivity.this,
									result.getErrorDescription());
						}
					}

					@Override
					public void onTaskStart(int requestId) {
						showProgressDialog("正在检查，请稍等~");
					}

					@Override
					public void onTaskFail(int requestId, Exception e) {
						dismissProgressDialog();
						Tips.tipShort(MoreActivity.this, e.getMessage());
					}
				}, request, "GET", 30000);
		asyncTask.execute("http://api.app.example/app_api/version/get");
	}

	private void download() {
		// Only one download is tracked: with an id already stored, no new request is enqueued and
		// the stored download's status is checked instead.
		if (!prefs.contains(DL_ID)) {
			Uri uri = Uri.parse(downloadUrl);

			DownloadManager.Request request = new DownloadManager.Request(uri);
			// 设置允许使用的网络类型，这里是移动网络和wifi都可以
			// DownloadManager.Request.NETWORK_MOBILE 移动网络
			// DownloadManager.Request.NETWORK_WIFI wifi
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
					| DownloadManager.Request.NETWORK_WIFI);

			// 漫游时不下载
			request.setAllowedOverRoaming(false);

			// 获取手机默认的MIME
			MimeTypeMap myMime = MimeTypeMap.getSingleton();
			// The MIME type is derived from the URL's extension, so a URL ending in "nerd.apk"
			// gives "apk" and the package-archive type; an unknown extension yields null.
			String extension = MimeTypeMap.getFileExtensionFromUrl(downloadUrl);
			String mimeString = myMime.getMimeTypeFromExtension(extension);
			request.setMimeType(mimeString);

			// 下载时显示通知
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);

			// 设置进入系统的下载管理中
			request.setVisibleInDownloadsUi(true);

			// 设置下载的路径
			request.setDestinationInExternalPublicDir("/download/",
					uri.getLastPathSegment());
			
			request.setTitle("Nerd");

			// enqueue returns the id that names this download in later query and remove calls; the
			// file goes to the public download folder under the URL's last path segment, the same
			// name queryDownloadStatus rebuilds.
			long id = manager.enqueue(request);

			// 保存id
			prefs.edit().putLong(DL_ID, id).commit();
		} else {
			queryDownloadStatus();
		}
		// After this, every completed download triggers queryDownloadStatus, until onDestroy.
		registerReceiver(receiver, new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		// Marks that onDestroy must unregister, since unregistering a receiver that was never
		// registered throws.
		receiverRegistered = true;
	}

	/**
	 * Handles the Umeng check result: status 0 opens Umeng's own update dialog with the response,
	 * 1, 2 and 3 only show their toast, and other codes do nothing.
	 */
	UmengUpdateListener updateListener = new UmengUpdateListener() {

		@Override
		public void onUpdateReturned(int updateStatus,
				UpdateResponse updateInfo) {
			switch (updateStatus) {
			case 0:
				Log.i("--->", "callback result");
				UmengUpdateAgent.showUpdateDialog(MoreActivity.this, updateInfo);
				break;
			case 1:
				Toast.makeText(MoreActivity.this, "当前为最新版本",
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(MoreActivity.this, "有最新版本，请连接WiFi更新",
						Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(MoreActivity.this, "更新超时", Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}
	};

	// 中文转换方法
	public String encodeGB(String string) {
		// 转换中文编码
		String split[] = string.split("/");
		for (int i = 1; i < split.length; i++) {
			try {
				split[i] = URLEncoder.encode(split[i], "GB2312");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			split[0] = split[0] + "/" + split[i];
		}
		split[0] = split[0].replaceAll("\\+", "%20");// 处理空格
		return split[0];
	}

	/**
	 * Looks up the stored id, or 0 when absent; paused, pending and running states change nothing,
	 * so a later completion broadcast checks again, and the cursor is closed after every branch.
	 */
	private void queryDownloadStatus() {
		DownloadManager.Query query = new DownloadManager.Query()
				.setFilterById(prefs.getLong(DL_ID, 0));
		Cursor c = manager.query(query);
		if (c.moveToFirst()) {
			int status = c.getInt(c
					.getColumnIndex(DownloadManager.COLUMN_STATUS));
			switch (status) {
			case DownloadManager.STATUS_PAUSED:
				break;
			case DownloadManager.STATUS_PENDING:
				break;
			case DownloadManager.STATUS_RUNNING:
				break;
			case DownloadManager.STATUS_SUCCESSFUL:
				// 下载完成安装APK
				String path = Environment.getExternalStorageDirectory()
						+ "/download/" + Uri.parse(downloadUrl).getLastPathSegment();
				// The installer starts only for an archive whose package name and signatures match
				// this app; otherwise the download is removed and the preferences cleared, so the
				// next download() enqueues afresh.
				if (!isSignedLikeThisApp(path)) {
					manager.remove(prefs.getLong(DL_ID, 0));
					prefs.edit().clear().commit();
					break;
				}
				Uri apkUri = Uri.fromFile(new File(path));
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(apkUri,
						"application/vnd.android.package-archive");
				startActivity(intent);
				// The next version is downloaded afresh instead of re-checking this one.
				prefs.edit().remove(DL_ID).commit();
				break;
			case DownloadManager.STATUS_FAILED:
				// 清除已下载的内容，重新下载
				manager.remove(prefs.getLong(DL_ID, 0));
				// Dropping the stored id lets the next download() enqueue a new request instead of
				// querying this failed one again.
				prefs.edit().clear().commit();
				break;
			}
		}
		c.close();
	}

	/**
	 * Returns false when the archive cannot be parsed, carries no signatures or names another
	 * package; otherwise Arrays.equals compares both signature arrays element by element, so count
	 * and order must match as well.
	 */
	private boolean isSignedLikeThisApp(String apkPath) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apkPath,
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 下载后状态返回
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		// ACTION_DOWNLOAD_COMPLETE fires for any finished download, but queryDownloadStatus only
		// inspects the id stored under DL_ID.
		@Override
		public void onReceive(Context context, Intent intent) {
			queryDownloadStatus();
		}
	};

	private boolean receiverRegistered = false;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiverRegistered) {
			unregisterReceiver(receiver);
		}
	}

	/**
	 * PNG is lossless, so the quality of 100 is ignored; with needRecycle the bitmap is recycled
	 * right after compressing and must not be used again, and closing a ByteArrayOutputStream has
	 * no effect.
	 */
	private byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}

		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	private String buildTransaction(final String type) {
		// A null type yields just the millisecond clock value; otherwise the type is the prefix,
		// as in "webpage" followed by the digits.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

}
