/*
 * Shows a book detail page. It fetches book info and loads the top picture as both the cover and a
 * blurred background. It then fills in the name and authors and shows a five-mark rating row,
 * where taps send or cancel a rating. The flow runs from initViews through the book request and
 * the optional image load, and ends in _loadAfterSuccess. That method hides the waiting view after
 * success and reveals the WebView and the rating row. The click handler and mFavorLisenter share
 * the fetched data, the active mark and the isUploadingFavor flag. Links in the page open
 * ActActivity.
 */
package com.dravizo.nerd.module;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravizo.nerd.R;
import com.dravizo.nerd.module.abs.LinkedActivity;
import com.dravizo.nerd.net.Api;
import com.dravizo.nerd.net.ApiListener;
import com.dravizo.nerd.net.bean.bookinf.BookInfResultData;
import com.dravizo.nerd.net.bean.bookinf.BookInfResultDateAuthor;
import com.dravizo.nerd.utils.FastBlur;
import com.dravizo.nerd.utils.BookLikeState;
import com.dravizo.nerd.utils.Utils;
import com.dravizo.nerd.utils.log.Logger;
import com.dravizo.nerd.utils.log.LoggerFactory;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 图书详情页
 */
public class BookActivity extends LinkedActivity {
    // init logger
    private static Logger logger = LoggerFactory.getLogger(BookActivity.class);

    /**
     * Row i holds the normal and selected drawables for mark i. A mark's tag indexes the row and
     * the active flag picks the column.
     */
    private static final int[][] MARK_IDS = new int[][]{
            {R.drawable.comment_1, R.drawable.comment_1_pitchon},
            {R.drawable.comment_2, R.drawable.comment_2_pitchon},
            {R.drawable.comment_3, R.drawable.comment_3_pitchon},
            {R.drawable.comment_4, R.drawable.comment_4_pitchon},
            {R.drawable.comment_5, R.drawable.comment_5_pitchon},
    };

    private ImageView mBkView;
    private ImageView mCoverView;
    private TextView mNameView;
    private TextView mAuthorView;
    private TextView mLabelView;
    private LinearLayout mMarkView;
    private WebView mPageView;

    private BookInfResultData data;
    /**
     * 是否正在提交评分
     */
    private boolean isUploadingFavor = false;

    /**
     * The mark currently shown as selected, or null when none is.
     */
    private ImageView activeMark;
    /**
     * 评分回调
     */
    private final ApiListener mFavorLisenter = new ApiListener() {

        @Override
        protected android.content.Context getContext() {
            return BookActivity.this;
        }

        @Override
        protected void onStart() {
        }

        @Override
        protected void onSuccess(String customerId, Object data)
                throws Exception {
            // Records in BookLikeState that a book rating changed.
            BookLikeState.setIsBookLikeChanged(true);
        }

        @Override
        protected void onComplete() {
            isUploadingFavor = false;
        }
    };
    
    @Override
	protected int getLayoutResID() {
		return R.layout.activity_book;
	}

	@Override
	protected void initViews() {
		mBkView = (ImageView) findViewById(R.id.bookpage_bkimg);
		mCoverView = (ImageView) findViewById(R.id.bookpage_coverimg);
		mNameView = (TextView) findViewById(R.id.bookpage_name);
		mAuthorView = (TextView) findViewById(R.id.bookpage_author);
		mLabelView = (TextView) findViewById(R.id.bookpage_label);
		mMarkView = (LinearLayout) findViewById(R.id.bookpage_mark_view);
		mPageView = (WebView) findViewById(R.id.bookpage_page);
		
        getWaitingView().start();
        Utils.configWebView(mPageView);
        mPageView.setBackgroundColor(Color.TRANSPARENT);
        Api.getBookInf(mLinkParams.getParams(), new ApiListener<BookInfResultData>() {

            @Override
            protected android.content.Context getContext() {
                return BookActivity.this;
            }

            @Override
            protected void onStart() {
            }

            @Override
            protected void onError(String errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                getWaitingView().hide();
            }

            @Override
            protected void onSuccess(String customerId, BookInfResultData data)
                    throws Exception {
                BookActivity.this.data = data;
                if (logger.isDebug())
                    logger.d("URL--->" + mLinkParams.getUrl());
                // The page loads now but stays hidden until _loadAfterSuccess, so it never appears
                // before the header is filled.
                mPageView.loadUrl(mLinkParams.getUrl());
                mPageView.setWebViewClient(mLinkLisenter);
                mPageView.setVisibility(View.GONE);
                String bkUrl = data.getTop_picture_url();
               
                // Every image outcome and the no-image case converge on _loadAfterSuccess, with
                // null standing for no picture.
                if (bkUrl != null && bkUrl.length() > 0) {
                  //加载背景图
                    Utils.getImageLoader(getContext())
                    .loadImage(
                    		bkUrl,
                    		Utils.getBookCardOptions(),
                    		new SimpleImageLoadingListener() {

                                @Override
                                public void onLoadingComplete(
                                        String imageUri, View view,
                                        Bitmap loadedImage) {

                                	_loadAfterSuccess(loadedImage);
                                }

                                @Override
                                public void onLoadingFailed(String imageUri,
                                                            View view, FailReason failReason) {
                                	_loadAfterSuccess(null);
                                }
                            });
                } else {
                    _loadAfterSuccess(null);
                }
            }
        });
	}
	
	private void _loadAfterSuccess(Bitmap coverImg) {
		// With a picture, the same bitmap feeds the blurred background and the cover, and the
		// cover view is bounded by the bitmap's height.
		if (coverImg != null) {
			blur(coverImg,mBkView);
			mCoverView.setImageBitmap(coverImg);
			//h_w = 284 / 213
			Utils.boundImageViewByHeight(mCoverView,coverImg);
		} else {
			// Without one, a fixed background color and a placeholder are used, and the cover is
			// bounded as if it were 213 wide by 284 high.
			mBkView.setBackgroundResource(R.color.bookpage_empty_bkcolor);
			mCoverView.setImageResource(R.drawable.book_empty_padding);
			//h_w = 284 / 213
			Utils.boundImageViewByHeight(mCoverView,213, 284);
		}
		getWaitingView().hide();
		mPageView.setVisibility(View.VISIBLE);
		mNameView.setText(data.getItemName());
		List<BookInfResultDateAuthor> authors = data.getAuthor();
		// Names are joined with a full-width comma, skipping null authors and blank names. For
		// example, "A", " ", "B" becomes "A，B". A null or empty list leaves the view's existing
		// text.
		if (authors != null && authors.size() > 0) {
			StringBuilder buff = new StringBuilder();
			for (BookInfResultDateAuthor author : authors) {
				if (author != null) {
					String authorName = author.getAuthor();
					if (!StringUtils.isBlank(authorName)) {
						if (buff.length() > 0) {
							buff.append("，");
						}
						buff.append(authorName);
					}
				}
			}
			mAuthorView.setText(buff.toString());
		}
		//5个mark
		final View.OnClickListener markLisenter = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps are ignored while a rating request is pending, and also for any view that
				// is not an ImageView.
				if (!isUploadingFavor && v != null && v instanceof ImageView) {
					ImageView iv = (ImageView) v;
					// Tapping the already selected mark clears the selection locally and then asks
					// the server to cancel the rating.
					if (v.equals(activeMark)) {			
						//取消active
						activeMark(iv, false);
						activeMark = null;
						//删除评分
						if (data != null) {
							isUploadingFavor = true;
							Api.cancelBookFavorIndex(data.getId(), data.getSourceFrom(), mFavorLisenter); 
						}																		
					} else {
						// Otherwise the previous mark is reset first; activeMark with null does
						// nothing. The new mark's tag plus one is the score, so the third mark
						// (tag 2) sends 3.
						activeMark(activeMark, false);
						//active当前的view
						int position = activeMark(iv, true);
						//设置评分
						if (data != null) {
							isUploadingFavor = true;
							Api.setBookFavorIndex(data.getId(), data.getSourceFrom(), position + 1, mFavorLisenter); 
						}
					}
				}
			}
		};
		// Each child's tag is set to its index here. activeMark reads that tag to pick drawables
		// and the score, so this must run before the saved rating is highlighted below.
		int count = mMarkView.getChildCount();
		for (int i = 0; i < count; i++) {
			View mark = mMarkView.getChildAt(i);
			if (mark != null) {
				mark.setOnClickListener(markLisenter);
				mark.setTag(i);
			}
		}
		
		mLabelView.setText("您觉得这本书怎么样?");
		
		// A positive favorIndex n highlights child n - 1, so 4 lights the fourth mark, while 0 or
		// less leaves every mark unselected.
		int favorIndex = data.getFavorIndex();
		if (favorIndex > 0) {
			//active
			activeMark((ImageView)mMarkView.getChildAt(favorIndex - 1), true);
		}
		mMarkView.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected boolean onAppLink(WebView view, String url) {

		//解析
		linkToActivity(url, ActActivity.class);
		
		return true;
	}
	
	@Override
	protected String getShareTitle() {
		String title = mNameView.getText().toString();
		return !StringUtils.isBlank(title) ? "Nerd图书分享#《" + title + "》" : "";
	}
	
    @Override
    protected String getShareTheme() {
        return "Nerd图书分享";
    }

	@Override
	protected String getShareDescription() {
		String title = mNameView.getText().toString();
		return !StringUtils.isBlank(title) ? "《" + title + "》" : "";
	}
    
    /**
     * Swaps v's drawable for its selected or normal form by tag and returns that tag, or -1 when v
     * is null. Only activation records v as activeMark, so after deactivating, the caller must
     * clear the field itself.
     */
    private int activeMark(ImageView v, boolean isActive) {
    	int tag = -1;
    	if (v != null) {
    		tag = (Integer)v.getTag();
    		v.setImageDrawable(getResources().getDrawable(MARK_IDS[tag][isActive ? 1 : 0]));
    		if (isActive) {
    			activeMark = v;
    		}
    	}
    	return tag;
    }
    
    /**
     * Draws the bitmap onto a new ARGB_8888 overlay and blurs that overlay with FastBlur at radius
     * 32, so the source bitmap given to the cover view is not the one blurred. The view must be an
     * ImageView because it is cast.
     */
    private void blur(Bitmap bkg, View view) {
        float radius = 32;   // 模糊图片的范围（值越大，图片越模糊）
        // With a factor of 1 the overlay matches the source size; a factor of 2 would halve each
        // side before blurring.
        float scaleFactor = 1; // 模糊图片的缩小比例
        Bitmap overlay = Bitmap.createBitmap((int) (bkg.getWidth() / scaleFactor), (int) (bkg.getHeight() / scaleFactor), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        canvas.scale(1 / scaleFactor, 1 / scaleFactor);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bkg, 0, 0, paint);
        overlay = FastBlur.doBlur(overlay, (int) radius, true);

        ((ImageView)view).setImageBitmap(overlay);
    }
}
