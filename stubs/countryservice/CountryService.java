/*
 * Stand-in for the country lookup service (outside code that can't be had here). The app asks it
 * for the device's country at R.string.country_lookup_url; this one answers every request with the
 * two-letter code it was started with, as text/plain in UTF-8, on this machine's loopback.
 * Run alone: java stubs/countryservice/CountryService.java [port] [country]   (8089 and DE)
 */
package countryservice;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class CountryService {
    public static HttpServer start(int port, String country) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/country", exchange -> {
            byte[] body = (country + "\n").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        String country = args.length > 1 ? args[1] : "DE";
        start(port, country);
        System.out.println("country service on port " + port + " answers " + country);
    }
}
