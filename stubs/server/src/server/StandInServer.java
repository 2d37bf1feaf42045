// Stands in for the app's REST backend (and S3) for local runs and tests: a small HTTP server on this machine.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * API under /api/{user,test,site}/NAME, help centre under /help/NAME.json, the pages of config.pages under /NAME, everything else is S3 path-style
 * /bucket/key (or virtual-host style bucket.localhost). Start with {@link #start(int)}, or run main (-Dstandin.port=8089).
 */
public final class StandInServer extends Backend {
    private HttpServer http;
    private final Map<String, byte[]> parts = new HashMap<>();

    private StandInServer(JsonObject seed) { super(seed); }

    public static StandInServer start(int port) throws IOException {
        JsonObject seed;
        try (InputStream in = StandInServer.class.getResourceAsStream("/server/seed.json")) {
            if (in == null) throw new FileNotFoundException("server/seed.json is not on the class path");
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        StandInServer s = new StandInServer(seed);
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.http.createContext("/", s::handle);
        s.http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        s.http.start();
        return s;
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://localhost:" + port() + "/"; }

    public void stop() {
        http.stop(0);
        ((ExecutorService) http.getExecutor()).shutdownNow();
    }

    public static void main(String[] a) throws IOException {
        StandInServer s = start(Integer.getInteger("standin.port", 8089));
        System.out.println("Stand-in backend listening at " + s.baseUrl() + " (faq_url " + s.baseUrl() + "help/)");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String m = ex.getRequestMethod(), path = ex.getRequestURI().getPath(), query = Objects.toString(ex.getRequestURI().getRawQuery(), "");
            Headers h = ex.getRequestHeaders();
            String ct = Objects.toString(h.getFirst("Content-Type"), ""), name = path.substring(path.lastIndexOf('/') + 1);
            String line = m + " " + path + (query.isEmpty() ? "" : "?" + query);
            synchronized (this) {
                if (path.startsWith("/site/")) {
                    requests.add(line + (body.length > 0 ? " " + new String(body, StandardCharsets.UTF_8) : ""));
                    Map<String, String> q = params(query);
                    q.putAll(params(new String(body, StandardCharsets.UTF_8)));
                    site(ex, m, path.split("/"), q, "http://" + h.getFirst("Host") + "/");
                    return;
                }
                String page = s(cfg.getAsJsonObject("pages"), path.substring(1));
                if (!page.isEmpty()) {
                    requests.add(line);
                    send(ex, 200, "text/html; charset=utf-8", ("<html><head><title>" + page + "</title></head><body><h1>" + page + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
                    return;
                }
                if (!path.startsWith("/api/") && !path.startsWith("/help/") && !path.equals("/validateUserKey")) {
                    requests.add(line + " [" + body.length + " bytes]");
                    s3(ex, m, h, path, query, body);
                    return;
                }
                boolean multi = ct.startsWith("multipart/");
                requests.add(line + (multi ? " [multipart " + body.length + " bytes]" : body.length > 0 ? " " + new String(body, StandardCharsets.UTF_8) : ""));
                JsonObject q = new JsonObject();
                Map<String, Object[]> files = new HashMap<>();
                params(query).forEach(q::addProperty);
                if (multi) multipart(body, ct, q, files);
                else if (ct.startsWith("application/x-www-form-urlencoded")) params(new String(body, StandardCharsets.UTF_8)).forEach(q::addProperty);
                else if (body.length > 0) {
                    JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                    if (e.isJsonObject()) e.getAsJsonObject().entrySet().forEach(x -> q.add(x.getKey(), x.getValue()));
                }
                String bad = credentials(name, h);
                if (bad != null) throw new Http(403, o("status", st(true, bad), "error", bad));
                json(ex, 200, call(name, q, files, "http://" + h.getFirst("Host") + "/", h.getFirst("Authorization")));
            }
        } catch (Http e) {
            json(ex, e.code, e.body);
        } catch (JsonParseException e) {
            json(ex, 400, o("status", st(true, "Malformed JSON body."), "error", "Malformed JSON body."));
        } catch (Exception e) {
            e.printStackTrace();
            json(ex, 500, o("status", st(true, String.valueOf(e)), "error", String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    /** The fixed credential headers each kind of call carries; null when they match. */
    private String credentials(String name, Headers h) {
        String want, got;
        switch (name) {
            case "DeviceAvailabilityCheck": return null;
            case "usersignup": want = s(cfg, "signupPassword"); got = h.getFirst("http_x_password"); break;
            case "getfaqs.json": case "vote.json": case "contacts.json": want = s(cfg, "passkey"); got = h.getFirst("passkey"); break;
            case "validateUserKey": want = s(cfg, "sdkPassword"); got = h.getFirst("password"); break;
            default: want = s(cfg, "apiPassword"); got = h.getFirst("HTTP_X_PASSWORD");
        }
        return want.equals(got) ? null : "Invalid API credentials.";
    }

    private void s3(HttpExchange ex, String m, Headers h, String path, String query, byte[] body) throws IOException {
        String host = Objects.toString(h.getFirst("Host"), "").replaceFirst(":\\d+$", "");
        String bk = host.endsWith(".localhost") ? host.substring(0, host.length() - 10) + path : path.substring(1);
        Map<String, String> qp = params(query);
        String up = qp.get("uploadId"), ct = Objects.toString(h.getFirst("Content-Type"), "application/octet-stream");
        switch (m) {
            case "PUT": {
                String sha = Objects.toString(h.getFirst("x-amz-content-sha256"), ""), enc = Objects.toString(h.getFirst("Content-Encoding"), "");
                // Chunk signatures are thrown away without being read, while S3 checks each one
                // and rejects a request whose signature is wrong. This stub checks no
                // Authorization header on any S3 path.
                byte[] data = sha.startsWith("STREAMING-") || enc.contains("aws-chunked") ? unchunk(body) : body;
                if (up != null) parts.put(up + "#" + qp.get("partNumber"), data);
                else {
                    // A PUT works for any bucket name, with no bucket created first. S3 answers
                    // NoSuchBucket when the bucket does not exist.
                    objects.put(bk, data);
                    objectTypes.put(bk, ct);
                }
                ex.getResponseHeaders().set("ETag", "\"" + md5(data) + "\"");
                send(ex, 200, null, new byte[0]);
                return;
            }
            case "POST":
                if (qp.containsKey("uploads")) {
                    String id = UUID.randomUUID().toString();
                    objectTypes.put(bk, ct);
                    xml(ex, 200, "InitiateMultipartUploadResult", "<Bucket>" + bk.replaceFirst("/.*", "") + "</Bucket><Key>"
                        + bk.replaceFirst("^[^/]*/", "") + "</Key><UploadId>" + id + "</UploadId>");
                    return;
                }
                if (up != null) {
                    TreeMap<Integer, byte[]> sorted = new TreeMap<>();
                    // The parts are joined in part-number order from everything uploaded under
                    // this id, and the request body is ignored. S3 builds the object only from the
                    // parts and ETags listed in that body, and it rejects a list that does not
                    // match.
                    parts.entrySet().removeIf(e -> e.getKey().startsWith(up + "#") && sorted.put(Integer.parseInt(e.getKey().substring(up.length() + 1)), e.getValue()) == null);
                    ByteArrayOutputStream all = new ByteArrayOutputStream();
                    for (byte[] p : sorted.values()) all.write(p);
                    objects.put(bk, all.toByteArray());
                    // The ETag here is the MD5 of the joined bytes plus "-" and the part count. S3
                    // takes the MD5 of the joined binary MD5s of the parts, so the same upload
                    // gets a different ETag from each.
                    xml(ex, 200, "CompleteMultipartUploadResult", "<Location>http://" + h.getFirst("Host") + "/" + bk + "</Location><Bucket>"
                        + bk.replaceFirst("/.*", "") + "</Bucket><Key>" + bk.replaceFirst("^[^/]*/", "") + "</Key><ETag>\"" + md5(all.toByteArray()) + "-" + sorted.size() + "\"</ETag>");
                    return;
                }
                break;
            case "DELETE":
                if (up != null) parts.keySet().removeIf(k -> k.startsWith(up + "#"));
                else objects.remove(bk);
                send(ex, 204, null, new byte[0]);
                return;
            case "GET":
            case "HEAD": {
                byte[] d = objects.get(bk);
                if (d == null) break;
                ex.getResponseHeaders().set("ETag", "\"" + md5(d) + "\"");
                // A Range header is ignored, so the whole object always comes back with 200. S3
                // answers a range request with 206 and only the bytes that were asked for.
                send(ex, 200, objectTypes.getOrDefault(bk, "application/octet-stream"), d);
                return;
            }
            default:
        }
        // Any request not handled above also gets this NoSuchKey 404, including a GET on a bucket
        // with no key. S3 answers that GET with a listing of the bucket's objects.
        xml(ex, 404, "Error", "<Code>NoSuchKey</Code><Message>The specified key does not exist.</Message><Key>" + bk + "</Key>");
    }

    /** Web pages: a test's screener (/site/screener/ID?panel=USER, answered by POST), and the mobile and message pages it leads to. */
    private void site(HttpExchange ex, String m, String[] p, Map<String, String> q, String host) throws IOException {
        JsonObject t = p.length > 3 ? find("tests", "id", p[3]) : null;
        String page;
        if (p[2].equals("screener") && t != null && t.has("screener")) {
            if (m.equals("POST")) {
                ex.getResponseHeaders().set("Location", host + screen(p[3], q.get("panel"), q.get("answer")));
                send(ex, 302, null, new byte[0]);
                return;
            }
            JsonObject sc = t.getAsJsonObject("screener");
            StringBuilder b = new StringBuilder("<form method='post'><p>" + s(sc, "question") + "</p>");
            for (JsonElement o : sc.getAsJsonArray("options"))
                b.append("<label><input type='radio' name='answer' value='").append(o.getAsString()).append("'>").append(o.getAsString()).append("</label>");
            page = b + "<button>Next</button></form>";
        } else page = p[2].equals("mobile") && t != null ? "You qualify for " + s(t, "name") + ". Please continue in the app." : "Thank you for your time. This test is not a match for you.";
        send(ex, 200, "text/html; charset=utf-8", ("<html><body>" + page + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    /** Decodes an aws-chunked (chunk-signed) body: hex-size;chunk-signature=...\r\n data \r\n ... 0;...\r\n. */
    static byte[] unchunk(byte[] b) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;
        while (i < b.length) {
            int eol = indexOf(b, "\r\n".getBytes(StandardCharsets.US_ASCII), i);
            String line = new String(b, i, eol - i, StandardCharsets.US_ASCII);
            int n = Integer.parseInt(line.replaceFirst(";.*", "").trim(), 16);
            i = eol + 2;
            if (n == 0) break;
            out.write(b, i, n);
            i += n + 2;
        }
        return out.toByteArray();
    }

    static void multipart(byte[] b, String ct, JsonObject q, Map<String, Object[]> files) {
        byte[] sep = ("--" + ct.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes(StandardCharsets.ISO_8859_1);
        for (int i = indexOf(b, sep, 0); i >= 0 && i + sep.length + 1 < b.length && b[i + sep.length] != '-'; ) {
            int start = i + sep.length + 2, hEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.US_ASCII), start), next = indexOf(b, sep, hEnd + 4);
            if (hEnd < 0 || next < 0) break;
            String head = new String(b, start, hEnd - start, StandardCharsets.UTF_8), name = attr(head, "name"), file = attr(head, "filename");
            byte[] data = Arrays.copyOfRange(b, hEnd + 4, next - 2);
            Matcher type = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(head);
            if (file == null) q.addProperty(name, new String(data, StandardCharsets.UTF_8));
            else files.put(name, new Object[] {file, type.find() ? type.group(1).trim() : "application/octet-stream", data});
            i = next;
        }
    }

    private static String attr(String head, String attr) {
        Matcher mt = Pattern.compile("[; ]" + attr + "=\"([^\"]*)\"").matcher(head);
        return mt.find() ? mt.group(1) : null;
    }

    static int indexOf(byte[] a, byte[] p, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - p.length; i++) {
            for (int j = 0; j < p.length; j++) if (a[i + j] != p[j]) continue outer;
            return i;
        }
        return -1;
    }

    static Map<String, String> params(String s) {
        Map<String, String> r = new LinkedHashMap<>();
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int eq = kv.indexOf('=');
            r.put(URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), StandardCharsets.UTF_8), eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return r;
    }

    static String md5(byte[] d) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(d)) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    private static void xml(HttpExchange ex, int code, String root, String inner) throws IOException {
        send(ex, code, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><" + root + " xmlns=\"http://s3.amazonaws.com/doc/2006-03-01/\">"
            + inner + "</" + root + ">").getBytes(StandardCharsets.UTF_8));
    }

    private static void json(HttpExchange ex, int code, JsonElement e) throws IOException {
        send(ex, code, "application/json; charset=utf-8", e.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head || b.length == 0 ? -1 : b.length);
        if (!head && b.length > 0) ex.getResponseBody().write(b);
    }
}
