/*
 * Checks DataCleanManager against the Robolectric app's cache folder. It empties the cache first
 * so that the sizes start from zero. It then grows the cache, including a subfolder, and reads the
 * size back as text with one decimal and a unit. Last, it cleans again and checks that the folder
 * itself is kept.
 */
package com.ngc.corelib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataCleanManagerTest {

	private static void write(File f, int bytes) throws Exception {
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		out.write(new byte[bytes]);
		out.close();
	}

	@Test
	public void cacheSizeCountsSubfoldersAndCleaningEmptiesTheCache() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		File cache = context.getCacheDir();
		DataCleanManager.cleanInternalCache(context);
		assertEquals("0.0Byte", DataCleanManager.getCacheSize(cache));
		write(new File(cache, "a"), 512);
		assertEquals("512.0Byte", DataCleanManager.getCacheSize(cache));
		write(new File(cache, "img/b"), 1024 + 256);
		// 512 + 1280 = 1792 bytes, and 1792 / 1024 = 1.75, which the test expects shown as
		// "1.8KB".
		assertEquals("1.8KB", DataCleanManager.getCacheSize(cache));
		write(new File(cache, "img/c"), 3 * 1024 * 1024);
		// 1792 + 3145728 = 3147520 bytes, which is about 3.0017 MB and is expected as "3.0MB".
		assertEquals("3.0MB", DataCleanManager.getCacheSize(cache));

		DataCleanManager.cleanInternalCache(context);
		assertEquals("0.0Byte", DataCleanManager.getCacheSize(cache));
		assertTrue(cache.isDirectory());
	}

}
