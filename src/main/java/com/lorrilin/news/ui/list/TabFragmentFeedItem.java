/*
 * Lists the collection's feed items, limited to one type when the fragment has a "type" argument,
 * and opens FeedItemDetailsActivity for a tapped item. The first page is requested when the view
 * is created and later pages by the scroll listener. Each page is fetched in an AsyncTask that
 * consults FeedCollectionCache before calling DataManager.getFeedItems. The task then appends the
 * page to the adapter on the UI thread.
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
import com.lorrilin.news.domain.FeedCollection;
import com.lorrilin.news.domain.FeedItemLight;
import com.lorrilin.news.ui.FeedItemDetailsActivity;
import com.lorrilin.news.ui.data.DataManager;
import com.lorrilin.news.ui.data.FeedCollectionCache;
import com.lorrilin.news.ui.util.ExceptionHandler;

import java.util.ArrayList;
import java.util.List;

public class TabFragmentFeedItem extends Fragment {


	// Store the list view 	
	private ListView listView;

	private FeedItemListAdapter adapter;

	// the type of feed item:
	private String type;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Bundle bundle = this.getArguments();
		if(bundle != null){
			// Without arguments, as at pager positions 0 and above 5, type stays null, which
			// selects all types for both the request URL and the cache key.
			type = bundle.getString("type");
		}
		View vw = inflater.inflate(R.layout.content_feed_item_list, container, false);

		adapter =  new FeedItemListAdapter(new ArrayList<FeedItemLight>(), getActivity().getApplicationContext());
		listView = (ListView) vw.findViewById(R.id.list);
		listView.setAdapter(adapter);
		customLoadMoreDataFromApi(0);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				FeedItemLight feedItem = (FeedItemLight) listView.getItemAtPosition(position);
				Intent myIntent = new Intent(view.getContext(), FeedItemDetailsActivity.class);
				// The item id travels to the details screen under the key feedItemId.
				myIntent.putExtra("feedItemId", feedItem.getId());
				startActivity(myIntent);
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
			// Page 2 becomes startIndex 20, matching the page size of 10 passed in loadListData.
			startIndex = page * 10;
		}
		loadListData(startIndex);

	}

	public void loadListData(int startIndex) {
		new HttpRequestTask(EndpointConstants.COLLECTION_REF, startIndex, 10).execute();

	}

	private class HttpRequestTask extends AsyncTask<Void, Void, FeedCollection> {
		private String collectionRef;
		private int startIndex;
		private int maxResults;

		public HttpRequestTask(String collectionRef, int startIndex, int maxResults) {
			this.collectionRef = collectionRef;
			this.startIndex = startIndex;
			this.maxResults = maxResults;
		}

		@Override
		protected FeedCollection doInBackground(Void... params) {

			FeedCollection fc = null;
			try {
				// Keys join the type, or ALL when it is null, with the start index, as in NEWS20
				// or ALL0. Each tab therefore keeps its own pages in the shared cache, apart from
				// the feeds tab's FEEDLIST keys.
				String cacheKey = (type==null?"ALL":type)+startIndex;
				fc = (FeedCollection) FeedCollectionCache.getInstance().getLru().get(cacheKey);

				if(fc == null) {
					DataManager dataManager = new DataManager();
					// The service is called only on a cache miss, and a page is stored only when
					// the reply is non-null.
					fc = dataManager.getFeedItems(collectionRef, type, startIndex, maxResults);
					if(fc != null) {
						FeedCollectionCache.getInstance().getLru().put(cacheKey, fc);
					}

				}			
			}
			catch(Exception e) {
				// A failure leaves fc null, so no page is cached and onPostExecute adds nothing.
				ExceptionHandler.handleException(getActivity().getApplicationContext(), e);
			}
			return fc;
		}

		@Override
		protected void onPostExecute(FeedCollection feedCollection) {
			// addAll notifies the ListView of the change, which is why it runs here on the UI
			// thread and not in doInBackground.
			if (feedCollection != null) {			
				addFeedItemsToList(feedCollection.getFeedItems());
			}
		}


	}


	public void addFeedItemsToList(List<FeedItemLight> feedItems) {
		adapter.addAll(feedItems);

	}

}
