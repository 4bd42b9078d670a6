/*
 * A dialog fragment offering share targets, built entirely in onCreateDialog from the share
 * layout. Each target dismisses the dialog first and then calls into the hosting activity, which
 * must be a LinkedActivity. The two WeChat targets check a cached install flag and show a short
 * tip instead when it is false. isInfo hides either the download or the copy entry; every
 * constructor leaves it true, so copy is kept.
 */
package com.dravizo.nerd.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravizo.nerd.R;
import com.dravizo.nerd.module.abs.LinkedActivity;
import com.dravizo.nerd.utils.Tips;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

@SuppressLint("ValidFragment")
public class ShareDialog extends DialogFragment {
	private boolean			isInfo		= true;

	private String			infoUrl		= "";

	private View			view;

	private View			wechatView, momentsView, sinaView, evernoteView,
			mailView, downloadView, copyView, cancelView;

	private IWXAPI			api;

	private boolean			isWXAppInstalled	= true;

	private Activity			activity;



	public ShareDialog() {
		super();
	}


	public ShareDialog(Activity activity) {
		super();
		this.activity=activity;
	}

	public ShareDialog(String infoUrl) {
		super();
		this.isInfo = true;
		this.infoUrl = infoUrl;
	}



	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Uses the DialogStyle theme, with the inflated share layout as the whole content.
		Dialog dialog = new Dialog(getActivity(), R.style.DialogStyle);

		this.view = getActivity().getLayoutInflater().inflate(R.layout.dialog_share, null);
		this.cancelView = this.view.findViewById(R.id.dialog_share_cancel);
		this.wechatView = this.view.findViewById(R.id.dialog_share_wechat);
		this.momentsView = this.view.findViewById(R.id.dialog_share_moments);
		this.sinaView = this.view.findViewById(R.id.dialog_share_sina);
		this.evernoteView = this.view.findViewById(R.id.dialog_share_evernote);
		this.mailView = this.view.findViewById(R.id.dialog_share_mail);
		this.downloadView = this.view.findViewById(R.id.dialog_share_down);
		this.copyView = this.view.findViewById(R.id.dialog_share_copy);

		if (this.isInfo) {
			this.downloadView.setVisibility(View.GONE);
		} else {
			this.copyView.setVisibility(View.GONE);
		}

		// The WeChat client is created and registered each time the dialog is built, and the
		// install check is cached for the click handlers.
		this.api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", false);
		this.api.registerApp("YOUR_WECHAT_APP_ID");
		this.isWXAppInstalled = api.isWXAppInstalled();

		this.cancelView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
		
		this.wechatView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
				if (isWXAppInstalled) {
					((LinkedActivity) getActivity()).sendToWX(false);
				} else {
					Tips.tipShort(getActivity(), "尚未安装微信");
				}
			}
		});

		this.momentsView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
				if (isWXAppInstalled) {
					((LinkedActivity) getActivity()).sendToWX(true);
				} else {
					Tips.tipShort(getActivity(), "尚未安装微信");
				}
			}
		});

		this.sinaView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
				((LinkedActivity) getActivity()).shareToSina();
			}
		});

		this.evernoteView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
				((LinkedActivity) getActivity()).share2Yinxiang();
			}
		});

		this.mailView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
				((LinkedActivity) getActivity()).sendMail();
			}
		});

		this.downloadView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});

		this.copyView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
				ClipboardManager clip = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
				// Copies the activity's share URL, not infoUrl, to the clipboard before confirming
				// with a short tip.
				clip.setText(((LinkedActivity) getActivity()).getShareUrl());

				Tips.tipShort(getActivity(), "链接已复制到剪贴板 ~");
			}
		});

		dialog.setContentView(this.view);
		return dialog;
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}



	/**
	 * Skips dismissal when the fragment has no activity or its activity is finishing. Otherwise it
	 * dismisses while allowing state loss, so a click after onSaveInstanceState does not throw.
	 */
	@Override
	public void dismiss() {
		if (this.getActivity() != null && !this.getActivity().isFinishing()) {
			super.dismissAllowingStateLoss();
		}
	}
}
