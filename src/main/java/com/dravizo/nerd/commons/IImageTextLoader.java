package com.dravizo.nerd.commons;

import android.graphics.Bitmap;

import java.io.IOException;

/**
 * Turns a text (an article title) into an image, kept in a memory and a disk cache.
 */
public interface IImageTextLoader {

	/** The cached image of text, or null when it has not been made yet. */
	Bitmap getCachedImg(String text);

	/** Makes the image of text off the UI thread and reports it to listener on the UI thread. */
	void createImg(String text, IAsyncTaskListener<String, Bitmap> listener);

	void flush() throws IOException;

	void close() throws IOException;
}
