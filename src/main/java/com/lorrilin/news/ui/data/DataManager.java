/*
 * Fetches news data from the REST service and turns the JSON replies into domain objects for the
 * list fragments. Each public method builds its own RestTemplate with a string converter and a
 * Jackson JSON converter. It then fills a map whose keys match the {placeholders} of one URL
 * template and makes a single blocking GET, so it must run off the UI thread, as the AsyncTasks in
 * the tab fragments do. No state is kept between calls. Every failure reaches the caller as a
 * RuntimeException carrying a user-facing message, and a gateway timeout gets its own wording.
 */
package com.lorrilin.news.ui.data;

import android.util.Log;

import com.lorrilin.news.domain.FeedCollection;
import com.lorrilin.news.domain.FeedItem;
import com.lorrilin.news.domain.FeedItemList;
import com.lorrilin.news.domain.FeedList;

import java.util.HashMap;
import java.util.Map;

import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.HttpServerErrorException;
import org.springframework.web.client.RestTemplate;

/**
 * 
 *The DataManager class encapsulates the data retrieval from the Rest Service
 */
public class DataManager {
    
	/** Error Messages **/
	private static final String ERROR_MSG = "There was an unexpected error retrieving data from the server - please check your Network Connection, bear with us and try again later";

    /** Web Rest Service URL endpoints **/
    public final static String URL_FEED_ITEMS_BY_TYPE =
            "http://www.feedserver.example/news-service-war/rest/feeds/v3/feedcollection/{feedCollectionRef}/{type}?startIndex={startIndex}&maxResults={maxResults}";
    /**
     * Unfiltered variant of the collection listing, with the same paging placeholders but no type
     * segment; getFeedItems uses it when its type is null.
     */
    public final static String URL_FEED_ITEMS =
            "http://www.feedserver.example/news-service-war/rest/feeds/v3/feedcollection/{feedCollectionRef}?startIndex={startIndex}&maxResults={maxResults}";
    /**
     * Single item lookup, where {id} is the only variable and is filled from the feedItemId
     * argument of getFeedItem.
     */
    public final static String URL_FEED_ITEM =
            "http://www.feedserver.example/news-service-war/rest/feeds/v3/feeditem/{id}";
    /**
     * The search phrase is a path segment filled from the searchString key, and the results are
     * paged like the collection listings.
     */
    public final static String URL_SEARCH = 
    		"http://www.feedserver.example/news-service-war/rest/feeds/v3/search/{feedCollectionRef}/{searchString}?startIndex={startIndex}&maxResults={maxResults}";
    /**
     * Lists the items of one feed, addressed by feed id instead of by collection reference.
     */
    public final static String URL_FEED_ITEMS_FOR_FEED = 
    		"http://www.feedserver.example/news-service-war/rest/feeds/v3/feed/{feedId}?startIndex={startIndex}&maxResults={maxResults}";
    /**
     * Lists the feeds themselves for a collection, paged with startIndex and maxResults.
     */
    public final static String URL_FEEDS = 
    		"http://www.feedserver.example/news-service-war/rest/feeds/v3/feed/all/{feedCollectionRef}?startIndex={startIndex}&maxResults={maxResults}";
    

    /**
     * Uses Spring restTemplate to perform a Web Services REST GET from ${URL_FEED_ITEMS_BY_TYPE}
     * when a type is given, otherwise from ${URL_FEED_ITEMS}
     * 
     * @return FeedCollection containing a collection of FeedItems
     */
    public FeedCollection getFeedItems(String collectionRef, String type, int startIndex, int maxResults) {
    	// Stays null unless getForObject returns an object; a null reply is handed back as is, and
    	// the tab fragments check for null before caching or showing it.
    	FeedCollection feedCollection = null;

        try {

            // A new template is built for every call, so no converter list is shared between
            // requests; the two converters are appended after the ones the template registers
            // itself.
            RestTemplate restTemplate = new RestTemplate();
            restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
            MappingJackson2HttpMessageConverter jsonConverter = new MappingJackson2HttpMessageConverter();
            restTemplate.getMessageConverters().add(jsonConverter);

            // Keys must match the {names} in the URL template exactly, because getForObject
            // expands each placeholder from this map by name. For startIndex 20 and maxResults 10
            // the query ends ?startIndex=20&maxResults=10.
            Map<String, String> params = new HashMap<String, String>();
            params.put("feedCollectionRef", collectionRef);
            params.put("startIndex", String.valueOf(startIndex));
            params.put("maxResults", String.valueOf(maxResults));
            params.put("type", type);
            
            // A null type selects the unfiltered URL, whose template has no {type}, so the null
            // entry in the map is never expanded. Any other value, such as NEWS from the pager,
            // becomes the path segment after the collection reference.
            if(type!=null){
            feedCollection =
                    restTemplate.getForObject(URL_FEED_ITEMS_BY_TYPE, FeedCollection.class,params);
            }
            else{
            	 feedCollection =
                         restTemplate.getForObject(URL_FEED_ITEMS, FeedCollection.class,params);

            }

        } 
        catch (HttpServerErrorException see){
        	// Server-side 5xx replies land here. A 504 gets the timeout wording, and every other
        	// status keeps the generic message.
        	String errorMessage = ERROR_MSG;
        	switch(see.getStatusCode()){
	        	case GATEWAY_TIMEOUT:
	            	errorMessage = "There was a timeout connecting to the server - please try again in a few moments";
	            	break;

        	}
        	
            // This is thrown from inside a catch block, so the catch (Exception) below does not
            // intercept it and the chosen message reaches the caller unchanged. The server
            // exception is not attached as its cause.
            throw new  RuntimeException(errorMessage);
        }
        catch (Exception e) {
            // Any other failure, such as no network, a 4xx reply or a JSON mapping error, is
            // logged with its stack trace and replaced by the generic message.
            Log.e("MainActivity", e.getMessage(), e);
            throw new  RuntimeException(ERROR_MSG);
        }

        return feedCollection;
    }
    
    /**
     * Fetches one full item by id, with the same template setup, null pass-through and error
     * mapping as getFeedItems; nothing is cached at this level.
     */
    public FeedItem getFeedItem(String feedItemId) {
    	FeedItem item=null;

        try {

            RestTemplate restTemplate = new RestTemplate();
            restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
            MappingJackson2HttpMessageConverter jsonConverter = new MappingJackson2HttpMessageConverter();
            restTemplate.getMessageConverters().add(jsonConverter);

            Map<String, String> params = new HashMap<String, String>();
            params.put("id", feedItemId);

            item =
                    restTemplate.getForObject(URL_FEED_ITEM, FeedItem.class,params);
        } 
        catch (HttpServerErrorException see){
        	String errorMessage = ERROR_MSG;
        	switch(see.getStatusCode()){
	        	case GATEWAY_TIMEOUT:
	            	errorMessage = "There was a timeout connecting to the server - please try again in a few moments";
	            	break;

        	}
        	
            throw new  RuntimeException(errorMessage);
        }
        catch (Exception e) {
            Log.e("MainActivity", e.getMessage(), e);
            throw new  RuntimeException(ERROR_MSG);
        }

        return item;

    }
    
    /**
     * Runs a paged search within one collection, with the same converter setup, null pass-through
     * and error mapping as getFeedItems.
     */
    public FeedCollection searchFeedItems(String collectionRef, String searchPhrase, int startIndex, int maxResults){
    	FeedCollection feedCollection = null;

    	 try {

             RestTemplate restTemplate = new RestTemplate();
             restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
             MappingJackson2HttpMessageConverter jsonConverter = new MappingJackson2HttpMessageConverter();
             restTemplate.getMessageConverters().add(jsonConverter);

             Map<String, String> params = new HashMap<String, String>();
             params.put("feedCollectionRef", collectionRef);
             params.put("startIndex", String.valueOf(startIndex));
             params.put("maxResults", String.valueOf(maxResults));
             params.put("searchString", searchPhrase);
             
             
             feedCollection =
                     restTemplate.getForObject(URL_SEARCH, FeedCollection.class,params);
            

         } 
         catch (HttpServerErrorException see){
         	String errorMessage = ERROR_MSG;
         	switch(see.getStatusCode()){
 	        	case GATEWAY_TIMEOUT:
 	            	errorMessage = "There was a timeout connecting to the server - please try again in a few moments";
 	            	break;

         	}
         	
             throw new  RuntimeException(errorMessage);
         }
         catch (Exception e) {
             Log.e("MainActivity", e.getMessage(), e);
             throw new  RuntimeException(ERROR_MSG);
         }

         return feedCollection;
    }
    
    
	/**
	 * Pages through the items of a single feed. Unlike the collection calls, no collection
	 * reference is sent, and the reply maps to FeedItemList.
	 */
	public FeedItemList getFeedItemsForFeed(String feedId, int startIndex, int maxResults) {
		FeedItemList feedItems = null;

		try {

			RestTemplate restTemplate = new RestTemplate();
			restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
			MappingJackson2HttpMessageConverter jsonConverter = new MappingJackson2HttpMessageConverter();
			restTemplate.getMessageConverters().add(jsonConverter);

			Map<String, String> params = new HashMap<String, String>();
			params.put("feedId", feedId);
			params.put("startIndex", String.valueOf(startIndex));
			params.put("maxResults", String.valueOf(maxResults));
			
			
			feedItems = restTemplate.getForObject(URL_FEED_ITEMS_FOR_FEED, FeedItemList.class, params);

		} catch (HttpServerErrorException see) {
			String errorMessage = ERROR_MSG;
			switch (see.getStatusCode()) {
			case GATEWAY_TIMEOUT:
				errorMessage = "There was a timeout connecting to the server - please try again in a few moments";
				break;

			}

			throw new RuntimeException(errorMessage);
		} catch (Exception e) {
			Log.e("MainActivity", e.getMessage(), e);
			throw new RuntimeException(ERROR_MSG);
		}

		return feedItems;
	}
	
	
	/**
	 * Pages through the feeds of a collection for the feeds tab, with the reply mapped to
	 * FeedList; only TabFragmentFeed calls it.
	 */
	public FeedList getFeedList(String collectionRef, int startIndex, int maxResults) {
		FeedList feedList = null;

		try {

			RestTemplate restTemplate = new RestTemplate();
			restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
			MappingJackson2HttpMessageConverter jsonConverter = new MappingJackson2HttpMessageConverter();
			restTemplate.getMessageConverters().add(jsonConverter);

			Map<String, String> params = new HashMap<String, String>();
			params.put("feedCollectionRef", collectionRef);
			params.put("startIndex", String.valueOf(startIndex));
			params.put("maxResults", String.valueOf(maxResults));
			
			
			feedList = restTemplate.getForObject(URL_FEEDS, FeedList.class, params);

		} catch (HttpServerErrorException see) {
			String errorMessage = ERROR_MSG;
			switch (see.getStatusCode()) {
			case GATEWAY_TIMEOUT:
				errorMessage = "There was a timeout connecting to the server - please try again in a few moments";
				break;

			}

			throw new RuntimeException(errorMessage);
		} catch (Exception e) {
			Log.e("MainActivity", e.getMessage(), e);
			throw new RuntimeException(ERROR_MSG);
		}

		return feedList;
	}
    

}
