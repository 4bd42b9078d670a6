/*
 * Base callback for ApiTask, typed by the result class and the type of its data. The class given
 * to the public constructor comes back from getResultClass, which Api uses as the Gson target.
 * ApiTask calls onTaskBackgroundComplete on the worker thread and the other hooks on the main
 * thread.
 */
package com.dravizo.nerd.net;

import android.content.Context;

import com.dravizo.nerd.http.bean.BaseResult;
import com.dravizo.nerd.utils.Tips;

import org.apache.commons.lang3.StringUtils;

public abstract class ApiTaskLisent<ApiResult extends BaseResult, ApiResultData> {

    private static final String DEFAULT_ERROR_MSG = "返回数据失败~";

    protected final Context context;

    private Class<ApiResult> clazz;

    private ApiTaskLisent(Context context) {
        this.context = context;
    }

    public ApiTaskLisent(Class<ApiResult> clazz, Context context) {
        this.clazz = clazz;
        this.context = context;
    }

    /**
     * Both casts are unchecked, so they depend on the task having parsed into the same class this
     * listener was built with.
     */
    void onTaskSuccess(int requestId, BaseResult baseResult) {
        ApiResult result = (ApiResult) baseResult;
        onSuccess(requestId, result, (ApiResultData) baseResult.getData());
    }

    BaseResult onTaskBackgroundComplete(int requestId, BaseResult baseResult) {
        ApiResult result = (ApiResult) baseResult;
        return onBackgroundComplete(requestId, result, (ApiResultData) baseResult.getData());
    }

    protected void onStart(int requestId) {

    }

    protected void onError(int requestId , Exception exception) {

        String msg = DEFAULT_ERROR_MSG;

        // A null exception or a blank message keeps the default text. A host-resolution failure,
        // recognised by its start and end text, gets a tip of its own.
        if(exception != null) {
            String _msg = exception.getMessage();
            if (!StringUtils.isBlank(_msg))msg = _msg;
        }

        if(msg.startsWith("Unable to resolve host") && msg.endsWith("No address associated with hostname")){
            Tips.tipShort(context, "网速被吃了，请稍后再试…");
        } else {
            Tips.tipShort(context, msg);
        }

    }

    /**
     * By default errorCode is ignored; override this overload to act on the server's code.
     */
    protected void onError(int requestId , String errorCode ,Exception exception){
        this.onError(requestId, exception);
    }

    protected ApiResult onBackgroundComplete(int requestId, ApiResult result, ApiResultData data) {
        return result;
    }

    protected void onComplete(int requestId) {

    }

    public Class<ApiResult> getResultClass(){
        return this.clazz;
    }

    protected abstract void onSuccess(int requestId , ApiResult result, ApiResultData data);
}
