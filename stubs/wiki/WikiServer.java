// Stand-in for the wiki site (www.entropiawiki.com), for local runs and tests: the app's chart and
// image requests, sent to 127.0.0.1 through stubs/hosts, are answered from files.
// Run from the project root (needs port 80): java stubs/wiki/WikiServer.java [dataDir]
//   GET /ChartData.aspx?Chart=NAME       -> dataDir/NAME.xml
//   GET /images/gallery/FILE             -> dataDir/images/FILE
//   GET /Image.aspx?...&id=N             -> dataDir/images/NOriginal.png
// Files are read on each request; a missing one gives 404.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class WikiServer {

    static Path dataDir;

    public static void main(String[] args) throws IOException {
        dataDir = Path.of(args.length > 0 ? args[0] : "stubs/wiki/data");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/ChartData.aspx", ex -> send(ex, dataDir.resolve(param(ex, "Chart") + ".xml")));
        server.createContext("/images/gallery/", ex -> send(ex,
                dataDir.resolve("images").resolve(ex.getRequestURI().getPath().substring("/images/gallery/".length()))));
        server.createContext("/Image.aspx", ex -> send(ex, dataDir.resolve("images").resolve(param(ex, "id") + "Original.png")));
        server.start();
        System.out.println("Wiki stand-in on http://127.0.0.1:80/ serving " + dataDir.toAbsolutePath());
    }

    /** Value of a query parameter, or "" when the request has none. */
    static String param(HttpExchange ex, String name) {
        String query = ex.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv[0].equals(name) && kv.length == 2) {
                return URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    static void send(HttpExchange ex, Path file) throws IOException {
        if (!Files.isRegularFile(file)) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] body = Files.readAllBytes(file);
        String name = file.getFileName().toString().toLowerCase();
        ex.getResponseHeaders().set("Content-Type", name.endsWith(".xml") ? "text/xml; charset=utf-8"
                : name.endsWith(".png") ? "image/png" : name.endsWith(".gif") ? "image/gif" : "image/jpeg");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
