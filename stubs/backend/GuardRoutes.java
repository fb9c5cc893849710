// Stand-in for the app's own server: guard products and buying a guard through the billing stand-in (see BackendServer).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class GuardRoutes {

    static void register(final BackendServer s) {
        // The guard products that can be opened for anchor_id (data.json "guard_products").
        s.route("/guard/products", params -> {
            if (s.user(BackendServer.param(params, "anchor_id")) == null) throw new ApiError(-2, "主播不存在");
            JsonObject data = new JsonObject();
            data.add("product_guard_info", s.state.getAsJsonArray("guard_products").deepCopy());
            JsonObject answer = new JsonObject();
            answer.add("data", data);
            return answer;
        });
        // The signed-in user buys product_id at prices_id for anchor_id: an order goes to billing; only a
        // paid order opens the guard (recorded in "guards").
        s.route("/guard/pay", params -> {
            String anchor = BackendServer.param(params, "anchor_id");
            if (s.user(anchor) == null) throw new ApiError(-2, "主播不存在");
            JsonObject product = s.find("guard_products", "productid", BackendServer.param(params, "product_id"));
            JsonObject price = product == null ? null : priceOf(product, BackendServer.param(params, "prices_id"));
            if (price == null) throw new ApiError(-2, "商品不存在");
            if (!s.state.has("guard_orders")) s.state.add("guard_orders", new JsonArray());
            JsonArray orders = s.state.getAsJsonArray("guard_orders");
            String orderId = "guard-" + (orders.size() + 1);
            boolean paid = BillingStandIn.isPaid(orderId);
            JsonObject order = new JsonObject();
            order.addProperty("order_id", orderId);
            order.addProperty("userid", s.sessionUserId());
            order.addProperty("anchor", anchor);
            order.addProperty("productid", BackendServer.text(product, "productid"));
            order.addProperty("priceid", BackendServer.text(price, "priceid"));
            order.addProperty("paid", paid);
            orders.add(order);
            if (paid) {
                if (!s.state.has("guards")) s.state.add("guards", new JsonArray());
                JsonObject guard = new JsonObject();
                guard.addProperty("userid", s.sessionUserId());
                guard.addProperty("anchor", anchor);
                guard.addProperty("guard_id", BackendServer.text(product, "productid"));
                guard.addProperty("days", BackendServer.text(price, "validity"));
                s.state.getAsJsonArray("guards").add(guard);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("paid", paid);
            answer.addProperty("order_id", orderId);
            answer.addProperty("guard_id", BackendServer.text(product, "productid"));
            return answer;
        });
    }

    private static JsonObject priceOf(JsonObject product, String priceId) {
        for (JsonElement price : product.getAsJsonArray("prices")) {
            if (BackendServer.text(price.getAsJsonObject(), "priceid").equals(priceId)) return price.getAsJsonObject();
        }
        return null;
    }
}
