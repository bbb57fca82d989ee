/*
 * AbsListView drives this listener only through onScroll, and onScrollStateChanged is left empty.
 * The state is a page counter, the list size last seen and a loading flag. The flag clears when
 * the list grows past the size last seen. While it is clear, a scroll near the end calls
 * onLoadMore once.
 */
package com.lorrilin.news.ui.list;

import android.widget.AbsListView;

/**
 * Asks for the next page of a list when the user scrolls near its end: page 1 once the first
 * page is in, then 2, and so on. While a page is on its way it asks for nothing, and once a page
 * brings no new rows it asks for nothing more.
 */
public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {

    // how many rows may be left below the last visible one before the next page is asked for
    private int visibleThreshold = 2;

    /**
     * The last page accepted by onLoadMore. The first page is page 0 and is loaded elsewhere, so
     * the first request here is for page 1.
     */
    private int currentPage = 0;

    private int previousTotalItemCount = 0;

    /**
     * Starts true, so the first page counts as on its way until the list first grows past 0 rows.
     */
    private boolean loading = true;

    /**
     * Loads the given page; returns true when a page is on its way
     */
    public abstract boolean onLoadMore(int page, int totalItemsCount);

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only growth clears the flag. A list that stays the same size after a request keeps
        // loading true, and nothing more is ever asked.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }
        // For example, with rows 4 to 9 visible out of 10: 4 + 6 + 2 = 12 >= 10, so the next page
        // is asked for.
        if (!loading && firstVisibleItem + visibleItemCount + visibleThreshold >= totalItemCount) {
            loading = onLoadMore(currentPage + 1, totalItemCount);
            // The page number advances only if onLoadMore accepted the request. When it refuses,
            // loading stays false and the same page is asked for again on the next scroll.
            if (loading) {
                currentPage++;
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

}
