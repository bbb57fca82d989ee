/*
 * Holds one page of search results. It carries the light feed items, read from JSON under the key
 * "feedItem", along with the total hit count, the search string, the available categories as one
 * string and the time taken in milliseconds. FeedItemSearchActivity reads only the item list from
 * it.
 */
package com.lorrilin.news.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class FeedCollection {

	private static final long serialVersionUID = 1L;

	/**
	 * Jackson fills this list from the JSON array "feedItem". It starts empty, so getFeedItems
	 * returns null only after setFeedItems(null).
	 */
	@JsonProperty("feedItem")
	private List<FeedItemLight> feedItems = new ArrayList<FeedItemLight>();
	
	private long totalHits;
	
    private String searchString;   
    
    private String availableCategories;
    
	private long tookInMillis;

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public String getSearchString() {
		return searchString;
	}

	public void setSearchString(String searchString) {
		this.searchString = searchString;
	}

	public long getTookInMillis() {
		return tookInMillis;
	}

	public void setTookInMillis(long tookInMillis) {
		this.tookInMillis = tookInMillis;
	}

	public long getTotalHits() {
		return totalHits;
	}

	public void setTotalHits(long totalHits) {
		this.totalHits = totalHits;
	}

	public String getAvailableCategories() {
		return availableCategories;
	}

	public void setAvailableCategories(String availableCategories) {
		this.availableCategories = availableCategories;
	}

	public List<FeedItemLight> getFeedItems() {
		return feedItems;
	}

	public void setFeedItems(List<FeedItemLight> feedItems) {
		this.feedItems = feedItems;
	}

}
