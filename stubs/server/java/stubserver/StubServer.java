// Stands in for the app's servers, on 127.0.0.1 over HTTPS: the backend (washing/api, plus the media and
// update files its answers point at) on port 8180, and the forum (plugin.php, thread pages, pictures) with
// the member and share pages on port 443. The app's host names reach it through stubs/hosts
// (-Djdk.net.hosts.file=stubs/hosts); its certificate is the one the build makes, target/stub-tls.p12
// (or the stubserver.keystore property), which the test JVMs trust.
// Run: java -cp <classes> stubserver.StubServer [apiPort forumPort seed.json]
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import stubserver.Backend.Fail;
import stubserver.Json.Obj;

public final class StubServer {
    /** A file part of a multipart request. */
    record Upload(String type, byte[] bytes) { }

    private static final Map<Integer, byte[]> CACHE = new ConcurrentHashMap<>(); // wav by seconds, apk by -version
    private static volatile boolean log;
    private final Backend backend;
    private final Forum forum;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stubserver");
        t.setDaemon(true);
        return t;
    });
    private final HttpsServer apiServer, forumServer;

    /** Starts both servers with stubs/server/seed.json (or the file the stubserver.seed property names). */
    public static StubServer start(int apiPort, int forumPort) throws IOException {
        return start(apiPort, forumPort, Paths.get(System.getProperty("stubserver.seed", "stubs/server/seed.json")));
    }

    public static StubServer start(int apiPort, int forumPort, Path seed) throws IOException {
        return new StubServer(apiPort, forumPort, (Obj) Json.parse(Files.readString(seed)));
    }

    private StubServer(int apiPort, int forumPort, Obj seed) throws IOException {
        backend = new Backend(seed);
        forum = new Forum(seed);
        InetAddress lo = InetAddress.getLoopbackAddress();
        HttpsConfigurator tls = new HttpsConfigurator(tls());
        apiServer = HttpsServer.create(new InetSocketAddress(lo, apiPort), 0);
        try {
            forumServer = HttpsServer.create(new InetSocketAddress(lo, forumPort), 0);
        } catch (IOException e) {
            apiServer.stop(0);
            throw e;
        }
        apiServer.setHttpsConfigurator(tls);
        forumServer.setHttpsConfigurator(tls);
        apiServer.createContext("/", x -> handle(x, this::onApi));
        forumServer.createContext("/", x -> handle(x, this::onForum));
        apiServer.setExecutor(pool);
        forumServer.setExecutor(pool);
        apiServer.start();
        forumServer.start();
    }

    private static SSLContext tls() throws IOException {
        char[] password = "stubserver".toCharArray();
        try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("stubserver.keystore", "target/stub-tls.p12")))) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            KeyManagerFactory km = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            km.init(keys, password);
            SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
            context.init(km.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public void stop() {
        apiServer.stop(0);
        forumServer.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int api = args.length > 0 ? Integer.parseInt(args[0]) : 8180, forum = args.length > 1 ? Integer.parseInt(args[1]) : 443;
        log = true;
        if (args.length > 2) start(api, forum, Paths.get(args[2])); else start(api, forum);
        System.out.println("stub server: backend 127.0.0.1:" + api + ", forum 127.0.0.1:" + forum + " (Ctrl-C stops it)");
    }

    private interface Route { void serve(HttpExchange x, String path) throws IOException; }

    private static void handle(HttpExchange x, Route r) throws IOException {
        try (x) {
            String path = x.getRequestURI().getPath();
            if (log) System.out.println(x.getRequestMethod() + " " + x.getRequestHeaders().getFirst("Host") + x.getRequestURI());
            r.serve(x, path);
        }
    }

    private void onApi(HttpExchange x, String path) throws IOException {
        if (path.startsWith("/washing/api/")) {
            json(x, () -> Obj.of("code", 0, "message", "ok", "data", backend.call(path.substring(13), params(x, null))), false);
        } else if (path.startsWith("/media/")) {
            media(x, path.substring(7));
        } else if (path.matches("/update/app-\\d+\\.apk")) {
            range(x, "application/vnd.android.package-archive", apk(Integer.parseInt(path.replaceAll("\\D", ""))));
        } else {
            send(x, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private void onForum(HttpExchange x, String path) throws IOException {
        Upload pic;
        if (path.equals("/forum/plugin.php")) {
            Map<String, Upload> files = new HashMap<>();
            json(x, () -> {
                Map<String, String> p = params(x, files);
                if (!"bbshub:api".equals(p.get("id"))) throw new Fail(1, "未知插件: " + p.get("id"));
                return Obj.of("resultCode", 1, "code", 0, "message", "ok", "data", forum.call(p, files));
            }, true);
        } else if (path.startsWith("/forum/attachment/") && (pic = forum.attachment(path.substring(18))) != null) {
            send(x, 200, pic.type(), pic.bytes());
        } else {
            String page = path.equals("/forum/thread.html") ? forum.threadPage(params(x, null))
                    : path.equals("/member.html") ? backend.memberPage()
                    : path.equals("/share.html") ? backend.sharePage(params(x, null)) : null;
            send(x, page == null ? 404 : 200, "text/html; charset=utf-8",
                    (page == null ? Backend.html("404", "<p>页面不存在</p>") : page).getBytes(StandardCharsets.UTF_8));
        }
    }

    private interface Answer { Obj get() throws IOException; }

    /** API answers: always HTTP 200 with JSON; a refusal carries code != 0 (and resultCode 0 on the forum). */
    private static void json(HttpExchange x, Answer a, boolean forum) throws IOException {
        Obj out;
        try {
            out = a.get();
        } catch (Fail f) {
            out = error(f.code, f.getMessage(), forum);
        } catch (IllegalArgumentException e) {
            out = error(1, "请求格式错误", forum);
        } catch (RuntimeException e) {
            e.printStackTrace();
            out = error(500, "服务器错误: " + e, forum);
        }
        send(x, 200, "application/json; charset=utf-8", Json.write(out).getBytes(StandardCharsets.UTF_8));
    }

    private static Obj error(int code, String message, boolean forum) {
        Obj o = Obj.of("code", code, "message", message, "data", new Obj());
        if (forum) o.put("resultCode", 0);
        return o;
    }

    // ---- requests: query string, then the url-encoded or multipart body

    private static Map<String, String> params(HttpExchange x, Map<String, Upload> files) throws IOException {
        Map<String, String> p = new HashMap<>();
        form(x.getRequestURI().getRawQuery(), p);
        byte[] body = x.getRequestBody().readAllBytes();
        String type = x.getRequestHeaders().getFirst("Content-Type");
        Matcher m = Pattern.compile("(?i)multipart/form-data.*boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (m.find()) multipart(body, m.group(1), p, files);
        else form(new String(body, StandardCharsets.UTF_8), p);
        return p;
    }

    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            if (!k.isEmpty()) p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void multipart(byte[] b, String boundary, Map<String, String> p, Map<String, Upload> files) {
        byte[] dash = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        for (int at = indexOf(b, dash, 0); at >= 0; ) {
            int head = at + dash.length;
            if (head + 1 < b.length && b[head] == '-' && b[head + 1] == '-') break; // closing boundary
            int end = indexOf(b, crlf2, head), next = end < 0 ? -1 : indexOf(b, dash, end + 4);
            if (next < 0) throw new IllegalArgumentException("bad multipart body");
            String headers = new String(b, head, end - head, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(b, end + 4, Math.max(end + 4, next - 2)); // less the CRLF before the boundary
            String name = header(headers, "(?:^|[;\\s])name=\"([^\"]*)\""), file = header(headers, "filename=\"([^\"]*)\"");
            if (file != null && files != null) {
                String ct = header(headers, "(?i)content-type:\\s*([^\\r\\n;]+)");
                files.put(name, new Upload(ct == null ? "application/octet-stream" : ct.trim(), content));
            } else if (name != null) {
                p.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static String header(String headers, String regex) {
        Matcher m = Pattern.compile(regex).matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] b, byte[] k, int from) {
        outer:
        for (int i = from; i <= b.length - k.length; i++) {
            for (int j = 0; j < k.length; j++) if (b[i + j] != k[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- responses and the files the answers point at

    private static void send(HttpExchange x, int status, String type, byte[] b) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        boolean head = x.getRequestMethod().equals("HEAD");
        x.sendResponseHeaders(status, head || b.length == 0 ? -1 : b.length);
        if (!head) x.getResponseBody().write(b);
    }

    /** Sends bytes, or the one range "bytes=a-[b]" asks for. */
    private static void range(HttpExchange x, String type, byte[] b) throws IOException {
        x.getResponseHeaders().set("Accept-Ranges", "bytes");
        Matcher m = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(String.valueOf(x.getRequestHeaders().getFirst("Range")));
        // Only a single "bytes=a-" or "bytes=a-b" range is honoured. Suffix ranges such as
        // "bytes=-500", lists of several ranges, and a start at or past the end all get the whole
        // body with status 200. A server following HTTP would answer an unsatisfiable start with
        // 416 instead.
        if (m.matches() && Long.parseLong(m.group(1)) < b.length) {
            int from = Integer.parseInt(m.group(1));
            int to = m.group(2).isEmpty() ? b.length - 1 : (int) Math.min(Long.parseLong(m.group(2)), b.length - 1);
            x.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + b.length);
            send(x, 206, type, Arrays.copyOfRange(b, from, Math.max(from, to + 1)));
        } else {
            send(x, 200, type, b);
        }
    }

    private void media(HttpExchange x, String file) throws IOException {
        int dot = file.lastIndexOf('.');
        String name = dot < 0 ? file : file.substring(0, dot), ext = dot < 0 ? "" : file.substring(dot + 1);
        Integer seconds = backend.mediaSeconds(name);
        if (ext.equals("png") && name.matches("[\\w-]+")) {
            send(x, 200, "image/png", png(name));
        } else if (ext.equals("wav") && seconds != null) {
            range(x, "audio/wav", CACHE.computeIfAbsent(seconds, StubServer::wav));
        } else if (ext.equals("m3u8") && seconds != null) {
            // one-segment VOD playlist; the segment is the same generated tone
            String list = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + seconds + "\n#EXT-X-PLAYLIST-TYPE:VOD\n#EXTINF:"
                    + seconds + ".0,\n" + name + ".wav\n#EXT-X-ENDLIST\n";
            send(x, 200, "application/vnd.apple.mpegurl", list.getBytes(StandardCharsets.UTF_8));
        } else {
            send(x, 404, "text/plain", "no such media".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A mono 8 kHz 8-bit PCM WAV: a quiet 440 Hz tone lasting the given seconds. */
    private static byte[] wav(int seconds) {
        int n = 8000 * seconds;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
        for (int i = 0; i < n; i++) b.put((byte) (128 + 24 * Math.sin(2 * Math.PI * 440 * i / 8000)));
        return b.array();
    }

    /** A 160x120 picture in a colour taken from its name. */
    private static byte[] png(String name) {
        BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xffff) / 65535f, 0.35f, 0.95f));
        g.fillRect(0, 0, 160, 120);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** The update package offered by system/update: a zip naming its version. */
    static byte[] apk(int version) {
        return CACHE.computeIfAbsent(-version, v -> {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(out)) {
                z.putNextEntry(new ZipEntry("assets/update.txt"));
                z.write(("version_code=" + version + "\n").getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return out.toByteArray();
        });
    }
}
