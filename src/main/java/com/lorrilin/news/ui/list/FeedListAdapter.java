/*
 * Shows each Feed as a row in the shared feed_item_row layout, with the feed's title, a "Last
 * updated on" line and its image. TabFragmentFeed fills the adapter page by page through addAll,
 * and every getView call inflates a new row.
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
import com.lorrilin.news.domain.Feed;
import com.lorrilin.news.ui.util.ImageUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Custom List view Adapter for Feeds displayed in TabFragmentFeed
 * 
 *
 */
public class FeedListAdapter extends ArrayAdapter<Feed> implements View.OnClickListener{

	public FeedListAdapter(List<Feed> data, Context context) {
		super(context, R.layout.feed_item_row,data);

	}


	@Override
	public void onClick(View v) {

		int position=(Integer) v.getTag();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Get the data item for this position
		Feed dataModel = getItem(position);
		// Prints day/month/year in the default time zone; getDateUpdated() must be non-null for
		// format to succeed.
		DateFormat df = new SimpleDateFormat("dd/MM/yyyy");   

		String title = dataModel.getTitle();
		String date = df.format(dataModel.getDateUpdated());
	
		// a new view holds each row in the list
		View view = LayoutInflater.from(getContext()).inflate(R.layout.feed_item_row, parent, false);

		// get references to the row components
		TextView nameView = (TextView) view.findViewById(R.id.name);
		TextView descriptionView = (TextView) view.findViewById(R.id.description);

		ImageView imageView = (ImageView) view.findViewById(R.id.image);

		// The layout's author view is never set here, so it keeps whatever feed_item_row gives it.
		nameView.setText(title.trim());
		descriptionView.setText("Last updated on " + date);
		
		ImageUtils.loadImage(dataModel.getImageUrl(),imageView);

		return view;
	}


}
