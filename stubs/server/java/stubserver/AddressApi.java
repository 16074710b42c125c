package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/** The stub server's routes for the delivery addresses: per user, one default at a time. */
class AddressApi {

    static void register(final StubServer s) {
        //用户的地址
        s.route("Address/getList", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) {
                return s.nonEmpty(s.where("addresses", "userId", p.get("userId")), "暂无收货地址");
            }
        });
        s.route("Address/getOne", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) {
                return s.find("addresses", "addrId", p.get("addrId"));
            }
        });
        //addrId为0时新增，否则修改该地址
        s.route("Address/save", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) {
                String userId = p.get("userId");
                if (p.get("province").isEmpty() || p.get("city").isEmpty() || p.get("district").isEmpty()) {
                    throw new StubServer.ApiException(400, "请选择所在地区");
                }
                JSONObject a = s.find("addresses", "addrId", p.get("addrId"));
                if ("0".equals(p.get("addrId"))) {
                    a = new JSONObject(true);
                    a.put("addrId", s.nextId("addresses", "addrId"));
                    a.put("userId", userId);
                    s.state.getJSONArray("addresses").add(a);
                }
                if ("1".equals(p.get("isDefault"))) {
                    for (JSONObject other : s.where("addresses", "userId", userId)) {
                        other.put("isDefault", "0");
                    }
                }
                a.put("truename", p.get("name"));
                a.put("telphone", p.get("phone"));
                for (String k : new String[]{"province", "city", "district", "address", "sex", "isDefault"}) {
                    a.put(k, p.get(k));
                }
                return a;
            }
        });
        s.route("Address/delete", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) {
                s.state.getJSONArray("addresses").remove(s.find("addresses", "addrId", p.get("addrId")));
                return null;
            }
        });
    }
}
