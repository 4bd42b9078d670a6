/*
 * Checks search from three starting points: a keyword typed on the search screen, a QR code read
 * by the capture screen from a built camera frame, and a scan started from a search screen that
 * was handed a list. Results are read back through the list's wrapped adapter. Opening a result
 * needs a stored customer_id, and the opened book's share mail carries its title. frame builds the
 * camera bytes the scanner decodes.
 */
package com.dravizo.need;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.dravizo.need.bean.home.HomeListResult;
import com.dravizo.need.bean.home.HomeListResultDataElement;
import com.dravizo.need.module.main.BookDetailActivity;
import com.dravizo.need.module.main.MainActivity;
import com.dravizo.need.module.main.SearchActivity;
import com.dravizo.need.module.user.LoginActivity;
import com.dravizo.nerd.R;
import com.dravizo.nerd.utils.SharedPreferencesAccess;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ngc.corelib.zxing.activity.CaptureActivity;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** D6: search by keyword, and by a scanned QR code; a result opens only for a signed-in user, and shares its book. */
public class SearchTest extends NeedTest {

	private static ListView results(SearchActivity search) {
		return (ListView) search.findViewById(R.id.search_list);
	}

	private static HomeListResultDataElement result(SearchActivity search, int i) {
		// The list has header views, so its adapter is a HeaderViewListAdapter; the wrapped
		// adapter counts from the first result, while positions on the list itself include the
		// header rows.
		return (HomeListResultDataElement) ((HeaderViewListAdapter) results(search).getAdapter()).getWrappedAdapter()
				.getItem(i);
	}

	@Test
	public void keywordSearchListsMatchesAndAResultNeedsSignIn() {
		MainActivity main = home();
		click(main, R.id.home_need_tv);
		SearchActivity search = next(main, SearchActivity.class);
		EditText box = (EditText) search.findViewById(R.id.home_need_tv);
		box.setText("科幻");
		shadowOf(search).setCurrentFocus(box); // the user is typing in it
		// The search key's editor action is sent directly, and idling lets the request's reply
		// reach the list before it is read.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		idle();
		assertEquals("星海拾遗", result(search, 0).getItemName());

		// This is a position on the list itself, so it counts the header rows before the first
		// result.
		results(search).performItemClick(null, 1, 0); // logged out
		next(search, LoginActivity.class);
		SharedPreferencesAccess.getInstance().putString("customer_id", "1"); // signed in
		results(search).performItemClick(null, 1, 0);
		BookDetailActivity book = next(search, BookDetailActivity.class);
		assertEquals("《星海拾遗》", DetailTest.share(book, R.id.dialog_share_mail).getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void scannedCodeIsSearched() throws Exception {
		MainActivity main = home();
		click(main, R.id.home_qrcode_iv);
		CaptureActivity capture = next(main, CaptureActivity.class);
		// The capture screen keeps its camera in a private field named camera; reflection reaches
		// it so the test can feed it preview frames.
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// An NV21 frame is width × height brightness bytes plus half as many colour bytes, e.g.
		// 640 × 480 gives 307200 + 153600 = 460800; all zeros holds no code.
		shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]); // no code yet
		assertFalse(capture.isFinishing()); // still scanning
		shadowOf(camera).invokePreviewCallback(frame("大唐市井录", size.width, size.height));
		// The capture screen was started for a result, so its result is handed back to home by
		// hand, and home then opens search with the decoded text.
		result(capture, main);

		SearchActivity search = next(main, SearchActivity.class);
		assertEquals("大唐市井录", search.<EditText>findViewById(R.id.home_need_tv).getText().toString());
		assertEquals("大唐市井录", result(search, 0).getItemName());
	}

	@Test
	public void scannedCodeReplacesAPassedInList() {
		HomeListResult passed = new Gson().fromJson(
				"{\"successful\":1,\"data\":{\"elements\":[{\"type\":\"2\",\"id\":\"9\",\"itemName\":\"旧书单\"}]}}",
				HomeListResult.class);
		// Building the screen directly with a HomeListResult extra gives the state where a list
		// came in from outside, shown in search_jian_list.
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
				new Intent().putExtra("HomeListResult", passed)).setup().get();
		assertEquals(View.VISIBLE, search.findViewById(R.id.search_jian_list).getVisibility());
		click(search, R.id.home_qrcode_iv);
		Intent scan = shadowOf(search).getNextStartedActivityForResult().intent;
		// The capture screen's reply is given directly, with the decoded text under QRCODE,
		// without running a scan.
		shadowOf(search).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("QRCODE", "大唐市井录"));
		idle();
		assertEquals("大唐市井录", result(search, 0).getItemName());
		assertTrue(results(search).isShown());
		assertFalse(search.findViewById(R.id.search_jian_list).isShown());
	}

	/** An NV21 preview frame showing the QR code of text. */
	private static byte[] frame(String text, int width, int height) throws Exception {
		// The code is drawn as a square as wide as the shorter side, in the top-left corner; for
		// 640 × 480 that is 480 × 480.
		int side = Math.min(width, height);
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side,
				Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
		byte[] data = new byte[width * height * 3 / 2];
		// 128 is the neutral value for the colour bytes after the brightness plane, so the frame
		// carries brightness only.
		java.util.Arrays.fill(data, (byte) 128);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Dark modules become 0 and everything else, including the area outside the
				// square, becomes 255 in the brightness plane indexed y * width + x.
				data[y * width + x] = (byte) (x < side && y < side && m.get(x, y) ? 0 : 255);
			}
		}
		return data;
	}
}
