/*
 * Each check returns false for null before it looks at the text.
 */
package com.dravizo.nerd.utils;

import java.util.regex.Pattern;

/**
 * 输入校验: 手机号 (11 digits starting with 1), 密码 (6-20 characters), 邮箱.
 */
public class MatchUtils {

	/**
	 * Anchored at both ends, so 11 digits starting with 1 pass, while a 12th digit or a leading +
	 * fails.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[0-9]{10}$");
	private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	public static boolean isMobileRight(String mobile) {
		return mobile != null && MOBILE.matcher(mobile).matches();
	}

	public static boolean isPwdRight(String pwd) {
		// Counts chars and allows any character: "12345" fails, "123456" passes.
		return pwd != null && pwd.length() >= 6 && pwd.length() <= 20;
	}

	public static boolean isEmialRight(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}

}
