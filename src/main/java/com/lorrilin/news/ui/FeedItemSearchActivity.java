/*
 * Shows search results as a paged list. onCreate keeps the query text only when the activity was
 * started by a search intent; setupList then calls loadListData for page 0. Each call starts an
 * HttpRequestTask that asks DataManager for up to 10 items of COLLECTION_REF matching the phrase,
 * from the given start index. The returned items are appended to the list. The menu's SearchView
 * uses the searchable configuration registered for this activity.
 */
package com.lorrilin.news.ui;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.view.Menu;

import com.lorrilin.news.EndpointConstants;
import com.lorrilin.news.R;
import com.lorrilin.news.domain.FeedCollection;
import com.lorrilin.news.ui.data.DataManager;
import com.lorrilin.news.ui.util.ExceptionHandler;

public class FeedItemSearchActivity extends AbstractListActivity {

    private String searchPhrase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_item_search);

        setupActionBar();

        Intent intent = getIntent();

        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            searchPhrase = intent.getStringExtra(SearchManager.QUERY);
        } else {
            // Any other launch action leaves the phrase null, and searchFeedItems receives it
            // unchanged.
            searchPhrase = null;
        }

        // This has to come after the phrase is assigned, because setupList requests the first page
        // at once and that request uses searchPhrase.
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

        // Looks up the searchable configuration registered for this activity, so submitted queries
        // are routed as declared there.
        ComponentName cn = new ComponentName(this, FeedItemSearchActivity.class);

        searchView.setSearchableInfo(searchManager.getSearchableInfo(cn));

        searchView.setIconifiedByDefault(false);

        return true;
    }

    @Override
    public void loadListData(int startIndex) {
        // Ten per page, matching the page size AbstractListActivity uses to compute startIndex.
        final int numberOfResults = 10;
        new HttpRequestTask(EndpointConstants.COLLECTION_REF, startIndex, numberOfResults).execute();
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

                DataManager dataManager = new DataManager();

                // searchPhrase is read from the enclosing activity when the task runs; it is not
                // copied when the task is created.
                fc = dataManager.searchFeedItems(collectionRef, searchPhrase, startIndex, maxResults);

            } catch (Exception e) {
                ExceptionHandler.handleException(getApplicationContext(), e);
            }

            return fc;
        }

        @Override
        protected void onPostExecute(FeedCollection feedCollection) {

            // Null means the request failed and was already reported. Nothing is appended, so the
            // list keeps its existing rows.
            if (feedCollection != null) {

                addFeedItemsToList(feedCollection.getFeedItems());

            }
        }
    }

}
