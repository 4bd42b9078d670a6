package com.ngc.corelib.zxing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Camera frames are decoded until one holds a code, whose text goes back as "QRCODE". */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

	/** An NV21 frame of the preview's size: luminance from the QR code (white around it), neutral chroma. */
	private static byte[] frame(String text, int width, int height) throws Exception {
		int side = Math.min(width, height);
		BitMatrix m = text == null ? new BitMatrix(side) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
		byte[] data = new byte[width * height * 3 / 2];
		java.util.Arrays.fill(data, (byte) 128);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				data[y * width + x] = (byte) (x < side && y < side && m.get(x, y) ? 0 : 255);
			}
		}
		return data;
	}

	@Test
	public void returnsTheTextOfTheFirstFrameWithACode() throws Exception {
		Activity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		Camera camera = ReflectionHelpers.getField(activity, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();

		shadowOf(camera).invokePreviewCallback(frame(null, size.width, size.height));
		assertFalse(activity.isFinishing());

		shadowOf(camera).invokePreviewCallback(frame("9787020002207", size.width, size.height));
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("9787020002207", shadowOf(activity).getResultIntent().getStringExtra("QRCODE"));
	}

}
