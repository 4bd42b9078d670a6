/*
 * Adapts the task callbacks of HttpAsyncTaskListener into onStart, onSuccess, onError and
 * onComplete, and calls onComplete after every success, server error or failure. By default an
 * error only shows a short tip with its message.
 */
package com.dravizo.nerd.net;

import android.content.Context;

import com.dravizo.nerd.http.HttpAsyncTaskListener;
import com.dravizo.nerd.http.bean.BaseResult;
import com.dravizo.nerd.utils.Tips;
import com.dravizo.nerd.utils.log.Logger;
import com.dravizo.nerd.utils.log.LoggerFactory;

/**
 * Api 请求回调
 * @param <ResultData>
 */
public abstract class ApiListener<ResultData> implements HttpAsyncTaskListener {

	private static Logger logger = LoggerFactory.getLogger(ApiListener.class);
	
	protected abstract Context getContext();
	
	protected abstract void onStart();
	
	protected abstract void onSuccess(String customer_id, ResultData resultData) throws Exception;
	
	/**
	 * A result counts as a success only when getSuccessful is 1. The data is cast unchecked to
	 * ResultData, and an exception from onSuccess is logged and swallowed so that onComplete still
	 * runs.
	 */
	public void onTaskSuccess(int id, BaseResult baseResult) {
		if (baseResult != null) {
			if (baseResult.getSuccessful() == 1) {
				try {
					onSuccess(baseResult.getCustomerId(), (ResultData)baseResult.getData());
				} catch (Exception e) {
					logger.e(e.getMessage(), e);
				}
				onComplete();
			}else {
				onError(baseResult.getErrorCode(), baseResult.getErrorDescription());
				onComplete();
			}
		}else {
			onError(null, "获取数据失败~");
			onComplete();
		}
	}
	
	public void onTaskStart(int id) {
		onStart();
	}
	
	
	public void onTaskFail(int id, Exception e) {
		onError(null, e.getMessage());
		onComplete();
	}

	protected void onError(String errorCode, String errorMsg) {
		Tips.tipShort(getContext(), errorMsg);
	}
	
	protected void onComplete(){
		
	}

}
