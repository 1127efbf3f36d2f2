package nativecore;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the feedback service behind the native core, on loopback: /feedback lists the
 * conversation (viewing it marks support's replies read), /feedback/add and /feedback/image take
 * the user's text or image url, /upload takes a multipart file and answers {"url": ...}, /img/N
 * serves it, /reply is where support answers (unread until viewed), /userinfo tells whether the
 * replies were read, and /ip answers the address the request came from.
 */
public final class FeedbackServer {
    private static HttpServer server;
    private static final List<String> messages = new ArrayList<>();
    private static final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private static volatile boolean hasRead;

    static void start(String address) throws IOException {
        if (server != null) {
            server.stop(0);
        }
        synchronized (messages) {
            messages.clear();
        }
        images.clear();
        hasRead = true;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(address), 0), 0);
        server.createContext("/feedback", ex -> {
            StringBuilder page = new StringBuilder("<html><body>");
            synchronized (messages) {
                for (String m : messages) {
                    page.append("<p>").append(m).append("</p>");
                }
            }
            hasRead = true;
            answer(ex, 200, page.append("</body></html>").toString());
        });
        server.createContext("/feedback/add", ex -> add(ex, "You: " + escape(body(ex))));
        server.createContext("/feedback/image", ex -> add(ex, "You: <img src=\"" + escape(body(ex)) + "\">"));
        server.createContext("/reply", ex -> {
            hasRead = false;
            add(ex, "Support: " + escape(body(ex)));
        });
        server.createContext("/userinfo", ex -> answer(ex, 200, String.valueOf(hasRead)));
        server.createContext("/ip", ex -> answer(ex, 200, ex.getRemoteAddress().getAddress().getHostAddress()));
        server.createContext("/upload", FeedbackServer::upload);
        server.createContext("/img/", ex -> {
            byte[] image = images.get(ex.getRequestURI().getPath());
            if (image == null) {
                answer(ex, 404, "no such image");
                return;
            }
            ex.sendResponseHeaders(200, image.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(image);
            }
        });
        server.start();
    }

    /** Stops the service, as when it is out of reach. */
    public static void stop() {
        server.stop(0);
    }

    static String url(String path) {
        InetSocketAddress a = server.getAddress();
        return "http://" + a.getAddress().getHostAddress() + ":" + a.getPort() + path;
    }

    // What the native core asks the feedback service: the answer's body, or an IOException.
    static String request(String path, String body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url(path)).openConnection();
        if (body != null) {
            conn.setDoOutput(true);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = conn.getInputStream()) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        }
    }

    private static void add(HttpExchange ex, String message) throws IOException {
        synchronized (messages) {
            messages.add(message);
        }
        answer(ex, 200, "");
    }

    // Takes the first part of a multipart/form-data body as the image.
    private static void upload(HttpExchange ex) throws IOException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int b = type.indexOf("boundary=");
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.ISO_8859_1);
        int start = body.indexOf("\r\n\r\n");
        int end = b < 0 ? -1 : body.indexOf("\r\n--" + type.substring(b + 9), start);
        if (start < 0 || end < 0) {
            answer(ex, 400, "{\"error\":\"not a multipart file\"}");
            return;
        }
        String path = "/img/" + (images.size() + 1);
        images.put(path, body.substring(start + 4, end).getBytes(StandardCharsets.ISO_8859_1));
        answer(ex, 200, "{\"url\":\"" + url(path) + "\"}");
    }

    private static String body(HttpExchange ex) throws IOException {
        return new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            out.write(b, 0, n);
        }
        return out.toByteArray();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void answer(HttpExchange ex, int code, String text) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }
}
