/*
 * A ScrollView whose top child is a cover panel that is dragged between full screen height and a
 * minimum height taken from the cover image's aspect ratio, above a title, author and web page.
 * While the cover is above that minimum, vertical drags resize it instead of scrolling. On
 * release, velocity or position picks an end, which an ObjectAnimator reaches through
 * setCoverHeight. onFinishInflate binds the children, init must supply sizes and listeners before
 * the first layout, and load fills in the content.
 */
package com.dravizo.nerd.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dravizo.nerd.R;
import com.dravizo.nerd.commons.IAsyncTaskListener;
import com.dravizo.nerd.commons.IImageTextLoader;
import com.dravizo.nerd.utils.Utils;
import com.dravizo.nerd.utils.log.Logger;
import com.dravizo.nerd.utils.log.LoggerFactory;
import com.dravizo.nerd.views.i.IViewStateLisenter;
import com.dravizo.nerd.views.i.IViewSwitchLisenter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.io.IOException;

public class CoverScrollView extends ScrollView implements IAsyncTaskListener<String, Bitmap> {
	private final static Logger	logger						= LoggerFactory.getLogger(CoverScrollView.class );

	public CoverScrollView(Context context) {
		super(context);
	}



	public CoverScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}



	public CoverScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}



	/**
	 * Velocity is measured in pixels per second. A release faster than VELOCITY_SNAP flings the
	 * cover, and VELOCITY_DESTINATION is the fixed speed used when a slower release snaps it by
	 * position.
	 */
	private static final int	VELOCITY_TIME_UNIT			= 1000;
	private static final int	VELOCITY_DESTINATION		= 2500;
	private static final int	VELOCITY_SNAP				= 1000;

	public static final int		STATUS_TYPE_COVER			= 0;

	public static final int		STATUS_TYPE_SCROLL			= 1;

	public static final int		COVER_STATUS_NONE			= 0;
	public static final int		COVER_STATUS_CLOSE			= 1;
	public static final int		COVER_STATUS_HALF_OPEN		= 2;
	public static final int		COVER_STATUS_OPEN			= 3;
	public static final int		COVER_STATUS_OVER_OPEN		= 4;

	public static final int		SCROLL_STAUTS_UP_HIDE		= 0;
	public static final int		SCROLL_STAUTS_UP_SHOW		= 1;


	/**
	 * Last cover status sent to the state listener; starting at NONE makes the first
	 * setCoverHeight call always report a change.
	 */
	private int					mCurSTatus					= COVER_STATUS_NONE;

	private int					mScrollStruts				= SCROLL_STAUTS_UP_HIDE;

	private RelativeLayout		mCoverView;
	private ImageView			mCoverImg;
	private ImageView			mCoverTitleImg;
	private TextView			mCoverDateText;

	private LinearLayout		mContentView;
	private WebView				mContentPage;
	private TextView			mContentTitle;
	private TextView			mContentAuthor;


	private ObjectAnimator		coverAnimator;

	private boolean				isInitedLayout				= false;
	private int					screenHeight				= 0;
	private int					screenWidth					= 0;
	private int					minCoverHeight				= 0;

	private WebViewClient		mLinkLisenter;
	private IViewSwitchLisenter	mViewSwitchLisenter;
	private IViewStateLisenter	mStateLisenter;

	private int					mTouchSlop;

	private CoverImgLoaderLisenter	mCoverImgLoaderLisenter		= new CoverImgLoaderLisenter();

	private VelocityTracker		mVelocityTracker;

	/**
	 * Set at each down event when the cover is taller than its minimum; dispatchNestedPreScroll
	 * only adjusts consumed distances for such gestures.
	 */
	private boolean				isTakeOverWhenDown			= false;

	private float				downY						= 0F;

	private float				lastMoveY					= 0F;

	private int					oldCoverH					= -1;



	@Override
	protected void onFinishInflate() {
		mCoverView = (RelativeLayout) findViewById(R.id.list_item_cover );
		mCoverImg = (ImageView) findViewById(R.id.list_item_cover_img );
		mCoverTitleImg = (ImageView) findViewById(R.id.list_item_title_img );
		mCoverDateText = (TextView) findViewById(R.id.list_item_date );

		mContentView = (LinearLayout) findViewById(R.id.list_item_content );
		mContentPage = (WebView) findViewById(R.id.list_item_content_page );
		mContentTitle = (TextView) findViewById(R.id.list_item_content_title );
		mContentAuthor = (TextView) findViewById(R.id.list_item_content_author );

		Utils.configWebView(mContentPage );

		ViewConfiguration configuration = ViewConfiguration.get(getContext() );
		this.mTouchSlop = configuration.getScaledTouchSlop();
	}



	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		initLayout();
	}



	/**
	 * Forwards over-scroll only while the cover is collapsed, and reports a scroll status whenever
	 * scrollY crosses twice the minimum height. With a 300 px minimum, scrollY 601 switches to
	 * UP_SHOW and 600 back to UP_HIDE.
	 */
	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		if (getCoverHeight() <= minCoverHeight) {
			super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);

			int upStruts = scrollY > minCoverHeight * 2 ? SCROLL_STAUTS_UP_SHOW
					: SCROLL_STAUTS_UP_HIDE;
			if (this.mScrollStruts != upStruts) {
				mStateLisenter.onStateChanged(null, STATUS_TYPE_SCROLL, this.mScrollStruts,
						upStruts);
				this.mScrollStruts = upStruts;
			}
		}
	}



	/**
	 * Scrolling is ignored while the cover is above its minimum, so the content stays still while
	 * the cover is resized.
	 */
	@Override
	public void scrollTo(int x, int y) {
		if (getCoverHeight() <= minCoverHeight) {
			super.scrollTo(x, y);
		}
	}



	/**
	 * Runs once, on the first layout pass: the cover starts at full screen height, which reports
	 * COVER_STATUS_CLOSE, and only then is the content shown.
	 */
	private void initLayout() {
		if (!isInitedLayout) {
			setCoverHeight(screenHeight );
			mContentView.setVisibility(VISIBLE );
			isInitedLayout = true;
		}
	}



	/**
	 * Scales the image height to the screen width, multiplying before dividing to keep integer
	 * precision: an 800 by 600 image on a 1080 px wide screen gives 1080 * 600 / 800 = 810.
	 */
	protected void updateCoverImgInf(Bitmap img) {
		this.minCoverHeight = screenWidth * img.getHeight() / img.getWidth();
		mCoverView.setMinimumHeight(this.minCoverHeight );
	}



	/**
	 * Also the target of the animator's "CoverHeight" property, so it runs on every animation
	 * frame. s maps the height linearly from the minimum (0) to screen height (1) and drives the
	 * title image and date alphas; with minimum 810 and screen 1920, h 1365 gives s 0.5 and alpha
	 * 127. Status is CLOSE only at full screen height, OPEN otherwise, and is reported only on
	 * change.
	 */
	public void setCoverHeight(int h) {
		ViewGroup.LayoutParams params = mCoverView.getLayoutParams();
		params.height = h;
		mCoverView.setLayoutParams(params );

		float s = 1F * (h - this.minCoverHeight) / (screenHeight - this.minCoverHeight);
		int alpha = 0;
		if (h >= screenHeight) {
			s = 1F;
			alpha = 255;
		} else if (h <= this.minCoverHeight) {
			s = 0F;
		} else {
			alpha = (int) (255F * s);
		}
		mCoverTitleImg.setAlpha(alpha );
		mCoverDateText.setAlpha(s );
		this.mViewSwitchLisenter.onAlpha(alpha, s );

		if (mStateLisenter != null) {
			int i = h >= screenHeight ? COVER_STATUS_CLOSE : COVER_STATUS_OPEN;
			if (this.mCurSTatus != i) {
				mStateLisenter.onStateChanged(this, STATUS_TYPE_COVER, this.mCurSTatus, i);
				this.mCurSTatus = i;
			}
		}
	}



	private int getCoverHeight() {
		return mCoverView.getLayoutParams().height;
	}



	private void setContentPageHeight(int h) {
		ViewGroup.LayoutParams params = mContentPage.getLayoutParams();
		params.height = LayoutParams.WRAP_CONTENT;
		mContentPage.setLayoutParams(params );

		params = mContentView.getLayoutParams();
		params.height = LayoutParams.WRAP_CONTENT;
		mContentView.setLayoutParams(params );
	}



	private void releaseVelocityTracker() {
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}



	private VelocityTracker getVelocityTracker() {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		return mVelocityTracker;
	}



	/**
	 * A negative h means use the current cover height. The first two clauses together hold for any
	 * height above the minimum. The view therefore takes every gesture while the cover is not
	 * collapsed; once it is collapsed, only a downward motion with the content scrolled to the
	 * top, which grows the cover again.
	 */
	private boolean isTakeOver(int h, boolean isDownDirection) {
		h = h < 0 ? getCoverHeight() : h;

		return (h > this.minCoverHeight && h < screenHeight) || (h >= screenHeight)
				|| (h <= this.minCoverHeight && getScrollY() <= 0 && isDownDirection);
	}



	private void recordInfWhenDown(MotionEvent event) {
		this.downY = this.lastMoveY = event.getY();
		this.oldCoverH = getCoverHeight();
		this.isTakeOverWhenDown = this.oldCoverH > this.minCoverHeight;
	}



	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();

		switch (action) {
			case MotionEvent.ACTION_DOWN:
				recordInfWhenDown(ev );
				break;

			default:
				break;
		}

		return super.onInterceptTouchEvent(ev );
	}



	@Override
	public boolean onTouchEvent(MotionEvent event) {
		VelocityTracker velocityTracker = getVelocityTracker();
		velocityTracker.addMovement(event );

		boolean _isTakeOver = false;

		int velocityY;
		int velocityX;
		int action = event.getAction();
		switch (action) {
			case MotionEvent.ACTION_DOWN :
				recordInfWhenDown(event );
				break;

			case MotionEvent.ACTION_MOVE :
				float y = event.getY();
				float displacement = y - this.lastMoveY;
				int h = getCoverHeight();

				// Each move changes the cover by the finger's movement since the previous event: h
				// 1000 with a 40 px downward step becomes 1040. Only the upper end is clamped, at
				// screen height.
				_isTakeOver = isTakeOver(h, displacement > 0F);
				if (y != this.lastMoveY && _isTakeOver) {
					int newH = Math.min(screenHeight, (int) (h + displacement));
					if (newH != h) {
						setCoverHeight(newH );
					}
				}

				this.lastMoveY = y;
				break;

			case MotionEvent.ACTION_UP :
				velocityTracker.computeCurrentVelocity(VELOCITY_TIME_UNIT );

				velocityY = (int) velocityTracker.getYVelocity();
				_isTakeOver = isTakeOver(-1, velocityY > 0);
				if (_isTakeOver) {
					// Positive velocityY means the finger moves down. A fast downward release
					// grows the cover to full height; if it is already within touch slop of that,
					// a mainly vertical fling (vertical speed over 1.5 times horizontal) goes to
					// onFlingDown instead. A fast upward release shrinks the cover to its minimum,
					// and slower releases snap by position.
					if (velocityY > VELOCITY_SNAP) {
						if (getCoverHeight() >= screenHeight - mTouchSlop) {
							if (this.mViewSwitchLisenter != null) {
								velocityX = (int) velocityTracker.getXVelocity();
								if (Math.abs(velocityY) > Math.abs(velocityX) * 1.5) {
									this.mViewSwitchLisenter.onFlingDown();
								}
							}
						} else {
							closeCover(velocityY );
						}
					} else if (velocityY < -VELOCITY_SNAP) {
						openCover(velocityY );
					} else {
						snapCoverToDestination(event.getY() - this.downY > 0F );
					}
				}
				releaseVelocityTracker();
				break;

			case MotionEvent.ACTION_CANCEL :
				releaseVelocityTracker();
				break;
		}

		return _isTakeOver ? true : super.onTouchEvent(event );
	}



	/**
	 * For gestures that began with the cover above its minimum, once |dy| exceeds touch slop this
	 * reports the cover's height change since the down event as consumed vertical distance. For
	 * positive dy that amount is capped at dy minus the slop. Example: oldCoverH 1500, height
	 * 1400, dy 80, slop 16 gives s = 100 and sub = -36, so consumed[1] = 64.
	 */
	@Override
	public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
		boolean r = super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);

		if (this.isTakeOverWhenDown) {
			if (Math.abs(dy) > this.mTouchSlop) {
				// the cover height already changed since the touch went down; report it as consumed
				int s = this.oldCoverH - getCoverHeight();
				if (s != 0) {
					int y = s;
					if (r) {
						y += consumed[1];
					}

					int sub = dy - y - this.mTouchSlop;
					if (sub < 0) {
						if (dy > 0) {
							y += sub;
						} else {
							y -= sub;
						}
					}

					consumed[1] = y;
					r = true;
				} else if (!r) {
					consumed[1] = 0;
				}
			}
		}
		return r;
	}



	/**
	 * Does nothing while an earlier animation is still running. Duration is distance over speed in
	 * pixels per millisecond, with the sign ignored: going from 1500 to 810 at 2500 px/s takes 690
	 * / 2.5 = 276 ms.
	 */
	private void snapCover(float velocity, int oldH, int newH) {
		if (coverAnimator == null || !coverAnimator.isRunning()) {
			if (oldH < 0) {
				oldH = getCoverHeight();
			}

			int timeMs = (int) Math.abs((newH - oldH) / (velocity / 1000));

			Interpolator polat = new DecelerateInterpolator(1.3F );
			// The property name makes the animator call setCoverHeight(int) on each frame, so
			// renaming that method stops the animation. The explicit start value means no getter
			// is needed.
			coverAnimator = ObjectAnimator.ofInt(this, "CoverHeight", oldH, newH);
			coverAnimator.setInterpolator(polat );

			coverAnimator.setDuration(timeMs );
			coverAnimator.start();
		}
	}



	private void openCover(float velocity) {
		snapCover(velocity, -1, this.minCoverHeight);
	}



	public void closeCover(float velocity) {
		snapCover(velocity, -1, screenHeight);
	}



	/**
	 * Picks an end by position: after a downward gesture the cover closes once it fills over half
	 * the screen, and after any other gesture once it fills over 80%. A 1200 px cover on a 1920 px
	 * screen (0.625) closes after a downward release and opens after an upward one.
	 */
	private void snapCoverToDestination(boolean isDownDirection) {
		float h = getCoverHeight();
		float sh = screenHeight;
		float crossover = isDownDirection ? 0.5F : .8F;
		if (h / sh > crossover) {
			closeCover(VELOCITY_DESTINATION );
		} else {
			openCover(VELOCITY_DESTINATION );
		}
	}



	private IImageTextLoader getImageTextLoader() throws IOException {
		return Utils.getImageTextLoader(getContext(), screenWidth);
	}



	private ImageLoader getImageLoader() {
		return Utils.getImageLoader(getContext());
	}



	/**
	 * Must run before the first layout pass, because initLayout relies on screenHeight and
	 * setCoverHeight calls the view switch listener without checking it.
	 */
	public void init(int screenWidth, int screenHeight, WebViewClient linkLisenter, IViewSwitchLisenter viewSwitchLisenter,
			IViewStateLisenter viewStateLisenter) {
		this.screenHeight = screenHeight;
		this.screenWidth = screenWidth;
		this.mLinkLisenter = linkLisenter;
		this.mViewSwitchLisenter = viewSwitchLisenter;
		this.mStateLisenter = viewStateLisenter;

		mContentPage.setWebViewClient(mLinkLisenter );
	}



	public void reset() {
		Utils.recycleImageView(mCoverImg, false);
		Utils.recycleImageView(mCoverTitleImg, true);

		mContentPage.stopLoading();
		mContentPage.loadUrl("javascript:document.write(' ');document.close();");
		mContentPage.requestLayout();
	}



	/**
	 * Title of the item most recently passed to load; onSuccess compares against it to discard
	 * images made for an earlier title.
	 */
	private String	title;

	public void loadTextImg() {
		try {
			IImageTextLoader loader = getImageTextLoader();
			Bitmap img = loader.getCachedImg(title);
			if (img != null) {
				mCoverTitleImg.setImageBitmap(img );
			}
		} catch (IOException e) {
			logger.e(e.getMessage(), e );
		}
	}



	/**
	 * Clears and reloads the page only for a non-empty URL. The title image comes from the cache,
	 * or else the loader is asked to build it with this view as callback. A non-empty image URL is
	 * shown in the cover image, with a bare scheme-only value swapped for a fixed fallback
	 * address; on completion, the minimum cover height is recomputed.
	 */
	public void load(String title, String imgUrl, String pageUrl, String dateStr, String author) {
		this.title = title;

		mCoverDateText.setText(dateStr );

		if (pageUrl != null && pageUrl.length() > 0) {
			mContentPage.stopLoading();
			mContentPage.loadUrl("javascript:document.write(' ');document.close();");
			mContentPage.loadUrl(pageUrl);
		}
		mContentTitle.setText(title );

		try {
			IImageTextLoader loader = getImageTextLoader();
			Bitmap img = loader.getCachedImg(title);
			if (img != null) {
				mCoverTitleImg.setImageBitmap(img );
			} else {
				loader.createImg(title, this);
			}
		} catch (Exception e) {
			logger.e(e.getMessage(), e );
		}

		mContentAuthor.setText(author );

		if (imgUrl != null && imgUrl.length() > 0) {
			if ("http://".equalsIgnoreCase(imgUrl)) {
				imgUrl = "http://pic35.nipic.com/20131122/8098773_022645149173_2.jpg";
			}
			getImageLoader().displayImage(imgUrl, this.mCoverImg, Utils.getMainPageOptions(),
					this.mCoverImgLoaderLisenter);
		}
	}



	@Override
	public void onSuccess(String t, Bitmap r) {
		// Ignores results for any title other than the current one.
		if (r != null && t != null && t.equals(this.title)) {
			mCoverTitleImg.setImageBitmap(r );
		}
	}

	@Override
	public void onError(Exception e) {
	}

	@Override
	public void onCompleted() {
	}



	private class CoverImgLoaderLisenter extends SimpleImageLoadingListener {
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			updateCoverImgInf(loadedImage );
		}
	}

}
