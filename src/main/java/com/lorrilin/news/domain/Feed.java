/*
 * Holds one feed as the server describes it: id, title, type, image and last update time. It has
 * getters only, so Jackson fills the private fields through their getters' properties when
 * FeedList is read.
 */
package com.lorrilin.news.domain;

import java.util.Date;

public class Feed {

	private String id;

	private String title;

	private FeedType feedType;

	private String imageUrl;

	private Date dateUpdated;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public FeedType getFeedType() {
		return feedType;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public Date getDateUpdated() {
		return dateUpdated;
	}

}
