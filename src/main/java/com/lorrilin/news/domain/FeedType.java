/*
 * Lists the kinds of feed; the details screen prints the constant's name in its subtitle.
 */
package com.lorrilin.news.domain;

public enum FeedType {
	ALL, NEWS, BLOG, FORUM, PODCAST, PHOTO, VIDEO, SOCIAL, ARTICLE, INTERVIEW, EVENT  	
}
