package com.dravizo.nerd.commons;

/**
 * Result of a background job for key T: onSuccess or onError, then onCompleted.
 */
public interface IAsyncTaskListener<T, R> {

	void onSuccess(T t, R r);

	void onError(Exception e);

	void onCompleted();
}
