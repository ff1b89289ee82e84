/*
 * Stand-in for the app's template server (the API host and the image host), which cannot be had
 * here. It serves the templates of a small data file (stubs/templates.json) on 127.0.0.1:
 *   GET /indexTempleteList.htm[?stamp=unionid]  the list, continued after stamp when given
 *   GET /pixmapDetail.htm?unionid=ID            one template's grid size, image key and cells
 *   GET /ID.png                                 the template's picture, drawn from its cells
 * Run: java templateserver.TemplateServer [port] [data file]
 */
package templateserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

public final class TemplateServer {
    private static final int CELL_PIXELS = 16;

    /** One template of the data file: each character of rows is a cell, '.' an empty one. */
    static final class Template {
        String unionid;
        Map<String, String> palette;
        List<String> rows;
    }

    private static final class Data {
        List<Template> templates;
    }

    private final List<Template> templates;
    private final HttpServer server;

    public TemplateServer(int port, String dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            templates = new Gson().fromJson(reader, Data.class).templates;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base address to point the app at, such as http://127.0.0.1:8765/. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        if (path.equals("indexTempleteList.htm")) {
            send(exchange, 200, "application/json", listJson(query.get("stamp")).getBytes(StandardCharsets.UTF_8));
            return;
        }
        Template template = path.equals("pixmapDetail.htm") ? find(query.get("unionid"))
                : path.endsWith(".png") ? find(path.substring(0, path.length() - 4)) : null;
        if (template == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("pixmapDetail.htm")) {
            send(exchange, 200, "application/json", detailJson(template).getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "image/png", png(template));
        }
    }

    private Template find(String unionid) {
        for (Template template : templates) {
            if (template.unionid.equals(unionid)) {
                return template;
            }
        }
        return null;
    }

    /**
     * The list item's fields follow the app's readers: id is the grid size, thumbnailUrl the id
     * to ask the detail for, title the picture's key.
     */
    private String listJson(String stamp) {
        JsonArray items = new JsonArray();
        boolean after = stamp == null;
        for (Template template : templates) {
            if (after) {
                JsonObject item = new JsonObject();
                item.addProperty("id", template.rows.size());
                item.addProperty("thumbnailUrl", template.unionid);
                item.addProperty("title", template.unionid + ".png");
                items.add(item);
            }
            after = after || template.unionid.equals(stamp);
        }
        JsonObject response = new JsonObject();
        response.add("templates", items);
        return response.toString();
    }

    private String detailJson(Template template) {
        JsonArray entries = new JsonArray();
        for (int y = 0; y < template.rows.size(); y++) {
            String row = template.rows.get(y);
            for (int x = 0; x < row.length(); x++) {
                String color = template.palette.get(String.valueOf(row.charAt(x)));
                if (color != null) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("x", x);
                    entry.addProperty("y", y);
                    entry.addProperty("color", color);
                    entries.add(entry);
                }
            }
        }
        JsonObject pixmap = new JsonObject();
        pixmap.addProperty("gridSize", template.rows.size());
        pixmap.addProperty("resourceId", template.unionid + ".png");
        pixmap.addProperty("pixelJson", entries.toString());
        JsonObject response = new JsonObject();
        response.add("pixmap", pixmap);
        return response.toString();
    }

    /** Empty cells are white. */
    private byte[] png(Template template) throws IOException {
        int size = template.rows.size();
        BufferedImage image = new BufferedImage(size * CELL_PIXELS, size * CELL_PIXELS, BufferedImage.TYPE_INT_RGB);
        for (int py = 0; py < image.getHeight(); py++) {
            String row = template.rows.get(py / CELL_PIXELS);
            for (int px = 0; px < image.getWidth(); px++) {
                String color = template.palette.get(String.valueOf(row.charAt(px / CELL_PIXELS)));
                image.setRGB(px, py, color == null ? 0xFFFFFF : Integer.parseInt(color, 16));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        TemplateServer server = new TemplateServer(port, args.length > 1 ? args[1] : "stubs/templates.json");
        System.out.println("Template server on " + server.url());
    }
}
