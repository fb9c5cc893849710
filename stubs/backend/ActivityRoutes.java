// Stand-in for the app's own server: a room's activities, rankings, prop bag, treasure chests and online boxes (see BackendServer).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ActivityRoutes {

    static void register(final BackendServer s) {
        // The activities of room_id (data.json "live_activity"): switches, pages (the wheel url already
        // carries a query), banner pages and first-recharge prizes.
        s.route("/live/activity", params -> {
            if (RoomManageRoutes.room(s, BackendServer.param(params, "room_id")) == null) throw new ApiError(-2, "直播间不存在");
            JsonObject activity = s.state.getAsJsonObject("live_activity");
            JsonObject answer = new JsonObject();
            answer.addProperty("errno", 0);
            answer.add("data", activity.getAsJsonObject("data").deepCopy());
            answer.add("first_punch_list", activity.getAsJsonArray("first_punch_list").deepCopy());
            return answer;
        });
        // The contributors of room_id (what each gave there, most first), or with show_anchor "1" the
        // anchors, each with all that was given in their rooms.
        s.route("/live/rank", params -> {
            List<JsonObject> rows = new ArrayList<>();
            JsonObject devotes = s.state.has("room_devotes") ? s.state.getAsJsonObject("room_devotes") : new JsonObject();
            if ("1".equals(BackendServer.param(params, "show_anchor"))) {
                for (JsonElement r : s.state.getAsJsonArray("rooms")) {
                    JsonObject room = r.getAsJsonObject();
                    int total = 0;
                    JsonObject given = devotes.getAsJsonObject(BackendServer.text(room, "room_id"));
                    if (given != null) for (Map.Entry<String, JsonElement> e : given.entrySet()) total += e.getValue().getAsInt();
                    if (total > 0) rows.add(row(s, BackendServer.text(room, "anchor"), total));
                }
            } else {
                JsonObject room = RoomManageRoutes.room(s, BackendServer.param(params, "room_id"));
                if (room == null) throw new ApiError(-2, "直播间不存在");
                JsonObject given = devotes.getAsJsonObject(BackendServer.text(room, "room_id"));
                if (given != null) for (Map.Entry<String, JsonElement> e : given.entrySet()) rows.add(row(s, e.getKey(), e.getValue().getAsInt()));
            }
            rows.sort((a, b) -> b.get("value").getAsInt() - a.get("value").getAsInt());
            JsonArray answer = new JsonArray();
            for (JsonObject row : rows) answer.add(row);
            return answer;
        });
        // The signed-in user's props (data.json "prop_bags": userid → [{name, count, describe}]).
        s.route("/live/propbag", params -> {
            JsonObject bags = s.state.getAsJsonObject("prop_bags");
            String me = s.sessionUserId();
            return bags.has(me) ? bags.getAsJsonArray(me).deepCopy() : new JsonArray();
        });
        // The signed-in user opens treasure chest chest_id (data.json "treasure_chests"): its prizes,
        // or errno 104 in the answer when this user already opened it.
        s.route("/live/treasure/open", params -> {
            JsonObject chests = s.state.getAsJsonObject("treasure_chests");
            String id = BackendServer.param(params, "chest_id");
            if (!chests.has(id)) throw new ApiError(-2, "宝箱不存在");
            JsonObject chest = chests.getAsJsonObject(id);
            if (!chest.has("opened_by")) chest.add("opened_by", new JsonArray());
            JsonArray openedBy = chest.getAsJsonArray("opened_by");
            JsonObject answer = new JsonObject();
            for (JsonElement user : openedBy) {
                if (user.getAsString().equals(s.sessionUserId())) {
                    answer.addProperty("errno", 104);
                    answer.addProperty("content", "宝箱已经打开过了");
                    return answer;
                }
            }
            openedBy.add(s.sessionUserId());
            answer.addProperty("errno", 0);
            answer.addProperty("content", "");
            answer.add("data", chest.getAsJsonArray("prizes").deepCopy());
            return answer;
        });
        // The signed-in user claims online box online_treasuer_id, the next of data.json "online_boxes"
        // for this user: the answer is the following box (count down -1 when none is left).
        s.route("/live/onlinebox/receive", params -> {
            JsonArray boxes = s.state.getAsJsonArray("online_boxes");
            int index = claimed(s, s.sessionUserId());
            if (index >= boxes.size() || !BackendServer.text(boxes.get(index).getAsJsonObject(), "id").equals(BackendServer.param(params, "online_treasuer_id"))) {
                throw new ApiError(-2, "宝箱不存在");
            }
            s.state.getAsJsonObject("online_box_claims").addProperty(s.sessionUserId(), index + 1);
            JsonObject answer = new JsonObject();
            answer.addProperty("content", "领取成功");
            answer.add("data", onlineBox(s, s.sessionUserId()));
            return answer;
        });
    }

    /** The user's next online box: {online_count_down (-1: none), online_treasuer_id, online_treasure_content}. */
    static JsonObject onlineBox(BackendServer s, String userid) {
        JsonArray boxes = s.state.getAsJsonArray("online_boxes");
        int index = claimed(s, userid);
        JsonObject box = new JsonObject();
        if (index < boxes.size()) {
            JsonObject next = boxes.get(index).getAsJsonObject();
            box.add("online_count_down", next.get("count_down"));
            box.add("online_treasuer_id", next.get("id"));
            box.add("online_treasure_content", next.getAsJsonArray("content").deepCopy());
        } else {
            box.addProperty("online_count_down", -1);
            box.addProperty("online_treasuer_id", 0);
            box.add("online_treasure_content", new JsonArray());
        }
        return box;
    }

    private static int claimed(BackendServer s, String userid) {
        if (!s.state.has("online_box_claims")) s.state.add("online_box_claims", new JsonObject());
        JsonObject claims = s.state.getAsJsonObject("online_box_claims");
        return claims.has(userid) ? claims.get(userid).getAsInt() : 0;
    }

    private static JsonObject row(BackendServer s, String userid, int value) {
        JsonObject user = s.user(userid);
        JsonObject row = new JsonObject();
        row.addProperty("userid", userid);
        row.addProperty("nickname", user == null ? userid : BackendServer.text(user, "nickname"));
        row.addProperty("value", value);
        return row;
    }
}
