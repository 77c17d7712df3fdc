/*
 * Stand-in for the forecast server (the real service can't be had here): a small HTTP server on
 * loopback that answers GET /forecast/<key>/<lat>,<lng>?units=..&lang=..&exclude=.. from a data
 * file such as stubs/forecast-sample.json. That file holds, per block (minutely, hourly, daily), a
 * summary and points of [precipProbability, precipIntensity in mm/h]. Point times count from now,
 * 60, 3600 and 86400 s apart; units=us turns intensities into in/h; excluded blocks are left out;
 * coordinates that are not numbers or out of range get HTTP 400.
 * Start: java forecastserver.ForecastServer <port> <data file>
 */
package forecastserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

public class ForecastServer {
    private static final String[] BLOCKS = {"minutely", "hourly", "daily"};
    private static final long[] STEPS = {60, 3600, 86400};

    private final JsonObject data;
    private final HttpServer server;

    /** Port 0 takes a free one; see getPort(). */
    public ForecastServer(int port, String dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/forecast/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        // The key segment is never checked, so any key gets an answer, whereas the real service
        // refuses an unknown key.
        String[] path = exchange.getRequestURI().getPath().split("/");
        String[] coordinates = path.length == 4 ? path[3].split(",") : new String[0];
        String body;
        int status = 200;
        try {
            double latitude = Double.parseDouble(coordinates[0]);
            double longitude = Double.parseDouble(coordinates[1]);
            if (Math.abs(latitude) > 90 || Math.abs(longitude) > 180) {
                throw new NumberFormatException("out of range");
            }
            // The coordinates are only checked and echoed; the same data file answers for every
            // place, unlike the real service.
            body = answer(latitude, longitude, query(exchange, "units"), query(exchange, "exclude"));
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            status = 400;
            body = "{\"code\":400,\"error\":\"The given location is invalid.\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(double latitude, double longitude, String units, String exclude) {
        List<String> excluded = Arrays.asList(exclude == null ? new String[0] : exclude.split(","));
        double intensityFactor = "us".equals(units) ? 1 / 25.4 : 1;
        long now = System.currentTimeMillis() / 1000;
        JsonObject response = new JsonObject();
        response.addProperty("latitude", latitude);
        response.addProperty("longitude", longitude);
        for (int b = 0; b < BLOCKS.length; b++) {
            if (!data.has(BLOCKS[b]) || excluded.contains(BLOCKS[b])) {
                continue;
            }
            JsonObject source = data.getAsJsonObject(BLOCKS[b]);
            JsonArray points = new JsonArray();
            // Each block's first time is rounded down to its step in UTC seconds, so daily points
            // fall on UTC midnight rather than on the location's local midnight, which the real
            // service uses.
            long time = now - now % STEPS[b];
            for (JsonElement element : source.getAsJsonArray("data")) {
                JsonArray values = element.getAsJsonArray();
                JsonObject point = new JsonObject();
                point.addProperty("time", time);
                point.addProperty("precipProbability", values.get(0).getAsDouble());
                point.addProperty("precipIntensity", values.get(1).getAsDouble() * intensityFactor);
                points.add(point);
                time += STEPS[b];
            }
            JsonObject block = new JsonObject();
            block.add("summary", source.get("summary"));
            block.add("data", points);
            response.add(BLOCKS[b], block);
        }
        return response.toString();
    }

    private static String query(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue[0].equals(name) && keyValue.length == 2) {
                return URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    public static void main(String[] args) throws IOException {
        ForecastServer server = new ForecastServer(Integer.parseInt(args[0]), args[1]);
        System.out.println("Forecast server on http://localhost:" + server.getPort());
    }
}
