package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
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
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.imageio.ImageIO;

/**
 * Stand-in for the shop's API server: a small HTTP server on 127.0.0.1 whose state lives in memory,
 * seeded from data.json beside it. Every answer is the envelope {"code","msg","data"}: code 200 with
 * the data, 404 when there is no data, 400 when the request is refused. It also stands in for the SMS
 * gateway: each code it issues is logged in smsLog. /Uploads/* answers with a generated solid PNG.
 */
public class StubServer {

    //接口：请求参数进，信封的data出
    public interface Handler {
        Object handle(Map<String, String> p);
    }

    //错误信封：404没有数据，400拒绝
    public static class ApiException extends RuntimeException {
        public final int code;

        public ApiException(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public JSONObject state;
    public final List<String> smsLog = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, Handler> routes = new HashMap<>();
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

    public String host() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    //从data.json重新载入状态
    public synchronized void reset() {
        // All state lives in this in-memory object and nothing is written back to data.json, so
        // every reset or new server starts again from the seed.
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

    //path答state里key的值
    public void routeState(String path, final String key) {
        route(path, new Handler() {
            @Override
            public Object handle(Map<String, String> p) {
                return state.get(key);
            }
        });
    }

    public List<JSONObject> list(String key) {
        return state.getJSONArray(key).toJavaList(JSONObject.class);
    }

    //list key里各field等于其value的项：where(key, field1, value1, field2, value2...)
    public List<JSONObject> where(String key, String... fieldValues) {
        List<JSONObject> found = new ArrayList<>();
        for (Object o : state.getJSONArray(key)) {
            JSONObject item = (JSONObject) o;
            boolean match = true;
            for (int i = 0; i < fieldValues.length; i += 2) {
                match &= Objects.equals(fieldValues[i + 1], item.getString(fieldValues[i]));
            }
            if (match) {
                found.add(item);
            }
        }
        return found;
    }

    //where的第一项，没有则为null
    public JSONObject find(String key, String... fieldValues) {
        List<JSONObject> found = where(key, fieldValues);
        return found.isEmpty() ? null : found.get(0);
    }

    //请求里userId的用户，没有则拒绝
    public JSONObject user(Map<String, String> p) {
        JSONObject user = find("users", "id", p.get("userId"));
        if (user == null) {
            throw new ApiException(400, "用户不存在");
        }
        return user;
    }

    //第page页（从1起）的size项
    public static <T> List<T> page(List<T> list, String page, int size) {
        int from = Math.min((Integer.parseInt(page) - 1) * size, list.size());
        return new ArrayList<>(list.subList(from, Math.min(from + size, list.size())));
    }

    //list为空时答404
    public <T> List<T> nonEmpty(List<T> list, String msg) {
        if (list.isEmpty()) {
            throw new ApiException(404, msg);
        }
        return list;
    }

    //按数值字段field排列：sign为1从小到大，-1从大到小
    public List<JSONObject> sort(List<JSONObject> list, final String field, final int sign) {
        list.sort(new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return sign * Double.compare(a.getDoubleValue(field), b.getDoubleValue(field));
            }
        });
        return list;
    }

    //list key的新id：最大的id加一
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
            // No uploaded file is looked up: every path under /Uploads/ gets a generated picture,
            // so image paths in the seed data need no files behind them.
            send(ex, "image/png", png(path));
            return;
        }
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        JSONObject envelope = new JSONObject();
        Handler h = path.startsWith("/InterfaceApi/") ? routes.get(path.substring("/InterfaceApi/".length())) : null;
        try {
            if (h == null) {
                throw new ApiException(404, "接口不存在");
            }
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
        send(ex, "application/json; charset=utf-8", JSON.toJSONString(envelope, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8));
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

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    //64x64的纯色图，颜色随路径变化
    private static byte[] png(String path) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.85f));
        g.fillRect(0, 0, 64, 64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
