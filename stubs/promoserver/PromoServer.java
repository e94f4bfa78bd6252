/*
 * Stand-in for the cross-promo server that CrossPromoLogic.CROSSPROMO_URL names, a host that is not
 * here. It serves the files under stubs/promoserver/www on 127.0.0.1: /{appId}/data.json, the
 * promo set of an app, and the icons it names. "${server}" in a JSON file is served as this
 * server's own address, so the icon urls point back at it.
 *
 * Start: java -cp target/classes promoserver.PromoServer [port]   (8099 when no port is given)
 */
package promoserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class PromoServer {
    private final HttpServer server;

    public PromoServer(int port, Path root) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        final Path base = root.toAbsolutePath().normalize();
        server.createContext("/", exchange -> {
            Path file = base.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            if (!"GET".equals(exchange.getRequestMethod()) || !file.startsWith(base) || !Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            byte[] body = Files.readAllBytes(file);
            if (file.toString().endsWith(".json")) {
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                body = new String(body, StandardCharsets.UTF_8).replace("${server}", getUrl()).getBytes(StandardCharsets.UTF_8);
            } else {
                exchange.getResponseHeaders().set("Content-Type", "image/png");
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        PromoServer promoServer = new PromoServer(args.length > 0 ? Integer.parseInt(args[0]) : 8099, Paths.get("stubs/promoserver/www"));
        promoServer.start();
        System.out.println("Promo server at " + promoServer.getUrl() + " (run with -Dcrosspromo.url=" + promoServer.getUrl() + ")");
    }
}
