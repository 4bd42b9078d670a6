package com.dravizo.nerd.module.abs;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dravizo.nerd.R;
import com.dravizo.nerd.utils.AppLink;
import com.dravizo.nerd.utils.Tips;
import com.dravizo.nerd.views.ShareDialog;
import com.dravizo.nerd.views.i.IOnScrollLisenter;
import com.dravizo.nerd.views.i.IScrollView;
import com.dravizo.nerd.views.i.IViewSwitchLisenter;
import com.dravizo.nerd.views.i.IWaitingView;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

import org.apache.commons.lang3.StringUtils;

/**
 * A screen opened on a link (see BaseActivity.linkToActivity): mLinkParams is that URL, whose query
 * gives the request parameters. Links followed inside its web pages go to onAppLink through
 * mLinkLisenter. Over the layout lie the screen's own tools: a waiting view, a back view (unless
 * getBackViewID names another one), a share view opening ShareDialog when the screen has something
 * to share (getShareTheme() not null), and an up arrow that brings getUpableScrollView() to its
 * top.
 */
public abstract class LinkedActivity extends BaseActivity implements IViewSwitchLisenter, IOnScrollLisenter {

	private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

	protected AppLink mLinkParams;

	protected View mShareView;

	private View mUpView;

	private IWaitingView mWaitingView;

	protected final WebViewClient mLinkLisenter = new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return onAppLink(view, url);
		}
	};

	@Override
	protected void initData() {
		super.initData();
		String url = getIntent().getStringExtra(EXTRA_LINK_URL);
		if (url != null) {
			mLinkParams = new AppLink(url);
		}
		View tools = getLayoutInflater().inflate(R.layout.linked_tools, null);
		addContentView(tools, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mWaitingView = (IWaitingView) tools.findViewById(R.id.linked_waiting);
		mShareView = tools.findViewById(R.id.linked_share);
		mUpView = tools.findViewById(R.id.linked_up);
		mShareView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ShareDialog(LinkedActivity.this).show(getSupportFragmentManager(), "share");
			}
		});
		mUpView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IScrollView scrollView = getUpableScrollView();
				if (scrollView != null) {
					scrollView.scrollToTop();
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getShareTheme() == null) {
			mShareView.setVisibility(View.GONE);
		}
		int backId = getBackViewID();
		if (backId != R.id.linked_back) {
			findViewById(R.id.linked_back).setVisibility(View.GONE);
		}
		if (backId != 0) {
			findViewById(backId).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}
		IScrollView scrollView = getUpableScrollView();
		if (scrollView != null) {
			scrollView.setOnScrollLisenter(this);
		}
	}

	/** The view that closes this screen; 0 for none. */
	protected int getBackViewID() {
		return R.id.linked_back;
	}

	/** A link followed inside a page; true when the screen took it over. */
	protected boolean onAppLink(WebView view, String url) {
		return false;
	}

	protected String getShareTitle() {
		return null;
	}

	/** null when the screen has nothing to share. */
	protected String getShareTheme() {
		return null;
	}

	protected String getShareDescription() {
		return null;
	}

	public String getShareUrl() {
		return mLinkParams != null ? mLinkParams.getUrl() : "";
	}

	protected IScrollView getUpableScrollView() {
		return null;
	}

	public IWaitingView getWaitingView() {
		return mWaitingView;
	}

	@Override
	public void onAlpha(int iAlpha, float fAlpha) {
	}

	@Override
	public void onFlingDown() {
	}

	@Override
	public void onFirstLoadSuccess() {
	}

	@Override
	public void onUpArrowShow() {
		mUpView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onUpArrowHide() {
		mUpView.setVisibility(View.GONE);
	}

	/** Shares the page to a WeChat chat, or to the moments when isTimeline. */
	public void sendToWX(boolean isTimeline) {
		IWXAPI api = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
		api.registerApp(WX_APP_ID);

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = getShareUrl();
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = getShareTitle();
		msg.description = getShareDescription();
		Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		thumb.compress(Bitmap.CompressFormat.PNG, 100, out);
		thumb.recycle();
		msg.thumbData = out.toByteArray();

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}

	/** Opens Weibo's share page for the page. */
	public void shareToSina() {
		String url = "http://service.weibo.com/share/share.php?url=" + Uri.encode(getShareUrl())
				+ "&title=" + Uri.encode(StringUtils.defaultString(getShareTitle()));
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/** Hands the page to Evernote (印象笔记) as a new note. */
	public void share2Yinxiang() {
		Intent intent = new Intent("com.evernote.action.CREATE_NEW_NOTE");
		intent.putExtra(Intent.EXTRA_TITLE, getShareTitle());
		intent.putExtra(Intent.EXTRA_TEXT, StringUtils.defaultString(getShareDescription()) + "\n" + getShareUrl());
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Tips.tipShort(this, "尚未安装印象笔记");
		}
	}

	public void sendMail() {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_SUBJECT, getShareTitle());
		intent.putExtra(Intent.EXTRA_TEXT, StringUtils.defaultString(getShareDescription()) + "\n" + getShareUrl());
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Tips.tipShort(this, "没有可以发送邮件的应用");
		}
	}
}
