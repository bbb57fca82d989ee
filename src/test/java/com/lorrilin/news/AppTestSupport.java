/*
 * Base of the app's Robolectric tests. Before each test it starts the local FeedServer, which is
 * reused after the first start, and points the JVM's HTTP proxy at it. It also routes AsyncTask
 * work to a paused executor, so background loads run only when a test calls settle. start brings
 * an activity through its lifecycle and settles it, and texts gathers what the screen shows. Tests
 * that need a failing network call useProxy again with closedPort.
 */
package com.lorrilin.news;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrilin.news.stubs.FeedServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs the app in Robolectric against the stand-in server of stubs/, reached through the proxy settings
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    /**
     * Holds queued AsyncTasks until settle runs them. It is replaced and shut down for each test,
     * so no queued work carries over to the next test.
     */
    private PausedExecutorService executor;

    @Before
    public void startServer() throws IOException {
        // The proxy properties are reset on every test because a previous test may have pointed
        // them at a closed port.
        useProxy(FeedServer.start());
        executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
    }

    @After
    public void stopExecutor() {
        executor.shutdownNow();
    }

    /**
     * System properties are JVM-wide, so the setting holds for every later connection until it is
     * set again.
     */
    protected static void useProxy(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** A loopback port that nothing listens on: a server that can't be reached */
    protected static int closedPort() throws IOException {
        // Port 0 lets the system choose a free port. The socket closes when the try block ends, so
        // the returned port has no listener.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        }
    }

    /** Runs the background tasks, then the main looper, until no task is left */
    protected void settle() {
        // Idling first runs what the activity posted while starting. Each round of background
        // tasks may post results whose handlers start more tasks, so the loop ends only when
        // runAll finds nothing to run.
        shadowOf(getMainLooper()).idle();
        while (executor.runAll() > 0) {
            shadowOf(getMainLooper()).idle();
        }
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup takes the activity through create, start, resume and visible, and settle then lets
        // its first loads finish.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** The texts of the TextViews below the view that are on the screen, in order */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Counts only TextViews that have text and a visible rectangle, so pager pages out of view
        // are skipped. The walk is depth-first, each parent before its children.
        if (view instanceof TextView && view.getGlobalVisibleRect(new Rect()) && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
