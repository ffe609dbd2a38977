// Stand-in for the app's content server, for running and testing the app on this machine. It
// reads its data file (data.txt beside it) at each request and computes every answer from it:
// the version answer, the category list, pages of a category's videos, YouTube-style video info
// for the ids of Type "1" videos, and the files of the folder files/ beside the data file.
// Start: java stubs/server/ContentServer.java stubs/server/data.txt <port> (0: a free port).
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContentServer {
    // Keys of the JSON answers, in the order of the data file's fields; '#' marks a bare value.
    static final String[] VERSION = {"#ErrorCode", "Message", "Version", "#Upgrade", "LinkApp"};
    static final String[] CATEGORY = {"Action", "Name", "Type", "Image", "Update"};
    static final String[] VIDEO = {"Name", "Type", "Link", "Image"};

    public static void main(String[] args) throws IOException {
        Path data = Path.of(args[0]);
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[1])), 0);
        server.createContext("/", exchange -> {
            try {
                answer(exchange, data);
            } catch (Exception e) {
                send(exchange, 500, e.toString().getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        System.out.println("ContentServer on http://localhost:" + server.getAddress().getPort() + "/");
    }

    static void answer(HttpExchange exchange, Path data) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        // Paths in the data file become addresses on this server, as the client reached it.
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(data)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                String[] row = line.split("\t");
                for (int i = 0; i < row.length; i++) {
                    row[i] = row[i].startsWith("/") ? host + row[i] : row[i];
                }
                rows.add(row);
            }
        }
        StringBuilder body = new StringBuilder();
        if (path.equals("/version")) {
            body.append(object(VERSION, find(rows, "version", null, null), 1));
        } else if (path.equals("/category")) {
            List<String> items = new ArrayList<>();
            for (String[] row : rows) {
                if (row[0].equals("category")) {
                    items.add(object(CATEGORY, row, 1));
                }
            }
            body.append("{\"Category\":[").append(String.join(",", items)).append("]}");
        } else if (path.equals("/video")) {
            List<String[]> videos = new ArrayList<>();
            for (String[] row : rows) {
                if (row[0].equals("video") && row[1].equals(query.get("action"))) {
                    videos.add(row);
                }
            }
            int count = Integer.parseInt(query.get("count"));
            int from = Math.min(Integer.parseInt(query.get("page")) * count, videos.size());
            int to = Math.min(from + count, videos.size());
            List<String> items = new ArrayList<>();
            for (String[] row : videos.subList(from, to)) {
                items.add(object(VIDEO, row, 2));
            }
            body.append("{\"mVideos\":[").append(String.join(",", items))
                    .append("],\"getMore\":").append(to < videos.size()).append("}");
        } else if (path.equals("/get_video_info")) {
            String[] row = find(rows, "video", "1", query.get("video_id"));
            if (row == null || row.length < 7) {
                body.append("status=fail&reason=").append(encode("This video is unavailable."));
            } else {
                // Each format is "itag/size=stream path".
                List<String> formats = new ArrayList<>();
                List<String> streams = new ArrayList<>();
                for (String format : row[6].split(",")) {
                    String[] parts = format.split("=", 2);
                    formats.add(parts[0]);
                    streams.add("itag=" + parts[0].split("/")[0] + "&url=" + encode(host + parts[1]));
                }
                body.append("status=ok&fmt_list=").append(encode(String.join(",", formats)))
                        .append("&url_encoded_fmt_stream_map=").append(encode(String.join(",", streams)));
            }
        } else {
            Path file = data.resolveSibling("files").resolve(path.substring(1).replaceFirst("^files/", ""));
            if (path.startsWith("/files/") && !path.contains("..") && Files.isRegularFile(file)) {
                send(exchange, 200, Files.readAllBytes(file));
            } else {
                send(exchange, 404, "Not found".getBytes(StandardCharsets.UTF_8));
            }
            return;
        }
        send(exchange, 200, body.toString().getBytes(StandardCharsets.UTF_8));
    }

    // The first row of the kind, with the Type and Link given where they are not null.
    static String[] find(List<String[]> rows, String kind, String type, String link) {
        for (String[] row : rows) {
            if (row[0].equals(kind) && (type == null || row.length > 4 && row[3].equals(type)
                    && row[4].equals(link))) {
                return row;
            }
        }
        return null;
    }

    // A JSON object of the row's fields from first on, named by keys.
    static String object(String[] keys, String[] row, int first) {
        StringBuilder json = new StringBuilder("{");
        for (int i = 0; i < keys.length; i++) {
            String value = first + i < row.length ? row[first + i] : "";
            boolean bare = keys[i].startsWith("#");
            json.append(i > 0 ? "," : "").append(quote(keys[i].replace("#", ""))).append(':')
                    .append(bare ? value : quote(value));
        }
        return json.append('}').toString();
    }

    static String quote(String text) {
        StringBuilder json = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            json.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : c);
        }
        return json.append('"').toString();
    }

    static Map<String, String> query(String raw) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            fields.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                    parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        return fields;
    }

    static String encode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
