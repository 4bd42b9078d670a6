/*
 * Runs one HTTP request off the main thread and reports its outcome to an HttpAsyncTaskListener,
 * tagged with requestId. Parameters come either from a BaseRequest or from a string map.
 * ReflectUtil turns them into name-value pairs, and HttpUtil sends them to the URL passed as the
 * first execute argument. Gson parses the reply into the given result class. The start is
 * signalled through publishProgress, and success or failure through onPostExecute on the UI
 * thread; the exception field carries a background error across to that callback. Call
 * setRequestId before execute so the callbacks carry the right id.
 */
package com.dravizo.nerd.http;

import android.os.AsyncTask;

import com.dravizo.nerd.http.bean.BaseRequest;
import com.dravizo.nerd.http.bean.BaseResult;
import com.dravizo.nerd.http.utils.ReflectUtil;
import com.dravizo.nerd.utils.log.Logger;
import com.dravizo.nerd.utils.log.LoggerFactory;
import com.google.gson.Gson;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class NetAsyncTask extends AsyncTask<String, Integer, BaseResult> {

    private static Logger logger = LoggerFactory.getLogger(NetAsyncTask.class);

    private HttpAsyncTaskListener taskListener;
    private BaseRequest request;
    private Class<? extends BaseResult> clazz;
    private int requestId;
    private int overTime;
    /**
     * Only the five-argument constructors replace this POST default; with the three-argument ones
     * overTime also stays 0.
     */
    private String method = "POST";
    private Map<String, String> mapRequest;

    /**
     * Written on the background thread when the request throws, and read in onPostExecute so
     * onTaskFail gets the real cause.
     */
    private Exception exception;

    /**
     * 构造函数
     *
     * @param taskListener
     * @param request
     */
    public NetAsyncTask(Class<? extends BaseResult> cla, HttpAsyncTaskListener taskListener, BaseRequest request) {
        super();
        this.taskListener = taskListener;
        this.request = request;
        clazz = cla;
    }

    public NetAsyncTask(Class<? extends BaseResult> cla, HttpAsyncTaskListener taskListener, BaseRequest request, String method, int overTime) {
        super();
        this.taskListener = taskListener;
        this.request = request;
        this.method = method;
        this.overTime = overTime;
        clazz = cla;
    }

    public NetAsyncTask(Class<? extends BaseResult> cla, HttpAsyncTaskListener taskListener, Map<String, String> request) {
        super();
        this.taskListener = taskListener;
        this.mapRequest = request;
        clazz = cla;
    }

    public NetAsyncTask(Class<? extends BaseResult> cla, HttpAsyncTaskListener taskListener, Map<String, String> request, String method, int overTime) {
        super();
        this.taskListener = taskListener;
        this.mapRequest = request;
        this.method = method;
        this.overTime = overTime;
        clazz = cla;
    }

    /**
     * 设置任务唯一ID
     *
     * @param requestId
     */
    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }


    @Override
    protected BaseResult doInBackground(String... params) {
        publishProgress(0);

        try {
            final Date start = new Date();
            // 解析参数
            List<BasicNameValuePair> list = null;
            // A non-null BaseRequest takes precedence, and the map is used only when request is
            // null.
            if (request == null) {
                list = ReflectUtil.getHttpListMap(mapRequest);
            } else {
                list = ReflectUtil.getHttpList(request);
            }
            // 转成json string
            HttpUtil http = new HttpUtil();
            String resString = http.getStringData(params[0], list, method, overTime);
            // 解析json
            BaseResult result = new Gson().fromJson(resString, clazz);

            // 特定时间返回
            final Date end = new Date();
            // Pads the call to at least 500 ms. A reply after 200 ms sleeps another 300 ms, while
            // one after 700 ms returns at once.
            final long _second = end.getTime() - start.getTime();
            if (_second < 500L) {
                Thread.sleep(500 - _second);
            }

            return result;
        } catch (Exception ex) {
            logger.e(ex.getMessage(), ex);
            // 作为全局变量传递，以获取异常信息
            exception = ex;
            return null;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Value 0 is the start signal published at the top of doInBackground, so onTaskStart runs
        // on the UI thread before the request finishes.
        if (values[0] == 0) {
            taskListener.onTaskStart(requestId);
        }
    }

    @Override
    protected void onPostExecute(BaseResult result) {
        if (result != null) {
            taskListener.onTaskSuccess(requestId, result);
        } else {
            // A null result with no recorded exception, such as Gson returning null for an empty
            // reply, still reaches onTaskFail with a generic exception.
            if (exception == null) {
                exception = new Exception("数据返回失败~");
            }
            taskListener.onTaskFail(requestId, exception);
        }
    }
}
