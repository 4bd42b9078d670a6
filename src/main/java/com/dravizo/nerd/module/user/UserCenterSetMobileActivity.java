package com.dravizo.nerd.module.user;

/**
 * 绑定手机号码: need's screen of the same name, going on to nerd's code and set-password screens,
 * which set the phone of nerd's signed-in user.
 */
public class UserCenterSetMobileActivity extends com.dravizo.need.module.user.UserCenterSetMobileActivity {

	@Override
	protected Class<?> getCodeActivity() {
		return UserCenterSetMobileCodeActivity.class;
	}
}
