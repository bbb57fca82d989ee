/*
 * Shows a URL's image in an ImageView, from the bitmap cache when present, otherwise by starting a
 * download task.
 */
package com.lorrilin.news.ui.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lorrilin.news.ui.data.DownloadImageTask;
import com.lorrilin.news.ui.data.ImageCache;

public class ImageUtils {

    public static void loadImage(String imageUrl, ImageView target){
        // A null URL leaves the view's current image unchanged.
        if (imageUrl == null) {
            return;
        }
        // Point image URLs at the current image host
        imageUrl = imageUrl.replace("legacy-images.example","media-host.example");
        // The lookup uses the rewritten URL, so cache entries are keyed by the new host name.
        Bitmap bitmap = ImageCache.getInstance().getLru().get(imageUrl);
        if (bitmap == null) {
            new DownloadImageTask(target).execute(imageUrl);
        } else {
            target.setImageBitmap(bitmap);
        }
    }
}
