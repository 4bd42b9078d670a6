package com.dravizo.need.module.user;

/**
 * 用户注册第一步：输入手机号，未注册过的号码发送验证码后进入 RegistCodeActivity（BOMILE）。
 * 与绑定手机号同一流程（verity_phone → send_sms），只有标题和下一页不同。
 */
public class RegistActivity extends UserCenterSetMobileActivity {

	@Override
	protected String getTitleStr() {
		return "用户注册";
	}

	@Override
	protected Class<?> getCodeActivity() {
		return RegistCodeActivity.class;
	}
}
