package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The stub server's routes for the delivery addresses: per user, one default at a time. */
class AddressApi {

    static void register(final StubServer s) {
        // The user's addresses in stored order.
        s.route("Address/getList", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) throws StubServer.ApiException {
                String userId = user(s, p);
                List<JSONObject> mine = new ArrayList<>();
                for (JSONObject a : s.list("addresses")) {
                    if (userId.equals(a.getString("userId"))) {
                        mine.add(a);
                    }
                }
                if (mine.isEmpty()) {
                    throw new StubServer.ApiException(404, "暂无收货地址");
                }
                return mine;
            }
        });

        s.route("Address/getOne", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) throws StubServer.ApiException {
                JSONObject a = s.find("addresses", "addrId", p.get("addrId"));
                if (a == null) {
                    throw new StubServer.ApiException(404, "地址不存在");
                }
                return a;
            }
        });

        // addrId "0" adds an address, any other id edits that one.
        s.route("Address/save", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) throws StubServer.ApiException {
                String userId = user(s, p);
                for (String k : new String[]{"name", "phone", "address"}) {
                    if (blank(p.get(k))) {
                        throw new StubServer.ApiException(400, "收货信息不完整");
                    }
                }
                if (!p.get("phone").matches("1\\d{10}")) {
                    throw new StubServer.ApiException(400, "手机号格式不正确");
                }
                if (blank(p.get("province")) || blank(p.get("city")) || blank(p.get("district"))) {
                    throw new StubServer.ApiException(400, "请选择所在地区");
                }
                if (!"1".equals(p.get("sex")) && !"2".equals(p.get("sex"))) {
                    throw new StubServer.ApiException(400, "请选择性别");
                }
                String addrId = p.get("addrId");
                JSONObject a;
                if (blank(addrId) || "0".equals(addrId)) {
                    a = new JSONObject(true);
                    a.put("addrId", s.nextId("addresses", "addrId"));
                    a.put("userId", userId);
                    s.state.getJSONArray("addresses").add(a);
                } else {
                    a = own(s, userId, addrId);
                }
                String isDefault = "1".equals(p.get("isDefault")) ? "1" : "0";
                if (isDefault.equals("1")) {
                    for (Object o : s.state.getJSONArray("addresses")) {
                        JSONObject other = (JSONObject) o;
                        if (userId.equals(other.getString("userId"))) {
                            other.put("isDefault", "0");
                        }
                    }
                }
                a.put("truename", p.get("name"));
                a.put("telphone", p.get("phone"));
                a.put("province", p.get("province"));
                a.put("city", p.get("city"));
                a.put("district", p.get("district"));
                a.put("address", p.get("address"));
                a.put("sex", p.get("sex"));
                a.put("isDefault", isDefault);
                return a;
            }
        });

        s.route("Address/delete", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) throws StubServer.ApiException {
                JSONObject a = own(s, user(s, p), p.get("addrId"));
                s.state.getJSONArray("addresses").remove(a);
                return null;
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

    /** The address addrId of this user: 404 when there is none, 400 when it is someone else's. */
    private static JSONObject own(StubServer s, String userId, String addrId) throws StubServer.ApiException {
        JSONObject a = s.find("addresses", "addrId", addrId);
        if (a == null) {
            throw new StubServer.ApiException(404, "地址不存在");
        }
        if (!userId.equals(a.getString("userId"))) {
            throw new StubServer.ApiException(400, "无权操作该地址");
        }
        return a;
    }
}
