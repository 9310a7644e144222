// Stand-in server for the clouds the app talks to (price records, Baidu and Aliyun image processing,
// object storage, WeChat OAuth and Pay). It runs on 127.0.0.1 beside the app, never on the device;
// the app reaches it through the SERVER_HOST setting. The AI work is a plain stand-in.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class StandInServer {

    /** Starts the server on 127.0.0.1 (port 0 picks a free one); the caller stops it. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/Oldimages/", StandInServer::price);
        ImageRoutes.register(server);
        WeChatRoutes.register(server);
        PayRoutes.register(server);
        server.start();
        return server;
    }

    /** The base URL to store under SERVER_HOST for a started server. */
    public static String baseUrl(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** GET /Oldimages/{id}: the price record with that id from Oldimages.json, else 404. */
    private static void price(HttpExchange exchange) throws IOException {
        String id = exchange.getRequestURI().getPath().substring("/Oldimages/".length());
        try (InputStream in = StandInServer.class.getResourceAsStream("Oldimages.json")) {
            JsonObject records = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            if (records.has(id)) {
                send(exchange, 200, "application/json", records.get(id).toString().getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    static byte[] readBody(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return out.toByteArray();
    }

    static void send(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stand-in server at " + baseUrl(server));
    }
}
