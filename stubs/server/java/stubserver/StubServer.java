package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Stand-in for the shop's API server: a small HTTP server on 127.0.0.1 whose state lives in memory,
 * seeded from data.json beside it. Every answer is the envelope {"code","msg","data"}: code 200 with
 * the data, 404 when there is no data, 400 when the request is refused. It also stands in for the SMS
 * gateway: each code it issues is logged in smsLog. /Uploads/* answers with a generated solid PNG.
 */
public class StubServer {

    /** A route's work: the request's parameters in, the envelope's data out. */
    public interface Handler {
        Object handle(Map<String, String> p) throws ApiException;
    }

    /** An error envelope: 404 no data, 400 refusal. */
    public static class ApiException extends Exception {
        public final int code;

        public ApiException(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public JSONObject state;
    public final List<String> smsLog = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final HttpServer http;

    private StubServer(int port) throws IOException {
        reset();
        MainApi.register(this);
        AccountApi.register(this);
        AddressApi.register(this);
        ProductApi.register(this);
        MineApi.register(this);
        OrderApi.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public static StubServer start() throws IOException {
        return new StubServer(0);
    }

    public static void main(String[] args) throws IOException {
        StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server on " + s.host());
    }

    public String host() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Reseeds the state from data.json. */
    public synchronized void reset() {
        try (InputStream in = StubServer.class.getResourceAsStream("/data.json")) {
            state = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        smsLog.clear();
    }

    public void route(String path, Handler h) {
        routes.put(path, h);
    }

    /** The list under key in the state. */
    public List<JSONObject> list(String key) {
        return state.getJSONArray(key).toJavaList(JSONObject.class);
    }

    /** The first item of list key whose field equals value, or null. */
    public JSONObject find(String key, String field, String value) {
        for (Object o : state.getJSONArray(key)) {
            JSONObject item = (JSONObject) o;
            if (value != null && value.equals(item.getString(field))) {
                return item;
            }
        }
        return null;
    }

    /** Items from..from+size of list, for 1-based page numbers. */
    public static <T> List<T> page(List<T> list, String page, int size) {
        int p = page == null || page.isEmpty() ? 1 : Integer.parseInt(page);
        int from = Math.min((p - 1) * size, list.size());
        return new ArrayList<>(list.subList(from, Math.min(from + size, list.size())));
    }

    /** A new id for list key: one more than the largest id field there. */
    public String nextId(String key, String field) {
        int max = 0;
        for (Object o : state.getJSONArray(key)) {
            max = Math.max(max, ((JSONObject) o).getIntValue(field));
        }
        return String.valueOf(max + 1);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/Uploads/")) {
            send(ex, 200, "image/png", png(path));
            return;
        }
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        JSONObject envelope = new JSONObject();
        Handler h = path.startsWith("/InterfaceApi/") ? routes.get(path.substring("/InterfaceApi/".length())) : null;
        if (h == null) {
            envelope.put("code", 404);
            envelope.put("msg", "接口不存在");
        } else {
            try {
                Object data;
                synchronized (this) {
                    data = h.handle(p);
                }
                envelope.put("code", 200);
                envelope.put("msg", "成功");
                envelope.put("data", data);
            } catch (ApiException e) {
                envelope.put("code", e.code);
                envelope.put("msg", e.getMessage());
            } catch (RuntimeException e) {
                envelope.put("code", 500);
                envelope.put("msg", "服务器错误");
                e.printStackTrace();
            }
        }
        byte[] body = JSON.toJSONString(envelope, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
        send(ex, 200, "application/json; charset=utf-8", body);
    }

    private static void parse(String raw, Map<String, String> p) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A 64x64 solid image whose colour follows the path, so each picture looks different. */
    private static byte[] png(String path) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.85f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                img.setRGB(x, y, c.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
