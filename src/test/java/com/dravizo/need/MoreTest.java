/*
 * Reaches the more and feedback screens from the home drawer and checks each action by what it
 * leaves behind. These are the cache size before and after clearing, the update toast, the intents
 * started for rating and recommending, and the page the about screen loads. The feedback form must
 * refuse an unreachable contact, keep the screen open, then accept a reachable one and finish.
 */
package com.dravizo.need;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.dravizo.need.module.main.MainActivity;
import com.dravizo.need.module.more.AboutUsActivity;
import com.dravizo.need.module.more.CallBackActivity;
import com.dravizo.need.module.more.MoreActivity;
import com.dravizo.nerd.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

/** D15: the "more" screen's actions; D16: feedback, which wants a contact that can be reached. */
public class MoreTest extends NeedTest {

	@Test
	public void clearCacheCheckUpdateRateAboutRecommend() throws Exception {
		MainActivity main = home();
		File cached = new File(main.getCacheDir(), "page.html");
		FileOutputStream out = new FileOutputStream(cached);
		// The file holds 3 × 1024 zero bytes in the cache directory, which makes the size label
		// predictable: 3072 bytes shows as 3.0KB.
		out.write(new byte[3 * 1024]);
		out.close();
		menu(main, R.id.home_menu_more);
		MoreActivity more = next(main, MoreActivity.class);
		assertEquals("3.0KB", text(more, R.id.more_cache_size_tv));
		click(more, R.id.more_clear_cache_ll);
		assertEquals("0.00B", text(more, R.id.more_cache_size_tv));
		assertFalse(cached.exists());

		click(more, R.id.more_check_update_ll);
		assertEquals("当前为最新版本", toast());

		// Each started intent is read straight after its own click, so the one taken is the one
		// this action started.
		click(more, R.id.more_judge_ll);
		assertEquals("market://details?id=com.dravizo.nerd",
				shadowOf(more).getNextStartedActivity().getData().toString());

		click(more, R.id.more_recommend_ll); // WeChat answers through WXEntryActivity
		Intent wx = shadowOf(more).getNextStartedActivity();
		assertEquals("com.dravizo.nerd.wxapi.WXEntryActivity", wx.getComponent().getClassName());

		click(more, R.id.more_about_use_ll);
		AboutUsActivity about = next(more, AboutUsActivity.class);
		assertEquals("http://m.app.example/about.html",
				shadowOf((WebView) about.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void feedbackNeedsAReachableContact() {
		MainActivity main = home();
		menu(main, R.id.home_menu_callback);
		CallBackActivity callback = next(main, CallBackActivity.class);
		type(callback, R.id.callback_info_et, "希望多推荐科幻小说");
		// abc is neither a phone number nor an address, so the commit is refused with a toast and
		// the screen stays open.
		type(callback, R.id.callback_contact_info_et, "abc");
		click(callback, R.id.callback_commit_btn);
		assertEquals("留下联系方式方便我们为您送上惊喜", toast());
		assertFalse(callback.isFinishing());

		// Only the contact changes; the feedback text typed earlier is still in its field, so this
		// commit passes and finishes the screen.
		type(callback, R.id.callback_contact_info_et, "reader@example.com");
		click(callback, R.id.callback_commit_btn);
		assertEquals("感谢您的反馈～", toast());
		assertTrue(callback.isFinishing());
	}
}
