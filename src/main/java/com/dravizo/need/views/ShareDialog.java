/*
 * Shows a share sheet as a styled dialog and sends each tap to a share method on the hosting
 * activity. Built with a link string, it works in info mode: it targets InfoDetailActivity, hides
 * the download entry and can copy the link. Otherwise it hides the copy entry and picks among
 * ReadActivity, WantReadActivity and BookDetailActivity by the activity given to the constructor.
 * Every action entry first closes the dialog through the guarded dismiss.
 */
package com.dravizo.need.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravizo.need.module.main.BookDetailActivity;
import com.dravizo.need.module.main.InfoDetailActivity;
import com.dravizo.need.module.main.ReadActivity;
import com.dravizo.need.module.main.WantReadActivity;
import com.dravizo.nerd.R;
import com.dravizo.nerd.utils.Tips;

/**
 * The extra constructors keep their input in fields rather than in arguments. An instance the
 * framework recreates through the empty constructor therefore has isInfo false and a null
 * activity.
 */
@SuppressLint("ValidFragment")
public class ShareDialog extends DialogFragment {
	public ShareDialog() {

	}

	/**
	 * This is book mode. The stored activity is only used for the instanceof checks, while the
	 * calls themselves go to getActivity().
	 */
	public ShareDialog(Activity activity) {
		this.activity = activity;
	}

	private View view;
	private View cancelView;
	private View wechatView;
	private View momentsView;
	private View sinaView;
	private View evernoteView;
	private View mailView;
	private View copyView;
	private View downloadView;
	private Activity activity;
	private boolean isInfo = false;
	private String infoUrl = "";

	/**
	 * This is info mode. It enables the copy entry, which puts this string on the clipboard.
	 */
	public ShareDialog(String infoUrl) {
		isInfo = true;
		this.infoUrl = infoUrl;
	}

	@SuppressWarnings("deprecation")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity(), R.style.DialogStyle);

		// The view is inflated with no parent because the Dialog becomes its container through
		// setContentView at the end.
		view = getActivity().getLayoutInflater().inflate(R.layout.dialog_share,
				null);
		cancelView = view.findViewById(R.id.dialog_share_cancel);
		wechatView = view.findViewById(R.id.dialog_share_wechat);
		momentsView = view.findViewById(R.id.dialog_share_moments);
		sinaView = view.findViewById(R.id.dialog_share_sina);
		evernoteView = view.findViewById(R.id.dialog_share_evernote);
		mailView = view.findViewById(R.id.dialog_share_mail);
		downloadView = view.findViewById(R.id.dialog_share_down);
		copyView = view.findViewById(R.id.dialog_share_copy);

		// Exactly one of download and copy stays visible: info mode drops download and book mode
		// drops copy.
		if (isInfo) {
			downloadView.setVisibility(View.GONE);
		} else {
			copyView.setVisibility(View.GONE);
		}

		cancelView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		wechatView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				// Info mode casts getActivity() straight to InfoDetailActivity, so the dialog must
				// be shown from that screen.
				if (isInfo) {
					((InfoDetailActivity) getActivity()).sendToWX(false);
				} else {
					// The stored activity is checked against the three book screens in order. If
					// it is none of them, for example null, the tap only dismisses the dialog.
					if (activity instanceof ReadActivity) {
						((ReadActivity) getActivity()).sendToWX(false);
					} else if (activity instanceof WantReadActivity) {
						((WantReadActivity) getActivity()).sendToWX(false);
					} else if (activity instanceof BookDetailActivity) {
						((BookDetailActivity) getActivity()).sendToWX(false);
					}
				}
			}
		});
		// The routing is the same as for the WeChat entry, except that true is passed to sendToWX
		// instead of false.
		momentsView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				if (isInfo) {
					((InfoDetailActivity) getActivity()).sendToWX(true);
				} else {
					if (activity instanceof ReadActivity) {
						((ReadActivity) getActivity()).sendToWX(true);
					} else if (activity instanceof WantReadActivity) {
						((WantReadActivity) getActivity()).sendToWX(true);
					} else if (activity instanceof BookDetailActivity) {
						((BookDetailActivity) getActivity()).sendToWX(true);
					}
				}
			}
		});

		sinaView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				if (isInfo) {
					((InfoDetailActivity) getActivity()).shareToSina();
				} else {
					if (activity instanceof ReadActivity) {
						((ReadActivity) getActivity()).shareToSina();
					} else if (activity instanceof WantReadActivity) {
						((WantReadActivity) getActivity()).shareToSina();
					} else if (activity instanceof BookDetailActivity) {
						((BookDetailActivity) getActivity()).shareToSina();
					}
				}
			}
		});

		evernoteView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				if (isInfo) {
					((InfoDetailActivity) getActivity()).share2Yinxiang();
				} else {
					if (activity instanceof ReadActivity) {
						((ReadActivity) getActivity()).share2Yinxiang();
					} else if (activity instanceof WantReadActivity) {
						((WantReadActivity) getActivity()).share2Yinxiang();
					} else if (activity instanceof BookDetailActivity) {
						((BookDetailActivity) getActivity()).share2Yinxiang();
					}
				}
			}
		});

		mailView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				if (isInfo) {
					((InfoDetailActivity) getActivity()).sendMail();
				} else {
					if (activity instanceof ReadActivity) {
						((ReadActivity) getActivity()).sendMail();
					} else if (activity instanceof WantReadActivity) {
						((WantReadActivity) getActivity()).sendMail();
					} else if (activity instanceof BookDetailActivity) {
						((BookDetailActivity) getActivity()).sendMail();
					}
				}
			}
		});

		downloadView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		copyView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				// This is the older android.text.ClipboardManager, hence the deprecation
				// suppression on onCreateDialog.
				ClipboardManager clip = (ClipboardManager) getActivity()
						.getSystemService(Activity.CLIPBOARD_SERVICE);
				clip.setText(infoUrl);
				Tips.tipShort(getActivity(), "链接已复制到剪贴板 ~");
			}
		});

		dialog.setContentView(view);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * Replaces DialogFragment.dismiss. Nothing happens when the host is gone or finishing. It uses
	 * dismissAllowingStateLoss, so closing after the host has saved its state does not throw.
	 */
	public void dismiss() {
		if (getActivity() != null && !getActivity().isFinishing())
			super.dismissAllowingStateLoss();
	}
}
