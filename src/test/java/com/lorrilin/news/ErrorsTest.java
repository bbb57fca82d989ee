/*
 * Checks how network failures reach the user. With the proxy on a closed port, the search screen
 * shows DataManager's general message as a toast, stays open and lists nothing. A server that
 * answers with error codes makes direct DataManager calls throw RuntimeExceptions whose messages
 * tell a 500 apart from a 504.
 */
package com.lorrilin.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.app.SearchManager;
import android.content.Intent;
import android.widget.ListView;

import com.lorrilin.news.ui.FeedItemSearchActivity;
import com.lorrilin.news.ui.data.DataManager;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ErrorsTest extends AppTestSupport {

    /**
     * Compared whole against the toast and the exception message, so the text must match
     * DataManager's exactly.
     */
    private static final String GENERAL = "There was an unexpected error retrieving data from the server"
            + " - please check your Network Connection, bear with us and try again later";

    @Test
    public void anUnreachableServerShowsTheGeneralMessageAndTheScreenStaysOpen() throws IOException {
        // Replaces the proxy set by the base class, so every request in this test fails to
        // connect.
        useProxy(closedPort());
        FeedItemSearchActivity activity = start(FeedItemSearchActivity.class,
                new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "java"));
        assertEquals(GENERAL, ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(0, ((ListView) activity.findViewById(R.id.list)).getCount());
    }

    @Test
    public void aServerErrorGivesTheGeneralMessageAndAGatewayTimeoutItsOwn() throws IOException {
        // a server that answers each request with the status its path ends with
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The item id ends the request path, so it chooses the status: .../504 is answered with
        // 504 and, because of -1, no body.
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            exchange.sendResponseHeaders(Integer.parseInt(path.substring(path.lastIndexOf('/') + 1)), -1);
            exchange.close();
        });
        server.start();
        // Through the proxy, DataManager's requests reach this server whatever host they name.
        useProxy(server.getAddress().getPort());
        try {
            // DataManager is called directly on the test thread, with no AsyncTask, so its
            // exception reaches assertThrows.
            assertEquals(GENERAL, assertThrows(RuntimeException.class, () -> new DataManager().getFeedItem("500")).getMessage());
            assertEquals("There was a timeout connecting to the server - please try again in a few moments",
                    assertThrows(RuntimeException.class, () -> new DataManager().getFeedItem("504")).getMessage());
        } finally {
            // Stopped in finally, so a failed assertion still frees the port.
            server.stop(0);
        }
    }
}
