/*
 * Callbacks a network task uses to report start, failure or success by task id.
 */
package com.dravizo.nerd.http;

import com.dravizo.nerd.http.bean.BaseResult;

public interface HttpAsyncTaskListener {

	void onTaskStart(int taskId);
	
	void onTaskFail(int taskId, Exception ex);
	
	void onTaskSuccess(int taskId, BaseResult result);
	
}
