/*
 * Keeps one process-wide LruCache of bitmaps keyed by URL, built by the first getInstance call.
 * Entries are weighed by their byte count, so about 4 MiB of pixels are kept before the least
 * recently used are dropped. For example, a 48x48 ARGB_8888 bitmap weighs 9216 bytes.
 */
package com.lorrilin.news.ui.data;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public class ImageCache {

	private static ImageCache instance = null;
	/**
	 * The limit must be in the same unit that sizeOf returns, which is bytes.
	 */
	int cacheSize = 4 * 1024 * 1024; // 4MiB
	private LruCache<String, Bitmap> lru;
	private ImageCache() {
		lru = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount();
			}
		};
	}

	public static ImageCache getInstance() {
		if(instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}

	public LruCache<String, Bitmap> getLru() {
		return lru;
	}

}
