/*
 * Lists the items of one feed, page by page. The feed id comes from the "feedId" extra that the
 * details screen sets. setupList then calls loadListData, whose HttpRequestTask fetches up to 10
 * items from DataManager starting at the given index and appends them to the list. The menu's
 * search box uses the searchable configuration registered for this activity, not the search
 * activity's.
 */
package com.lorrilin.news.ui;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.view.Menu;

import com.lorrilin.news.R;
import com.lorrilin.news.domain.FeedItemList;
import com.lorrilin.news.ui.data.DataManager;
import com.lorrilin.news.ui.util.ExceptionHandler;

public class FeedItemsForFeedActivity extends AbstractListActivity {

    private String feedId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_item_search);

        Bundle b = getIntent().getExtras();

        feedId = null;

        if (b != null) {
            // Without extras, or without this key, feedId stays null and getFeedItemsForFeed
            // receives it unchanged.
            feedId = b.getString("feedId");
        }

        setupActionBar();

        // feedId must be set first, because this immediately requests the first page.
        setupList();
    }

    private void setupActionBar() {
        setupActionBarDefaults(R.id.my_toolbar);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.feed_item_list_menu, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();

        ComponentName cn = new ComponentName(this, FeedItemsForFeedActivity.class);

        searchView.setSearchableInfo(searchManager.getSearchableInfo(cn));

        searchView.setIconifiedByDefault(false);

        return true;
    }

    @Override
    public void loadListData(int startIndex) {
        // Ten per page, matching the page size AbstractListActivity uses when it turns a page
        // number into startIndex.
        final int numberOfResults = 10;
        // The task keeps its own copy of feedId, taken when the task is created.
        new HttpRequestTask(feedId, startIndex, numberOfResults).execute();
    }

    private class HttpRequestTask extends AsyncTask<Void, Void, FeedItemList> {

        private String feedId;
        private int startIndex;
        private int maxResults;

        public HttpRequestTask(String feedId, int startIndex, int maxResults) {
            this.feedId = feedId;
            this.startIndex = startIndex;
            this.maxResults = maxResults;
        }

        @Override
        protected FeedItemList doInBackground(Void... params) {
            FeedItemList fc = null;
            try {

                DataManager dataManager = new DataManager();

                fc = dataManager.getFeedItemsForFeed(feedId, startIndex, maxResults);

            } catch (Exception e) {
                ExceptionHandler.handleException(getApplicationContext(), e);
            }

            return fc;
        }

        @Override
        protected void onPostExecute(FeedItemList feedCollection) {

            // A null result means the fetch failed and was reported in doInBackground; the rows
            // already shown are left unchanged.
            if (feedCollection != null) {
                addFeedItemsToList(feedCollection.getFeedItem());
            }

        }
    }
}
