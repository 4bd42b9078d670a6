package com.dravizo.need.module.user;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.dravizo.need.bean.ModifyIconRequest;
import com.dravizo.need.bean.ModifyIconResult;
import com.dravizo.need.bean.ModifyNameResult;
import com.dravizo.need.bean.user.UserInfo;
import com.dravizo.need.module.BaseActivity;
import com.dravizo.need.observer.NeedAgent;
import com.dravizo.nerd.R;
import com.dravizo.nerd.http.HttpAsyncTaskListener;
import com.dravizo.nerd.http.NetAsyncTask;
import com.dravizo.nerd.http.UploadFileAsyncTask;
import com.dravizo.nerd.http.bean.BaseResult;
import com.dravizo.nerd.net.bean.modify.ModifyNameRequest;
import com.dravizo.nerd.utils.SharedPreferencesAccess;
import com.dravizo.nerd.utils.Tips;
import com.dravizo.nerd.views.NGCCommonDialog;
import com.ngc.corelib.utils.Options;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心：显示保存的用户信息；改昵称 / 签名、换头像（通知首页）；进入绑定账户、修改密码；退出登录。
 */
public class UserCenterActivity extends BaseActivity {

	private static final int REQUEST_PHOTO = 1;

	/** 退出登录时清掉的用户信息 */
	private static final String[] USER_KEYS = { "customer_id", "customer_name", "customer_mobile",
			"customer_icon_path", "customer_description", "customer_defaulticon", "customer_password",
			"customer_card_id", "customer_createdate", "customer_is_apply_finsh" };
	/** 退出登录时回到“未绑定”（"0"）的绑定状态 */
	private static final String[] BIND_KEYS = { "customer_dbstate", "customer_wxstate", "customer_wbstate" };

	private ImageView photoIV;
	private EditText nameET;
	private EditText descriptionET;

	private DisplayImageOptions options;

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_user_center;
	}

	@Override
	protected String getTitleStr() {
		return "个人中心";
	}

	@Override
	protected void initViwes() {
		setMenuRes(R.drawable.back_white);
		options = Options.getIconRoundOptions0(R.drawable.default_photo);
		photoIV = (ImageView) findViewById(R.id.user_center_photo_iv);
		nameET = (EditText) findViewById(R.id.user_center_name_et);
		descriptionET = (EditText) findViewById(R.id.user_center_description_et);

		String iconPath = SharedPreferencesAccess.getInstance().getString("customer_icon_path", "");
		if (!TextUtils.isEmpty(iconPath)) {
			ImageLoader.getInstance().displayImage(iconPath, photoIV, options);
		}
		nameET.setText(SharedPreferencesAccess.getInstance().getString("customer_name", ""));
		descriptionET.setText(SharedPreferencesAccess.getInstance().getString("customer_description", ""));

		photoIV.setOnClickListener(this);
		findViewById(R.id.user_center_save_btn).setOnClickListener(this);
		findViewById(R.id.user_center_bind_tv).setOnClickListener(this);
		findViewById(R.id.user_center_change_pass_tv).setOnClickListener(this);
		findViewById(R.id.user_center_logout_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.user_center_photo_iv:
			Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			pick.setType("image/*");
			startActivityForResult(pick, REQUEST_PHOTO);
			break;
		case R.id.user_center_save_btn:
			modifyName();
			break;
		case R.id.user_center_bind_tv:
			startActivity(new Intent(this, BindActivity.class));
			break;
		case R.id.user_center_change_pass_tv:
			startActivity(new Intent(this, ChangePassActivity.class));
			break;
		case R.id.user_center_logout_btn:
			final NGCCommonDialog dialog = new NGCCommonDialog();
			dialog.setMessage("确定退出登录？");
			dialog.setPositiveBtn("取消", new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});
			dialog.setNegativeBtn("确定", new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
					logout();
				}
			});
			dialog.show(getSupportFragmentManager(), "EXIT");
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
			File file = copyPhoto(data.getData());
			if (file == null) {
				Tips.tipShort(this, "读取图片失败~");
			} else {
				uploadPhoto(file);
			}
		}
	}

	/** 把选中的图片复制到缓存目录，供上传 */
	private File copyPhoto(Uri uri) {
		File file = new File(getCacheDir(), "head_photo");
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				in.close();
				out.close();
			}
			return file;
		} catch (Exception e) {
			return null;
		}
	}

	private void uploadPhoto(File file) {
		ModifyIconRequest request = new ModifyIconRequest();
		List<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
		paramsList.add(new BasicNameValuePair("customer_id",
				SharedPreferencesAccess.getInstance().getString("customer_id", "")));
		request.setParamsList(paramsList);
		request.setFile(file);
		UploadFileAsyncTask task = new UploadFileAsyncTask(ModifyIconResult.class, new SaveListener("正在上传头像，请稍等~") {

			@Override
			void onSaved(BaseResult result) {
				String url = ((ModifyIconResult) result).getData().getUrl();
				SharedPreferencesAccess.getInstance().putString("customer_icon_path", url);
				SharedPreferencesAccess.getInstance().putString("customer_defaulticon", "1");
				ImageLoader.getInstance().displayImage(url, photoIV, options);
				NeedAgent.getNeedAgent().notifyMondifyPhotoSeccessObservers(url);
				Tips.tipShort(UserCenterActivity.this, "头像修改成功");
			}
		}, request);
		task.execute("http://api.bookapp.example/app_api/customer/modify_icon");
	}

	private void modifyName() {
		final String name = nameET.getText().toString().trim();
		final String description = descriptionET.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			Tips.tipShort(this, "昵称不能为空~");
			return;
		}
		ModifyNameRequest request = new ModifyNameRequest();
		request.setCustomer_id(SharedPreferencesAccess.getInstance().getString("customer_id", ""));
		request.setName(name);
		request.setDescription(description);
		NetAsyncTask task = new NetAsyncTask(ModifyNameResult.class, new SaveListener("正在保存，请稍等~") {

			@Override
			void onSaved(BaseResult result) {
				SharedPreferencesAccess.getInstance().putString("customer_name", name);
				SharedPreferencesAccess.getInstance().putString("customer_description", description);
				NeedAgent.getNeedAgent().notifyMondifyNameSeccessObservers(name);
				Tips.tipShort(UserCenterActivity.this, "保存成功");
			}
		}, request);
		task.execute("http://api.bookapp.example/app_api/customer/modify_name");
	}

	/** 上传头像、保存昵称共用：请求时显示进度框，失败或服务器拒绝时提示；成功交给 onSaved */
	private abstract class SaveListener implements HttpAsyncTaskListener {

		private final String progress;

		SaveListener(String progress) {
			this.progress = progress;
		}

		abstract void onSaved(BaseResult result);

		@Override
		public void onTaskStart(int requestId) {
			showProgressDialog(progress);
		}

		@Override
		public void onTaskSuccess(int requestId, BaseResult result) {
			dismissProgressDialog();
			if (result.getSuccessful() == 1) {
				onSaved(result);
			} else {
				Tips.tipShort(UserCenterActivity.this, result.getErrorDescription());
			}
		}

		@Override
		public void onTaskFail(int requestId, Exception e) {
			dismissProgressDialog();
			Tips.tipShort(UserCenterActivity.this, e.getMessage());
		}
	}

	private void logout() {
		for (String key : USER_KEYS) {
			SharedPreferencesAccess.getInstance().putString(key, "");
		}
		for (String key : BIND_KEYS) {
			SharedPreferencesAccess.getInstance().putString(key, "0");
		}
		// 没有 userId 的 UserInfo 即退出：首页回到未登录的样子
		NeedAgent.getNeedAgent().notifyLoginOrRegistSuccessObserver(new UserInfo());
		finish();
	}
}
