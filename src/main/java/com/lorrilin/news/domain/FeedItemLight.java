/*
 * Holds one row of an item list, read from JSON with no setters. RulesTest shows what the row
 * adapter does with these fields: it cuts the short description and uses daysOld to tell today
 * from earlier days.
 */
package com.lorrilin.news.domain;

import java.util.Date;

/**
 * The short form of a FeedItem, as the lists show it
 */
public class FeedItemLight {

	private String id;

	private String title;

	private String feedTitle;

	private FeedType feedType;

	private Date datePublished;

	/**
	 * Whole days since publication, taken as given. The row shows "Today" for 0, and otherwise
	 * datePublished's date plus "(n days ago)".
	 */
	private int daysOld;

	private String shortDescription;

	private String imageUrl;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getFeedTitle() {
		return feedTitle;
	}

	public FeedType getFeedType() {
		return feedType;
	}

	public Date getDatePublished() {
		return datePublished;
	}

	public int getDaysOld() {
		return daysOld;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public String getImageUrl() {
		return imageUrl;
	}

}
