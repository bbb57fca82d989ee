/*
 * Shows one feed item in full. onCreate reads the item id from the "feedItemId" extra, looks up
 * the views and starts HttpRequestTask. The task fetches the item through DataManager off the main
 * thread, then fills in the title, subtitle, HTML description, images and the two buttons. The
 * share intent is set by whichever of onPostExecute and onCreateOptionsMenu runs second, both
 * meeting through the share and shareUrl fields. The spinner is hidden when the WebView reports
 * that a page has finished.
 */
package com.lorrilin.news.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.ShareActionProvider;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorrilin.news.EndpointConstants;
import com.lorrilin.news.R;
import com.lorrilin.news.domain.FeedItem;
import com.lorrilin.news.ui.data.DataManager;
import com.lorrilin.news.ui.util.ExceptionHandler;
import com.lorrilin.news.ui.util.ImageUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class FeedItemDetailsActivity extends AbstractActivity {

    private ImageView imageView;

    private ImageView imageFeedView;

    private TextView titleView;

    private TextView subTitleView;

    private WebView descriptionView;

    private Button openUrlButton;

    private Button openFeedButton;

    /**
     * Set in onCreateOptionsMenu; it is null until the menu has been built.
     */
    private ShareActionProvider share;

    /**
     * Set once the item has loaded. onCreateOptionsMenu treats null as "item not ready yet".
     */
    private String shareUrl;

    private ProgressBar spinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_item_details);


        Bundle bundle = getIntent().getExtras();

        // Without extras nothing is fetched, and the text, web and image view fields stay null;
        // the task that would use them is never started.
        if (bundle != null) {

            // An extra that is not a String makes this cast throw ClassCastException.
            final String feedItemId = (String) bundle.get("feedItemId");

            titleView = (TextView) findViewById(R.id.title);

            descriptionView = (WebView) findViewById(R.id.feedItemWebView);

            descriptionView.getSettings().setLoadWithOverviewMode(true);
            // Scripts stay off while the item's own HTML is shown; they are turned on only when
            // the redirect URL is opened.
            descriptionView.getSettings().setJavaScriptEnabled(false);

            imageView = (ImageView) findViewById(R.id.image);

            subTitleView = (TextView) findViewById(R.id.subTitle);

            imageFeedView = (ImageView) findViewById(R.id.feedImage);

            // The task starts before openUrlButton, openFeedButton and spinner are assigned below.
            // This is harmless because onPostExecute runs on the main thread only after onCreate
            // has returned.
            new HttpRequestTask(feedItemId).execute();
        }

        setupActionBar();

        openUrlButton = (Button) findViewById(R.id.btnOpenUrl);
        openFeedButton = (Button) findViewById(R.id.btnOpenFeed);


        spinner = (ProgressBar) findViewById(R.id.progress_loader);
    }

    private void setupActionBar() {
        setupActionBarDefaults(R.id.my_toolbar2);
    }


    /**
     * Hides the loading spinner when the WebView finishes a page, both for the inline HTML and for
     * the redirect URL. onPageStarted only calls super.
     */
    private class HelloWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            spinner.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the Feed Item represented by the id supplied as a parameter and displays it on the screen
     */
    private class HttpRequestTask extends AsyncTask<Void, Void, FeedItem> {

        private String feedItemId;

        public HttpRequestTask(String feedItemId) {
            this.feedItemId = feedItemId;
        }

        /**
         * Runs off the main thread with a new DataManager. On any exception it reports through
         * ExceptionHandler and returns null.
         */
        @Override
        protected FeedItem doInBackground(Void... params) {
            FeedItem fc = null;
            try {

                DataManager dataManager = new DataManager();

                fc = dataManager.getFeedItem(feedItemId);

            } catch (Exception e) {
                ExceptionHandler.handleException(getApplicationContext(), e);
            }

            return fc;
        }

        @Override
        protected void onPostExecute(FeedItem feedItem) {

            // loading failed; the error has already been handled
            if (feedItem == null) {
                return;
            }

            final String html = feedItem.getDescription();

            final String mime = "text/html";
            final String encoding = "utf-8";

            final String collectionRef = EndpointConstants.COLLECTION_REF;
            final String feedId = feedItem.getFeed().getId();
            final String feedItemId = feedItem.getId();
            final String feedItemUrl = feedItem.getUrl();

            final String feedType = feedItem.getFeed().getFeedType().toString();
            final String feedTitle = feedItem.getFeed().getTitle();
            final String feedAuthor = feedItem.getAuthor();
            final DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
            // Formats the date day first, as dd/MM/yyyy with zero-padded day and month. A new
            // SimpleDateFormat per call means no instance is shared.
            final String datePublished = df.format(feedItem.getDatePublished());

            // For a NEWS feed titled T with author A, this reads "This NEWS item was published on
            // T by A (dd/MM/yyyy)", with the formatted date in the brackets.
            String subTitle = String.format("This %s item was published on %s by %s (%s)", feedType, feedTitle, feedAuthor, datePublished);

            // Kept in a field so createShareIntent can reach it, whether the menu is built before
            // or after this point.
            shareUrl = feedItem.getUrl();

            titleView.setText(feedItem.getTitle());
            subTitleView.setText(subTitle);


            descriptionView.setWebViewClient(new HelloWebViewClient());
            // With a null base URL and a null history URL, the description HTML is loaded as UTF-8
            // data rather than fetched.
            descriptionView.loadDataWithBaseURL(null, html, mime, encoding, null);
            descriptionView.getSettings().setLoadWithOverviewMode(true);

            ImageUtils.loadImage(feedItem.getImageUrl(), imageView);
            ImageUtils.loadImage(feedItem.getFeed().getImageUrl(), imageFeedView);

            openUrlButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // Built only on click. The collection ref, feed id, item id and encoded item
                    // URL fill REDIRECT_URL's four placeholders in that order. Uri.encode escapes
                    // characters such as '?' and '&', so the item URL stays a single query value.
                    final String redirectUrl = String.format(EndpointConstants.REDIRECT_URL, collectionRef, feedId, feedItemId, Uri.encode(feedItemUrl));

                    // JavaScript is switched on here for the redirected page, and nothing below
                    // turns it off again.
                    descriptionView.getSettings().setJavaScriptEnabled(true);
                    descriptionView.loadUrl(redirectUrl);
                }
            });

            openFeedButton.setText("See More For '" + feedItem.getFeed().getTitle() + "'");
            openFeedButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(FeedItemDetailsActivity.this, FeedItemsForFeedActivity.class);
                    Bundle b = new Bundle();
                    b.putString("feedId", feedId);

                    intent.putExtras(b);

                    startActivity(intent);

                    // finish removes the details screen, so pressing Back on the feed list does
                    // not return to it.
                    finish();
                }
            });

            // share is still null if the menu is not built yet; onCreateOptionsMenu then sets the
            // intent itself once shareUrl is known.
            if (share != null) {
                share.setShareIntent(createShareIntent());
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.feed_item_details_menu, menu);

        MenuItem item = menu.findItem(R.id.action_share);

        share = (ShareActionProvider) MenuItemCompat.getActionProvider(item);

        // the item may have loaded before the menu was built
        if (shareUrl != null) {
            share.setShareIntent(createShareIntent());
        }

        return true;
    }

    /**
     * Builds a plain-text ACTION_SEND intent carrying only the item URL. Both callers make sure
     * shareUrl or share is set before calling it.
     */
    private Intent createShareIntent() {

        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        shareIntent.setType("text/plain");

        shareIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);

        return shareIntent;

    }
}
