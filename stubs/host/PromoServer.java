// Stand-in for the cross-promotion server the launcher reads: a small HTTP server on 127.0.0.1 that
// serves the "products" JSON made from the rows it is given, and a plain square PNG for each icon name.
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

/**
 * Builds the JSON once in the constructor and binds to a free loopback port, so productsUrl and
 * imageBaseUrl hold only from construction until stop. Every path under /image/ gets the same
 * 32-pixel orange PNG, whatever icon name it carries.
 */
public final class PromoServer {

    private final HttpServer server;
    private final String productsJson;

    /** Each row is {uid, name, url, appname, icontype}. */
    public PromoServer(String[][] products) throws IOException, JSONException {
        JSONArray array = new JSONArray();
        for (String[] row : products) {
            array.put(new JSONObject().put("uid", row[0]).put("name", row[1]).put("url", row[2])
                    .put("appname", row[3]).put("icontype", row[4]));
        }
        productsJson = new JSONObject().put("products", array).toString();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/products", exchange -> send(exchange, "application/json",
                productsJson.getBytes(StandardCharsets.UTF_8)));
        server.createContext("/image/", exchange -> send(exchange, "image/png", icon()));
        server.start();
    }

    public String productsUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/products";
    }

    public String imageBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/image/";
    }

    public void stop() {
        server.stop(0);
    }

    private static byte[] icon() throws IOException {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 32; y++) {
                image.setRGB(x, y, Color.ORANGE.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
