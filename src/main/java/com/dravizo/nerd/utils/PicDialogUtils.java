/*
 * Shows a two-item picture-source dialog and starts the chosen activity for a result. The caller's
 * onActivityResult tells the two cases apart by the request codes and reads the camera photo back
 * from getFile().
 */
package com.dravizo.nerd.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * Asks where a picture comes from: the camera (result 3022, the photo is written to getFile())
 * or the gallery (result 3021, the picked image's Uri in the result data).
 */
public class PicDialogUtils {

	public static final int REQUEST_GALLERY = 3021;
	public static final int REQUEST_CAMERA = 3022;

	/**
	 * Returns the same fixed path on every call, so the camera's output and the caller's later
	 * read point at one file.
	 */
	public static File getFile() {
		return new File(Environment.getExternalStorageDirectory(), "ncamera.jpg");
	}

	public static void showOpenPhotoDialog(final Activity activity) {
		new AlertDialog.Builder(activity)
				.setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// which is the item index: 0 is 拍照, and any other value opens the gallery.
						if (which == 0) {
							File file = getFile();
							if (file.exists()) {
								// An earlier photo is removed first, so a file found after the
								// result comes from this capture.
								file.delete();
							}
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							// EXTRA_OUTPUT makes the camera app write the full photo to this file
							// Uri instead of returning it in the result data.
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
							activity.startActivityForResult(intent, REQUEST_CAMERA);
						} else {
							Intent intent = new Intent(Intent.ACTION_PICK);
							intent.setType("image/*");
							activity.startActivityForResult(intent, REQUEST_GALLERY);
						}
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}
}
