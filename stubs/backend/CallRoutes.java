// Stand-in for the app's own server: call routes (invite session, pre-call check) and follow (see BackendServer).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

class CallRoutes {

    static void register(final BackendServer s) {
        // The signed-in user follows userid.
        s.route("/user/follow", params -> {
            String userid = BackendServer.param(params, "userid");
            if (s.user(userid) == null) throw new ApiError(-2, "用户不存在");
            JsonObject me = s.user(s.sessionUserId());
            if (!me.has("follows")) me.add("follows", new JsonArray());
            if (!s.follows(s.sessionUserId(), userid)) me.getAsJsonArray("follows").add(userid);
            return new JsonPrimitive("关注成功");
        });
        // The gift list of mode (call, live ...): the gifts by tab and the user's balance.
        s.route("/gift/list", params -> {
            JsonObject gifts = s.state.getAsJsonObject("gifts");
            JsonObject answer = new JsonObject();
            answer.addProperty("money", String.valueOf(balance(s)));
            answer.add("allgifts", gifts.deepCopy());
            return answer;
        });
        // Before a call: the peer must exist and the balance must pay at least one minute at the peer's price.
        s.route("/call/check", params -> {
            String userid = BackendServer.param(params, "userid");
            if (s.user(userid) == null) throw new ApiError(-2, "用户不存在");
            JsonObject prices = s.state.getAsJsonObject("calls").getAsJsonObject("prices");
            int price = prices.has(userid) ? prices.get(userid).getAsInt() : 0;
            int balance = balance(s);
            if (price > 0 && balance < price) throw new ApiError(-10, "余额不足，请充值");
            JsonObject answer = new JsonObject();
            answer.addProperty("max_call_time", price > 0 ? balance / price * 60 : s.state.getAsJsonObject("calls").get("free_max_call_time").getAsInt());
            return answer;
        });
        s.route("/call/invite/start", params -> {
            invite(s).addProperty("on", true);
            return invite(s).deepCopy();
        });
        s.route("/call/invite/stop", params -> {
            invite(s).addProperty("on", false);
            return invite(s).deepCopy();
        });
        s.route("/call/invite/status", params -> {
            invite(s).addProperty("status", BackendServer.param(params, "status"));
            return invite(s).deepCopy();
        });
        s.route("/call/invite/action", params -> {
            invite(s).addProperty("action", BackendServer.param(params, "action"));
            return invite(s).deepCopy();
        });
        s.route("/call/invite/result", params -> {
            JsonObject result = new JsonObject();
            result.addProperty("callid", BackendServer.param(params, "callid"));
            result.addProperty("userid", BackendServer.param(params, "userid"));
            result.addProperty("result", BackendServer.param(params, "result"));
            invite(s).getAsJsonArray("results").add(result);
            return invite(s).deepCopy();
        });
    }

    private static int balance(BackendServer s) {
        JsonElement balance = s.state.getAsJsonObject("calls").getAsJsonObject("balances").get(s.sessionUserId());
        return balance == null ? 0 : balance.getAsInt();
    }

    /** The signed-in user's invite session state (on, status, last action, reported results). */
    static JsonObject invite(BackendServer s) {
        JsonObject invites = s.state.getAsJsonObject("calls").getAsJsonObject("invites");
        String me = s.sessionUserId();
        if (!invites.has(me)) {
            JsonObject session = new JsonObject();
            session.addProperty("on", false);
            session.add("results", new JsonArray());
            invites.add(me, session);
        }
        return invites.getAsJsonObject(me);
    }
}
