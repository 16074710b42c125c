package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/** The stub server's routes for the main screen, the home pages, the push count and the areas. */
class MainApi {

    static void register(final StubServer s) {
        //当前版本
        s.routeState("Index/getVersion", "version");
        //购物车里的商品数
        s.route("Carts/getCartNum", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) {
                return s.where("carts", "userId", s.user(p).getString("id")).size();
            }
        });
        //首页模块图片
        s.routeState("Index/getModuleImages", "moduleImages");
        //推荐商品，每页10个
        s.route("Goods/getRecommend", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) {
                return s.nonEmpty(StubServer.page(s.where("products", "recommend", "true"), p.get("page"), 10), "没有更多推荐商品");
            }
        });
        //轮播图
        s.routeState("Index/getBanner", "banners");
        //lasttime之后的新消息数及最新消息的时间
        s.route("Message/getPushNum", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) {
                String lasttime = p.get("lasttime");
                String newest = lasttime;
                int num = 0;
                for (JSONObject message : s.where("messages", "userId", p.get("clerkid"))) {
                    String time = message.getString("time");
                    if (time.compareTo(lasttime) > 0) {
                        num++;
                        if (time.compareTo(newest) > 0) {
                            newest = time;
                        }
                    }
                }
                JSONObject push = new JSONObject();
                push.put("num", num);
                push.put("time", newest);
                return push;
            }
        });
        //省市区列表
        s.routeState("Members/getAreas", "areas");
    }
}
