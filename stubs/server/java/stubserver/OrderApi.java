package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** The stub server's routes for orders: lists by state, confirmation data, commit, evaluation, query. */
class OrderApi {

    static void register(final StubServer s) {
        //用户的订单，新的在前，每页5条；state 0为全部
        s.route("Orders/getList", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) {
                String state = p.get("state");
                List<JSONObject> mine = "0".equals(state) ? s.where("orders", "userId", p.get("userId"))
                        : s.where("orders", "userId", p.get("userId"), "state", state);
                return s.nonEmpty(StubServer.page(s.sort(mine, "orderId", -1), p.get("page"), 5),
                        "1".equals(p.get("page")) ? "暂无订单" : "没有更多订单了");
            }
        });
        //购物车结算：默认地址、商品、金额
        s.route("Orders/confirmCart", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) {
                return detail(s, p.get("userId"), lines(s, cartItems(s, p)));
            }
        });
        //直接购买一个商品
        s.route("Orders/confirmProduct", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) {
                return detail(s, p.get("userId"), lines(s, Collections.singletonList(p)));
            }
        });
        //购物车商品下单，下单的商品移出购物车
        s.route("Orders/commit", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) {
                List<JSONObject> items = cartItems(s, p);
                JSONObject order = newOrder(s, p, lines(s, items));
                s.state.getJSONArray("carts").removeAll(items);
                return order;
            }
        });
        s.route("Orders/commitProduct", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) {
                return newOrder(s, p, lines(s, Collections.singletonList(p)));
            }
        });
        //评价待评价的订单，订单变为已完成
        s.route("Orders/evaluate", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) {
                JSONObject order = s.find("orders", "orderId", p.get("orderId"));
                order.put("star", Integer.parseInt(p.get("star")));
                order.put("state", "4");
                return order;
            }
        });
        //订单号含所查文字的订单
        s.route("Orders/query", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) {
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject o : s.sort(s.where("orders", "userId", p.get("userId")), "orderId", -1)) {
                    if (o.getString("ordersn").contains(p.get("ordersn"))) {
                        found.add(o);
                    }
                }
                return s.nonEmpty(found, "没有找到该订单");
            }
        });
    }

    //cartIds（逗号分隔）里的购物车项
    private static List<JSONObject> cartItems(StubServer s, Map<String, String> p) {
        List<JSONObject> items = new ArrayList<>();
        for (String id : p.get("cartIds").split(",")) {
            items.add(s.find("carts", "id", id));
        }
        return items;
    }

    //各项（购物车项或直接购买的请求）的proId和num的订单行
    private static JSONArray lines(StubServer s, List<? extends Map<String, ?>> items) {
        JSONArray list = new JSONArray();
        for (Map<String, ?> item : items) {
            String proId = String.valueOf(item.get("proId"));
            JSONObject product = s.find("products", "id", proId);
            JSONObject l = new JSONObject(true);
            l.put("proId", proId);
            l.put("name", product.getString("name"));
            l.put("img", product.getString("img"));
            l.put("price", product.getBigDecimal("price"));
            l.put("num", Integer.parseInt(String.valueOf(item.get("num"))));
            list.add(l);
        }
        return list;
    }

    //确认订单的数据：默认地址、订单行、件数、金额和运费
    private static JSONObject detail(StubServer s, String userId, JSONArray list) {
        int pronum = 0;
        BigDecimal proTotal = BigDecimal.ZERO;
        for (Object o : list) {
            JSONObject l = (JSONObject) o;
            pronum += l.getIntValue("num");
            proTotal = proTotal.add(l.getBigDecimal("price").multiply(BigDecimal.valueOf(l.getIntValue("num"))));
        }
        BigDecimal yunfei = s.state.getBigDecimal("yunfei");
        JSONObject d = new JSONObject(true);
        d.put("addr", s.find("addresses", "userId", userId, "isDefault", "1"));
        d.put("list", list);
        d.put("proTotal", proTotal);
        d.put("pronum", pronum);
        d.put("yunfei", yunfei);
        d.put("orderTotal", proTotal.add(yunfei));
        return d;
    }

    //新订单，状态2（待收货）；收货地址已不存在时拒绝
    private static JSONObject newOrder(StubServer s, Map<String, String> p, JSONArray list) {
        if (s.find("addresses", "addrId", p.get("addrId")) == null) {
            throw new StubServer.ApiException(400, "请选择有效的收货地址");
        }
        String orderId = s.nextId("orders", "orderId");
        Date now = new Date();
        JSONObject order = new JSONObject(true);
        order.put("orderId", orderId);
        order.put("ordersn", new SimpleDateFormat("yyyyMMdd").format(now) + String.format("%05d", Integer.parseInt(orderId)));
        order.put("userId", p.get("userId"));
        order.put("state", "2");
        order.put("star", 0);
        order.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
        order.put("addrId", p.get("addrId"));
        order.put("total", detail(s, p.get("userId"), list).get("orderTotal"));
        order.put("message", p.get("message"));
        order.put("list", list);
        s.state.getJSONArray("orders").add(order);
        return order;
    }
}
