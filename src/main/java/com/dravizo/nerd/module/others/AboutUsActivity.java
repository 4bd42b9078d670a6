/*
 * Shows a web page inside a WebView and keeps link navigation inside it. initViews finds the view,
 * enables JavaScript and an overview-style layout, installs NeedWebViewClient and a
 * WebChromeClient, then starts loading the page. NeedWebViewClient posts a start or finish message
 * to its own Handler on each page event, which shows or dismisses the base class's progress
 * dialog. The back key steps back through the WebView history before it closes the screen.
 */
package com.dravizo.nerd.module.others;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dravizo.nerd.R;
import com.dravizo.nerd.module.abs.BaseActivity;
import com.dravizo.nerd.utils.log.Logger;
import com.dravizo.nerd.utils.log.LoggerFactory;

import java.net.URLEncoder;

public class AboutUsActivity extends BaseActivity {

    private static Logger logger = LoggerFactory.getLogger(AboutUsActivity.class);

    /**
     * Set in initViews; onBackPressed and canGoBack read it, so they assume initViews has already
     * run.
     */
    private WebView aboutWv;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_about_01;
    }

    @Override
    protected void initViews() {

        aboutWv = (WebView) findViewById(R.id.aboutpage_webview);

        aboutWv.getSettings().setJavaScriptEnabled(true);
        aboutWv.setWebViewClient(new NeedWebViewClient());
        // With wide viewport and overview mode, pages are laid out at their own width and first
        // shown zoomed out to fit the screen.
        aboutWv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        aboutWv.getSettings().setUseWideViewPort(true);
        aboutWv.getSettings().setLoadWithOverviewMode(true);
        aboutWv.getSettings().setSupportZoom(true);
        // Only forwards the title to the default handling; the page title is not shown anywhere
        // here.
        WebChromeClient wvcc = new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        };

        aboutWv.setWebChromeClient(wvcc);

        aboutWv.loadUrl("http://www.company.example/");

    }

    @Override
    public void onBackPressed() {
        // While the WebView has history, back moves one page back; on the first page it falls
        // through to the normal close.
        if (canGoBack()) {
            aboutWv.goBack();
        } else {
            super.onBackPressed();
        }

    }

    public boolean canGoBack() {
        return aboutWv.canGoBack();

    }

    class NeedWebViewClient extends WebViewClient {

        private static final int START_WHAT = 0;

        private static final int FINISH_WHAT = 1;

        // Shows the progress dialog while a page loads and hides it when done
        private Handler handler = new Handler() {
            // A no-argument Handler binds to the looper of the thread that creates the client, so
            // these messages run there; exceptions from the dialog calls are printed rather than
            // thrown out of handleMessage.
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case START_WHAT:
                        try {
                            showProgressDialog("正在加载~");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case FINISH_WHAT:
                        try {
                            dismissProgressDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }

        };

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Every page load shows the dialog again, including each link followed through
            // shouldOverrideUrlLoading, and onPageFinished's message hides it.
            handler.sendEmptyMessage(START_WHAT);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            handler.sendEmptyMessage(FINISH_WHAT);
            super.onPageFinished(view, url);
        }

        /**
         * Loads every link in this same WebView and returns true so the WebView does not perform
         * the navigation itself; the loadUrl call raises onPageStarted again. The URL is logged
         * both raw and URL-encoded.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            logger.e("URL--->" + url);
            view.loadUrl(url);

            logger.e("URLEncoder.encode(url)--->" + URLEncoder.encode(url));
            return true;
        }
    }

}
