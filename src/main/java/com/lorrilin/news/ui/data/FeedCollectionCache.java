/*
 * Holds one LruCache in a static singleton that both list tabs use to keep fetched pages under
 * string keys. getInstance creates the cache on its first call and returns that same object
 * afterwards.
 */
package com.lorrilin.news.ui.data;

import android.support.v4.util.LruCache;

public class FeedCollectionCache {
	
	private static FeedCollectionCache instance = null;
	int cacheSize = 4 * 1024 * 1024; // 4MiB
	private LruCache<Object, Object> lru; 
	private FeedCollectionCache() {
		lru = new LruCache<Object, Object>(cacheSize);  
	}
	
	public static FeedCollectionCache getInstance() {
		if(instance == null) {
			instance = new FeedCollectionCache();
		}
		return instance;
	}

	public LruCache<Object, Object> getLru() {
		return lru;
	} 

}
