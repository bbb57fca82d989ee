/*
 * Wraps the list of light feed items read from JSON under "feedItem".
 * DataManager.getFeedItemsForFeed returns it for one feed's page.
 */
package com.lorrilin.news.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class FeedItemList {

	@JsonProperty("feedItem")
	private List<FeedItemLight> feedItems = new ArrayList<FeedItemLight>();

	public List<FeedItemLight> getFeedItem() {
		return feedItems;
	}

	public void setFeedItem(List<FeedItemLight> feedItems) {
		this.feedItems = feedItems;
	}
	
}
