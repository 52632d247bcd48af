// Stand-in for the app's PHP API server (<urlHead>/newapi/index.php?class=... and the /wap pages),
// used by tests (in-process, ApiServer.start(0)) and by the README start command
// (java -cp <classes>:stubs/server standin.ApiServer <port>). JDK only; state in memory, seeded from seed.txt.
package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

/**
 * A plain socket HTTP/1.1 server (one request per connection): the app builds GET URLs without
 * encoding them, so request lines carry raw UTF-8 and even spaces, which com.sun.net.httpserver refuses.
 */
public final class ApiServer {
    private final ServerSocket socket;
    private final ExecutorService pool;
    private final Model model;
    private final byte[] png;

    private ApiServer(ServerSocket socket, Model model) throws IOException {
        this.socket = socket; this.model = model; this.png = placeholder();
        this.pool = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "standin-http"); t.setDaemon(true); return t; });
    }

    /** Starts on 127.0.0.1:port (0 = any free port). Its threads are daemons. */
    public static ApiServer start(int port) throws IOException {
        Model m = Model.load();
        ApiServer s = new ApiServer(new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1")), m);
        m.urlHead = s.urlHead();
        Thread accept = new Thread(() -> {
            while (!s.socket.isClosed()) {
                try { Socket c = s.socket.accept(); s.pool.execute(() -> s.serve(c)); } catch (IOException e) { if (!s.socket.isClosed()) e.printStackTrace(); }
            }
        }, "standin-accept");
        accept.setDaemon(true);
        accept.start();
        return s;
    }

    public int port() { return socket.getLocalPort(); }
    public String urlHead() { return "http://127.0.0.1:" + port(); }
    public void stop() { try { socket.close(); } catch (IOException ignored) { } pool.shutdownNow(); }

    /** The newest SMS or e-mail code sent to that mobile number or e-mail address, or null. */
    public String lastCode(String target) {
        synchronized (model) { Model.Code c = model.codes.get(target); return c == null ? null : c.code; }
    }

    /** Sets one of the seed's [rules] (e.g. page_size) for this run. */
    public void rule(String key, String value) {
        synchronized (model) { model.rules.put(key, value); }
    }

    /** Sets one of a seeded deal's borrower fields (seed.txt's borrower line, e.g. real_name) for this run. */
    public void borrower(int deal, String field, String value) {
        synchronized (model) { model.deal(deal).borrower.put(field, value); }
    }

    public static void main(String[] args) throws Exception {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.urlHead());
        Thread.currentThread().join();
    }

    private void serve(Socket c) {
        try (c) {
            c.setSoTimeout(20000);
            InputStream in = new BufferedInputStream(c.getInputStream());
            String line = line(in);
            int a = line == null ? -1 : line.indexOf(' '), b = line == null ? -1 : line.lastIndexOf(' ');
            if (a < 0 || b <= a) return;
            String method = line.substring(0, a), target = line.substring(a + 1, b);
            Map<String, String> head = new HashMap<>();
            for (String h; (h = line(in)) != null && !h.isEmpty(); ) {
                int i = h.indexOf(':');
                if (i > 0) head.put(h.substring(0, i).trim().toLowerCase(), h.substring(i + 1).trim());
            }
            OutputStream out = c.getOutputStream();
            if ("100-continue".equalsIgnoreCase(head.get("expect"))) out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            byte[] body = head.containsKey("content-length") ? in.readNBytes(Integer.parseInt(head.get("content-length")))
                    : "chunked".equalsIgnoreCase(head.get("transfer-encoding")) ? chunked(in) : new byte[0];
            if (target.startsWith("http://") || target.startsWith("https://")) { int i = target.indexOf('/', target.indexOf("//") + 2); target = i < 0 ? "/" : target.substring(i); }
            int q = target.indexOf('?');
            String path = q < 0 ? target : target.substring(0, q);
            Map<String, String> p = new LinkedHashMap<>();
            form(q < 0 ? null : target.substring(q + 1), p);
            if ("POST".equalsIgnoreCase(method)) form(new String(body, StandardCharsets.ISO_8859_1), p);
            answer(path, p, out);
        } catch (Exception e) {
            if (!(e instanceof java.net.SocketTimeoutException)) e.printStackTrace();
        }
    }

    private void answer(String path, Map<String, String> p, OutputStream os) throws IOException {
        String low = path.toLowerCase(), type; byte[] out; int status = 200;
        if (path.equals("/newapi/index.php") || path.equals("/newapi/")) {
            String json;
            synchronized (model) { json = json(Api.answer(model, p)); }
            type = "application/json; charset=utf-8"; out = json.getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("/wap/") && path.endsWith(".php")) {
            String page;
            synchronized (model) { page = Web.page(model, p); }
            if (page == null) { status = 404; page = Web.html("页面不存在", "<p>页面不存在</p>"); }
            type = "text/html; charset=utf-8"; out = page.getBytes(StandardCharsets.UTF_8);
        } else if (low.endsWith(".png") || low.endsWith(".jpg") || low.endsWith(".jpeg") || low.endsWith(".gif")) {
            type = "image/png"; out = png;
        } else if (path.equals("/download/chjf.apk")) {
            type = "application/vnd.android.package-archive"; out = "PK\u0003\u0004 stand-in apk".getBytes(StandardCharsets.ISO_8859_1);
        } else {
            status = 404; type = "text/plain; charset=utf-8"; out = "not found".getBytes(StandardCharsets.UTF_8);
        }
        String h = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + type
                + "\r\nContent-Length: " + out.length + "\r\nConnection: close\r\n\r\n";
        os.write(h.getBytes(StandardCharsets.ISO_8859_1));
        os.write(out);
        os.flush();
    }

    /** One line of bytes (as ISO-8859-1 chars, without CR LF), or null at the end of the stream. */
    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != '\n'; ) { if (c < 0) return b.size() == 0 ? null : b.toString(StandardCharsets.ISO_8859_1); if (c != '\r') b.write(c); }
        return b.toString(StandardCharsets.ISO_8859_1);
    }
    private static byte[] chunked(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (String l; (l = line(in)) != null; ) {
            int n = Integer.parseInt(l.split(";")[0].trim(), 16);
            if (n == 0) { while ((l = line(in)) != null && !l.isEmpty()) { } break; }
            b.write(in.readNBytes(n)); line(in);
        }
        return b.toByteArray();
    }

    /** Reads a=b&c=d (percent escapes in UTF-8, '+' = space; raw non-ASCII text is also accepted). Later keys win. */
    static void form(String s, Map<String, String> into) {
        if (s == null) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            into.put(decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : decode(pair.substring(i + 1)));
        }
    }
    static String decode(String s) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); ) {
            int c = s.codePointAt(i);
            if (c == '+') { b.write(' '); i++; }
            else if (c == '%' && i + 2 < s.length() && Character.digit(s.charAt(i + 1), 16) >= 0 && Character.digit(s.charAt(i + 2), 16) >= 0) {
                b.write(Character.digit(s.charAt(i + 1), 16) * 16 + Character.digit(s.charAt(i + 2), 16)); i += 3;
            } else if (c < 256) { b.write(c); i++; }
            else { b.writeBytes(new String(Character.toChars(c)).getBytes(StandardCharsets.UTF_8)); i += Character.charCount(c); }
        }
        return b.toString(StandardCharsets.UTF_8);
    }

    /** A tiny JSON writer: Map, Collection, String, Number, Boolean and null. */
    static String json(Object v) { StringBuilder sb = new StringBuilder(); write(sb, v); return sb.toString(); }
    private static void write(StringBuilder sb, Object v) {
        if (v == null) sb.append("null");
        else if (v instanceof Map<?, ?> map) {
            sb.append('{'); boolean first = true;
            for (Map.Entry<?, ?> e : map.entrySet()) { if (!first) sb.append(','); first = false; str(sb, String.valueOf(e.getKey())); sb.append(':'); write(sb, e.getValue()); }
            sb.append('}');
        } else if (v instanceof Collection<?> c) {
            sb.append('['); boolean first = true;
            for (Object o : c) { if (!first) sb.append(','); first = false; write(sb, o); }
            sb.append(']');
        } else if (v instanceof Double || v instanceof Float) {
            double d = ((Number) v).doubleValue();
            sb.append(d == Math.rint(d) && Math.abs(d) < 1e15 ? Long.toString((long) d) : BigDecimal.valueOf(d).stripTrailingZeros().toPlainString());
        } else if (v instanceof Number || v instanceof Boolean) sb.append(v);
        else str(sb, v.toString());
    }
    private static void str(StringBuilder sb, String s) {
        sb.append('"');
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"' -> sb.append("\\\""); case '\\' -> sb.append("\\\\"); case '\n' -> sb.append("\\n");
                case '\r' -> sb.append("\\r"); case '\t' -> sb.append("\\t");
                default -> { if (c < 0x20) sb.append(String.format("\\u%04x", (int) c)); else sb.append(c); }
            }
        }
        sb.append('"');
    }

    private static byte[] placeholder() throws IOException {
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xE8EEF4)); g.fillRect(0, 0, 64, 48);
        g.setColor(new Color(0x5B8DB8)); g.drawRect(0, 0, 63, 47); g.drawLine(0, 0, 63, 47); g.drawLine(0, 47, 63, 0);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
