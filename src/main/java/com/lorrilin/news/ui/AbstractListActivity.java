/*
 * Base for screens that show feed items in an endlessly scrolling list. setupList builds an empty
 * adapter and requests the first page. It also sends item clicks to the details screen and
 * scrolling to further pages. Subclasses fetch each page in loadListData and hand the results back
 * through addFeedItemsToList, which appends them to the adapter. setupList must run after
 * setContentView, because it looks up the list view by id.
 */
package com.lorrilin.news.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorrilin.news.R;
import com.lorrilin.news.domain.FeedItemLight;
import com.lorrilin.news.ui.list.EndlessScrollListener;
import com.lorrilin.news.ui.list.FeedItemListAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractListActivity extends AbstractActivity {

    private FeedItemListAdapter adapter;

    private ListView listView;

    protected void setupList() {

        adapter = new FeedItemListAdapter(new ArrayList<FeedItemLight>(), getApplicationContext());

        listView = (ListView) findViewById(R.id.list);

        listView.setAdapter(adapter);

        customLoadMoreDataFromApi(0);

        listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                FeedItemLight feedItem = (FeedItemLight) listView.getItemAtPosition(position);

                Intent myIntent = new Intent(view.getContext(), FeedItemDetailsActivity.class);

                // FeedItemDetailsActivity reads the id back under this same key.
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

    }

    protected void customLoadMoreDataFromApi(int page) {

		final int numberOfResults = 10;

        int startIndex = 0;

        if (page != 0) {
            // Turns a page into a start index. Page 3 at 10 per page gives 30, and page 0 gives 0.
            // The 10 must match the count that subclasses pass in loadListData, or items would be
            // skipped or repeated.
            startIndex = page * numberOfResults;
        }

        loadListData(startIndex);

    }

    abstract void loadListData(int startIndex);

    public void addFeedItemsToList(List<FeedItemLight> feedItems) {
        adapter.addAll(feedItems);
    }

}
