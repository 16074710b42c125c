package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The stub server's routes for products, categories and brands. */
class ProductApi {

    static void register(final StubServer s) {
        //按分类、二级品牌、名称里的关键字（为空时不限）找商品，按价格（sort asc/desc）或销量（多的在前）排列，每页10个
        s.route("Goods/search", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) {
                String cateId = p.get("cateId");
                String brandId = p.get("brandId");
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject product : s.list("products")) {
                    if ((cateId.isEmpty() || cateId.equals(product.getString("cateId")))
                            && (brandId.isEmpty() || brandId.equals(product.getString("brandId")))
                            && product.getString("name").contains(p.get("keyword"))) {
                        found.add(product);
                    }
                }
                if (!p.get("order").isEmpty()) {
                    s.sort(found, p.get("order"), "asc".equals(p.get("sort")) ? 1 : -1);
                }
                return s.nonEmpty(StubServer.page(found, p.get("page"), 10), "没有更多商品了");
            }
        });
        s.routeState("Goods/getCategories", "categories");
        s.routeState("Goods/getFirstBrands", "firstBrands");
        //一级品牌pid下的二级品牌
        s.route("Goods/getSecondBrands", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) {
                return s.where("secondBrands", "pid", p.get("pid"));
            }
        });
    }
}
