/*
 * Pages through a growing feed of main-list elements in a ViewPager, with one cover page per
 * element plus a trailing waiting page while older items may still exist. init attaches the page
 * listener and starts queryItems. Each successful query appends to elements, sets this adapter on
 * the pager the first time, and notifies, and selecting the waiting page triggers the next query.
 * Pages removed by destroyItem are stopped or reset and kept in recycle lists that addCoverView
 * and addWaitingView draw from. mInUseViews maps the positions of live cover views so
 * getCurrentView can reach the shown page, and cover views report state back through
 * onStateChanged, which drives the up-arrow listener and the open-cover flag.
 */
package com.dravizo.nerd.views.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.dravizo.nerd.R;
import com.dravizo.nerd.commons.IImageTextLoader;
import com.dravizo.nerd.commons.impl.ImageTextLoader;
import com.dravizo.nerd.commons.impl.ImageTextLoaderConfig;
import com.dravizo.nerd.net.Api;
import com.dravizo.nerd.net.ApiListener;
import com.dravizo.nerd.net.Page;
import com.dravizo.nerd.net.bean.mainlist.MainListResultData;
import com.dravizo.nerd.net.bean.mainlist.MainListResultDataElement;
import com.dravizo.nerd.utils.Utils;
import com.dravizo.nerd.utils.log.Logger;
import com.dravizo.nerd.utils.log.LoggerFactory;
import com.dravizo.nerd.views.CoverScrollView;
import com.dravizo.nerd.views.i.IOnScrollLisenter;
import com.dravizo.nerd.views.i.IScrollView;
import com.dravizo.nerd.views.i.IViewStateLisenter;
import com.dravizo.nerd.views.i.IViewSwitchLisenter;
import com.dravizo.nerd.views.i.IWaitingView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class ViewPagerWrapper extends PagerAdapter implements View.OnClickListener, IViewStateLisenter, IScrollView {

    private static Logger logger = LoggerFactory.getLogger(ViewPagerWrapper.class);

    /**
     * Only grows, because queryItems appends each loaded batch, so cover positions stay stable
     * across loads.
     */
    private List<MainListResultDataElement> elements = new ArrayList<MainListResultDataElement>();

    private static class WaitingViewHolder {

        private IWaitingView mWaiting;
    }

    public static class CoverViewHolder {

        public int position;
    }

    /**
     * Cover views detached by destroyItem, reused last-in first-out by addCoverView.
     */
    private List<CoverScrollView> mRecViews = new ArrayList<CoverScrollView>(1);

    private List<View> mRecWaitingViews = new ArrayList<>(1);

    /**
     * Maps a position to its live page view. Only cover pages are recorded here, so the waiting
     * page's position maps to nothing.
     */
    private Map<Integer, View> mInUseViews = new HashMap<Integer, View>(5);

    /**
     * isQuerying blocks overlapping loads, and isFirstQuery lets onFirstLoadSuccess fire once.
     * isOldsetPage is set once a loaded batch contains the before-article id, and it removes the
     * waiting page. isCurCoverOpen mirrors the state of the shown cover.
     */
    private boolean isQuerying, isFirstQuery = true, isOldsetPage = false, isCurCoverOpen = false;

    private DisplayMetrics dm;

    private ViewPager mParent;

    private WebViewClient mLinkLisenter;

    private IViewSwitchLisenter mSwitchLisenter;

    private IOnScrollLisenter mOnScrollLisenter;

    private Context mContext;

    private LayoutInflater mInflater;

    private WapperLisenter lisenter = new WapperLisenter();

    private IImageTextLoader mImageTextLoader;

    private ImageLoader imageLoader;

    private NoMoreTips noMoreTips;

    public ViewPagerWrapper(Context c, DisplayMetrics d, ViewPager parent, WebViewClient link, IViewSwitchLisenter switchLisenter) {
        dm = d;
        mParent = parent;
        mLinkLisenter = link;
        mSwitchLisenter = switchLisenter;
        mContext = c;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(Utils.getImageLoaderConfiguration(c));
    }

    @Override
    public int getCount() {
        // While older items may remain, one extra page follows the elements: with 10 elements
        // there are 11 pages, and index 10 is the waiting page.
        return isOldsetPage ? elements.size() : elements.size() + 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int size = elements.size();
        // The position equal to elements.size() is the waiting page, and it is not recorded in
        // mInUseViews.
        if (position >= size) {
            return addWaitingView(container);
        } else {
            MainListResultDataElement element = elements.get(position);
            View view = addCoverView(container, position, element);
            view = recordView(position, view);
            return view;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object o) {
        View v = (View) o;
        boolean isWaitView = false;

        // The tag tells the page kinds apart: waiting pages carry a WaitingViewHolder and cover
        // pages a CoverViewHolder. The animation is stopped or the cover reset before the view is
        // detached and stored for reuse.
        if (o != null) {
            Object hd = v.getTag();

            if (isWaitView = isWaitingView(hd)) {
                WaitingViewHolder h = (WaitingViewHolder) v.getTag();
                h.mWaiting.stop();
            } else {
                CoverScrollView cv = (CoverScrollView) v;
                cv.reset();
            }
        }

        ((ViewPager) container).removeView(v);
        // Drops the position from the live map, so getCurrentView returns null for it.
        deleteView(position);

        if (o != null) {
            if (isWaitView) {
                mRecWaitingViews.add(v);

                if (logger.isDebug()) {
                    logger.d("destroyWaitingItem: " + position + ", recItems: " + mRecWaitingViews.size());
                }
            } else {
                CoverScrollView cv = (CoverScrollView) v;
                mRecViews.add(cv);

                if (logger.isDebug()) {
                    logger.d("destroyItem: " + position + ", recItems: " + mRecViews.size());
                }
            }
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // The waiting page reports POSITION_NONE, so after notifyDataSetChanged the pager destroys
        // it and instantiates that index again, which now yields a cover for the newly loaded
        // element. Covers stay UNCHANGED because elements are only appended.
        if (object == null || isWaitingView((View) object)) {
            return PagerAdapter.POSITION_NONE;
        }
        return PagerAdapter.POSITION_UNCHANGED;
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Flushes the image-text loader only if getImageTextLoader has already created it.
     */
    public void onPause() throws IOException {
        if (mImageTextLoader != null) {
            mImageTextLoader.flush();
        }
    }

    public void onDestroy() throws IOException {
        if (mImageTextLoader != null) {
            mImageTextLoader.close();
        }
    }

    /**
     * Created on the first call and reused afterwards, with a memory cache sized by Utils, a 300
     * MB disk cache and the screen width in pixels.
     */
    private IImageTextLoader getImageTextLoader() throws IOException {
        if (mImageTextLoader == null) {
            mImageTextLoader = new ImageTextLoader(ImageTextLoaderConfig.createConfig().setContext(mContext)
                    .setMaxMemSize(Utils.getMemCacheSize(mContext))
                    .setMaxDiskSize(300 * 1024 * 1024).setWidthPx(dm.widthPixels));
        }
        return mImageTextLoader;
    }

    private boolean isWaitingView(View view) {
        Object h = view.getTag();
        return h != null && h instanceof WaitingViewHolder;
    }

    private boolean isWaitingView(Object h) {
        return h != null && h instanceof WaitingViewHolder;
    }

    private View recordView(int i, View view) {
        mInUseViews.put(i, view);
        return view;
    }

    /**
     * Returns the removed view, or null when nothing was recorded at that position.
     */
    private View deleteView(int i) {
        View view;
        if ((view = mInUseViews.get(i)) != null)
            mInUseViews.remove(i);

        return view;
    }

    private View addWaitingView(ViewGroup container) {
        WaitingViewHolder h = null;
        View view;
        // 检查回收的WaitingView
        int i = mRecWaitingViews.size() - 1;
        if (i > 0) {
            view = mRecWaitingViews.get(i);
            container.addView(view);
            mRecWaitingViews.remove(i);

            h = (WaitingViewHolder) view.getTag();

            if (logger.isDebug()) {
                logger.d("addWaitingView rec, recItems: " + mRecWaitingViews.size());
            }
        } else {
            view = mInflater.inflate(R.layout.horizontal_waiting_item, null);
            container.addView(view);

            WaitingViewHolder hd = h = new WaitingViewHolder();
            hd.mWaiting = (IWaitingView) view.findViewById(R.id.layout_waiting_img);
            view.setTag(hd);

            if (logger.isDebug()) {
                logger.d("addWaitingView new, recItems: " + mRecWaitingViews.size());
            }
        }

        // Both recycled and new waiting views start their animation here; destroyItem stopped the
        // recycled ones.
        if (h != null) {
            h.mWaiting.start();
        }

        if (logger.isDebug()) {
            logger.d("addWaitingView hd: " + view.isHardwareAccelerated());
        }

        return view;
    }

    private View addCoverView(ViewGroup container, int position, MainListResultDataElement element) {

        CoverScrollView view = null;
        if (container != null && element != null) {
            // The element's time text is parsed with the first pattern and shown with the second.
            // An empty time, or a parse failure (which is logged), leaves the date text empty.
            SimpleDateFormat parseor = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat formator = new SimpleDateFormat("yyyy年MM月dd日");

            Date dd = null;
            String dateStr = element.getTime();
            String d = "";
            if (dateStr != null && dateStr.length() > 0) {
                try {
                    dd = parseor.parse(element.getTime());
                } catch (Exception e) {
                    logger.e(e.getMessage(), e);
                }
                if (dd != null) {
                    d = formator.format(dd);
                }
            }

            // 检查回收的CoverScrollView
            int i = mRecViews.size() - 1;
            // A recycled view already had init called when it was first inflated, so it only needs
            // load. A new view is inflated and given the screen size, the link and switch
            // listeners, and this adapter as its state listener before loading.
            if (i > -1) {
                view = mRecViews.get(i);
                view.load(element.getTitle(), element.getTopUrl(), Page.getArticlePageUrl(element), d, element.getAuthor());
                container.addView(view);
                mRecViews.remove(i);

                if (logger.isDebug()) {
                    logger.d("addCoverView rec: " + element.getTitle() + ", recItems: " + mRecViews.size());
                }
            } else {
                view = (CoverScrollView) mInflater.inflate(R.layout.page_list_item, null);
                view.init(dm.widthPixels, dm.heightPixels, mLinkLisenter, mSwitchLisenter, this);

                view.load(element.getTitle(), element.getTopUrl(), Page.getArticlePageUrl(element), d, element.getAuthor());
                container.addView(view);

                if (logger.isDebug()) {
                    logger.d("addCoverView new: " + element.getTitle() + ", recItems: " + mRecViews.size());
                }
            }

            // The holder is created once per view and its position refreshed on every reuse,
            // because onStateChanged compares it with the pager's current item.
            CoverViewHolder h = (CoverViewHolder) view.getTag();
            if (h == null) {
                h = new CoverViewHolder();
                view.setTag(h);
            }

            h.position = position;

            if (logger.isDebug()) {
                logger.d("addCoverView hd: " + view.isHardwareAccelerated());
            }
        }

        // Returns null when the container or the element is null.
        return view;
    }

    protected void queryItems(int queryPage, final int directPosition) {
        // Only one request runs at a time: a call made while isQuerying is true is dropped, and
        // onComplete clears the flag.
        if (!isQuerying) {
            isQuerying = true;
            Api.getMainList(0, true,
                    new ApiListener<MainListResultData>() {
                        protected Context getContext() {
                            return mContext;
                        }
                        protected void onStart() {
                        }
                        protected void onComplete() {
                            isQuerying = false;
                            // onFirstLoadSuccess fires once, after the first request completes.
                            if (isFirstQuery) {
                                isFirstQuery = false;
                                mSwitchLisenter.onFirstLoadSuccess();
                            }
                        }
                        protected void onSuccess(String customerId, MainListResultData data) throws Exception {
                            if (data != null) {
                                List<MainListResultDataElement> stack = data.getList();
                                if (stack != null && stack.size() > 0) {
                                    elements.addAll(stack);

                                    // If any element of the batch has the before-article id, the
                                    // feed has reached its oldest item, so getCount stops adding
                                    // the waiting page.
                                    String baid = data.getBeforeArticleId();
                                    for (int i = 0; i < stack.size(); i++) {
                                        MainListResultDataElement element = stack.get(i);
                                        if (element != null && StringUtils.equals(element.getArticleId(), baid)) {
                                            isOldsetPage = true;
                                        }
                                    }

                                    if (mParent != null) {
                                        // The adapter is attached to the pager only when data
                                        // first arrives, so the pager stays empty until then.
                                        if (mParent.getAdapter() == null) {
                                            mParent.setAdapter(ViewPagerWrapper.this);
                                        }

                                        notifyDataSetChanged();

                                        // Jumps to directPosition when it now holds an element.
                                        // For example, with 10 elements the waiting page at index
                                        // 10 asks for a load; once 10 more arrive, elements has 20
                                        // and the pager shows the first new cover at index 10.
                                        if (directPosition > -1 && directPosition < elements.size()) {
                                            mParent.setCurrentItem(directPosition);
                                        }
                                    }
                                }
                            }
                        }
                    }
            );
        }
    }

    public void setIsCurCoverOpen(boolean isOpen) {
        isCurCoverOpen = isOpen;
    }

    public boolean isCurCoverOpen() {
        return isCurCoverOpen;
    }

    public MainListResultDataElement getCurrentItem() {
        // Valid only while a cover page is shown: on the waiting page the index equals
        // elements.size(), and get throws.
        return elements.get(mParent.getCurrentItem());
    }

    /**
     * Returns null when the current page is the waiting page or is not in mInUseViews.
     */
    public CoverScrollView getCurrentView() {
        int i = mParent.getCurrentItem();
        return (CoverScrollView) mInUseViews.get(i);
    }

    public void init() {
        final ViewPager v = mParent;
        v.setOnClickListener(this);
        v.addOnPageChangeListener(lisenter);
        // Two pages are kept on each side of the current one, so at most five pages are live.
        v.setOffscreenPageLimit(2);

        // The first load jumps to position 0 once it succeeds.
        queryItems(0, 0);
    }

    class WapperLisenter extends ViewPager.SimpleOnPageChangeListener {

        private static final String TAG = "WapperLisenter";

        private boolean isFirstPosition = true;

        private boolean needShowMsg = false;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Position 0 with no positive offset means the user is dragging before the first page.
            // Two such callbacks in a row show the no-more tip and reset the state, any other
            // scroll clears the pending state, and the very first callback is always skipped.
            if (!isFirstPosition && position == 0 && positionOffsetPixels <= 0) {
                if (!needShowMsg) {
                    needShowMsg = true;
                } else {
                    needShowMsg = false;
                    showNoMore();
                }
            } else {
                needShowMsg = false;
            }

            isFirstPosition = false;
        }


        @Override
        public void onPageSelected(int position) {
            // Selecting the waiting page loads the next batch and returns to that index once it
            // arrives.
            if (!isOldsetPage && position >= elements.size()) {
                queryItems(0, position);
            }
        }
    }

    @Override
    public void onStateChanged(final View view, int cid, int oldState, int newState) {
        switch (cid) {

            case CoverScrollView.STATUS_TYPE_SCROLL:
                if (mOnScrollLisenter == null)
                    break;
                if (newState == CoverScrollView.SCROLL_STAUTS_UP_SHOW) {
                    mOnScrollLisenter.onUpArrowShow();
                } else {
                    mOnScrollLisenter.onUpArrowHide();
                }
                break;
            case CoverScrollView.STATUS_TYPE_COVER:
                CoverViewHolder h = (CoverViewHolder) view.getTag();
                // Only the cover at the pager's current position may change the open flag, so
                // neighbouring covers kept off-screen do not overwrite it.
                if (h != null && h.position == mParent.getCurrentItem()) {
                    setIsCurCoverOpen(newState == CoverScrollView.COVER_STATUS_OPEN);
                }
                break;
        }
    }

    @Override
    public void scrollToTop() {
        CoverScrollView view = getCurrentView();
        if (view != null) {
            view.smoothScrollTo(0, 0);
        }
    }

    public void closeCover() {
        CoverScrollView view = getCurrentView();
        if (view != null) {
            // Jumps to the top without animation, then closes the cover with a value of 2500f.
            view.scrollTo(0, 0);
            view.closeCover(2500f);
        }
    }

    @Override
    public void setOnScrollLisenter(IOnScrollLisenter lisenter) {
        mOnScrollLisenter = lisenter;
    }

    private void showNoMore() {
        // A new tip starts only when none has run yet or the last one has finished, so repeated
        // overscrolls during a tip do not stack toasts.
        if (noMoreTips == null) {
            noMoreTips = new NoMoreTips();
            noMoreTips.execute();
        } else  if (!noMoreTips.isShowing()) {
            noMoreTips = new NoMoreTips();
            noMoreTips.execute();
        }
    }

    /**
     * Shows the toast on the UI thread in onPreExecute and sleeps 800 ms in the background.
     * onPostExecute then cancels the toast and clears it, which makes isShowing false.
     */
    private class NoMoreTips extends AsyncTask {

        private Toast toast;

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
                toast = Toast.makeText(mContext, "没有更多了，请明天再来~", Toast.LENGTH_SHORT);
                toast.show();
            }
        }

        @Override
        protected void onPostExecute(Object o) {
            if (toast != null) {
                toast.cancel();
                toast = null;
            }
        }

        public boolean isShowing() {
            return toast != null;
        }
    }

}
