/*
 * Wraps android.util.Log with a tag fixed at construction, either a given string or a class's
 * fully qualified name. Every logging method first checks isDebug(). As written that returns
 * false, so each call returns 0 and writes nothing to the log.
 */
package com.dravizo.nerd.utils.log;

import android.util.Log;

public class Logger {
	private String		tag;


	public Logger(String tag) {
		super();
		this.tag = tag;
	}

	public Logger(Class clazz) {
		super();
		this.tag = clazz.getName();
	}


	/**
	 * Single switch for all output below. When it returns true, each method passes its arguments
	 * to the matching Log call and returns that call's result.
	 */
	public boolean isDebug() {
		return false;
	}


	public int v(String msg) {
		return !isDebug() ? 0 : Log.v(this.tag, msg);
	}

	public int v(String msg, Throwable tr) {
		return !isDebug() ? 0 : Log.v(this.tag, msg, tr);
	}


	public int d(String msg) {
		return !isDebug() ? 0 : Log.d(this.tag, msg);
	}

	public int d(String msg, Throwable tr) {
		return !isDebug() ? 0 : Log.d(this.tag, msg, tr);
	}


	public int i(String msg) {
		return !isDebug() ? 0 : Log.i(this.tag, msg);
	}

	public int i(String msg, Throwable tr) {
		return !isDebug() ? 0 : Log.i(this.tag, msg, tr);
	}


	public int w(String msg) {
		return !isDebug() ? 0 : Log.w(this.tag, msg);
	}

	public int w(Throwable tr) {
		return !isDebug() ? 0 : Log.w(this.tag, tr);
	}

	public int w(String msg, Throwable tr) {
		return !isDebug() ? 0 : Log.w(this.tag, msg, tr);
	}


	public int e(String msg) {
		return !isDebug() ? 0 : Log.e(this.tag, msg);
	}

	public int e(String msg, Throwable tr) {
		return !isDebug() ? 0 : Log.e(this.tag, msg, tr);
	}

}
