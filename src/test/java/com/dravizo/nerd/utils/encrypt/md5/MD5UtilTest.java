/*
 * Pins getMD5String to lower-case hex digests, including a non-ASCII input hashed from its UTF-8
 * bytes.
 */
package com.dravizo.nerd.utils.encrypt.md5;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MD5UtilTest {

	@Test
	public void lowerCaseHexOfUtf8Bytes() {
		assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5Util.getMD5String("123456"));
		assertEquals("8dc9f162d26b4d6dea1b8061ecfbad47", MD5Util.getMD5String("读书Nerd"));
	}

}
