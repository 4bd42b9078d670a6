package com.dravizo.nerd.module;

import android.content.Intent;

import com.dravizo.nerd.R;
import com.dravizo.nerd.module.abs.BaseActivity;
import com.dravizo.nerd.net.Api;
import com.dravizo.nerd.net.ApiTaskLisent;
import com.dravizo.nerd.net.User;
import com.dravizo.nerd.net.bean.userinf.UserInfResult;

import org.apache.commons.lang3.StringUtils;

/**
 * Start of the nerd tree: restores the stored user (customer_id) and opens the main pages, which
 * close this screen (ActivitysManager.removeFirstActivity); with no user stored, or when it cannot
 * be restored, opens the new-user landing instead.
 */
public class SplashActivity extends BaseActivity {

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_welcome;
	}

	@Override
	protected void initViews() {
		final String customerId = Api.getCustomerId();
		if (StringUtils.isEmpty(customerId)) {
			goNewUser();
			return;
		}
		Api.getUserInf(customerId, new ApiTaskLisent<UserInfResult, User>(UserInfResult.class, this) {

			@Override
			protected UserInfResult onBackgroundComplete(int requestId, UserInfResult result, User data) {
				if (result != null && data != null) {
					User.setLoginUser(customerId, data);
				}
				return super.onBackgroundComplete(requestId, result, data);
			}

			@Override
			protected void onSuccess(int requestId, UserInfResult result, User data) {
				if (data != null) {
					Intent intent = new Intent(SplashActivity.this, MainActivity.class);
					intent.putExtra("is_from_welcome", true);
					startActivity(intent);
				} else {
					goNewUser();
				}
			}

			@Override
			protected void onError(int requestId, Exception exception) {
				super.onError(requestId, exception);
				goNewUser();
			}
		});
	}

	private void goNewUser() {
		startActivity(new Intent(this, NewUserActivity.class));
		finish();
	}
}
