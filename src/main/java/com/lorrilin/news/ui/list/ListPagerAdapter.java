/*
 * Supplies the tab fragments for a swipeable pager. Position 0 lists all items, positions 1 to 4
 * list items of one type passed as a "type" argument, and position 5 lists the feeds.
 * FragmentStatePagerAdapter calls getItem only when a page has to be created, so each call builds
 * a new fragment.
 */
package com.lorrilin.news.ui.list;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Custom Adapter to hold Fragments for the viewing the feed items as horizontally scrollable tabs.
 * The TabFragments are dynamically loaded but the underlying Rest Service Calls are written within the 
 * TabFragments.
 *
 */
public class ListPagerAdapter extends FragmentStatePagerAdapter {
	/**
	 * The pager requests only positions below this count, so the feeds tab at position 5 appears
	 * only when the count is at least 6.
	 */
	int mNumOfTabs;
	
    public ListPagerAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;

    }

    @Override
    public Fragment getItem(int position) {
    	Fragment tab;
        Bundle bundle = new Bundle();
      
    	// These type strings are sent to the service and also form TabFragmentFeedItem's cache
    	// keys. Position 0 and any position above 5 get no arguments, so their fragments fetch
    	// every type.
    	switch (position) {
            case 0:
            	tab = new TabFragmentFeedItem();
            	break;
            case 5:
            	tab = new TabFragmentFeed();
            	break;
            case 1:
            	tab = new TabFragmentFeedItem();
            	bundle.putString("type", "NEWS");
            	tab.setArguments(bundle);
            	break;
            case 2:
            	tab = new TabFragmentFeedItem();
            	bundle.putString("type", "BLOG");
            	tab.setArguments(bundle);
 
            	break;
            case 3:
            	tab = new TabFragmentFeedItem();
            	bundle.putString("type", "PODCAST");
            	tab.setArguments(bundle);
 
            	break;
            case 4:
            	tab = new TabFragmentFeedItem();
            	bundle.putString("type", "VIDEO");
            	tab.setArguments(bundle);
 
            	break;
            	
         
            default:
                tab = new TabFragmentFeedItem();
                break;
        }
        
        return tab;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
