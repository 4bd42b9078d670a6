/*
 * Android helpers for image caching, image view sizing and WebView setup. getImageLoader
 * initializes the shared Universal Image Loader once, using the configuration from
 * getImageLoaderConfiguration. That configuration takes its memory size from getMemCacheSize and
 * its disk folder from getDiskCacheDir. The display option getters extend one default builder.
 * Those getters and the loader getters cache their first result, so arguments passed on later
 * calls are ignored.
 */
package com.dravizo.nerd.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.dravizo.nerd.R;
import com.dravizo.nerd.commons.IImageTextLoader;
import com.dravizo.nerd.commons.impl.ImageTextLoader;
import com.dravizo.nerd.commons.impl.ImageTextLoaderConfig;
import com.nostra13.universalimageloader.cache.disc.impl.FileCountLimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import org.apache.commons.lang3.StringUtils;

import java.io.File;
import java.io.IOException;

public class Utils {
    /**
     * The memory class is the per-app heap limit in megabytes. At 128 or less the cache gets a
     * sixteenth of it, above that an eighth: 64 gives 4194304 bytes (4 MB), 256 gives 32 MB.
     */
    public static int getMemCacheSize(Context ctx) {
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        int memClass = am.getMemoryClass();
        if (memClass <= 128) {
            return 1024 * 1024 * memClass / 16;
        }
        return 1024 * 1024 * memClass / 8;
    }

    public static File getDiskCacheDir(Context context, String uniqueName) {
        String cachePath;
        // The external cache is used when storage is mounted or is built in (not removable);
        // otherwise the internal cache is used. The returned directory is not created here.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return new File(cachePath + File.separator + uniqueName);
    }

    public static File getDiskCacheDir(Context context, String uniqueName, boolean ensureCreate) {
        File diskCacheDir = Utils.getDiskCacheDir(context, uniqueName);
        // mkdirs also creates any missing parent folders; with the flag false the directory may
        // not exist yet.
        if (ensureCreate && !diskCacheDir.exists()) {
            diskCacheDir.mkdirs();
        }
        return diskCacheDir;
    }

    public static ImageLoaderConfiguration getImageLoaderConfiguration(Context context) {
        // Built once. The context of the first call sizes the memory cache and places the "images"
        // disk folder under the application context's cache.
        if (defImageLoaderConfiguration == null) {
            int memCacheSize = Utils.getMemCacheSize(context);
            File cacheDir = getDiskCacheDir(context.getApplicationContext(), "images", true);
            // Keeps one memory copy per image, and at most 365 files on disk, named by the MD5
            // hash of the URI. Runs four loader threads and serves the newest queued request first
            // (LIFO).
            defImageLoaderConfiguration = new ImageLoaderConfiguration.Builder(context)
                    .memoryCache(new LruMemoryCache(memCacheSize))
                    .denyCacheImageMultipleSizesInMemory()
                    .discCache(new FileCountLimitedDiscCache(cacheDir, 365))
                    .discCacheFileNameGenerator(new Md5FileNameGenerator())
                    .threadPoolSize(4).threadPriority(-1).tasksProcessingOrder(QueueProcessingType.LIFO)
                    .build();
        }
        return defImageLoaderConfiguration;
    }

    private static ImageLoaderConfiguration defImageLoaderConfiguration;

    private static DisplayImageOptions.Builder createDefaultDisplayImageOptionsBuilder() {
        // Shared base: memory and disk caching, EXIF orientation applied, and downsampling by a
        // whole-number factor. Bitmaps use RGB_565 at two bytes per pixel, half the size of
        // ARGB_8888.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer());
    }

    private static DisplayImageOptions mainPageOptions;

    public static DisplayImageOptions getMainPageOptions(){
        if (mainPageOptions == null) {
            // Like the defaults, but clears the view before loading so a reused view does not keep
            // showing its old image.
            mainPageOptions = createDefaultDisplayImageOptionsBuilder()
                    .resetViewBeforeLoading(true)
                    .build();
        }
        return mainPageOptions;
    }

    private static DisplayImageOptions bookCardOptions;

    public static DisplayImageOptions getBookCardOptions(){
        if (bookCardOptions == null) {
            // Turns memory caching off and shows one placeholder while loading, for an empty URI
            // and on failure. The head and background getters below follow the same pattern with
            // their own drawables.
            bookCardOptions = createDefaultDisplayImageOptionsBuilder()
                    .cacheInMemory(false)
                    .showImageOnLoading(R.drawable.book_empty)
                    .showImageForEmptyUri(R.drawable.book_empty)
                    .showImageOnFail(R.drawable.book_empty)
                    .build();
        }
        return bookCardOptions;
    }

    private static DisplayImageOptions headImgOptions;

    public static DisplayImageOptions getHeadImgOptions(){
        if (headImgOptions == null) {
            DisplayImageOptions.Builder builder = createDefaultDisplayImageOptionsBuilder()
                    .cacheInMemory(false)
                    .showImageOnLoading(R.drawable.headdef)
                    .showImageForEmptyUri(R.drawable.headdef)
                    .showImageOnFail(R.drawable.headdef);
            headImgOptions = builder
                    .build();
        }
        return headImgOptions;
    }

    private static DisplayImageOptions iconRoundOptions;

    private static DisplayImageOptions userBgImgOptions;

    public static DisplayImageOptions getUserBgImgOptions(){
        if (userBgImgOptions == null) {
            userBgImgOptions = createDefaultDisplayImageOptionsBuilder()
                    .cacheInMemory(false)
                    .showImageOnLoading(R.drawable.user_bkdef)
                    .showImageForEmptyUri(R.drawable.user_bkdef)
                    .showImageOnFail(R.drawable.user_bkdef)
                    .build();
        }
        return userBgImgOptions;
    }

    /**
     * Starts true; it is only read and written through getHasLocalCache and setHasLocalCache.
     */
    private static boolean _hasLocalCache = true;

    public static DisplayImageOptions getListOptions() {
        // Builds a new options object on each call. Memory caching is left at the builder's
        // default, and images are scaled to exactly the target size, stretching if needed.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_img)
                .showImageForEmptyUri(R.drawable.default_img)
                .showImageOnFail(R.drawable.default_img)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .resetViewBeforeLoading(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }

    public static DisplayImageOptions getListOptions02() {
        // Same as getListOptions apart from the placeholder drawable.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_img_)
                .showImageForEmptyUri(R.drawable.default_img_)
                .showImageOnFail(R.drawable.default_img_)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .resetViewBeforeLoading(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }

    /**
     * 图文精康类型图片加载器
     */
    private static IImageTextLoader textImageLoader;

    public static IImageTextLoader getImageTextLoader(Context ctx, int imageWidth) throws IOException {
        if (textImageLoader == null) {
            // Created once, with the first call's context and width. The memory cap comes from
            // getMemCacheSize and the disk cap is 300 MB (314572800 bytes). If construction throws
            // IOException, the field stays null and the next call tries again.
            textImageLoader = new ImageTextLoader(ImageTextLoaderConfig.createConfig()
                    .setContext(ctx)
                    .setMaxMemSize(getMemCacheSize(ctx))
                    .setMaxDiskSize(300 * 1024 * 1024)
                    .setWidthPx(imageWidth));
        }
        return textImageLoader;
    }
    private static ImageLoader imageLoader;
    public static ImageLoader getImageLoader(Context ctx) {
        if (imageLoader == null) {
            // ImageLoader is a process-wide singleton of the library; init runs only on the call
            // that first fills this field.
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(getImageLoaderConfiguration(ctx));
        }
        return imageLoader;
    }

    public static void recycleImageView(ImageView img, boolean isForceRecycle) {
        if (img != null) {
            Drawable d = img.getDrawable();
            // Only a BitmapDrawable with a live bitmap is handled. The view is emptied before any
            // recycle so it never draws a recycled bitmap. Without the force flag, the bitmap is
            // only detached from the view.
            if (d != null && d instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    img.setImageBitmap(null);
                    if (isForceRecycle) {
                        bitmap.recycle();
                    }
                }
            }
        }
    }

    public static void boundImageViewByHeight(ImageView img, Bitmap bitmap) {
        if (img != null && bitmap != null) {
            boundImageViewByHeight(img, bitmap.getWidth(), bitmap.getHeight());
        }
    }

    /**
     * Keeps the view's measured height and sets the width from the bitmap's aspect ratio. For
     * example, height 300 and a 400x200 bitmap give ratio 2.0 and width 600. Before layout the
     * measured height is 0, so the width becomes 0.
     */
    public static void boundImageViewByHeight(ImageView img, int bitmapWidth, int bitmapHeight) {
        if (img != null) {
            int ivh = img.getMeasuredHeight();

            float per = 1.0f * bitmapWidth / bitmapHeight;
            int ivw = (int) (ivh * per);

            ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
            layoutParams.width = ivw;
            img.setLayoutParams(layoutParams);
        }
    }


    /**
     * Mirror of the height-based method on the other axis: width 600 and a 400x200 bitmap give
     * ratio 0.5 and height 300, which is returned. -100 is returned when the view or the bitmap is
     * null.
     */
    public static int boundImageViewByWidth(ImageView img, Bitmap bitmap) {
        int result = -100;
        if (img != null && bitmap != null) {
            int vw = img.getMeasuredWidth();

            float per = 1.0f * bitmap.getHeight() / bitmap.getWidth();
            int vh = (int) (vw * per);

            ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
            layoutParams.height = vh;
            img.setLayoutParams(layoutParams);

            result = vh;
        }
        return result;
    }

    public static void configWebView(WebView webView) {
        if (webView != null) {
            // Enables JavaScript and DOM storage and always loads from the network instead of the
            // cache. Wide viewport plus overview mode zooms pages out to fit the screen width.
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);

            // Password saving is switched off only on API 18 and below.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                webView.getSettings().setSavePassword(false);
            }
        }

    }

    /* Loads the url with a temporary client that installs the given client once the page has finished. */
    public static void loadUrl(WebView view, final String url, final WebViewClient webViewClient) {
        if (view != null && !StringUtils.isBlank(url)) {
            // The temporary client overrides only onPageFinished, so until then other callbacks
            // keep default WebViewClient behavior. A null view or blank url leaves the view
            // untouched.
            view.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    view.setWebViewClient(webViewClient);
                }
            });
            view.loadUrl(url);
        }
    }
    public static void setHasLocalCache(boolean hasLocalCache) {
        _hasLocalCache = hasLocalCache;
    }

    public static boolean getHasLocalCache() {
        return _hasLocalCache;
    }
}
