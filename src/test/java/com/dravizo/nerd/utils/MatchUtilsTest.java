/*
 * Boundary checks for MatchUtils' validators. Mobile numbers must be exactly 11 digits starting
 * with 1, and passwords 6 to 20 characters. Emails need a local part, an @ and a dotted domain
 * without spaces. Cases sit just inside and just outside each limit: 10 and 12 digits, 5 and 21
 * characters.
 */
package com.dravizo.nerd.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MatchUtilsTest {

	@Test
	public void mobileIsElevenDigitsStartingWithOne() {
		assertTrue(MatchUtils.isMobileRight("13800138000"));
		assertTrue(MatchUtils.isMobileRight("19912345678"));
		assertFalse(MatchUtils.isMobileRight("1380013800"));
		assertFalse(MatchUtils.isMobileRight("138001380001"));
		assertFalse(MatchUtils.isMobileRight("23800138000"));
		// A letter in the last place is refused even though the length is right.
		assertFalse(MatchUtils.isMobileRight("1380013800a"));
		assertFalse(MatchUtils.isMobileRight(""));
	}

	@Test
	public void passwordIsSixToTwentyCharacters() {
		assertFalse(MatchUtils.isPwdRight("12345"));
		assertTrue(MatchUtils.isPwdRight("abc123"));
		assertTrue(MatchUtils.isPwdRight("12345678901234567890"));
		assertFalse(MatchUtils.isPwdRight("123456789012345678901"));
		assertFalse(MatchUtils.isPwdRight(""));
	}

	@Test
	public void email() {
		assertTrue(MatchUtils.isEmialRight("reader@mail.example.com"));
		assertTrue(MatchUtils.isEmialRight("a.b+c@example.cn"));
		assertFalse(MatchUtils.isEmialRight("reader@example"));
		assertFalse(MatchUtils.isEmialRight("reader.example.com"));
		assertFalse(MatchUtils.isEmialRight("re ader@example.com"));
		assertFalse(MatchUtils.isEmialRight("@example.com"));
		assertFalse(MatchUtils.isEmialRight("13800138000"));
	}

}
