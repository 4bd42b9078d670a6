package com.dravizo.nerd.commons.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.LruCache;

import com.dravizo.nerd.commons.IAsyncTaskListener;
import com.dravizo.nerd.commons.IImageTextLoader;
import com.dravizo.nerd.utils.Utils;
import com.dravizo.nerd.utils.encrypt.md5.MD5Util;
import com.dravizo.nerd.utils.log.Logger;
import com.dravizo.nerd.utils.log.LoggerFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 图文类型图片加载器: draws a title as white bold text, wrapped to the configured width, on a
 * transparent image. Images are kept in a memory LRU cache and as PNG files in a disk cache
 * directory ("textimg"), which flush trims to the disk size, oldest files first.
 */
public class ImageTextLoader implements IImageTextLoader {

	private static Logger logger = LoggerFactory.getLogger(ImageTextLoader.class);

	private final ImageTextLoaderConfig config;
	private final File dir;
	private LruCache<String, Bitmap> memCache;

	public ImageTextLoader(ImageTextLoaderConfig config) throws IOException {
		this.config = config;
		this.dir = Utils.getDiskCacheDir(config.getContext(), "textimg", true);
		if (!dir.isDirectory()) {
			throw new IOException("no cache dir: " + dir);
		}
		this.memCache = new LruCache<String, Bitmap>(config.getMaxMemSize()) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	private File fileOf(String text) {
		return new File(dir, MD5Util.getMD5String(text) + ".png");
	}

	@Override
	public Bitmap getCachedImg(String text) {
		if (text == null) {
			return null;
		}
		Bitmap img = memCache.get(text);
		// A shown image may have been recycled by its view (CoverScrollView.reset): read it again.
		if (img != null && img.isRecycled()) {
			memCache.remove(text);
			img = null;
		}
		if (img == null) {
			File f = fileOf(text);
			if (f.exists()) {
				img = BitmapFactory.decodeFile(f.getPath());
				if (img != null) {
					memCache.put(text, img);
				}
			}
		}
		return img;
	}

	@Override
	public void createImg(final String text, final IAsyncTaskListener<String, Bitmap> listener) {
		new AsyncTask<Void, Void, Bitmap>() {
			private Exception error;

			@Override
			protected Bitmap doInBackground(Void... params) {
				try {
					Bitmap img = drawText(text);
					FileOutputStream out = new FileOutputStream(fileOf(text));
					try {
						img.compress(Bitmap.CompressFormat.PNG, 100, out);
					} finally {
						out.close();
					}
					return img;
				} catch (Exception e) {
					logger.e(e.getMessage(), e);
					error = e;
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap img) {
				if (img != null) {
					memCache.put(text, img);
					listener.onSuccess(text, img);
				} else {
					listener.onError(error);
				}
				listener.onCompleted();
			}
		}.execute();
	}

	private Bitmap drawText(String text) {
		int width = config.getWidthPx();
		TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setTextSize(Math.max(12, width / 14));
		int pad = width / 12;
		StaticLayout layout = new StaticLayout(text, paint, width - 2 * pad,
				Layout.Alignment.ALIGN_NORMAL, 1.2F, 0F, false);
		Bitmap img = Bitmap.createBitmap(width, Math.max(1, layout.getHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(img);
		canvas.translate(pad, 0);
		layout.draw(canvas);
		return img;
	}

	@Override
	public void flush() throws IOException {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		long total = 0;
		for (File f : files) {
			total += f.length();
		}
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(a.lastModified(), b.lastModified());
			}
		});
		for (int i = 0; i < files.length && total > config.getMaxDiskSize(); i++) {
			total -= files[i].length();
			files[i].delete();
		}
	}

	@Override
	public void close() throws IOException {
		flush();
		memCache.evictAll();
	}
}
