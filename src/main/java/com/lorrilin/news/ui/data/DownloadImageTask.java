/*
 * Takes only urls[0] and downloads it off the main thread in doInBackground. A decoded bitmap is
 * put into the shared ImageCache under that exact URL string. onPostExecute then sets it on the
 * view on the main thread. Any failure is logged and gives null, which leaves the view untouched.
 */
package com.lorrilin.news.ui.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads the image at the URL it is given, keeps it in the ImageCache and sets it on its ImageView
 */
public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {

    private ImageView imageView;

    public DownloadImageTask(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        Bitmap bitmap = null;
        try {
            InputStream in = new URL(urls[0]).openStream();
            // decodeStream gives null for data it can't decode, and such a result is neither
            // cached nor shown.
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
            if (bitmap != null) {
                // Later loads of the same URL string can be served from here instead of being
                // downloaded again.
                ImageCache.getInstance().getLru().put(urls[0], bitmap);
            }
        } catch (Exception e) {
            Log.e("DownloadImageTask", e.getMessage(), e);
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
