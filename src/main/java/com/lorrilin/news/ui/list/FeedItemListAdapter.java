/*
 * Turns each FeedItemLight into a feed_item_row showing the title, a shortened description, a
 * source-and-age line and an image. TabFragmentFeedItem creates the adapter with an empty list and
 * appends each fetched page through addAll. getView inflates a fresh row on every call and does
 * not reuse convertView.
 */
package com.lorrilin.news.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrilin.news.R;
import com.lorrilin.news.domain.FeedItemLight;
import com.lorrilin.news.ui.util.ImageUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Custom List view Adapter for FeedItems displayed in TabFragmentFeedItem
 * 
 *
 */
public class FeedItemListAdapter extends ArrayAdapter<FeedItemLight> implements View.OnClickListener{

	public FeedItemListAdapter(List<FeedItemLight> data, Context context) {
		super(context, R.layout.feed_item_row,data);

	}


	@Override
	public void onClick(View v) {

		int position=(Integer) v.getTag();
		FeedItemLight dataModel=getItem(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Get the data item for this position
		FeedItemLight dataModel = getItem(position);
		// A new formatter is built for each row, printing the date in day/month/year order with
		// the default time zone.
		DateFormat df = new SimpleDateFormat("dd/MM/yyyy");   

		String title = dataModel.getTitle();
		String feedTitle = dataModel.getFeedTitle();
		// getFeedType() and getDatePublished() are dereferenced without a check, so every item
		// must carry both or getView throws.
		String feedType = dataModel.getFeedType().toString();
		String date = df.format(dataModel.getDatePublished());
		int daysOld = dataModel.getDaysOld();
		String description = dataModel.getShortDescription();
		
		// a new view holds each row in the list
		LayoutInflater vi = LayoutInflater.from(getContext());
		View view = vi.inflate(R.layout.feed_item_row, parent, false);

		// get references to the row components
		TextView nameView = (TextView) view.findViewById(R.id.name);
		TextView descriptionView = (TextView) view.findViewById(R.id.description);
		TextView authorView = (TextView) view.findViewById(R.id.author);
		ImageView imageView = (ImageView) view.findViewById(R.id.image);
		
		nameView.setText(title.trim());
		if(description != null) {
			description = description.trim();
			// Descriptions longer than 100 characters are cut, so a 150-character text shows its
			// first 100 characters followed by two dots. A null description leaves the description
			// view as the layout sets it.
			if(description.length() > 100) {
				descriptionView.setText(description.substring(0, 100) +"..");
			}
			else {
				descriptionView.setText(description);
			}
		}
		 
	    // An item 0 days old shows Today. One that is 3 days old shows the formatted date followed
	    // by "(3 days ago)", and the line is joined with the feed title and type, separated by " :
	    // ".
	    String ageString = "Today";
		if(daysOld > 0) {
			ageString = date + " (" + String.valueOf(daysOld) + " days ago)";
		}
		
		authorView.setText(feedTitle + " : " + feedType + " : " + ageString);
		
		ImageUtils.loadImage(dataModel.getImageUrl(),imageView);

		return view;
	}
	

}
