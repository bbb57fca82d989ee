/*
 * Checks the main screen: the six tab names, the All page's rows and clicks to details and About,
 * each type tab listing only its type, paging on scroll with pages kept in FeedCollectionCache,
 * and the Feeds tab. Each tab's list lives in its own fragment, so shownList reaches the current
 * one through the pager's adapter. Every tab change or scroll is followed by settle before rows
 * are read.
 */
package com.lorrilin.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrilin.news.domain.FeedCollection;
import com.lorrilin.news.domain.FeedItemLight;
import com.lorrilin.news.ui.AboutActivity;
import com.lorrilin.news.ui.FeedItemDetailsActivity;
import com.lorrilin.news.ui.FeedItemsForFeedActivity;
import com.lorrilin.news.ui.MainActivity;
import com.lorrilin.news.ui.data.FeedCollectionCache;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;

public class MainActivityTest extends AppTestSupport {

    @Test
    public void startShowsSixTabsAndTheAllRowsWhichOpenTheirDetailsAndAboutOpens() {
        MainActivity activity = start(MainActivity.class, null);
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        String[] names = {"All", "News", "Blogs", "Podcasts", "Videos", "Feeds"};
        assertEquals(names.length, tabs.getTabCount());
        for (int tab = 0; tab < names.length; tab++) {
            assertEquals(names[tab], tabs.getTabAt(tab).getText());
        }
        // Reads every visible text of the whole window, toolbar and tabs included.
        List<String> texts = texts(activity.getWindow().getDecorView());
        // The first row's title, its description cut with "..", its author line and the next row's
        // title must appear in this order. indexOfSubList gives -1 when they don't.
        assertTrue(Collections.indexOfSubList(texts, Arrays.asList("Java 27 enters rampdown",
                "The Java 27 release has entered its first rampdown phase: the feature set is now frozen and the rema..",
                "Java Weekly News : NEWS : Today", "Records in practice")) >= 0);

        ListView list = shownList(activity);
        assertEquals(10, list.getCount());
        // Row 1 is the second item, whose id 102 must travel in the feedItemId extra.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedItemDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("102", details.getStringExtra("feedItemId"));

        // The click goes through onOptionsItemSelected, whose action_about branch starts
        // AboutActivity.
        shadowOf(activity).clickMenuItem(R.id.action_about);
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void typeTabsListOnlyTheirType() {
        MainActivity activity = start(MainActivity.class, null);
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        String[] types = {"NEWS", "BLOG", "PODCAST", "VIDEO"};
        // Tabs 1 to 4 map to types[tab - 1]; for example tab 3, Podcasts, maps to PODCAST. A tab
        // with no rows would pass the inner loop, so the count must also be above 0.
        for (int tab = 1; tab <= 4; tab++) {
            tabs.getTabAt(tab).select();
            settle();
            ListView list = shownList(activity);
            assertTrue(list.getCount() > 0);
            for (int row = 0; row < list.getCount(); row++) {
                assertEquals(types[tab - 1], ((FeedItemLight) list.getItemAtPosition(row)).getFeedType().name());
            }
        }
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPagesWhichTheTabsKeepInCache() throws IOException {
        MainActivity activity = start(MainActivity.class, null);
        ListView list = shownList(activity);
        // Each scroll to the last row loads one more page: 10 becomes 20, then 25 when the last
        // page holds five. The third scroll adds no rows.
        for (int count : new int[] {20, 25, 25}) {
            list.setSelection(list.getCount() - 1);
            settle();
            assertEquals(count, list.getCount());
        }
        // pages are kept by type and start index
        FeedCollection secondPage = (FeedCollection) FeedCollectionCache.getInstance().getLru().get("ALL10");
        // The page kept at start index 10 begins with the eleventh item of All.
        assertEquals("Streams deep dive", secondPage.getFeedItems().get(0).getTitle());

        // a new main screen shows the kept pages with no request to the server
        useProxy(closedPort());
        // With the proxy on a closed port any request would fail, so ten rows prove the first page
        // came from the cache.
        assertEquals(10, shownList(start(MainActivity.class, null)).getCount());
    }

    @Test
    public void feedsTabListsTheFeedsAndATapOpensTheFeedsItems() {
        MainActivity activity = start(MainActivity.class, null);
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(5).select();
        // Tab 5 is Feeds, whose rows are feeds rather than items, and settle lets their load
        // finish.
        settle();
        ListView list = shownList(activity);
        assertEquals(4, list.getCount());
        assertEquals("Java Weekly News", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        // The feed's dateUpdated falls today, in the pattern dd/MM/yyyy.
        assertEquals("Last updated on " + new SimpleDateFormat("dd/MM/yyyy").format(new Date()),
                ((TextView) list.getChildAt(0).findViewById(R.id.description)).getText().toString());

        // Row 2 is the third feed, whose id 3 must travel in the feedId extra.
        list.performItemClick(list.getChildAt(2), 2, 2);
        Intent feedItems = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedItemsForFeedActivity.class.getName(), feedItems.getComponent().getClassName());
        assertEquals("3", feedItems.getStringExtra("feedId"));
    }

    /** The list of the page that the pager shows */
    static ListView shownList(MainActivity activity) {
        ViewPager pager = activity.findViewById(R.id.pager);
        // Asks the adapter for the fragment at the current position. Its view must already exist,
        // so call this only after the page has been shown and settled.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        return page.getView().findViewById(R.id.list);
    }
}
