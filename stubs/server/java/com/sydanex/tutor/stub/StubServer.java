/*
 * Stand-in for the app's server (FMConstants.ServerCalls.SERVER_BASE_URL and the content under
 * BASE_URL), which cannot be had here. It serves a data folder: a POST to any path ending in
 * ieltstutor.php answers the app's form calls from that folder, any other path is sent as a file.
 * The app keeps its own host names: point the JVM at this server with the system properties
 * http.proxyHost=127.0.0.1 and http.proxyPort=<port>.
 *
 * Run: java com.sydanex.tutor.stub.StubServer <port> <data folder> [version]
 */
package com.sydanex.tutor.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

public class StubServer {

    private final HttpServer server;
    private final File dataFolder;
    private final String version;

    public StubServer(int port, File dataFolder, String version) throws IOException {
        this.dataFolder = dataFolder;
        this.version = version;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(Integer.parseInt(args[0]), new File(args[1]), args.length > 2 ? args[2] : "1.0.3");
        server.start();
        System.out.println("Stand-in server on port " + server.getPort() + " serving " + args[1]);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.endsWith("ieltstutor.php") && exchange.getRequestMethod().equals("POST")) {
            Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            File endpointFolder = new File(dataFolder, path).getParentFile();
            send(exchange, 200, "application/json", answer(form, endpointFolder).getBytes(StandardCharsets.UTF_8));
            return;
        }
        File file = new File(dataFolder, path);
        if (!file.isFile()) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
    }

    /**
     * The endpoint's JSON answer for one form call; its tests are the pages and videos found in
     * practice_tests/<category> beside it, answers pages aside.
     */
    private String answer(Map<String, String> form, File endpointFolder) {
        String type = form.get("type");
        if ("check_version".equals(type)) {
            return "{\"status\":\"1\",\"message\":\"OK\",\"version\":\"" + version + "\"}";
        }
        if (!"get_tests_list".equals(type)) {
            return "{\"status\":\"0\",\"message\":\"Unknown request type\"}";
        }
        String category = form.get("category");
        File folder = new File(endpointFolder, "practice_tests/" + category);
        String[] files = folder.list();
        if (files == null) {
            return "{\"status\":\"0\",\"message\":\"Unknown category " + category + "\"}";
        }
        TreeSet<String> names = new TreeSet<>();
        for (String file : files) {
            if ((file.endsWith(".html") && !file.endsWith("_answers.html")) || file.endsWith(".mp4")) {
                names.add(file.substring(0, file.lastIndexOf('.')));
            }
        }
        StringBuilder result = new StringBuilder();
        for (String name : names) {
            result.append(result.length() == 0 ? "" : ",")
                    .append("{\"name\":\"").append(name).append("\",\"type\":\"").append(category).append("\"}");
        }
        return "{\"status\":\"1\",\"message\":\"" + names.size() + " tests\",\"result\":[" + result + "]}";
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String contentType(String name) {
        if (name.endsWith(".html")) return "text/html; charset=utf-8";
        if (name.endsWith(".mp3")) return "audio/mpeg";
        if (name.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
