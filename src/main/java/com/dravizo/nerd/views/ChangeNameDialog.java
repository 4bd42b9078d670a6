/*
 * Builds a plain Dialog around an inflated two-field layout, fills the fields from the host
 * activity and wires the cancel and OK buttons.
 */
package com.dravizo.nerd.views;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import com.dravizo.nerd.R;
import com.dravizo.nerd.module.UserActivity;

/**
 * Edits the nickname and the signature shown by the hosting UserActivity; 确定 hands both to
 * UserActivity.modifyName.
 */
public class ChangeNameDialog extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// A host that is not a UserActivity throws ClassCastException here.
		final UserActivity activity = (UserActivity) getActivity();
		Dialog dialog = new Dialog(activity, R.style.DialogStyle);
		View view = activity.getLayoutInflater().inflate(R.layout.dialog_change_name, null);
		final EditText nameET = (EditText) view.findViewById(R.id.change_name_name_et);
		final EditText txtET = (EditText) view.findViewById(R.id.change_name_txt_et);
		// The fields start with the host's current name and signature, so OK with no edits sends
		// them back unchanged.
		nameET.setText(activity.getName());
		txtET.setText(activity.getTxt());

		view.findViewById(R.id.change_name_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		view.findViewById(R.id.change_name_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The final locals keep the EditTexts, so their text can still be read after
				// dismiss.
				dismiss();
				activity.modifyName(nameET.getText().toString(), txtET.getText().toString());
			}
		});
		dialog.setContentView(view);
		return dialog;
	}
}
