// Stand-in for the IPTV panel and update server: serves stubs/data over loopback HTTP.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.*;

public final class StubServer {

    public static HttpServer start(int port, File dataDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ex -> {
            try {
                answer(ex, dataDir, "http://127.0.0.1:" + server.getAddress().getPort());
            } finally {
                ex.close();
            }
        });
        server.start();
        return server;
    }

    /** get.php and xmltv.php answer for an account of accounts.txt ("username:password" lines) only. */
    private static void answer(HttpExchange ex, File dir, String base) throws IOException {
        String path = ex.getRequestURI().getPath();
        File f = new File(dir, path);
        boolean get = path.endsWith("/get.php");
        if (get || path.endsWith("/xmltv.php")) {
            String q = "&" + ex.getRequestURI().getQuery() + "&";
            String user = q.replaceFirst(".*&username=([^&]*)&.*", "$1"), pass = q.replaceFirst(".*&password=([^&]*)&.*", "$1");
            if (!Files.readAllLines(new File(dir, "accounts.txt").toPath()).contains(user + ":" + pass)) {
                ex.sendResponseHeaders(403, -1);
                return;
            }
            f = new File(dir, get ? "playlist.m3u" : "epg.xml");
        }
        if (path.contains("..") || !f.isFile()) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        byte[] body = Files.readAllBytes(f.toPath());
        if (f.getName().matches(".*\\.(m3u|xml|json|txt)")) {
            SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
            day.setTimeZone(TimeZone.getTimeZone("UTC"));
            body = new String(body, "UTF-8").replace("{base}", base).replace("{today}", day.format(new Date())).getBytes("UTF-8");
        }
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
    }

    public static void main(String[] args) throws IOException {
        HttpServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, new File("stubs/data"));
        System.out.println("http://127.0.0.1:" + s.getAddress().getPort());
    }
}
