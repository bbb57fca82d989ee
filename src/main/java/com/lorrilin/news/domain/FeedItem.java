/*
 * Holds the full form of one item as the details screen needs it: its text, link, author,
 * publication time, image and the Feed it belongs to. There are no setters, so Jackson can fill
 * the private fields only because each has a visible getter.
 */
package com.lorrilin.news.domain;

import java.util.Date;

public class FeedItem {

	private String id;

	private String title;

	private String description;

	private String url;

	private String author;

	private Date datePublished;

	private String imageUrl;

	private Feed feed;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getUrl() {
		return url;
	}

	public String getAuthor() {
		return author;
	}

	public Date getDatePublished() {
		return datePublished;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public Feed getFeed() {
		return feed;
	}

}
