/*
 * Shows a topic article page. It fetches article info using the link parameters, then fills in the
 * title and author and loads the link URL into a WebView. If a top image URL exists, it loads that
 * image and sizes it to the view width. A waiting view runs from initViews until one of these
 * happens: the image finishes, fails or is cancelled; there is no image; or the request errors.
 * Links tapped in the page open BookActivity, and the share texts are built from the displayed
 * title.
 */
package com.dravizo.nerd.module;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravizo.nerd.R;
import com.dravizo.nerd.module.abs.LinkedActivity;
import com.dravizo.nerd.net.Api;
import com.dravizo.nerd.net.ApiListener;
import com.dravizo.nerd.net.bean.articleinf.ArticleInfResultData;
import com.dravizo.nerd.utils.Utils;
import com.dravizo.nerd.utils.log.Logger;
import com.dravizo.nerd.utils.log.LoggerFactory;
import com.dravizo.nerd.views.i.IScrollView;
import com.dravizo.nerd.views.impl.UpableScrollView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import org.apache.commons.lang3.StringUtils;

/**
 * 专题活动
 */
public class ActActivity extends LinkedActivity {
	// init logger
	private static Logger logger = LoggerFactory.getLogger(ActActivity.class);

	private UpableScrollView mView;
	private ImageView mImg;
	private TextView mTitle;
	private TextView mAuthor;
	private WebView mContentPage;

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_act;
	}

	/**
	 * Every app link from the embedded page is routed to BookActivity.
	 */
	@Override
	protected boolean onAppLink(WebView view, String url) {

		linkToActivity(url, BookActivity.class);

		return true;
	}

	@Override
	protected void initViews() {
		mView = (UpableScrollView) findViewById(R.id.actpage_view);
		mImg = (ImageView) findViewById(R.id.actpage_img);
		mTitle = (TextView) findViewById(R.id.actpage_title);
		mAuthor = (TextView) findViewById(R.id.actpage_author);
		mContentPage = (WebView) findViewById(R.id.actpage_content_page);
		Utils.configWebView(mContentPage);
		getWaitingView().start();
		// The request starts only after the views are bound, because its callbacks write straight
		// into mTitle, mAuthor, mImg and mContentPage.
		Api.getArticleInf(mLinkParams.getParams(),
				new ApiListener<ArticleInfResultData>() {

					@Override
					protected android.content.Context getContext() {
						return ActActivity.this.getApplicationContext();
					}

					@Override
					protected void onStart() {

					}

					@Override
					protected void onError(String errorCode, String errorMsg) {
						super.onError(errorCode, errorMsg);
						getWaitingView().hide();
					}

					protected void onSuccess(String customerId,
							ArticleInfResultData data) throws Exception {
						if (logger.isDebug())
							logger.d("URL--->" + mLinkParams.getUrl());
						// The client is set before loadUrl so that links in the page go through
						// mLinkLisenter from the first load.
						mContentPage.setWebViewClient(mLinkLisenter);
						mContentPage.loadUrl(mLinkParams.getUrl());

						mTitle.setText(data.getTitle());
						mAuthor.setText(data.getAuthor());

						// Only a non-blank top image URL triggers a load; a blank or null one
						// hides the image slot and ends waiting at once.
						String url = data.getTopUrl();
						// 图片
						if (!StringUtils.isBlank(url)) {
							// 加载顶图
							Utils.getImageLoader(getContext())
									.displayImage(
											url,
											mImg,
											Utils.getMainPageOptions(),
											new SimpleImageLoadingListener() {

												@Override
												public void onLoadingComplete(
														String imageUri,
														View view,
														Bitmap loadedImage) {
													// The image view is fitted to the width and its
													// height is returned. Twice that height goes to the
													// scroll view, for example 600 for a 300 px tall
													// image.
													int h = Utils
															.boundImageViewByWidth(
																	(ImageView) view,
																	loadedImage);
													mView.setUpabelScrollY(h * 2);
													onLoadFinish();
												}

												@Override
												public void onLoadingFailed(
														String imageUri,
														View view,
														FailReason failReason) {
													// Failure and cancellation both hide the image slot
													// but still end the waiting view, so the spinner
													// never stays up.
													mImg.setVisibility(View.GONE);
													onLoadFinish();
												}

												@Override
												public void onLoadingCancelled(
														String imageUri,
														View view) {
													mImg.setVisibility(View.GONE);
													onLoadFinish();
												}
											});
						} else { // 没有图片
							mImg.setVisibility(View.GONE);
							onLoadFinish();
						}
					}
				});
	}

	private void onLoadFinish() {
		getWaitingView().hide();
	}

	@Override
	protected String getShareTitle() {
		String title = mTitle.getText().toString();
		// A blank title falls back to the bare theme text, so the share title is never empty here.
		return !StringUtils.isBlank(title) ? "Nerd文章分享 # " + title : "Nerd文章分享";
	}
	
    @Override
    protected String getShareTheme() {
        return "Nerd文章分享";
    }

	@Override
	protected String getShareDescription() {
		String title = mTitle.getText().toString();
		// Returns an empty string rather than whitespace when the title is blank.
		return StringUtils.isBlank(title) ? "" : title;
	}

	@Override
	protected IScrollView getUpableScrollView() {
		return mView;
	}
}
