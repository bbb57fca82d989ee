/*
 * Builds the main screen: the toolbar as action bar, six text tabs and a ViewPager whose
 * ListPagerAdapter gives one page per tab. Two listeners keep tabs and pages in step both ways, so
 * a swipe selects the matching tab and a tab tap turns to its page. The options menu joins two
 * menu resources and connects its search view to Android's search. The About entry opens
 * AboutActivity, and every other entry falls to the default handling.
 */
package com.lorrilin.news.ui;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;

import com.lorrilin.news.R;
import com.lorrilin.news.ui.list.ListPagerAdapter;

public class MainActivity extends AbstractActivity {

    // the tabs in the order ListPagerAdapter maps their positions
    private static final String[] TABS = {"All", "News", "Blogs", "Podcasts", "Videos", "Feeds"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setupActionBarDefaults(R.id.my_toolbar);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        for (String tab : TABS) {
            tabLayout.addTab(tabLayout.newTab().setText(tab));
        }

        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        // The page count is read from the tabs just added, so TABS and the adapter's position
        // mapping must keep the same length and order.
        viewPager.setAdapter(new ListPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount()));
        // A page change moves the tab indicator, and a tab selection (223) moves the pager; with
        // only one of the two, tabs and pages would drift apart.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both menus are inflated into the same Menu, in this order. The action_search item must
        // be in one of them, or findItem gives null and getActionView throws.
        getMenuInflater().inflate(R.menu.feed_item_list_menu, menu);
        getMenuInflater().inflate(R.menu.main_menu, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();

        // Ties the search view to this activity's searchable info, so a submitted query is sent as
        // Android's search intent; FeedItemScreensTest checks that intent resolves to
        // FeedItemSearchActivity.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_about) {
            startActivity(new Intent(this, AboutActivity.class));
            return true;
        }
        // Any other item gets the activity's default handling.
        return super.onOptionsItemSelected(item);
    }
}
