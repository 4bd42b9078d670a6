/*
 * Shows the main article pager under the user's head image, builds the pager only after the head
 * image load finishes or fails, and covers the screen with either a welcome image or a waiting
 * view until the first page loads. This activity is passed to the ViewPagerWrapper as its link
 * target and scroll listener, and the wrapper's current item feeds the share title, description
 * and URL. Back first closes an open cover before it reaches the exit check, and pause and destroy
 * are passed on to the wrapper.
 */
package com.dravizo.nerd.module;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.dravizo.nerd.R;
import com.dravizo.nerd.module.abs.LinkedActivity;
import com.dravizo.nerd.net.Page;
import com.dravizo.nerd.net.User;
import com.dravizo.nerd.net.bean.mainlist.MainListResultDataElement;
import com.dravizo.nerd.utils.ActivitysManager;
import com.dravizo.nerd.utils.ExitUtils;
import com.dravizo.nerd.utils.Utils;
import com.dravizo.nerd.utils.log.Logger;
import com.dravizo.nerd.utils.log.LoggerFactory;
import com.dravizo.nerd.views.adapter.ViewPagerWrapper;
import com.dravizo.nerd.views.i.IScrollView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

public class MainActivity extends LinkedActivity implements View.OnClickListener {

    private static Logger logger = LoggerFactory.getLogger(MainActivity.class);

    private ImageView mWelcomeView;

    private ImageView mHeadView;
    private ImageView mHeadViewBg;

    /**
     * True when launched with is_from_welcome; it decides whether the welcome image or the waiting
     * view covers the screen until onFirstLoadSuccess removes it.
     */
    private boolean isFromWelcome = false;

    /**
     * The head URL last shown; onRestart compares it with the user's current icon path so an
     * unchanged image is not loaded again.
     */
    private String curHeadUrl = null;

    private ViewPagerWrapper viewPagerWrapper;

    private ViewPager viewPager;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_main;
    }

    @Override
    protected int getBackViewID() {
        return 0;
    }

    /**
     * Only one cover is kept. When not launched from welcome, the welcome image is hidden and
     * recycled and the waiting view starts; when launched from welcome, the waiting view is
     * recycled and the welcome image stays. The share view starts fully transparent, and onAlpha
     * fades it in later.
     */
    @Override
    protected void initViews() {
        ActivitysManager.removeFirstActivity();
        mShareView.setAlpha(0);
        mWelcomeView = (ImageView) findViewById(R.id.mainpage_welcome);
        Intent intent = getIntent();
        if (intent != null) {
            isFromWelcome = intent.getBooleanExtra("is_from_welcome", false);
        }
        if (!isFromWelcome) {
            mWelcomeView.setVisibility(View.GONE);
            getWaitingView().start();
            Utils.recycleImageView(mWelcomeView, true);
        } else {
            getWaitingView().recycle();
        }

        viewPager = (ViewPager) findViewById(R.id.mainpage_mainlist);

        mHeadView = (ImageView) findViewById(R.id.home_menu_photo_iv);
        mHeadViewBg = (ImageView) findViewById(R.id.home_menu_photo_iv_bk);

        mHeadView.setOnClickListener(this);

        initUserInfo();
    }

    /**
     * With a cover open, back closes it and hides the up arrow instead of leaving; otherwise,
     * including when viewPagerWrapper is null, ExitUtils decides.
     */
    @Override
    public void onBackPressed() {
        if (viewPagerWrapper != null && viewPagerWrapper.isCurCoverOpen()) {
            onUpArrowHide();
            viewPagerWrapper.closeCover();
        } else {
            ExitUtils.getInstance().isExit(this);
        }

    }

    /**
     * curHeadUrl changes only after a successful load, so a failed load is tried again on the next
     * restart, while an unchanged URL skips loading.
     */
    @Override
    protected void onRestart() {

        super.onRestart();

        final String userHeadUrl = User.getLoginUser().getIconPath();
        if (!StringUtils.equals(curHeadUrl, userHeadUrl)) {
            Utils.getImageLoader(this).displayImage(userHeadUrl, mHeadView, Utils.getHeadImgOptions(), new SimpleImageLoadingListener() {

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    curHeadUrl = userHeadUrl;
                }
            });
        }
    }

    /**
     * The pager is built in both the complete and the failed callback, or at once for a blank URL,
     * so it is built once the head image attempt ends either way. With no logged-in user it is
     * never built and viewPagerWrapper stays null, which onBackPressed, onPause, onDestroy and
     * getShareUrl check for.
     */
    private void initUserInfo() {

        User user = User.getLoginUser();
        if (user != null) {
            String headUrl = user.getIconPath();
            if (!StringUtils.isBlank(headUrl)) {

                curHeadUrl = headUrl;

                Utils.getImageLoader(this).displayImage(headUrl, mHeadView, Utils.getHeadImgOptions(), new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        initViewPager();
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        initViewPager();
                    }

                });
            } else {
                initViewPager();
            }
        }


    }

    /**
     * The metrics come from the default display, so the wrapper gets the screen size; this
     * activity serves as its link target and as its scroll listener.
     */
    private void initViewPager() {

        ViewPager viewPager = (ViewPager) this.findViewById(R.id.mainpage_mainlist);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        viewPagerWrapper = new ViewPagerWrapper(getApplicationContext(), dm, viewPager, mLinkLisenter, this);
        viewPagerWrapper.setOnScrollLisenter(this);
        viewPagerWrapper.init();

    }


    /**
     * The finally block makes sure super.onPause runs even if the wrapper throws IOException,
     * since Android requires the super call in lifecycle overrides.
     */
    @Override
    protected void onPause() {
        try {
            if (viewPagerWrapper != null) {
                viewPagerWrapper.onPause();
            }
        } catch (IOException e) {
            logger.e(e.getMessage(), e);
        } finally {
            super.onPause();
        }
    }

    /**
     * The same finally pattern makes sure super.onDestroy runs when the wrapper's cleanup throws.
     */
    @Override
    protected void onDestroy() {

        try {
            if (viewPagerWrapper != null) {
                viewPagerWrapper.onDestroy();
            }
        } catch (IOException e) {
            logger.e(e.getMessage(), e);
        } finally {
            super.onDestroy();
        }
    }

    /**
     * Acts only on visible views; onAlpha makes the head view INVISIBLE once it has faded to zero.
     */
    @Override
    public void onClick(View v) {
        if (v != null && v.getVisibility() == View.VISIBLE) {
            switch (v.getId()) {
                case R.id.home_menu_photo_iv:
                    Intent intent = new Intent(this, UserActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    }

    /**
     * Any non-null link opens through linkToActivity with BookActivity; true is returned in both
     * cases.
     */
    @Override
    public boolean onAppLink(WebView view, String url) {
        if (url != null) {
            linkToActivity(url, BookActivity.class);
        }
        return true;
    }

    @Override
    public void onFlingDown() {
        Intent intent = new Intent(this, SearchActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_bottom_in, R.anim.stay); // 向上弹出效果
    }

    @Override
    public void onFirstLoadSuccess() {
        if (isFromWelcome) {
            mWelcomeView.setVisibility(View.GONE);
            Utils.recycleImageView(mWelcomeView, true);
        } else {
            getWaitingView().recycle();
        }
    }

    /**
     * Cross-fades the head and share views. At fAlpha 0.25 the head views get alpha 0.25 and stay
     * visible, while the share view gets 0.75 but stays invisible. Only at fAlpha 0 or below do
     * the head views hide and the share view show, at alpha 1.
     */
    @Override
    public void onAlpha(int iAlpha, float fAlpha) {
        mHeadView.setAlpha(fAlpha);
        mHeadViewBg.setAlpha(fAlpha);
        mShareView.setAlpha(1 - fAlpha);
        if (fAlpha <= 0) {
            mHeadView.setVisibility(View.INVISIBLE);
            mHeadViewBg.setVisibility(View.INVISIBLE);
            mShareView.setVisibility(View.VISIBLE);
        } else {
            mHeadView.setVisibility(View.VISIBLE);
            mHeadViewBg.setVisibility(View.VISIBLE);
            mShareView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A current item with a non-blank title gives "Nerd文章分享 # " plus that title, so the title
     * "Foo" gives "Nerd文章分享 # Foo"; otherwise the plain label is used.
     */
    @Override
    protected String getShareTitle() {
        MainListResultDataElement element = viewPagerWrapper.getCurrentItem();
        String title = null;
        if (element != null) {
            String elementTitle = element.getTitle();
            if (!StringUtils.isBlank(elementTitle)) {
                title = "Nerd文章分享 # " + elementTitle;
            } else {
                title = "Nerd文章分享";
            }
        } else {
            title = "Nerd文章分享";
        }
        return title;
    }

    @Override
    protected String getShareTheme() {
        return "Nerd文章分享";
    }

    /**
     * Falls back to an empty string when there is no current item or its title is blank.
     */
    @Override
    protected String getShareDescription() {
        MainListResultDataElement element = viewPagerWrapper.getCurrentItem();
        String desc = "";
        if (element != null) {
            String elementTitle = element.getTitle();
            if (!StringUtils.isBlank(elementTitle)) {
                desc = elementTitle;
            }
        }
        return desc;
    }

    @Override
    public String getShareUrl() {
        String shareUrl = "";
        if (viewPagerWrapper != null) {
            shareUrl = Page.getArticleShearPageUrl(viewPagerWrapper.getCurrentItem());
        }
        return shareUrl;
    }

    @Override
    protected IScrollView getUpableScrollView() {
        return viewPagerWrapper;
    }
}
