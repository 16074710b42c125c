package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/** The stub server's routes for the mine page: articles, briefs, order counts, messages, points. */
class MineApi {

    static void register(final StubServer s) {
        //更多里的文章
        s.routeState("Article/getList", "articles");
        s.route("Article/getDetail", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) {
                return s.find("articles", "id", p.get("id"));
            }
        });
        briefRoute(s, "Members/getLoginBrief", "login");
        briefRoute(s, "Members/getRegBrief", "register");
        briefRoute(s, "Members/getJifenBrief", "integer");

        //待收货（状态2）和待评价（状态3）的订单数
        s.route("Orders/getOrderNum", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) {
                JSONObject out = new JSONObject();
                out.put("delivery", s.where("orders", "userId", p.get("userId"), "state", "2").size());
                out.put("evaluate", s.where("orders", "userId", p.get("userId"), "state", "3").size());
                return out;
            }
        });

        //消息：按用户和已读状态（type 0未读，1已读），新的在前，每页十条
        s.route("Message/getList", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) {
                return StubServer.page(s.nonEmpty(s.sort(s.where("messages", "userId", p.get("userId"), "isread", p.get("type")), "id", -1),
                        "暂无消息"), p.get("page"), 10);
            }
        });
        //打开一条消息即标为已读
        s.route("Message/getDetail", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) {
                JSONObject m = s.find("messages", "id", p.get("id"));
                m.put("isread", "1");
                return m;
            }
        });

        //积分记录：type 1获取，2消费，每页十条，带用户的积分总数
        s.route("Integral/getList", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) {
                JSONObject user = s.user(p);
                JSONObject out = new JSONObject();
                out.put("myIntegral", user.getFloatValue("myIntegral"));
                out.put("list", StubServer.page(s.nonEmpty(s.where("integrals", "userId", user.getString("id"), "type", p.get("type")),
                        "暂无积分记录"), p.get("page"), 10));
                return out;
            }
        });
    }

    //简介：标题和内容
    private static void briefRoute(final StubServer s, String path, final String key) {
        s.route(path, new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) {
                return s.state.getJSONObject("briefs").getJSONObject(key);
            }
        });
    }
}
