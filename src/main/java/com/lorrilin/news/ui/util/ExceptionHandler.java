/*
 * Logs the exception with its stack trace, then posts a long toast of its message to the main
 * looper, so background threads may call it. The toast appears only once the main thread runs the
 * posted task. ErrorsTest expects its text to be exactly the exception's message.
 */
package com.lorrilin.news.ui.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

/**
 * Shows the message of an exception caught while loading data to the user
 */
public class ExceptionHandler {

    public static void handleException(final Context context, final Exception e) {
        Log.e("ExceptionHandler", e.getMessage(), e);
        // called from background tasks: the toast is shown on the main thread
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

}
