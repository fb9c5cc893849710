// Stand-in for the app's own server: sending gifts (see BackendServer).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class GiftRoutes {

    static void register(final BackendServer s) {
        // The signed-in user sends count of giftid to userid (in room_id): the price is charged to the
        // balance and counted as what the sender gave in that room (and for the room's side of its running PK).
        s.route("/gift/send", params -> {
            JsonObject gift = gift(s, BackendServer.param(params, "giftid"));
            if (gift == null) throw new ApiError(-2, "礼物不存在");
            if (s.user(BackendServer.param(params, "userid")) == null) throw new ApiError(-2, "用户不存在");
            int count;
            try {
                count = Integer.parseInt(BackendServer.param(params, "count"));
            } catch (NumberFormatException e) {
                throw new ApiError(-2, "参数错误");
            }
            if (count <= 0) throw new ApiError(-2, "参数错误");
            int cost = gift.get("price").getAsInt() * count;
            JsonObject balances = s.state.getAsJsonObject("calls").getAsJsonObject("balances");
            String me = s.sessionUserId();
            int balance = balances.has(me) ? balances.get(me).getAsInt() : 0;
            if (balance < cost) throw new ApiError(-10, "余额不足，请充值");
            balances.addProperty(me, balance - cost);
            String roomId = BackendServer.param(params, "room_id");
            if (!roomId.isEmpty()) {
                if (!s.state.has("room_devotes")) s.state.add("room_devotes", new JsonObject());
                JsonObject devotes = s.state.getAsJsonObject("room_devotes");
                if (!devotes.has(roomId)) devotes.add(roomId, new JsonObject());
                JsonObject room = devotes.getAsJsonObject(roomId);
                room.addProperty(me, (room.has(me) ? room.get(me).getAsInt() : 0) + cost);
                LinkRoutes.countGift(s, roomId, cost);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("gift_price", cost);
            answer.addProperty("money", String.valueOf(balance - cost));
            answer.addProperty("lucky", false);
            answer.addProperty("mark", "");
            return answer;
        });
    }

    /** The gift with this id in any tab of the gift list, or null. */
    private static JsonObject gift(BackendServer s, String id) {
        for (java.util.Map.Entry<String, JsonElement> tab : s.state.getAsJsonObject("gifts").entrySet()) {
            for (JsonElement gift : tab.getValue().getAsJsonArray()) {
                if (BackendServer.text(gift.getAsJsonObject(), "id").equals(id)) return gift.getAsJsonObject();
            }
        }
        return null;
    }
}
