// Stand-in for the IPTV panel server: stream files by path and the ezserver EPG query.
package panel;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** On 127.0.0.1; port 0 = any free port. Streams: /live|movie|series/USER/PASS/ID.m3u8. */
public final class PanelServer {
    private final File dataDir, guideFile;
    private final int port;
    private final Map<String, String> userAgents = new ConcurrentHashMap<>();
    private HttpServer server;

    public PanelServer(File dataDir, File guideFile, int port) {
        this.dataDir = dataDir;
        this.guideFile = guideFile;
        this.port = port;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** User-Agent of the latest request for that path, null if none. */
    public String userAgentOf(String path) {
        return userAgents.get(path);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String agent = exchange.getRequestHeaders().getFirst("User-Agent");
        if (agent != null) {
            userAgents.put(path, agent);
        }
        File file = new File(dataDir, path);
        int status = 200;
        String type = "text/plain; charset=utf-8";
        byte[] body;
        try {
            if (path.equals("/server/get_epg_info")) {
                body = epg(exchange.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8);
            } else if (file.isFile()) {
                body = Files.readAllBytes(file.toPath());
                type = path.endsWith(".m3u8") ? "application/vnd.apple.mpegurl" : "application/octet-stream";
            } else {
                status = 404;
                body = "Not found".getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 400;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** ch_name's programmes (by display-name or id) starting in the asked months, in start order. */
    private String epg(String rawQuery) throws Exception {
        Map<String, String> query = new HashMap<>();
        for (String pair : String.valueOf(rawQuery).split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(parts[0], parts.length < 2 ? "" : URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
        }
        String name = query.getOrDefault("ch_name", "").trim();
        int year = Integer.parseInt(query.get("from_year"));
        int from = Integer.parseInt(query.get("from_month")), to = Integer.parseInt(query.get("to_month"));
        org.w3c.dom.Document guide = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(guideFile);
        List<String> ids = new ArrayList<>(List.of(name));
        NodeList names = guide.getElementsByTagName("display-name");
        for (int i = 0; i < names.getLength(); i++) {
            if (names.item(i).getTextContent().trim().equalsIgnoreCase(name)) {
                ids.add(((Element) names.item(i).getParentNode()).getAttribute("id"));
            }
        }
        SimpleDateFormat out = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        Map<String, String> blocks = new TreeMap<>();
        NodeList programmes = guide.getElementsByTagName("programme");
        for (int i = 0; i < programmes.getLength(); i++) {
            Element programme = (Element) programmes.item(i);
            if (!ids.contains(programme.getAttribute("channel"))) {
                continue;
            }
            Calendar start = Calendar.getInstance();
            start.setTime(time(programme.getAttribute("start")));
            int month = start.get(Calendar.MONTH) + 1;
            if (start.get(Calendar.YEAR) == year && month >= from && month <= to) {
                // keyed by start, then document order
                blocks.put(String.format("%015d%06d", start.getTimeInMillis(), i), "starttime=" + out.format(start.getTime())
                        + "\nstoptime=" + out.format(time(programme.getAttribute("stop"))) + "\ntitle="
                        + text(programme, "title") + "\ndescription=" + text(programme, "desc") + "\n");
            }
        }
        return String.join("", blocks.values());
    }

    /** XMLTV time "yyyyMMddHHmmss +zzzz" (local without offset). */
    private static Date time(String value) throws Exception {
        String pattern = value.trim().length() > 14 ? "yyyyMMddHHmmss Z" : "yyyyMMddHHmmss";
        return new SimpleDateFormat(pattern, Locale.US).parse(value.trim());
    }

    /** The first such child's text, on one line. */
    private static String text(Element parent, String tag) {
        NodeList nodes = parent.getElementsByTagName(tag);
        return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim().replaceAll("\\s*[\r\n]+\\s*", " ");
    }
}
