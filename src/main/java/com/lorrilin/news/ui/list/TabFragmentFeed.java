/*
 * Shows the feeds of the configured collection in a list, ten at a time, and opens
 * FeedItemsForFeedActivity for a tapped feed. onCreateView builds an empty adapter, requests the
 * first page, and lets the endless-scroll listener request later pages. Each request runs an
 * AsyncTask that checks the shared FeedCollectionCache and calls DataManager.getFeedList on a
 * miss. The task then appends the page to the adapter on the UI thread.
 */
package com.lorrilin.news.ui.list;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorrilin.news.EndpointConstants;
import com.lorrilin.news.R;
import com.lorrilin.news.domain.Feed;
import com.lorrilin.news.domain.FeedList;
import com.lorrilin.news.ui.FeedItemsForFeedActivity;
import com.lorrilin.news.ui.data.DataManager;
import com.lorrilin.news.ui.data.FeedCollectionCache;
import com.lorrilin.news.ui.util.ExceptionHandler;

import java.util.ArrayList;
import java.util.List;

public class TabFragmentFeed extends Fragment {


	// Store the list view 	
	private ListView listView;

	private FeedListAdapter adapter;
	
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View vw = inflater.inflate(R.layout.content_feed_item_list, container, false);
		
		adapter =  new FeedListAdapter(new ArrayList<Feed>(), getActivity().getApplicationContext());
		listView = (ListView) vw.findViewById(R.id.list);
		listView.setAdapter(adapter);
		// The first page is requested once the adapter is attached, so the asynchronous result
		// always has a list to go into.
		customLoadMoreDataFromApi(0);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				final Feed feed = (Feed) listView.getItemAtPosition(position);
				Intent intent = new Intent(getActivity(), FeedItemsForFeedActivity.class);
				Bundle b = new Bundle();
				// The feed id is the only extra the next activity receives, under the key feedId.
				b.putString("feedId", feed.getId()); 
				intent.putExtras(b); 
				startActivity(intent); 
				
			}   
		});

		listView.setOnScrollListener(new EndlessScrollListener() {

			@Override
			public boolean onLoadMore(int page, int totalItemsCount) {

				customLoadMoreDataFromApi(page);

				return true;
			}
		});

		return vw;
	}

	public void customLoadMoreDataFromApi(int page) {
		int startIndex = 0;
		if(page != 0) {
			// Page numbers map to ten-item offsets that match the maxResults of 10 in
			// loadListData, so page 3 asks from index 30.
			startIndex = page * 10;
		}
		loadListData(startIndex);

	}

	public void loadListData(int startIndex) {
		new HttpRequestTask(EndpointConstants.COLLECTION_REF, startIndex, 10).execute();

	}

	private class HttpRequestTask extends AsyncTask<Void, Void, FeedList> {
		private String collectionRef;
		private int startIndex;
		private int maxResults;

		public HttpRequestTask(String collectionRef, int startIndex, int maxResults) {
			this.collectionRef = collectionRef;
			this.startIndex = startIndex;
			this.maxResults = maxResults;
		}

		@Override
		protected FeedList doInBackground(Void... params) {

			FeedList fc = null;
			try {
				// Keys start with FEEDLIST so they stay apart from item pages, which use type
				// names or ALL; the page at index 20 is stored as FEEDLIST20. A cached page is
				// served as long as the LruCache keeps it and is never refreshed here.
				String cacheKey = "FEEDLIST"+startIndex;
				fc = (FeedList) FeedCollectionCache.getInstance().getLru().get(cacheKey);

				if(fc == null) {
					DataManager dataManager = new DataManager();
					fc = dataManager.getFeedList(collectionRef, startIndex, maxResults);
					if(fc != null) {
						FeedCollectionCache.getInstance().getLru().put(cacheKey, fc);
					}

				}			
			}
			catch(Exception e) {
				// DataManager reports its failures as RuntimeException. After one is handled here
				// fc is still null, so nothing is cached and onPostExecute adds nothing.
				ExceptionHandler.handleException(getActivity().getApplicationContext(), e);
			}
			return fc;
		}

		@Override
		protected void onPostExecute(FeedList feedList) {
			// Runs on the UI thread, where the adapter may be changed; a null from a failed fetch
			// is skipped.
			if (feedList != null) {			
				addFeedToList(feedList.getFeeds());
				
			}
		}

	}


	public void addFeedToList(List<Feed> feed) {
		adapter.addAll(feed);

	}

}
