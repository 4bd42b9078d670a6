/*
 * Runs one request on an AsyncTask. In the background it turns the request bean or map into
 * name-value pairs, sends them with HttpUtil to the URL given as the first execute argument,
 * parses the JSON into clazz with Gson and lets the listener post-process the result. Back on the
 * main thread, onPostExecute routes the result to onTaskSuccess or onError and then always calls
 * onComplete. The exception field carries a background failure over to that step.
 */
package com.dravizo.nerd.net;

import android.os.AsyncTask;

import com.dravizo.nerd.http.HttpUtil;
import com.dravizo.nerd.http.bean.BaseRequest;
import com.dravizo.nerd.http.bean.BaseResult;
import com.dravizo.nerd.http.utils.ReflectUtil;
import com.dravizo.nerd.utils.log.Logger;
import com.dravizo.nerd.utils.log.LoggerFactory;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class ApiTask extends AsyncTask<String, Integer, BaseResult> {

    private static Logger logger = LoggerFactory.getLogger(ApiTask.class);

    private ApiTaskLisent taskListener;
    private BaseRequest request;
    private Map<String, String> mapRequest;
    private Exception exception;
    /**
     * The three-argument constructors keep POST and leave overTime at 0. requestId stays 0 unless
     * setRequestId is called before execute, and it is passed to every listener callback.
     */
    private String method = "POST";
    private int requestId;
    private int overTime;
    private Class<? extends BaseResult> clazz;

    public ApiTask(Class<? extends BaseResult> clazz, ApiTaskLisent taskListener, BaseRequest request) {
        this.taskListener = taskListener;
        this.request = request;
        this.clazz = clazz;
    }

    public ApiTask(Class<? extends BaseResult> clazz, ApiTaskLisent taskListener, BaseRequest request, String method, int overTime) {
        this.taskListener = taskListener;
        this.request = request;
        this.method = method;
        this.overTime = overTime;
        this.clazz = clazz;
    }

    public ApiTask(Class<? extends BaseResult> clazz, ApiTaskLisent taskListener, Map<String, String> request) {
        this.taskListener = taskListener;
        this.mapRequest = request;
        this.clazz = clazz;
    }

    public ApiTask(Class<? extends BaseResult> clazz, ApiTaskLisent taskListener, Map<String, String> request, String method, int overTime) {
        this.taskListener = taskListener;
        this.mapRequest = request;
        this.method = method;
        this.overTime = overTime;
        this.clazz = clazz;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    @Override
    protected BaseResult doInBackground(String... arg0) {

        // Publishing 0 makes onProgressUpdate call the listener's onStart on the main thread
        // before the network call begins.
        this.publishProgress(0);

        try {
            // When a bean is present it is used; the map is read only when no bean was given.
            List<BasicNameValuePair> httpList = (this.request == null) ?
                    ReflectUtil.getHttpListMap(this.mapRequest) : ReflectUtil.getHttpList(this.request);
            String result = new HttpUtil().getStringData(arg0[0], httpList, this.method, this.overTime);

            BaseResult baseResult = new Gson().fromJson(result, clazz);
            // The listener may replace the parsed result. If it returns null, onPostExecute takes
            // the failure path with no stored exception.
            return this.taskListener.onTaskBackgroundComplete(requestId, baseResult);
        } catch (Exception e) {
            logger.e(e.getMessage(), e);
            this.exception = e;
            return null;
        }

    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (values[0] == 0) {
            this.taskListener.onStart(requestId);
        }
    }

    @Override
    protected void onPostExecute(BaseResult result) {

        Exception e;
        if (result != null) {
            if (result.getSuccessful() == 1) {
                this.taskListener.onTaskSuccess(requestId, result);
                this.taskListener.onComplete(requestId);
            } else {
                e = new Exception(result.getErrorDescription());
                this.taskListener.onError(requestId, result.getErrorCode(), e);
                this.taskListener.onComplete(requestId);
            }
        } else {
            e = this.exception;
            // Outside debug logging, a stored exception is replaced by a generic message that
            // hides its details. A null exception stays null, and ApiTaskLisent.onError then shows
            // its default message.
            if (!logger.isDebug()) {
                if (e != null) {
                    e = new Exception("返回数据失败~~");
                }
            }
            this.taskListener.onError(requestId, null, e);
            this.taskListener.onComplete(requestId);
        }

    }

}
