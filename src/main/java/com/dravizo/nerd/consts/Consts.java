package com.dravizo.nerd.consts;

public class Consts {

	/**
	 * What a book rating (1..5) says; index 0 stands for no rating and reads like 3, as
	 * UserActivity's icons do.
	 */
	public static final String[] BOOK_FAVOR_LEVEL_TEXTS = {
		"一般",
		"很差",
		"较差",
		"一般",
		"推荐",
		"力荐"
	};
}
