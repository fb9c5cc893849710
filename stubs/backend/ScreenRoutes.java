// Stand-in for the app's own server: routes of the replay, profile, live end and host manager screens (see BackendServer).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class ScreenRoutes {

    static void register(final BackendServer s) {
        // A recorded live joined with its anchor: what the replay screen plays.
        s.route("/live/replay", params -> {
            JsonObject replay = s.find("replays", "room_id", BackendServer.param(params, "room_id"));
            if (replay == null) throw new ApiError(-2, "回放不存在");
            JsonObject answer = replay.deepCopy();
            answer.remove("keys");
            JsonObject anchor = s.user(BackendServer.text(replay, "anchor"));
            answer.addProperty("type", "1");
            answer.addProperty("nick_name", anchor == null ? "" : BackendServer.text(anchor, "nickname"));
            answer.addProperty("header", anchor == null ? "" : BackendServer.text(anchor, "smallheadpho"));
            return answer;
        });
        // The summary of the room's live as it ends: viewers in the room and the gifts' total given there. Asked
        // by the room's anchor (its end page), the live ends and leaves the list.
        s.route("/live/end", params -> {
            String roomId = BackendServer.param(params, "room_id");
            JsonObject room = s.find("rooms", "room_id", roomId);
            if (room == null) throw new ApiError(-2, "房间不存在");
            if (BackendServer.text(room, "anchor").equals(s.sessionUserId())) room.addProperty("live", false);
            int received = 0;
            JsonObject devotes = s.state.has("room_devotes") ? s.state.getAsJsonObject("room_devotes") : new JsonObject();
            if (devotes.has(roomId)) {
                for (java.util.Map.Entry<String, JsonElement> giver : devotes.getAsJsonObject(roomId).entrySet()) {
                    received += giver.getValue().getAsInt();
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("watch_num", room.has("online") ? room.getAsJsonArray("online").size() : 0);
            answer.addProperty("recv_total", received);
            return answer;
        });
        // What the profile shows besides /user/info: stats, prices, details and the photo/trend/gift/honor strips.
        s.route("/user/profile", params -> {
            String userid = BackendServer.param(params, "userid");
            if (s.user(userid) == null) throw new ApiError(-2, "用户不存在");
            JsonObject profiles = s.state.getAsJsonObject("profiles");
            JsonObject answer = profiles.has(userid) ? profiles.getAsJsonObject(userid).deepCopy() : new JsonObject();
            int fans = 0;
            for (JsonElement user : s.state.getAsJsonArray("users")) {
                if (s.follows(BackendServer.text(user.getAsJsonObject(), "userid"), userid)) fans++;
            }
            answer.addProperty("fans", fans);
            return answer;
        });
        // The room managers (type "managers") or muted users (type "muted") of the signed-in anchor's room, as list rows.
        s.route("/live/manager/list", params -> {
            String type = BackendServer.param(params, "type");
            if (!type.equals("managers") && !type.equals("muted")) throw new ApiError(-2, "参数错误");
            JsonArray rows = new JsonArray();
            for (JsonElement r : s.state.getAsJsonArray("rooms")) {
                JsonObject room = r.getAsJsonObject();
                if (!BackendServer.text(room, "anchor").equals(s.sessionUserId()) || !room.has(type)) continue;
                for (JsonElement userid : room.getAsJsonArray(type)) {
                    JsonObject user = s.user(userid.getAsString());
                    if (user == null) continue;
                    JsonObject row = new JsonObject();
                    row.addProperty("userid", BackendServer.text(user, "userid"));
                    row.addProperty("nickname", BackendServer.text(user, "nickname"));
                    row.addProperty("smallheadpho", BackendServer.text(user, "smallheadpho"));
                    rows.add(row);
                }
            }
            return rows;
        });
    }
}
