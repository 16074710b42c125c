package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** The stub server's routes for the mine page: articles, briefs, order counts, messages, points. */
class MineApi {

    static void register(final StubServer s) {
        //更多里的文章：id和标题
        s.route("Article/getList", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) throws StubServer.ApiException {
                List<JSONObject> out = new ArrayList<>();
                for (JSONObject a : s.list("articles")) {
                    JSONObject row = new JSONObject();
                    row.put("id", a.getString("id"));
                    row.put("title", a.getString("title"));
                    out.add(row);
                }
                if (out.isEmpty()) {
                    throw new StubServer.ApiException(404, "暂无文章");
                }
                return out;
            }
        });
        s.route("Article/getDetail", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) throws StubServer.ApiException {
                JSONObject a = s.find("articles", "id", p.get("id"));
                if (a == null) {
                    throw new StubServer.ApiException(404, "文章不存在");
                }
                return brief(a);
            }
        });
        briefRoute(s, "Members/getLoginBrief", "login");
        briefRoute(s, "Members/getRegBrief", "register");
        briefRoute(s, "Members/getJifenBrief", "integer");

        //待收货（状态2）和待评价（状态3）的订单数
        s.route("Orders/getOrderNum", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) throws StubServer.ApiException {
                user(s, p);
                int delivery = 0;
                int evaluate = 0;
                for (JSONObject o : s.list("orders")) {
                    if (o.getString("userId").equals(p.get("userId"))) {
                        if ("2".equals(o.getString("state"))) {
                            delivery++;
                        } else if ("3".equals(o.getString("state"))) {
                            evaluate++;
                        }
                    }
                }
                JSONObject out = new JSONObject();
                out.put("delivery", delivery);
                out.put("evaluate", evaluate);
                return out;
            }
        });

        //消息：按用户和已读状态（type 0未读，1已读），新的在前，每页十条
        s.route("Message/getList", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) throws StubServer.ApiException {
                user(s, p);
                String type = p.get("type");
                if (!"0".equals(type) && !"1".equals(type)) {
                    throw new StubServer.ApiException(400, "消息类型错误");
                }
                List<JSONObject> mine = new ArrayList<>();
                for (JSONObject m : s.list("messages")) {
                    if (m.getString("userId").equals(p.get("userId")) && type.equals(m.getString("isread"))) {
                        JSONObject row = new JSONObject();
                        row.put("id", m.getString("id"));
                        row.put("title", m.getString("title"));
                        row.put("time", m.getString("time"));
                        row.put("isread", m.getString("isread"));
                        mine.add(row);
                    }
                }
                if (mine.isEmpty()) {
                    throw new StubServer.ApiException(404, "暂无消息");
                }
                mine.sort(new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject a, JSONObject b) {
                        int c = b.getString("time").compareTo(a.getString("time"));
                        return c != 0 ? c : b.getIntValue("id") - a.getIntValue("id");
                    }
                });
                return StubServer.page(mine, p.get("page"), 10);
            }
        });
        //打开一条消息即标为已读
        s.route("Message/getDetail", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) throws StubServer.ApiException {
                JSONObject m = s.find("messages", "id", p.get("id"));
                if (m == null) {
                    throw new StubServer.ApiException(404, "消息不存在");
                }
                m.put("isread", "1");
                JSONObject out = brief(m);
                out.put("time", m.getString("time"));
                return out;
            }
        });

        //积分记录：type 1获取，2消费，每页十条，带用户的积分总数
        s.route("Integral/getList", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) throws StubServer.ApiException {
                JSONObject user = user(s, p);
                String type = p.get("type");
                if (!"1".equals(type) && !"2".equals(type)) {
                    throw new StubServer.ApiException(400, "积分类型错误");
                }
                List<JSONObject> records = new ArrayList<>();
                for (JSONObject r : s.list("integrals")) {
                    if (r.getString("userId").equals(user.getString("id")) && type.equals(r.getString("type"))) {
                        JSONObject row = new JSONObject();
                        row.put("jf_from", r.getString("jf_from"));
                        row.put("time", r.getString("time"));
                        row.put("content", r.getString("content"));
                        row.put("integral", r.getString("integral"));
                        records.add(row);
                    }
                }
                if (records.isEmpty()) {
                    throw new StubServer.ApiException(404, "暂无积分记录");
                }
                JSONObject out = new JSONObject();
                out.put("myIntegral", user.getFloatValue("myIntegral"));
                out.put("list", StubServer.page(records, p.get("page"), 10));
                return out;
            }
        });
    }

    //简介：标题和内容
    private static void briefRoute(final StubServer s, String path, final String key) {
        s.route(path, new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) throws StubServer.ApiException {
                JSONObject b = s.state.getJSONObject("briefs").getJSONObject(key);
                if (b == null) {
                    throw new StubServer.ApiException(404, "暂无简介");
                }
                return brief(b);
            }
        });
    }

    private static JSONObject brief(JSONObject from) {
        JSONObject out = new JSONObject();
        out.put("title", from.getString("title"));
        out.put("content", from.getString("content"));
        return out;
    }

    //请求里的用户，没有则拒绝
    private static JSONObject user(StubServer s, Map<String, String> p) throws StubServer.ApiException {
        JSONObject u = s.find("users", "id", p.get("userId"));
        if (u == null) {
            throw new StubServer.ApiException(400, "用户不存在");
        }
        return u;
    }
}
