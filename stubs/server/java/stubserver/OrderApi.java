package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** The stub server's routes for orders: lists by state, confirmation data, commit, evaluation, query. */
class OrderApi {

    static void register(final StubServer s) {
        // The user's orders, newest first, five a page; state "0" is every state.
        s.route("Orders/getList", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) throws StubServer.ApiException {
                String userId = user(s, p);
                String state = p.get("state");
                List<JSONObject> mine = new ArrayList<>();
                for (JSONObject o : orders(s, userId)) {
                    if (blank(state) || "0".equals(state) || state.equals(o.getString("state"))) {
                        mine.add(o);
                    }
                }
                List<JSONObject> page = StubServer.page(mine, p.get("page"), 5);
                if (page.isEmpty()) {
                    boolean first = blank(p.get("page")) || "1".equals(p.get("page"));
                    throw new StubServer.ApiException(404, first ? "暂无订单" : "没有更多订单了");
                }
                return page;
            }
        });

        // Confirmation of cart items: the default address, the items, the totals.
        s.route("Orders/confirmCart", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) throws StubServer.ApiException {
                String userId = user(s, p);
                List<JSONObject> items = cartItems(s, userId, p.get("cartIds"));
                if (items.isEmpty()) {
                    throw new StubServer.ApiException(404, "购物车中没有要结算的商品");
                }
                JSONArray list = new JSONArray();
                for (JSONObject c : items) {
                    list.add(line(s, c.getString("proId"), c.getIntValue("num")));
                }
                return detail(s, defaultAddress(s, userId), list);
            }
        });

        // Confirmation of one product bought straight away.
        s.route("Orders/confirmProduct", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) throws StubServer.ApiException {
                String userId = user(s, p);
                JSONArray list = new JSONArray();
                list.add(productLine(s, p));
                return detail(s, defaultAddress(s, userId), list);
            }
        });

        // A new order from cart items, which leave the cart.
        s.route("Orders/commit", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) throws StubServer.ApiException {
                String userId = user(s, p);
                JSONObject addr = address(s, userId, p.get("addrId"));
                List<JSONObject> items = cartItems(s, userId, p.get("cartIds"));
                if (items.isEmpty()) {
                    throw new StubServer.ApiException(400, "购物车中没有要结算的商品");
                }
                JSONArray list = new JSONArray();
                for (JSONObject c : items) {
                    list.add(line(s, c.getString("proId"), c.getIntValue("num")));
                }
                JSONObject order = newOrder(s, userId, addr, list, p.get("message"));
                s.state.getJSONArray("carts").removeAll(items);
                return order;
            }
        });

        // A new order of one product.
        s.route("Orders/commitProduct", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) throws StubServer.ApiException {
                String userId = user(s, p);
                JSONObject addr = address(s, userId, p.get("addrId"));
                JSONArray list = new JSONArray();
                list.add(productLine(s, p));
                return newOrder(s, userId, addr, list, p.get("message"));
            }
        });

        // Stars for a to-evaluate order, which is then finished.
        s.route("Orders/evaluate", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) throws StubServer.ApiException {
                String userId = user(s, p);
                JSONObject order = s.find("orders", "orderId", p.get("orderId"));
                if (order == null || !userId.equals(order.getString("userId"))) {
                    throw new StubServer.ApiException(404, "订单不存在");
                }
                if (!"3".equals(order.getString("state"))) {
                    throw new StubServer.ApiException(400, "该订单不能评价");
                }
                int star;
                try {
                    star = Integer.parseInt(p.get("star"));
                } catch (NumberFormatException e) {
                    star = 0;
                }
                if (star < 1 || star > 5) {
                    throw new StubServer.ApiException(400, "请选择1到5星");
                }
                order.put("star", star);
                order.put("state", "4");
                return order;
            }
        });

        // The user's orders whose number holds the text searched for.
        s.route("Orders/query", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) throws StubServer.ApiException {
                String userId = user(s, p);
                String ordersn = p.get("ordersn");
                if (blank(ordersn)) {
                    throw new StubServer.ApiException(400, "请输入订单号");
                }
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject o : orders(s, userId)) {
                    if (o.getString("ordersn").contains(ordersn.trim())) {
                        found.add(o);
                    }
                }
                if (found.isEmpty()) {
                    throw new StubServer.ApiException(404, "没有找到该订单");
                }
                return found;
            }
        });
    }

    private static boolean blank(String v) {
        return v == null || v.trim().isEmpty();
    }

    /** The userId of a known user, or a refusal. */
    private static String user(StubServer s, Map<String, String> p) throws StubServer.ApiException {
        String userId = p.get("userId");
        if (blank(userId) || s.find("users", "id", userId) == null) {
            throw new StubServer.ApiException(400, "请先登录");
        }
        return userId;
    }

    /** The user's orders, newest (largest id) first. */
    private static List<JSONObject> orders(StubServer s, String userId) {
        List<JSONObject> mine = new ArrayList<>();
        for (Object o : s.state.getJSONArray("orders")) {
            JSONObject order = (JSONObject) o;
            if (userId.equals(order.getString("userId"))) {
                mine.add(order);
            }
        }
        Collections.sort(mine, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return b.getIntValue("orderId") - a.getIntValue("orderId");
            }
        });
        return mine;
    }

    /** The user's cart items among the comma-separated cart ids. */
    private static List<JSONObject> cartItems(StubServer s, String userId, String cartIds) {
        List<JSONObject> items = new ArrayList<>();
        if (blank(cartIds)) {
            return items;
        }
        for (String id : cartIds.split(",")) {
            JSONObject c = s.find("carts", "id", id.trim());
            if (c != null && userId.equals(c.getString("userId")) && !items.contains(c)) {
                items.add(c);
            }
        }
        return items;
    }

    /** The user's default address, or null when there is none. */
    private static JSONObject defaultAddress(StubServer s, String userId) {
        for (Object o : s.state.getJSONArray("addresses")) {
            JSONObject a = (JSONObject) o;
            if (userId.equals(a.getString("userId")) && "1".equals(a.getString("isDefault"))) {
                return a;
            }
        }
        return null;
    }

    /** The address addrId when it is the user's, else a refusal. */
    private static JSONObject address(StubServer s, String userId, String addrId) throws StubServer.ApiException {
        JSONObject a = s.find("addresses", "addrId", addrId);
        if (a == null || !userId.equals(a.getString("userId"))) {
            throw new StubServer.ApiException(400, "请选择有效的收货地址");
        }
        return a;
    }

    /** An order line of num items of product proId. */
    private static JSONObject line(StubServer s, String proId, int num) throws StubServer.ApiException {
        JSONObject product = s.find("products", "id", proId);
        if (product == null) {
            throw new StubServer.ApiException(404, "商品不存在");
        }
        JSONObject l = new JSONObject(true);
        l.put("proId", proId);
        l.put("name", product.getString("name"));
        l.put("img", product.getString("img"));
        l.put("price", product.getBigDecimal("price"));
        l.put("num", num);
        return l;
    }

    /** The line of the one product in proId, proType, num. */
    private static JSONObject productLine(StubServer s, Map<String, String> p) throws StubServer.ApiException {
        JSONObject product = s.find("products", "id", p.get("proId"));
        if (product == null || !product.getString("type").equals(p.get("proType"))) {
            throw new StubServer.ApiException(404, "商品不存在");
        }
        int num;
        try {
            num = Integer.parseInt(p.get("num"));
        } catch (NumberFormatException e) {
            num = 0;
        }
        if (num < 1) {
            throw new StubServer.ApiException(400, "商品数量不正确");
        }
        return line(s, p.get("proId"), num);
    }

    /** The sum of price * num over the lines. */
    private static BigDecimal proTotal(JSONArray list) {
        BigDecimal total = BigDecimal.ZERO;
        for (Object o : list) {
            JSONObject l = (JSONObject) o;
            total = total.add(l.getBigDecimal("price").multiply(BigDecimal.valueOf(l.getIntValue("num"))));
        }
        return total;
    }

    /** Confirmation data: address, lines, item count and totals with the freight. */
    private static JSONObject detail(StubServer s, JSONObject addr, JSONArray list) {
        int pronum = 0;
        for (Object o : list) {
            pronum += ((JSONObject) o).getIntValue("num");
        }
        BigDecimal proTotal = proTotal(list);
        BigDecimal yunfei = s.state.getBigDecimal("yunfei");
        JSONObject d = new JSONObject(true);
        d.put("addr", addr);
        d.put("list", list);
        d.put("proTotal", proTotal);
        d.put("pronum", pronum);
        d.put("yunfei", yunfei);
        d.put("orderTotal", proTotal.add(yunfei));
        return d;
    }

    /** A new order in state "2" (to receive), stored and returned. */
    private static JSONObject newOrder(StubServer s, String userId, JSONObject addr, JSONArray list, String message) {
        String orderId = s.nextId("orders", "orderId");
        Date now = new Date();
        JSONObject order = new JSONObject(true);
        order.put("orderId", orderId);
        order.put("ordersn", new SimpleDateFormat("yyyyMMdd").format(now) + String.format("%05d", Integer.parseInt(orderId)));
        order.put("userId", userId);
        order.put("state", "2");
        order.put("star", 0);
        order.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
        order.put("addrId", addr.getString("addrId"));
        order.put("total", proTotal(list).add(s.state.getBigDecimal("yunfei")));
        order.put("message", message == null ? "" : message);
        order.put("list", list);
        s.state.getJSONArray("orders").add(order);
        return order;
    }
}
