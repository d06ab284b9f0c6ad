/*
 * STAND-IN for the ad network api.adnetwork.example: not the real ad service, a plain HTTP server for
 * this machine only, so that the game and its ad SDK run here. JDK only. Run: java stubs/AdServer.java PORT
 * The emulator reaches it as its HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so
 * AdLoader keeps its URLs. Each request is logged on stdout, the beacons and clicks among them, with
 * its User-Agent on the next line.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import javax.imageio.ImageIO;

public class AdServer {
    static final String BASE = "http://api.adnetwork.example/Advertisement/1.1/";
    static final int BANNER_HEIGHT = 50;
    static final AtomicInteger lastAdId = new AtomicInteger();

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/", AdServer::handle);
        server.start();
        System.out.println("AdServer listening on 127.0.0.1:" + server.getAddress().getPort());
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = parse(query == null ? body : query);
        String action = path.substring(path.lastIndexOf('/') + 1);
        System.out.println(exchange.getRequestMethod() + " " + action + " " + (query == null ? body : query));
        System.out.println("User-Agent " + exchange.getRequestHeaders().getFirst("User-Agent"));
        switch (action) {
            case "GetUserAgent": {
                // the network knows no user agent for a device without a model
                String model = params.getOrDefault("model", "");
                reply(exchange, "text/plain", (model.isEmpty() ? "false"
                        : model + "/1.0 Profile/MIDP-2.0 Configuration/CLDC-1.1").getBytes(StandardCharsets.UTF_8));
                break;
            }
            case "GetAds": {
                String aid = params.getOrDefault("aid", "");
                int width = parseInt(params.get("width"), 240);
                int id = lastAdId.incrementAndGet();
                String json = "{\"url\":\"" + BASE + "Click?ad=" + id + "\","
                        + "\"image\":\"" + BASE + "Image?ad=" + id + "&width=" + width + "\","
                        + "\"type\":\"banner\","
                        + "\"text\":\"Ad " + id + " for " + aid + "\","
                        + "\"ShowAt\":\"" + ("true".equals(params.get("wrapper")) ? "full" : "banner") + "\","
                        + "\"isAdFound\":\"" + !aid.isEmpty() + "\","
                        + "\"BeaconURL\":\"" + BASE + "Beacon?ad=" + id + "\"}";
                reply(exchange, "application/json", json.getBytes(StandardCharsets.UTF_8));
                break;
            }
            case "Image":
                reply(exchange, "image/png", banner(parseInt(params.get("width"), 240)));
                break;
            case "Beacon":
            case "Click":
            case "SetUserAgent":
                reply(exchange, "text/plain", (action + " logged").getBytes(StandardCharsets.UTF_8));
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
        }
    }

    static int parseInt(String value, int fallback) {
        try {
            int number = Integer.parseInt(value);
            return number > 0 ? number : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        for (String pair : form.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                params.put(pair.substring(0, equals),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    // a blank placeholder banner, one plain colour, as wide as the request asked
    static byte[] banner(int width) throws IOException {
        BufferedImage image = new BufferedImage(width, BANNER_HEIGHT, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < BANNER_HEIGHT; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, 0x2E8B57);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    static void reply(HttpExchange exchange, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }
}
