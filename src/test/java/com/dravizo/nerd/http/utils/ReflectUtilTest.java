/*
 * Verifies which fields ReflectUtil turns into BasicNameValuePair parameters. The helper params
 * copies the pairs into a TreeMap, so toString lists names sorted and ignores list order. It also
 * checks that the map and the list have the same size, so a name sent twice cannot hide behind the
 * map keeping only one value.
 */
package com.dravizo.nerd.http.utils;

import static org.junit.Assert.assertEquals;

import android.os.Build;

import com.dravizo.nerd.net.bean.auth.AuthLoginRequest;
import com.dravizo.nerd.net.bean.bookfavor.BookFavorRequest;
import com.dravizo.nerd.net.bean.mainlist.MainListRequest;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Request beans become parameters named after their fields. */
@RunWith(RobolectricTestRunner.class)
public class ReflectUtilTest {

	private static Map<String, String> params(List<BasicNameValuePair> list) {
		Map<String, String> map = new TreeMap<String, String>();
		for (BasicNameValuePair p : list) {
			map.put(p.getName(), p.getValue());
		}
		assertEquals("one pair per name", map.size(), list.size());
		return map;
	}

	@Test
	public void inheritedAndPrimitiveFieldsAreSentNullsAreNot() {
		BookFavorRequest favor = new BookFavorRequest();
		favor.setCustomer_id("c7");
		favor.setFavor_index(3);
		// source_from is never set, yet the test expects it to be sent with its default 0.
		assertEquals("{customer_id=c7, favor_index=3, source_from=0}",
				params(ReflectUtil.getHttpList(favor)).toString());

		MainListRequest list = new MainListRequest();
		list.setIndex("1");
		list.setState(true);
		// A boolean field is expected as the text "true".
		assertEquals("{index=1, state=true}", params(ReflectUtil.getHttpList(list)).toString());
	}

	@Test
	public void staticFieldsAreLeftOutAndInitialisedFieldsSent() {
		AuthLoginRequest auth = new AuthLoginRequest();
		auth.setWbUid("wb1");
		// phoneBrand is expected as the Robolectric Build.MODEL and release joined by a comma, and
		// source as "android", without either being set.
		assertEquals("{phoneBrand=" + Build.MODEL + "," + Build.VERSION.RELEASE + ", source=android, wbUid=wb1}",
				params(ReflectUtil.getHttpList(auth)).toString());
	}

	@Test
	public void mapEntriesBecomePairs() {
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("id", "5");
		map.put("type", "book");
		assertEquals("{id=5, type=book}", params(ReflectUtil.getHttpListMap(map)).toString());
	}

}
