/*
 * Stand-in for the app's REST feed server (www.feedserver.example), its redirect service
 * (www.news-app.example) and its image host (media-host.example), which can't be had here.
 * It serves the small data set of stubs/feeds.json on a loopback port; the app reaches it through
 * the JVM's proxy settings (http.proxyHost, http.proxyPort), so each request keeps its host.
 */
package com.lorrilin.news.stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

public class FeedServer {

    private static final String FEEDS = "/news-service-war/rest/feeds/v3/";
    private static final String REDIRECT = "/news-service-war/rest/redirect/";
    private static final ObjectMapper JSON = new ObjectMapper();

    private static HttpServer server;

    private final JsonNode data;
    private final Map<String, JsonNode> feeds = new HashMap<>();
    private final List<JsonNode> items = new ArrayList<>();

    private FeedServer(JsonNode data) {
        this.data = data;
        data.get("feeds").forEach(feed -> feeds.put(feed.get("id").asText(), feed));
        data.get("items").forEach(items::add);
        items.sort(Comparator.comparingInt(item -> item.get("age").asInt()));
    }

    /** Starts the server once on a free loopback port and returns that port */
    public static synchronized int start() throws IOException {
        if (server == null) {
            FeedServer feedServer = new FeedServer(JSON.readTree(new File("stubs/feeds.json")));
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", exchange -> {
                try {
                    feedServer.handle(exchange);
                } finally {
                    exchange.close();
                }
            });
            server.start();
        }
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        // Every request to the image host gets the same solid 48 by 48 PNG in this stub, whatever
        // its path or query, whereas the real image host returns the image that the requested URL
        // names.
        if ("media-host.example".equals(host)) {
            send(exchange, 200, "image/png", placeholderPng());
        } else if ("www.news-app.example".equals(host) && path.startsWith(REDIRECT) && query.containsKey("url")) {
            exchange.getResponseHeaders().set("Location", query.get("url"));
            exchange.sendResponseHeaders(302, -1);
        } else {
            Object answer = "www.feedserver.example".equals(host) && path.startsWith(FEEDS)
                    ? answer(path.substring(FEEDS.length()).split("/"), query) : null;
            if (answer == null) {
                send(exchange, 404, "text/plain", "Not found".getBytes("UTF-8"));
            } else {
                send(exchange, 200, "application/json", JSON.writeValueAsBytes(answer));
            }
        }
    }

    /** The JSON answer for the path's parts after FEEDS, or null when there is none */
    private Object answer(String[] parts, Map<String, String> query) {
        String resource = parts[0];
        if (resource.equals("feedcollection") && (parts.length == 2 || parts.length == 3)) {
            return collection(lightItems(parts[1], item -> parts.length == 2
                    || feedOf(item).get("feedType").asText().equals(parts[2])), query);
        }
        if (resource.equals("search") && parts.length == 3) {
            String phrase = parts[2].toLowerCase();
            return collection(lightItems(parts[1], item -> item.get("title").asText().toLowerCase().contains(phrase)
                    || item.get("description").asText().toLowerCase().contains(phrase)), query);
        }
        if (resource.equals("feed") && parts.length == 3 && parts[1].equals("all")) {
            List<Object> feedList = new ArrayList<>();
            if (parts[2].equals(data.get("collection").asText())) {
                data.get("feeds").forEach(feed -> feedList.add(feed(feed)));
            }
            return single("feed", page(feedList, query));
        }
        if (resource.equals("feed") && parts.length == 2 && feeds.containsKey(parts[1])) {
            return single("feedItem", page(lightItems(data.get("collection").asText(),
                    item -> item.get("feed").asText().equals(parts[1])), query));
        }
        if (resource.equals("feeditem") && parts.length == 2) {
            for (JsonNode item : items) {
                if (item.get("id").asText().equals(parts[1])) {
                    Map<String, Object> feedItem = new LinkedHashMap<>();
                    for (String name : new String[] {"id", "title", "description", "url", "author", "imageUrl"}) {
                        feedItem.put(name, text(item, name));
                    }
                    feedItem.put("datePublished", millis(published(item)));
                    feedItem.put("feed", feed(feedOf(item)));
                    return feedItem;
                }
            }
        }
        return null;
    }

    /** The light form of the collection's items that match, newest first */
    private List<Object> lightItems(String collectionRef, Predicate<JsonNode> matches) {
        List<Object> result = new ArrayList<>();
        if (!collectionRef.equals(data.get("collection").asText())) {
            return result;
        }
        for (JsonNode item : items) {
            if (matches.test(item)) {
                Map<String, Object> light = new LinkedHashMap<>();
                light.put("id", text(item, "id"));
                light.put("title", text(item, "title"));
                light.put("feedTitle", text(feedOf(item), "title"));
                light.put("feedType", text(feedOf(item), "feedType"));
                light.put("datePublished", millis(published(item)));
                light.put("daysOld", ChronoUnit.DAYS.between(published(item), LocalDate.now()));
                light.put("shortDescription", text(item, "description").replaceAll("<[^>]*>", ""));
                light.put("imageUrl", text(item, "imageUrl"));
                result.add(light);
            }
        }
        return result;
    }

    private Map<String, Object> feed(JsonNode feed) {
        Map<String, Object> result = new LinkedHashMap<>();
        for (String name : new String[] {"id", "title", "feedType", "imageUrl"}) {
            result.put(name, text(feed, name));
        }
        // a feed was last updated when its newest item was published
        for (JsonNode item : items) {
            if (item.get("feed").equals(feed.get("id"))) {
                result.put("dateUpdated", millis(published(item)));
                break;
            }
        }
        return result;
    }

    private JsonNode feedOf(JsonNode item) {
        return feeds.get(item.get("feed").asText());
    }

    private static LocalDate published(JsonNode item) {
        return LocalDate.now().minusDays(item.get("age").asInt());
    }

    private static long millis(LocalDate date) {
        return date.atTime(9, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static String text(JsonNode node, String name) {
        return node.has(name) ? node.get(name).asText() : null;
    }

    private static List<Object> page(List<Object> all, Map<String, String> query) {
        int start = Math.min(all.size(), Integer.parseInt(query.getOrDefault("startIndex", "0")));
        int max = Integer.parseInt(query.getOrDefault("maxResults", "10"));
        return new ArrayList<>(all.subList(start, Math.min(all.size(), start + max)));
    }

    private static Map<String, Object> collection(List<Object> all, Map<String, String> query) {
        Map<String, Object> collection = single("feedItem", page(all, query));
        collection.put("totalHits", all.size());
        return collection;
    }

    private static Map<String, Object> single(String name, Object value) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put(name, value);
        return result;
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> result = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] nameValue = pair.split("=", 2);
                result.put(nameValue[0], nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
            }
        }
        return result;
    }

    private static byte[] placeholderPng() throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(0x3F51B5));
        graphics.fillRect(0, 0, 48, 48);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
    }
}
