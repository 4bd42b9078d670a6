/*
 * A DialogFragment set up through setters before it is shown; onCreateView reads the stored text,
 * listeners and mode once and binds them to three buttons from one layout.
 */
package com.dravizo.nerd.views;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dravizo.nerd.R;

/**
 * 通用对话框: a message with a positive (left) and a negative (right) button, or with one button
 * in single-button mode. Each listener gets the clicked button; a button without a listener just
 * closes the dialog.
 */
public class NGCCommonDialog extends DialogFragment {

	/**
	 * Plain instance fields, not fragment arguments, so each setter has to run before onCreateView
	 * to have any effect.
	 */
	private String message;
	private String positiveText;
	private String negativeText;
	private View.OnClickListener positiveListener;
	private View.OnClickListener negativeListener;
	private View.OnClickListener singleListener;
	private boolean singleButton;

	public void setMessage(String message) {
		this.message = message;
	}

	public void setPositiveBtn(String text, View.OnClickListener listener) {
		this.positiveText = text;
		this.positiveListener = listener;
	}

	public void setNegativeBtn(String text, View.OnClickListener listener) {
		this.negativeText = text;
		this.negativeListener = listener;
	}

	public void setSingleButton(boolean singleButton) {
		this.singleButton = singleButton;
	}

	public void setSingleCallback(View.OnClickListener listener) {
		this.singleListener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Removes the title bar; theme 0 keeps the default theme for this style.
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_ngc_common, container, false);
		((TextView) view.findViewById(R.id.ngc_dialog_message)).setText(message);
		Button positive = (Button) view.findViewById(R.id.ngc_dialog_positive);
		Button negative = (Button) view.findViewById(R.id.ngc_dialog_negative);
		Button single = (Button) view.findViewById(R.id.ngc_dialog_single);
		// In two-button mode the single button's visibility is left as the layout sets it.
		if (singleButton) {
			positive.setVisibility(View.GONE);
			negative.setVisibility(View.GONE);
			single.setVisibility(View.VISIBLE);
			// Null text keeps the single button's layout label; the positive and negative texts
			// and listeners are ignored in this mode.
			bind(single, null, singleListener);
		} else {
			bind(positive, positiveText, positiveListener);
			bind(negative, negativeText, negativeListener);
		}
		return view;
	}

	/**
	 * A given listener replaces the default dismiss, so it has to call dismiss itself if the
	 * dialog should close; a null text keeps the layout's label.
	 */
	private void bind(Button button, String text, View.OnClickListener listener) {
		if (text != null) {
			button.setText(text);
		}
		if (listener != null) {
			button.setOnClickListener(listener);
		} else {
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}

}
