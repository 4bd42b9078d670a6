/*
 * Sign-in or binding through Douban's authorization-code flow. initViews loads the authorization
 * page, and every URL the WebView starts or is asked to follow goes through takeCode. takeCode
 * stops at the redirect and starts a single TokenTask. TokenTask posts the code in the background
 * and, back on the main thread, fails, binds or signs in. isBind is read in initData, which runs
 * before initViews, so it is fixed before any redirect can arrive.
 */
package com.dravizo.nerd.module.user;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dravizo.nerd.R;
import com.dravizo.nerd.http.HttpUtil;
import com.dravizo.nerd.module.abs.BaseActivity;
import com.dravizo.nerd.net.User;
import com.dravizo.nerd.net.bean.userinf.UserInfResult;
import com.dravizo.nerd.utils.Tips;
import com.dravizo.nerd.utils.log.Logger;
import com.dravizo.nerd.utils.log.LoggerFactory;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * 豆瓣登录: Douban's OAuth page in a WebView. Its redirect to REDIRECT_URI carries ?code=, which is
 * traded for an access token at Douban's token URL. Opened with FROM=BINDACTIVITY the Douban account
 * is bound to the signed-in user (customer/bind_auth type "1") and the auth observers hear "1";
 * otherwise it signs in (auth/login type "1"), stores the user for both trees and answers -8080
 * (both through AuthSignIn).
 */
public class LoginDoubanActivity extends BaseActivity {

	/**
	 * Logs failures of the token exchange.
	 */
	private static Logger logger = LoggerFactory.getLogger(LoginDoubanActivity.class);

	/**
	 * Result the opener receives after a successful Douban sign-in; binding never sets it.
	 */
	public static final int RESULT_LOGIN_OK = -8080;

	private static final String API_KEY = "YOUR_DOUBAN_API_KEY";
	private static final String API_SECRET = "YOUR_DOUBAN_SECRET";
	private static final String REDIRECT_URI = "http://www.app.example/douban_callback";
	private static final String AUTH_URL = "https://www.douban.com/service/auth2/auth";
	private static final String TOKEN_URL = "https://www.douban.com/service/auth2/token";

	private WebView mWebView;

	private boolean isBind;

	/**
	 * The same redirect can reach takeCode twice, from shouldOverrideUrlLoading and from
	 * onPageStarted, so this flag keeps a code from being traded more than once.
	 */
	private boolean isCodeTaken = false;

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_login_douban;
	}

	@Override
	protected void initData() {
		super.initData();
		isBind = "BINDACTIVITY".equals(getIntent().getStringExtra("FROM"));
	}

	@Override
	protected void initViews() {
		mWebView = (WebView) findViewById(R.id.douban_webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return takeCode(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Checked here as well, so a load that reaches the redirect without
				// shouldOverrideUrlLoading being asked is still stopped and its code taken.
				if (!takeCode(view, url)) {
					super.onPageStarted(view, url, favicon);
				}
			}
		});
		// Only the redirect URI is encoded. response_type=code makes Douban return a code on that
		// URI, which is what takeCode looks for.
		mWebView.loadUrl(AUTH_URL + "?client_id=" + API_KEY + "&redirect_uri=" + Uri.encode(REDIRECT_URI)
				+ "&response_type=code&scope=douban_basic_common");
	}

	/** True when url is the redirect back to the app: its code is then traded for a token. */
	private boolean takeCode(WebView view, String url) {
		// Prefix match: ".../douban_callback?code=abc" is taken and yields "abc". Any other URL is
		// left for the WebView to load.
		if (url == null || !url.startsWith(REDIRECT_URI)) {
			return false;
		}
		view.stopLoading();
		String code = Uri.parse(url).getQueryParameter("code");
		// A redirect with no code parameter gives null here, so the screen shows a tip and closes.
		if (StringUtils.isEmpty(code)) {
			Tips.tipShort(this, "豆瓣授权失败~");
			finish();
		} else if (!isCodeTaken) {
			isCodeTaken = true;
			new TokenTask().execute(code);
		}
		return true;
	}

	/** Douban's token reply. */
	private static class DoubanToken {
		String access_token;
		String douban_user_id;
	}

	private class TokenTask extends AsyncTask<String, Void, DoubanToken> {

		@Override
		protected void onPreExecute() {
			// The dialog is dismissed here only on failure. On success, bind or AuthSignIn
			// finishes the screen, and BaseActivity.onDestroy dismisses it.
			showProgressDialog("正在授权~");
		}

		@Override
		protected DoubanToken doInBackground(String... codes) {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("client_id", API_KEY));
			params.add(new BasicNameValuePair("client_secret", API_SECRET));
			params.add(new BasicNameValuePair("redirect_uri", REDIRECT_URI));
			params.add(new BasicNameValuePair("grant_type", "authorization_code"));
			params.add(new BasicNameValuePair("code", codes[0]));
			try {
				// Gson fills DoubanToken by matching the JSON keys access_token and douban_user_id
				// to its fields and ignores other keys.
				String json = new HttpUtil().getStringData(TOKEN_URL, params, "POST", 30000);
				return new Gson().fromJson(json, DoubanToken.class);
			} catch (Exception e) {
				logger.e(e.getMessage(), e);
				// A network or parse failure yields null, which onPostExecute treats as a failed
				// authorization.
				return null;
			}
		}

		@Override
		protected void onPostExecute(DoubanToken token) {
			// Only the token is checked; a missing douban_user_id is passed on as null.
			if (token == null || StringUtils.isEmpty(token.access_token)) {
				dismissProgressDialog();
				Tips.tipShort(LoginDoubanActivity.this, "豆瓣授权失败~");
				finish();
			} else if (isBind) {
				AuthSignIn.bind(LoginDoubanActivity.this, "1", "豆瓣", token.douban_user_id, token.access_token);
			} else {
				login(token.douban_user_id, token.access_token);
			}
		}
	}

	private void login(String uid, String token) {
		new AuthSignIn(this) {

			@Override
			protected void onSuccess(int requestId, UserInfResult result, User data) {
				// super stores the user for both trees. AuthSignIn.onComplete then finishes the
				// screen, so the result set here reaches the opener.
				super.onSuccess(requestId, result, data);
				Tips.tipLong(LoginDoubanActivity.this, "豆瓣登录成功");
				setResult(RESULT_LOGIN_OK);
			}
		}.login(1, uid, token);
	}
}
