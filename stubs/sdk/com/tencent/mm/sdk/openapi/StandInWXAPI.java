// Stand-in for WeChat itself (the WeChat SDK is not served): it "installs" WeChat and answers each
// request at once the way WeChat does, by starting <package>.wxapi.WXEntryActivity with the
// response in the intent; handleIntent() there turns the extras back into the response.
// A sign-in answers with a fresh code and this install's openId ("wx" + a number made once and kept);
// a share's answer also carries the scene it was posted to (chat or moments).
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.Random;

class StandInWXAPI implements IWXAPI {

	private static final String EXTRA_TYPE = "_wxapi_command_type";
	private static final String EXTRA_OPEN_ID = "_wxapi_baseresp_openId";
	private static final String EXTRA_CODE = "_wxapi_sendauth_resp_token";
	private static final String EXTRA_SCENE = "_wxapi_sendmessagetowx_req_scene";

	private static final Random RANDOM = new Random();

	private final Context context;

	StandInWXAPI(Context context) {
		this.context = context.getApplicationContext();
	}

	@Override
	public boolean registerApp(String appId) {
		return true;
	}

	@Override
	public boolean isWXAppInstalled() {
		return true;
	}

	@Override
	public boolean sendReq(BaseReq req) {
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(context.getPackageName(),
				context.getPackageName() + ".wxapi.WXEntryActivity"));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(EXTRA_TYPE, req.getType());
		intent.putExtra(EXTRA_OPEN_ID, openId());
		if (req instanceof SendAuth.Req) {
			intent.putExtra(EXTRA_CODE, "code" + Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE));
		} else if (req instanceof SendMessageToWX.Req) {
			intent.putExtra(EXTRA_SCENE, ((SendMessageToWX.Req) req).scene);
		}
		context.startActivity(intent);
		return true;
	}

	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (!intent.hasExtra(EXTRA_TYPE)) {
			return false;
		}
		BaseResp resp;
		if (intent.getIntExtra(EXTRA_TYPE, 0) == SendAuth.TYPE) {
			SendAuth.Resp auth = new SendAuth.Resp();
			auth.code = intent.getStringExtra(EXTRA_CODE);
			resp = auth;
		} else {
			resp = new SendMessageToWX.Resp();
		}
		resp.errCode = BaseResp.ErrCode.ERR_OK;
		resp.openId = intent.getStringExtra(EXTRA_OPEN_ID);
		handler.onResp(resp);
		return true;
	}

	/** This install's WeChat user, made on first use and kept. */
	private String openId() {
		SharedPreferences sp = context.getSharedPreferences("wechat_standin", Context.MODE_PRIVATE);
		String id = sp.getString("openId", null);
		if (id == null) {
			id = "wx" + Long.toString(RANDOM.nextLong() & Long.MAX_VALUE, 36);
			sp.edit().putString("openId", id).commit();
		}
		return id;
	}

}
