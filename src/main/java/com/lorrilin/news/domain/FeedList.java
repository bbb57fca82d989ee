/*
 * Wraps the feeds the server sends under the JSON name "feed". The list starts empty, so a reply
 * without that name still gives an empty list.
 */
package com.lorrilin.news.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class FeedList {

	@JsonProperty("feed")
	private List<Feed> feeds = new ArrayList<Feed>();

	public List<Feed> getFeeds() {
		return feeds;
	}

}
