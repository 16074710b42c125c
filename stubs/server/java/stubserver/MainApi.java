package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The stub server's routes for the main screen, the home pages, the push count and the areas. */
class MainApi {

    static void register(final StubServer s) {
        //当前版本
        s.route("Index/getVersion", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) {
                return s.state.getJSONObject("version");
            }
        });
        //购物车里的商品数
        s.route("Carts/getCartNum", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) throws StubServer.ApiException {
                String userId = p.get("userId");
                if (userId == null || s.find("users", "id", userId) == null) {
                    throw new StubServer.ApiException(400, "用户不存在");
                }
                int num = 0;
                for (JSONObject cart : s.list("carts")) {
                    if (userId.equals(cart.getString("userId"))) {
                        num++;
                    }
                }
                return num;
            }
        });
        //首页模块图片
        s.route("Index/getModuleImages", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) {
                return s.state.getJSONObject("moduleImages");
            }
        });
        //推荐商品，每页10个
        s.route("Goods/getRecommend", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) throws StubServer.ApiException {
                List<JSONObject> recommend = new ArrayList<>();
                for (JSONObject product : s.list("products")) {
                    if (product.getBooleanValue("recommend")) {
                        recommend.add(product);
                    }
                }
                List<JSONObject> page = StubServer.page(recommend, p.get("page"), 10);
                if (page.isEmpty()) {
                    throw new StubServer.ApiException(404, "没有更多推荐商品");
                }
                return page;
            }
        });
        //轮播图
        s.route("Index/getBanner", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) throws StubServer.ApiException {
                List<JSONObject> banners = s.list("banners");
                if (banners.isEmpty()) {
                    throw new StubServer.ApiException(404, "暂无轮播图");
                }
                return banners;
            }
        });
        //lasttime之后的新消息数及最新消息的时间
        s.route("Message/getPushNum", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) throws StubServer.ApiException {
                String clerkid = p.get("clerkid");
                if (clerkid == null || s.find("users", "id", clerkid) == null) {
                    throw new StubServer.ApiException(400, "用户不存在");
                }
                String lasttime = p.get("lasttime") == null ? "" : p.get("lasttime");
                String newest = lasttime;
                int num = 0;
                for (JSONObject message : s.list("messages")) {
                    String time = message.getString("time");
                    if (clerkid.equals(message.getString("userId")) && time.compareTo(lasttime) > 0) {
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
        s.route("Members/getAreas", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) {
                return s.state.getJSONArray("areas");
            }
        });
    }
}
