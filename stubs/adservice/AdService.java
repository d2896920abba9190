/*
 * Stand-in for the SDK's ad service (MID, activation reports, update check, ad list and downloads),
 * which can't be had here. It listens on 127.0.0.1 port 80; stubs/hosts points the SDK's server
 * names at it. It keeps what it is given and answers from its input.
 */
package adservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public final class AdService {

    /** One request as it reached the service. */
    public static final class Request {
        public final String path, query;
        public final Map<String, String> headers = new HashMap<>();
        public final byte[] body;

        Request(HttpExchange ex, byte[] body) {
            path = ex.getRequestURI().getPath();
            query = ex.getRequestURI().getRawQuery();
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(Locale.ROOT), v.get(0)));
            this.body = body;
        }

        public String param(String name) {
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return pair.substring(name.length() + 1);
                }
            }
            return null;
        }
    }

    /** An ad the service holds. */
    public static final class Ad {
        final int advID, appID;
        final String url, desc, words;
        final byte[] picture;

        public Ad(int advID, int appID, String url, String desc, String words, byte[] picture) {
            this.advID = advID;
            this.appID = appID;
            this.url = url;
            this.desc = desc;
            this.words = words;
            this.picture = picture;
        }
    }

    private static final class Download {
        final byte[] data;
        final long modified;
        final String name;

        Download(byte[] data, long modified, String name) {
            this.data = data;
            this.modified = modified / 1000 * 1000;
            this.name = name;
        }
    }

    public final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Integer> mids = new HashMap<>();
    private final List<Ad> ads = new ArrayList<>();
    private final Map<String, Download> downloads = new HashMap<>();
    private int newestVersion = 0;
    private String updateUrl;
    /** Zero bytes sent after each MID, as an overlong answer. */
    public int midPadding;
    /** Whether a range request gets the whole file, as from a server without ranges. */
    public boolean ignoreRanges;

    public AdService() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public synchronized void reset() {
        requests.clear();
        mids.clear();
        ads.clear();
        downloads.clear();
        newestVersion = 0;
        updateUrl = null;
        midPadding = 0;
        ignoreRanges = false;
    }

    public synchronized void addAd(Ad ad) {
        ads.add(ad);
    }

    public synchronized void publishVersion(int version, String url) {
        newestVersion = version;
        updateUrl = url;
    }

    /** Serves data at path; a name, when given, goes out as it is as the Content-Disposition filename. */
    public synchronized void putFile(String path, byte[] data, long modified, String name) {
        downloads.put(path, new Download(data, modified, name));
    }

    public List<Request> requestsTo(String path) {
        List<Request> found = new ArrayList<>();
        synchronized (requests) {
            for (Request r : requests) {
                if (r.path.equals(path)) {
                    found.add(r);
                }
            }
        }
        return found;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        Request req = new Request(ex, body);
        requests.add(req);
        try {
            switch (req.path) {
                case "/api/api/midserver":
                    reply(ex, 200, mid(body), null);
                    break;
                case "/api/api/appactivation":
                case "/api/api/appact":
                    reply(ex, req.param("mid") == null ? 400 : 200, new byte[0], null);
                    break;
                case "/api/jsonapi/index":
                    reply(ex, 200, update(req).getBytes(StandardCharsets.UTF_8), null);
                    break;
                case "/adsystem/Ads/NewClientRequest":
                    reply(ex, 200, adList(body), null);
                    break;
                default:
                    file(ex, req);
            }
        } catch (IOException e) {
            reply(ex, 400, new byte[0], null);
        }
    }

    /** Gives each new device (its IMEI, IMSI, MAC and device id) a MID and keeps it. */
    private byte[] mid(byte[] body) throws IOException {
        DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(body));
        if (in.readInt() != 1000) {
            throw new IOException("protocol");
        }
        StringBuilder device = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            device.append(readString(in)).append('|');
        }
        Integer mid = mids.get(device.toString());
        if (mid == null) {
            mid = 100001 + mids.size();
            mids.put(device.toString(), mid);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new DataOutputStream(out).writeInt(mid);
        out.write(new byte[midPadding]);
        return out.toByteArray();
    }

    private String update(Request req) {
        int asked = Integer.parseInt(req.param("afid"));
        if (updateUrl != null && newestVersion > asked) {
            return "{\"result\":\"true\",\"url\":\"" + URLEncoder.encode(updateUrl, StandardCharsets.UTF_8) + "\"}";
        }
        return "{\"result\":\"false\"}";
    }

    /** The held ads that the client doesn't list as already had, in the layout its AdFetcher parses. */
    private byte[] adList(byte[] body) throws IOException {
        DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(body));
        int version = in.readInt();
        int checkCode = in.readInt();
        in.readInt(); // mid
        in.readInt(); // appID
        in.readInt(); // verID
        in.readInt(); // advID
        Set<Integer> had = new HashSet<>();
        for (int i = in.readInt(); i > 0; i--) {
            had.add(in.readInt());
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(checkCode + 1);
        out.writeInt(version);
        List<Ad> sent = new ArrayList<>();
        for (Ad ad : ads) {
            if (!had.contains(ad.advID)) {
                sent.add(ad);
            }
        }
        out.writeInt(sent.size());
        for (Ad ad : sent) {
            out.writeInt(ad.advID);
            out.writeInt(ad.appID);
            out.writeByte(ads.indexOf(ad));
            out.writeByte(0);  // charge
            out.writeByte(1);  // weight
            out.writeByte(0);  // priority
            writeShortBytes(out, ad.desc.getBytes(StandardCharsets.UTF_8));
            writeShortBytes(out, ad.words.getBytes(StandardCharsets.UTF_8));
            writeShortBytes(out, ad.picture);
            writeShortBytes(out, ad.url.getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    private void file(HttpExchange ex, Request req) throws IOException {
        Download d = downloads.get(req.path);
        if (d == null) {
            reply(ex, 404, new byte[0], null);
            return;
        }
        SimpleDateFormat http = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        http.setTimeZone(TimeZone.getTimeZone("GMT"));
        ex.getResponseHeaders().add("Last-Modified", http.format(new Date(d.modified)));
        if (d.name != null) {
            ex.getResponseHeaders().add("Content-Disposition", "attachment; filename=" + d.name);
        }
        String since = req.headers.get("if-unmodified-since");
        try {
            if (since != null && http.parse(since).getTime() < d.modified) {
                reply(ex, 412, new byte[0], null);
                return;
            }
        } catch (java.text.ParseException e) {
            // An unreadable date is ignored, as HTTP asks.
        }
        String range = req.headers.get("range");
        if (range != null && range.matches("bytes=\\d+-") && !ignoreRanges) {
            int from = Integer.parseInt(range.substring(6, range.length() - 1));
            if (from > d.data.length) {
                reply(ex, 416, new byte[0], null);
                return;
            }
            byte[] part = java.util.Arrays.copyOfRange(d.data, from, d.data.length);
            reply(ex, 206, part, "bytes " + from + "-" + (d.data.length - 1) + "/" + d.data.length);
            return;
        }
        reply(ex, 200, d.data, null);
    }

    private static void reply(HttpExchange ex, int status, byte[] data, String contentRange) throws IOException {
        if (contentRange != null) {
            ex.getResponseHeaders().add("Content-Range", contentRange);
        }
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        ex.getResponseBody().write(data);
        ex.close();
    }

    private static String readString(DataInputStream in) throws IOException {
        byte[] bytes = new byte[in.readInt()];
        in.readFully(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static void writeShortBytes(DataOutputStream out, byte[] bytes) throws IOException {
        out.writeShort(bytes.length);
        out.write(bytes);
    }
}
