/*
 * Checks two rules with no server involved. FeedItemListAdapter's rows are tested with items that
 * Jackson builds from JSON, covering the description cut and the date wording.
 * EndlessScrollListener is tested by calling onScroll by hand with made-up counts and recording
 * each page it asks for.
 */
package com.lorrilin.news;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.lorrilin.news.domain.FeedItemLight;
import com.lorrilin.news.ui.list.EndlessScrollListener;
import com.lorrilin.news.ui.list.FeedItemListAdapter;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules that the lists rest on
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Exactly 100 'a's: new char[100] holds 100 '\0' characters, each replaced by 'a'.
     */
    private static final String HUNDRED = new String(new char[100]).replace('\0', 'a');

    @Test
    public void rowsCutDescriptionsOverAHundredCharactersAndTellTodayFromEarlierDays() throws IOException {
        // The first item is from today with exactly 100 characters, the second two days old with
        // 101. No parent is passed, so getView inflates each row on its own.
        FeedItemListAdapter adapter = new FeedItemListAdapter(Arrays.asList(item(HUNDRED, 0), item(HUNDRED + "b", 2)),
                RuntimeEnvironment.getApplication());
        View today = adapter.getView(0, null, null);
        // A description of exactly 100 characters is kept whole.
        assertEquals(HUNDRED, text(today, R.id.description));
        assertEquals("Feed : BLOG : Today", text(today, R.id.author));
        View earlier = adapter.getView(1, null, null);
        // 101 characters are cut to the first 100, and ".." is appended.
        assertEquals(HUNDRED + "..", text(earlier, R.id.description));
        // The date comes from datePublished 0, the epoch, formatted in the local zone, while the
        // day count comes from daysOld. The two are independent of each other.
        assertEquals("Feed : BLOG : " + new SimpleDateFormat("dd/MM/yyyy").format(new Date(0)) + " (2 days ago)",
                text(earlier, R.id.author));
    }

    @Test
    public void scrollingAsksForEachNextPageOnceNearTheEndAndStopsWhenAPageBringsNoRows() {
        final List<Integer> pages = new ArrayList<>();
        // onLoadMore always accepts, so the pages run 1, 2 with no retry, and its total count
        // argument goes unchecked.
        EndlessScrollListener listener = new EndlessScrollListener() {
            @Override
            public boolean onLoadMore(int page, int totalItemsCount) {
                pages.add(page);
                return true;
            }
        };
        listener.onScroll(null, 0, 0, 0);   // the first page is on its way
        listener.onScroll(null, 0, 6, 10);  // it is in, the end is not near
        listener.onScroll(null, 4, 6, 10);  // near the end: page 1
        listener.onScroll(null, 4, 6, 10);  // page 1 is on its way
        listener.onScroll(null, 4, 6, 20);  // it is in, the end is not near
        listener.onScroll(null, 14, 6, 20); // near the end: page 2
        listener.onScroll(null, 14, 6, 20); // page 2 brought no rows: nothing more
        assertEquals(Arrays.asList(1, 2), pages);
    }

    private static FeedItemLight item(String description, int daysOld) throws IOException {
        // datePublished is given as epoch millis and feedType as the enum constant's name, while
        // id and imageUrl stay null.
        return new ObjectMapper().readValue("{\"title\": \"Title\", \"feedTitle\": \"Feed\", \"feedType\": \"BLOG\","
                + " \"datePublished\": 0, \"daysOld\": " + daysOld + ", \"shortDescription\": \"" + description + "\"}",
                FeedItemLight.class);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
