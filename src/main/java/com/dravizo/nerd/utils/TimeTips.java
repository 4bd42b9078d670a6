/*
 * Shows a toast and hides it about 0.8 seconds later by running a background task. onPreExecute
 * shows the toast on the UI thread, doInBackground sleeps 800 ms, and onPostExecute cancels the
 * toast. As an AsyncTask, each instance can run once, and show must be called on the UI thread.
 */
package com.dravizo.nerd.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

/**
 * Show toast display with time delay 0.8 second
 */
public class TimeTips extends AsyncTask {
    private Context mContext;
    private String mText;
    private Toast toast;

    public static TimeTips show(Context con, String content){
        TimeTips timeTips = new TimeTips(con, content);
        timeTips.execute();
        return timeTips;
    }

    public TimeTips(Context con, String content) {
        mContext = con;
        mText = content;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        try {
            Thread.sleep(800);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        if (toast == null) {
            this.toast = Toast.makeText(mContext, mText, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    @Override
    protected void onPostExecute(Object pData) {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    /**
     * True from onPreExecute until onPostExecute clears the toast after the delay.
     */
    public boolean isShowing(){
        return this.toast != null;
    }
}
