// Stand-in for the app's own server: red envelopes sent into a room and grabbed share by share (see BackendServer).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

class EnvelopeRoutes {

    static void register(final BackendServer s) {
        // The signed-in user sends money coins in num shares into room_id (from the balance): the
        // envelope's id. The coins are split evenly, the first share takes the remainder.
        s.route("/live/envelopes/send", params -> {
            JsonObject room = RoomManageRoutes.room(s, BackendServer.param(params, "room_id"));
            if (room == null) throw new ApiError(-2, "直播间不存在");
            int money = number(params, "money");
            int num = number(params, "num");
            if (num <= 0 || money < num) throw new ApiError(-2, "每个红包至少1金币");
            JsonObject balances = s.state.getAsJsonObject("calls").getAsJsonObject("balances");
            String me = s.sessionUserId();
            int balance = balances.has(me) ? balances.get(me).getAsInt() : 0;
            if (balance < money) throw new ApiError(-10, "余额不足，请充值");
            balances.addProperty(me, balance - money);
            if (!room.has("envelopes")) room.add("envelopes", new JsonArray());
            JsonObject config = s.state.getAsJsonObject("envelope_config");
            int next = config.has("next_id") ? config.get("next_id").getAsInt() : 1;
            config.addProperty("next_id", next + 1);
            JsonObject envelope = new JsonObject();
            envelope.addProperty("envelopes_id", "hb" + next);
            envelope.addProperty("sender", me);
            envelope.addProperty("money", money);
            envelope.addProperty("num", num);
            JsonArray shares = new JsonArray();
            for (int i = 0; i < num; i++) shares.add(money / num + (i == 0 ? money % num : 0));
            envelope.add("shares", shares);
            envelope.add("receivers", new JsonArray());
            room.getAsJsonArray("envelopes").add(envelope);
            return new JsonPrimitive("hb" + next);
        });
        // The envelopes of room_id for user_id, the one named envelopes_id first: gethongbao 1 when the
        // user got a share or none is left.
        s.route("/live/envelopes/query", params -> {
            JsonObject room = RoomManageRoutes.room(s, BackendServer.param(params, "room_id"));
            if (room == null) throw new ApiError(-2, "直播间不存在");
            String user = BackendServer.param(params, "user_id");
            String wanted = BackendServer.param(params, "envelopes_id");
            JsonObject config = s.state.getAsJsonObject("envelope_config");
            java.util.List<JsonObject> rows = new java.util.ArrayList<>();
            for (JsonElement e : room.has("envelopes") ? room.getAsJsonArray("envelopes") : new JsonArray()) {
                JsonObject envelope = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.addProperty("envelopes_id", BackendServer.text(envelope, "envelopes_id"));
                JsonObject sender = s.user(BackendServer.text(envelope, "sender"));
                row.addProperty("nickname", sender == null ? "" : BackendServer.text(sender, "nickname"));
                row.addProperty("headpho", sender == null ? "" : BackendServer.text(sender, "smallheadpho"));
                row.addProperty("money", envelope.get("money").getAsInt());
                row.addProperty("num", envelope.get("num").getAsInt());
                boolean done = received(envelope, user) != null || envelope.getAsJsonArray("shares").size() == 0;
                row.addProperty("gethongbao", done ? 1 : 0);
                row.add("keep_time", config.get("keep_time"));
                row.add("inherent_time", config.get("inherent_time"));
                if (BackendServer.text(envelope, "envelopes_id").equals(wanted)) rows.add(0, row);
                else rows.add(row);
            }
            JsonArray hongbao = new JsonArray();
            for (JsonObject row : rows) hongbao.add(row);
            JsonObject data = new JsonObject();
            data.add("hongbao", hongbao);
            JsonObject answer = new JsonObject();
            answer.addProperty("user_id", user);
            answer.addProperty("room_id", BackendServer.param(params, "room_id"));
            answer.addProperty("envelopes_id", wanted);
            answer.add("data", data);
            return answer;
        });
        // The signed-in user grabs the next share of envelopes_id: the coins go to the balance.
        s.route("/live/envelopes/open", params -> {
            JsonObject envelope = envelope(s, params);
            String me = s.sessionUserId();
            if (received(envelope, me) != null) throw new ApiError(-2, "你已经抢过这个红包了");
            JsonArray shares = envelope.getAsJsonArray("shares");
            if (shares.size() == 0) throw new ApiError(-2, "手慢了，红包派完了");
            int share = shares.remove(0).getAsInt();
            JsonObject receiver = new JsonObject();
            receiver.addProperty("userid", me);
            receiver.addProperty("money", share);
            envelope.getAsJsonArray("receivers").add(receiver);
            JsonObject balances = s.state.getAsJsonObject("calls").getAsJsonObject("balances");
            balances.addProperty(me, (balances.has(me) ? balances.get(me).getAsInt() : 0) + share);
            return new JsonPrimitive(String.valueOf(share));
        });
        // Who sent envelopes_id, its total and shares, and who got how much.
        s.route("/live/envelopes/detail", params -> {
            JsonObject envelope = envelope(s, params);
            JsonObject sender = s.user(BackendServer.text(envelope, "sender"));
            JsonObject answer = new JsonObject();
            answer.addProperty("nickname", sender == null ? "" : BackendServer.text(sender, "nickname"));
            answer.add("money", envelope.get("money"));
            answer.add("num", envelope.get("num"));
            JsonArray receivers = new JsonArray();
            for (JsonElement e : envelope.getAsJsonArray("receivers")) {
                JsonObject user = s.user(BackendServer.text(e.getAsJsonObject(), "userid"));
                JsonObject row = new JsonObject();
                row.addProperty("nickname", user == null ? "" : BackendServer.text(user, "nickname"));
                row.add("money", e.getAsJsonObject().get("money"));
                receivers.add(row);
            }
            answer.add("receivers", receivers);
            return answer;
        });
    }

    private static int number(java.util.Map<String, String> params, String name) throws ApiError {
        try {
            return Integer.parseInt(BackendServer.param(params, name));
        } catch (NumberFormatException e) {
            throw new ApiError(-2, "参数错误");
        }
    }

    private static JsonObject envelope(BackendServer s, java.util.Map<String, String> params) throws ApiError {
        JsonObject room = RoomManageRoutes.room(s, BackendServer.param(params, "room_id"));
        String id = BackendServer.param(params, "envelopes_id");
        if (room != null && room.has("envelopes")) {
            for (JsonElement e : room.getAsJsonArray("envelopes")) {
                if (BackendServer.text(e.getAsJsonObject(), "envelopes_id").equals(id)) return e.getAsJsonObject();
            }
        }
        throw new ApiError(-2, "红包不存在");
    }

    private static JsonObject received(JsonObject envelope, String userid) {
        for (JsonElement e : envelope.getAsJsonArray("receivers")) {
            if (BackendServer.text(e.getAsJsonObject(), "userid").equals(userid)) return e.getAsJsonObject();
        }
        return null;
    }
}
