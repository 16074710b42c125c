package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** The stub server's routes for products, categories and brands. */
class ProductApi {

    static void register(final StubServer s) {
        // Products of a category, a second-level brand and a keyword in the name (each only when
        // given), ordered by price (sort asc/desc), by sales (most first) or by id, ten a page.
        s.route("Goods/search", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) throws StubServer.ApiException {
                String cateId = value(p, "cateId");
                String brandId = value(p, "brandId");
                String keyword = value(p, "keyword");
                String order = value(p, "order");
                String sort = value(p, "sort");
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject product : s.list("products")) {
                    if (!cateId.isEmpty() && !cateId.equals(product.getString("cateId"))) {
                        continue;
                    }
                    if (!brandId.isEmpty() && !brandId.equals(product.getString("brandId"))) {
                        continue;
                    }
                    if (!keyword.isEmpty() && !product.getString("name").contains(keyword)) {
                        continue;
                    }
                    found.add(product);
                }
                Comparator<JSONObject> byId = new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject a, JSONObject b) {
                        return Integer.compare(a.getIntValue("id"), b.getIntValue("id"));
                    }
                };
                Comparator<JSONObject> comparator;
                if (order.equals("price")) {
                    if (!sort.equals("asc") && !sort.equals("desc")) {
                        throw new StubServer.ApiException(400, "排序方式错误");
                    }
                    comparator = new Comparator<JSONObject>() {
                        @Override
                        public int compare(JSONObject a, JSONObject b) {
                            return Double.compare(a.getDoubleValue("price"), b.getDoubleValue("price"));
                        }
                    };
                    if (sort.equals("desc")) {
                        comparator = comparator.reversed();
                    }
                } else if (order.equals("sum_sale")) {
                    comparator = new Comparator<JSONObject>() {
                        @Override
                        public int compare(JSONObject a, JSONObject b) {
                            return Integer.compare(b.getIntValue("sum_sale"), a.getIntValue("sum_sale"));
                        }
                    };
                } else if (order.isEmpty()) {
                    comparator = byId;
                } else {
                    throw new StubServer.ApiException(400, "排序方式错误");
                }
                found.sort(comparator.thenComparing(byId));
                List<JSONObject> page = StubServer.page(found, p.get("page"), 10);
                if (page.isEmpty()) {
                    throw new StubServer.ApiException(404, "没有更多商品了");
                }
                return page;
            }
        });

        s.route("Goods/getCategories", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) throws StubServer.ApiException {
                List<JSONObject> categories = s.list("categories");
                if (categories.isEmpty()) {
                    throw new StubServer.ApiException(404, "暂无分类");
                }
                return categories;
            }
        });

        s.route("Goods/getFirstBrands", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) throws StubServer.ApiException {
                List<JSONObject> brands = s.list("firstBrands");
                if (brands.isEmpty()) {
                    throw new StubServer.ApiException(404, "暂无品牌");
                }
                return brands;
            }
        });

        // Second-level brands of one first-level brand (pid).
        s.route("Goods/getSecondBrands", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) throws StubServer.ApiException {
                String pid = value(p, "pid");
                if (pid.isEmpty()) {
                    throw new StubServer.ApiException(400, "请先选择一级品牌");
                }
                if (s.find("firstBrands", "id", pid) == null) {
                    throw new StubServer.ApiException(400, "一级品牌不存在");
                }
                List<JSONObject> brands = new ArrayList<>();
                for (JSONObject brand : s.list("secondBrands")) {
                    if (pid.equals(brand.getString("pid"))) {
                        brands.add(brand);
                    }
                }
                if (brands.isEmpty()) {
                    throw new StubServer.ApiException(404, "暂无二级品牌");
                }
                return brands;
            }
        });
    }

    /** A parameter, "" when absent. */
    private static String value(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }
}
