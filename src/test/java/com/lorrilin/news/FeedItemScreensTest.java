/*
 * Drives the item screens against the FeedServer data: a feed's item list with paging on scroll, a
 * row without an image, the details screen with its web view, open, share and see-more actions,
 * image loading and the image cache, and Android's search routed by the manifest. Each activity is
 * started through start, so its loads have finished before the assertions. Any action that starts
 * new loads is followed by settle.
 */
package com.lorrilin.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.support.v7.widget.ShareActionProvider;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrilin.news.domain.FeedItemLight;
import com.lorrilin.news.ui.FeedItemDetailsActivity;
import com.lorrilin.news.ui.FeedItemSearchActivity;
import com.lorrilin.news.ui.FeedItemsForFeedActivity;
import com.lorrilin.news.ui.data.ImageCache;
import com.lorrilin.news.ui.util.ImageUtils;

import java.lang.reflect.Method;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class FeedItemScreensTest extends AppTestSupport {

    @Test
    public void aFeedsItemsListWithMoreOnScroll() {
        // The feedId extra chooses the feed whose items are listed. The first page holds ten rows.
        FeedItemsForFeedActivity activity = start(FeedItemsForFeedActivity.class, new Intent().putExtra("feedId", "1"));
        ListView list = activity.findViewById(R.id.list);
        assertEquals(10, list.getCount());
        assertEquals(Arrays.asList("Java 27 enters rampdown", "Virtual threads in production"), titles(list).subList(0, 2));

        // Selecting row 9 brings the last row into view, so the scroll listener asks for the next
        // page, and settle lets it arrive: 10 rows become 12.
        list.setSelection(9);
        settle();
        assertEquals(12, list.getCount());
    }

    @Test
    public void anItemWithoutAnImageShowsInItsList() {
        // the first item, 102, has no image: its row shows as the others below it do
        FeedItemsForFeedActivity activity = start(FeedItemsForFeedActivity.class, new Intent().putExtra("feedId", "2"));
        // texts reads the rows top down. The first row's title, description and author line come
        // straight before the second row's title, so a row with no image still shows all its text.
        assertEquals(Arrays.asList("Records in practice", "How records replace data classes.", "Duke's Blog : BLOG : Today",
                "Testing with JUnit 6"), texts(activity.findViewById(R.id.list)).subList(0, 4));
    }

    @Test
    public void aTappedRowShowsItsDetailsWithOpenSeeMoreAndShare() throws Exception {
        FeedItemsForFeedActivity feed = start(FeedItemsForFeedActivity.class, new Intent().putExtra("feedId", "3"));
        ListView list = feed.findViewById(R.id.list);
        // The click only records the intent in the shadow, so the details activity is then started
        // by hand from that intent.
        list.performItemClick(list.getChildAt(0), 0, 0);
        FeedItemDetailsActivity activity = start(FeedItemDetailsActivity.class, shadowOf(feed).getNextStartedActivity());

        assertEquals("Episode 40: Lambdas revisited", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // The item is dated one day before today, so the expected date is computed as the test
        // runs, in the same dd/MM/yyyy pattern the screen uses.
        String yesterday = LocalDate.now().minusDays(1).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        assertEquals("This PODCAST item was published on The Java Pod by Cid Park (" + yesterday + ")",
                ((TextView) activity.findViewById(R.id.subTitle)).getText().toString());
        WebView web = activity.findViewById(R.id.feedItemWebView);
        // The description is handed to the WebView as HTML data, not loaded from a URL.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.startsWith("<p>We talk about lambdas"));

        // Open loads the redirect service in the WebView. The path ends with the feed id 3 and the
        // item id 104.
        activity.findViewById(R.id.btnOpenUrl).performClick();
        // the article's URL, with its own query and fragment, arrives whole in the redirect's url parameter
        android.net.Uri redirect = android.net.Uri.parse(shadowOf(web).getLastLoadedUrl());
        assertEquals("/news-service-war/rest/redirect/JAVA/3/104", redirect.getPath());
        // getQueryParameter decodes the parameter, so the '&' and '#' of the article URL must have
        // been encoded to arrive whole.
        assertEquals("http://pod.example/40?t=90&s=2#notes", redirect.getQueryParameter("url"));

        // the share action carries the item's URL (ShareActionProvider keeps it in its package's model)
        Class<?> model = Class.forName("android.support.v7.widget.ActivityChooserModel");
        // ActivityChooserModel and its get and getIntent methods are not public, so reflection
        // reads the intent that ShareActionProvider gave the model for its default history file.
        Method get = model.getDeclaredMethod("get", android.content.Context.class, String.class);
        Method getIntent = model.getDeclaredMethod("getIntent");
        get.setAccessible(true);
        getIntent.setAccessible(true);
        Intent share = (Intent) getIntent.invoke(get.invoke(null, activity, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME));
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("http://pod.example/40?t=90&s=2#notes", share.getStringExtra(Intent.EXTRA_TEXT));

        // See More names the item's feed and opens that feed's list with its id, 3.
        TextView seeMore = activity.findViewById(R.id.btnOpenFeed);
        assertEquals("See More For 'The Java Pod'", seeMore.getText().toString());
        seeMore.performClick();
        Intent feedItems = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedItemsForFeedActivity.class.getName(), feedItems.getComponent().getClassName());
        assertEquals("3", feedItems.getStringExtra("feedId"));
    }

    @Test
    public void imagesComeFromTheCurrentHostAndThenFromTheCache() {
        // Started directly with feedItemId 104, as a row tap would start it, and start has already
        // run the image downloads.
        FeedItemDetailsActivity activity = start(FeedItemDetailsActivity.class, new Intent().putExtra("feedItemId", "104"));
        assertNotNull(((ImageView) activity.findViewById(R.id.image)).getDrawable());
        assertNotNull(((ImageView) activity.findViewById(R.id.feedImage)).getDrawable());
        // The item's image is kept under its media-host.example URL.
        assertNotNull(ImageCache.getInstance().getLru().get("http://media-host.example/items/104.png"));

        // a second load is served at once from the cache, with no download
        ImageView again = new ImageView(activity);
        // settle is not called, and background tasks run only in settle, so a drawable here must
        // have come at once from the cache. The legacy-images URL has to find the entry kept under
        // media-host.example.
        ImageUtils.loadImage("http://legacy-images.example/items/104.png", again);
        assertNotNull(again.getDrawable());
    }

    @Test
    public void androidsSearchIntentListsTheMatchingItems() {
        // setPackage limits resolution to this app's activities.
        Intent search = new Intent(Intent.ACTION_SEARCH).setPackage("com.lorrilin.news");
        // the manifest routes Android's search to FeedItemSearchActivity
        assertEquals(FeedItemSearchActivity.class.getName(),
                org.robolectric.RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(search, 0).activityInfo.name);

        // The query travels in SearchManager.QUERY, as Android's search sends it.
        FeedItemSearchActivity activity = start(FeedItemSearchActivity.class, search.putExtra(SearchManager.QUERY, "lambda"));
        // "Streams deep dive" matches by its description, not its title, so the search covers
        // both.
        assertEquals(Arrays.asList("Episode 40: Lambdas revisited", "Streams deep dive", "Episode 37: Lambdas and closures"),
                titles((ListView) activity.findViewById(R.id.list)));
    }

    /**
     * Reads the adapter's FeedItemLight objects, so every row is covered, not only the rows drawn
     * on screen.
     */
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int row = 0; row < list.getCount(); row++) {
            titles.add(((FeedItemLight) list.getItemAtPosition(row)).getTitle());
        }
        return titles;
    }
}
