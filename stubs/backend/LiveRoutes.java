// Stand-in for the app's own server: the live list routes (see BackendServer).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class LiveRoutes {

    static final int PAGE_SIZE = 10;

    static void register(final BackendServer s) {
        // One page of the list named key: live rooms (type "0") first, then replays (type "1"), with the carousel.
        s.route("/live/list", params -> {
            String key = BackendServer.param(params, "key");
            int pagenum;
            try {
                pagenum = Integer.parseInt(BackendServer.param(params, "pagenum"));
            } catch (NumberFormatException e) {
                throw new ApiError(-2, "参数错误");
            }
            if (pagenum < 0) throw new ApiError(-2, "参数错误");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement room : s.state.getAsJsonArray("rooms")) {
                JsonObject r = room.getAsJsonObject();
                if (r.get("live").getAsBoolean() && listedUnder(r, key)) rows.add(row(s, r, "0"));
            }
            for (JsonElement replay : s.state.getAsJsonArray("replays")) {
                JsonObject r = replay.getAsJsonObject();
                if (listedUnder(r, key)) rows.add(row(s, r, "1"));
            }
            JsonArray page = new JsonArray();
            for (int i = pagenum * PAGE_SIZE; i < Math.min(rows.size(), (pagenum + 1) * PAGE_SIZE); i++) page.add(rows.get(i));
            JsonObject answer = new JsonObject();
            answer.addProperty("pagenum", pagenum);
            answer.add("alldataList", page);
            answer.addProperty("is_empty", page.size() == 0 ? 1 : 0);
            answer.add("carousel_info", s.state.get("carousel").deepCopy());
            return answer;
        });
    }

    /** A room or replay shows under the lists its "keys" name. */
    private static boolean listedUnder(JsonObject room, String key) {
        for (JsonElement listKey : room.getAsJsonArray("keys")) {
            if (listKey.getAsString().equals(key)) return true;
        }
        return false;
    }

    /** A list row: the room joined with its anchor, as the signed-in user sees it. */
    private static JsonObject row(BackendServer s, JsonObject room, String type) {
        String anchorId = BackendServer.text(room, "anchor");
        JsonObject anchor = s.user(anchorId);
        JsonObject row = new JsonObject();
        row.addProperty("type", type);
        row.addProperty("room_id", BackendServer.text(room, "room_id"));
        row.addProperty("anchor", anchorId);
        row.addProperty("title", BackendServer.text(room, "title"));
        row.addProperty("cover_img", BackendServer.text(room, "cover_img"));
        row.addProperty("video_cover_url", BackendServer.text(room, "video_cover_url"));
        row.addProperty("video_url", BackendServer.text(room, "video_url"));
        row.addProperty("look_num", String.valueOf(room.has("online") ? room.getAsJsonArray("online").size() : 0));
        row.addProperty("linkStatus", room.has("linkStatus") ? room.get("linkStatus").getAsInt() : 0);
        row.addProperty("gethongbao", room.has("envelopes") && room.getAsJsonArray("envelopes").size() > 0 ? 1 : 0);
        if (anchor != null) {
            row.addProperty("usernum", BackendServer.text(anchor, "usernum"));
            row.addProperty("nick_name", BackendServer.text(anchor, "nickname"));
            row.addProperty("header", BackendServer.text(anchor, "smallheadpho"));
            row.addProperty("sex", BackendServer.text(anchor, "sex"));
            row.addProperty("age", BackendServer.text(anchor, "age"));
            row.addProperty("location_area", BackendServer.text(anchor, "location"));
        }
        row.addProperty("isfollow", s.follows(s.sessionUserId(), anchorId) ? "1" : "0");
        return row;
    }
}
