// Stand-in for the app's own server: a live room's members, follow state and moderation (see BackendServer).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

class RoomManageRoutes {

    static void register(final BackendServer s) {
        // Whether the signed-in user follows userid.
        s.route("/live/followstatus", params -> {
            JsonObject data = new JsonObject();
            data.addProperty("isfollow", s.follows(s.sessionUserId(), BackendServer.param(params, "userid")) ? "Y" : "N");
            JsonObject answer = new JsonObject();
            answer.add("data", data);
            return answer;
        });
        // The room's online members, who gave most in the room first, with the room's counters.
        s.route("/live/topmembers", params -> {
            final JsonObject room = room(s, BackendServer.param(params, "room_id"));
            if (room == null) throw new ApiError(-2, "直播间不存在");
            final JsonObject devotes = devotes(s, BackendServer.text(room, "room_id"));
            List<String> members = new ArrayList<>();
            for (JsonElement id : list(room, "online")) members.add(id.getAsString());
            members.sort((a, b) -> given(devotes, b) - given(devotes, a));
            JsonArray rows = new JsonArray();
            for (String id : members) {
                JsonObject user = s.user(id);
                if (user != null) rows.add(member(s, room, user));
            }
            int prize = 0;
            for (java.util.Map.Entry<String, JsonElement> entry : devotes.entrySet()) prize += entry.getValue().getAsInt();
            JsonObject answer = new JsonObject();
            // The room's running PK (1) with what each side was given during it, or none (0).
            String roomId = BackendServer.text(room, "room_id");
            JsonObject pk = LinkRoutes.runningPk(s, roomId);
            answer.addProperty("pkStatus", pk == null ? 0 : 1);
            if (pk != null) {
                answer.addProperty("pkPrize", LinkRoutes.prize(pk, roomId));
                answer.addProperty("otherPkPrize", LinkRoutes.prize(pk, LinkRoutes.otherRoom(pk, roomId)));
            }
            // The check point: each level needs room_config "check_point_vitality" of gifts given in the room.
            int step = s.state.getAsJsonObject("room_config").get("check_point_vitality").getAsInt();
            answer.addProperty("vitality_sum", prize % step);
            answer.addProperty("vitality_end", step);
            answer.add("alldataList", rows);
            answer.addProperty("total_online_member", String.valueOf(rows.size()));
            answer.addProperty("look_num", String.valueOf(rows.size()));
            answer.addProperty("get_prize", String.valueOf(prize));
            // The room's treasure chests the signed-in user has not opened yet.
            JsonArray chests = new JsonArray();
            if (s.state.has("treasure_chests")) {
                for (java.util.Map.Entry<String, JsonElement> chest : s.state.getAsJsonObject("treasure_chests").entrySet()) {
                    if (!contains(list(chest.getValue().getAsJsonObject(), "opened_by"), s.sessionUserId())) chests.add(chest.getKey());
                }
            }
            answer.add("treasure_chest_arr", chests);
            answer.addProperty("treasure_chest_level", String.valueOf(prize / step + 1));
            answer.addProperty("treasure_chest_image", "");
            int order = members.indexOf(s.sessionUserId());
            answer.addProperty("self_current_order", order < 0 ? -1 : order + 1);
            return answer;
        });
        // In the room of anchor manageid, its anchor or one of its managers (the signed-in user) mutes
        // (duration "1"), removes (duration "2") or unmutes (duration "3") pointid for the reason given.
        s.route("/live/manageuser", params -> {
            String manageId = BackendServer.param(params, "manageid");
            String pointId = BackendServer.param(params, "pointid");
            JsonObject room = room(s, manageId);
            String me = s.sessionUserId();
            if (room == null || !(BackendServer.text(room, "anchor").equals(me) || contains(list(room, "managers"), me))) {
                throw new ApiError(-2, "没有管理权限");
            }
            if (BackendServer.text(room, "anchor").equals(pointId)) throw new ApiError(-2, "不能管理主播");
            String duration = BackendServer.param(params, "duration");
            if ("1".equals(duration)) {
                if (!contains(list(room, "muted"), pointId)) list(room, "muted").add(pointId);
            } else if ("2".equals(duration)) {
                remove(list(room, "online"), pointId);
                if (!contains(list(room, "kicked"), pointId)) list(room, "kicked").add(pointId);
            } else if ("3".equals(duration)) {
                remove(list(room, "muted"), pointId);
            } else {
                throw new ApiError(-2, "参数错误");
            }
            JsonObject record = new JsonObject();
            record.addProperty("manageid", manageId);
            record.addProperty("pointid", pointId);
            record.addProperty("duration", duration);
            record.addProperty("reason", BackendServer.param(params, "noticeurl"));
            list(room, "manage_log").add(record);
            return new JsonPrimitive("操作成功");
        });
        // The signed-in user reports userid for reason.
        s.route("/user/report", params -> {
            String userid = BackendServer.param(params, "userid");
            if (s.user(userid) == null) throw new ApiError(-2, "用户不存在");
            if (!s.state.has("reports")) s.state.add("reports", new JsonArray());
            JsonObject report = new JsonObject();
            report.addProperty("from", s.sessionUserId());
            report.addProperty("userid", userid);
            report.addProperty("reason", BackendServer.param(params, "reason"));
            s.state.getAsJsonArray("reports").add(report);
            return new JsonPrimitive("举报成功");
        });
        // The room's anchor (the signed-in user) makes userid a manager (type "1") or removes it.
        s.route("/live/operateadmin", params -> {
            JsonObject room = room(s, BackendServer.param(params, "roomid"));
            if (room == null) throw new ApiError(-2, "直播间不存在");
            if (!BackendServer.text(room, "anchor").equals(s.sessionUserId())) throw new ApiError(-2, "没有管理权限");
            String userid = BackendServer.param(params, "userid");
            if (s.user(userid) == null) throw new ApiError(-2, "用户不存在");
            if ("1".equals(BackendServer.param(params, "type"))) {
                if (!contains(list(room, "managers"), userid)) list(room, "managers").add(userid);
            } else {
                remove(list(room, "managers"), userid);
            }
            return new JsonPrimitive("操作成功");
        });
    }

    /** The room with this room id, or the room of this anchor. */
    static JsonObject room(BackendServer s, String id) {
        for (JsonElement r : s.state.getAsJsonArray("rooms")) {
            JsonObject room = r.getAsJsonObject();
            if (BackendServer.text(room, "room_id").equals(id) || BackendServer.text(room, "anchor").equals(id)) return room;
        }
        return null;
    }

    /** A member row as the room's lists show it to the signed-in user. */
    private static JsonObject member(BackendServer s, JsonObject room, JsonObject user) {
        String id = BackendServer.text(user, "userid");
        JsonObject row = new JsonObject();
        row.addProperty("userid", id);
        for (String field : new String[]{"usernum", "nickname", "sex", "age", "memotext", "location"}) {
            row.addProperty(field, BackendServer.text(user, field));
        }
        row.addProperty("headpho", BackendServer.text(user, "smallheadpho"));
        if (user.has("vip")) {
            for (String color : new String[]{"yellow", "blue", "purple", "red"}) {
                row.addProperty(color, BackendServer.text(user.getAsJsonObject("vip"), color));
            }
        }
        row.addProperty("is_follow", s.follows(s.sessionUserId(), id) ? "1" : "0");
        row.addProperty("is_housekeeper", contains(list(room, "managers"), id) ? "1" : "0");
        row.addProperty("is_say", contains(list(room, "muted"), id) ? "2" : "1");
        return row;
    }

    /** What each member gave in the room (userid → total). */
    private static JsonObject devotes(BackendServer s, String roomId) {
        if (!s.state.has("room_devotes") || !s.state.getAsJsonObject("room_devotes").has(roomId)) return new JsonObject();
        return s.state.getAsJsonObject("room_devotes").getAsJsonObject(roomId);
    }

    private static int given(JsonObject devotes, String userid) {
        return devotes.has(userid) ? devotes.get(userid).getAsInt() : 0;
    }

    /** The room's array field, created empty when absent. */
    static JsonArray list(JsonObject room, String field) {
        if (!room.has(field)) room.add(field, new JsonArray());
        return room.getAsJsonArray(field);
    }

    static boolean contains(JsonArray array, String id) {
        for (JsonElement element : array) {
            if (element.getAsString().equals(id)) return true;
        }
        return false;
    }

    private static void remove(JsonArray array, String id) {
        for (int i = array.size() - 1; i >= 0; i--) {
            if (array.get(i).getAsString().equals(id)) array.remove(i);
        }
    }
}
