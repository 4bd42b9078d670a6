/*
 * Measures a file tree by summing file lengths recursively and formats the byte count to one
 * decimal; it also empties the app cache directory by deleting depth first.
 */
package com.ngc.corelib.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小与清除: sizes read like "0.0Byte", "12.3KB", "1.2MB".
 */
public class DataCleanManager {

	public static String getCacheSize(File file) throws Exception {
		return getFormatSize(getFolderSize(file));
	}

	/** Deletes everything under the app's internal cache directory (the directory itself stays). */
	public static void cleanInternalCache(Context context) {
		File[] files = context.getCacheDir().listFiles();
		if (files != null) {
			for (File f : files) {
				delete(f);
			}
		}
	}

	private static long getFolderSize(File file) {
		// A null or missing path counts as 0 bytes, and a directory that cannot be listed adds 0.
		if (file == null || !file.exists()) {
			return 0;
		}
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += getFolderSize(f);
			}
		}
		return size;
	}

	private static String getFormatSize(double size) {
		String[] units = { "KB", "MB", "GB", "TB" };
		// Under 1024 bytes the raw double is kept, so 512 gives "512.0Byte"; otherwise it divides
		// by 1024 until below 1024 or at TB, e.g. 1,572,864 → 1536 KB → 1.5 → "1.5MB".
		if (size / 1024 < 1) {
			return size + "Byte";
		}
		double value = size / 1024;
		int i = 0;
		while (value >= 1024 && i < units.length - 1) {
			value /= 1024;
			i++;
		}
		return new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + units[i];
	}

	private static void delete(File file) {
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File f : files) {
					delete(f);
				}
			}
		}
		// Children are deleted first because File.delete() leaves a non-empty directory in place.
		file.delete();
	}

}
