// Stand-in for the app's own server: the anchor's live cover, going live, joining and leaving a room, room chat (see BackendServer).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

class RoomRoutes {

    static void register(final BackendServer s) {
        // The signed-in anchor's cover and title, with their review state; a user barred from going live gets -10.
        s.route("/live/cover/get", params -> {
            JsonObject user = s.user(s.sessionUserId());
            if (user != null && user.has("live_banned") && user.get("live_banned").getAsBoolean()) {
                throw new ApiError(-10, "您已被禁止开播，请联系小秘书");
            }
            JsonObject answer = new JsonObject();
            answer.add("data", cover(s).deepCopy());
            return answer;
        });
        // A new cover picture (base64 "cover", optional) and title go to review.
        s.route("/live/cover/upload", params -> {
            JsonObject cover = cover(s);
            String title = BackendServer.param(params, "title");
            if (!title.equals(BackendServer.text(cover, "title"))) cover.addProperty("check_title", title);
            if (!BackendServer.param(params, "cover").isEmpty()) {
                int version = cover.has("cover_ver") ? cover.get("cover_ver").getAsInt() + 1 : 1;
                cover.addProperty("cover_ver", version);
                cover.addProperty("check_cover_img", "/covers/" + s.sessionUserId() + "_" + version + ".jpg");
                cover.addProperty("update_img", 0);
            }
            return new JsonPrimitive("上传成功，等待审核");
        });
        // The signed-in anchor's room goes live as room_id, streaming anchor_id: it shows in the live list.
        s.route("/live/room/create", params -> {
            String anchor = s.sessionUserId();
            JsonObject room = null;
            for (JsonElement r : s.state.getAsJsonArray("rooms")) {
                if (BackendServer.text(r.getAsJsonObject(), "anchor").equals(anchor)) room = r.getAsJsonObject();
            }
            if (room == null) {
                room = new JsonObject();
                room.addProperty("anchor", anchor);
                JsonArray keys = new JsonArray();
                keys.add("normal");
                room.add("keys", keys);
                room.addProperty("linkStatus", 0);
                room.add("online", new JsonArray());
                room.add("envelopes", new JsonArray());
                s.state.getAsJsonArray("rooms").asList().add(0, room); // the newest live heads the list
            }
            JsonObject cover = cover(s);
            room.addProperty("room_id", BackendServer.param(params, "room_id"));
            room.addProperty("video_url", BackendServer.param(params, "anchor_id"));
            room.addProperty("title", BackendServer.text(cover, "title"));
            room.addProperty("cover_img", BackendServer.text(cover, "cover_img"));
            room.addProperty("live", true);
            JsonObject config = s.state.getAsJsonObject("room_config");
            JsonObject info = new JsonObject();
            info.addProperty("anchorPkSwitch", BackendServer.text(config, "anchorPkSwitch"));
            info.addProperty("anchorLinkSwitch", BackendServer.text(config, "anchorLinkSwitch"));
            info.addProperty("official_say", BackendServer.text(config, "official_say"));
            info.addProperty("introduce_id", BackendServer.text(config, "introduce"));
            info.addProperty("linkHelpUrl", BackendServer.text(config, "linkHelpUrl"));
            info.add("linkTime", config.get("linkTime"));
            info.add("share", share(s, room));
            JsonObject answer = new JsonObject();
            answer.add("data", info);
            return answer;
        });
        // The signed-in user joins the live room (room_id: the room or its anchor).
        s.route("/live/room/join", params -> {
            JsonObject room = RoomManageRoutes.room(s, BackendServer.param(params, "room_id"));
            if (room == null || !room.get("live").getAsBoolean()) throw new ApiError(-1, "主播已下播");
            String me = s.sessionUserId();
            if (contains(room, "kicked", me)) throw new ApiError(-2, "你已被移出该直播间");
            if (!contains(room, "online", me)) room.getAsJsonArray("online").add(me);
            JsonObject config = s.state.getAsJsonObject("room_config");
            String anchor = BackendServer.text(room, "anchor");
            JsonObject join = new JsonObject();
            join.addProperty("anchorLinkSwitch", BackendServer.text(config, "anchorLinkSwitch"));
            boolean muted = contains(room, "muted", me);
            join.addProperty("is_say", muted ? "2" : "1");
            join.addProperty("saymsg_prompt", muted ? "你已被禁言" : "");
            join.addProperty("sum_money", "0");
            join.addProperty("sum_member", String.valueOf(room.getAsJsonArray("online").size()));
            join.addProperty("introduce_id", BackendServer.text(config, "introduce"));
            join.addProperty("is_guard", "0");
            join.addProperty("first_pay_medal", "0");
            join.addProperty("official_say", BackendServer.text(config, "official_say"));
            join.addProperty("status", String.valueOf(room.has("linkStatus") ? room.get("linkStatus").getAsInt() : 0));
            join.addProperty("is_out", "1");
            join.addProperty("out_prompt", "");
            join.addProperty("is_housekeeper", contains(room, "managers", me) ? "1" : "0");
            join.addProperty("svga_url", "");
            join.addProperty("mount_name", "");
            join.addProperty("fans_medal_name", "");
            join.addProperty("fans_medal_level", "");
            join.addProperty("fans_medal_unparalleled_name", "");
            join.addProperty("fans_medal_min", 0);
            join.addProperty("is_follow", s.follows(me, anchor) ? "1" : "0");
            JsonObject box = ActivityRoutes.onlineBox(s, me);
            for (String field : new String[]{"online_count_down", "online_treasuer_id", "online_treasure_content"}) {
                join.add(field, box.get(field));
            }
            JsonObject quickReply = new JsonObject();
            quickReply.add("top", config.get("quick_reply"));
            join.add("quick_reply", quickReply);
            join.add("linkTime", config.get("linkTime"));
            LinkRoutes.addPkState(s, room, join);
            join.add("share", share(s, room));
            JsonObject answer = new JsonObject();
            answer.add("data", join);
            return answer;
        });
        // The signed-in user leaves the room (room_id, or the room of anchor).
        s.route("/live/room/exit", params -> {
            JsonObject room = RoomManageRoutes.room(s, BackendServer.param(params, "room_id"));
            if (room == null) room = RoomManageRoutes.room(s, BackendServer.param(params, "anchor"));
            if (room == null) throw new ApiError(-2, "直播间不存在");
            JsonArray online = room.getAsJsonArray("online");
            for (int i = online.size() - 1; i >= 0; i--) {
                if (online.get(i).getAsString().equals(s.sessionUserId())) online.remove(i);
            }
            return new JsonPrimitive("ok");
        });
        // A room chat line is checked and recorded: muted users are refused, banned words are masked (-1101),
        // an account without a bound phone may not chat (-8888).
        s.route("/live/room/msg", params -> {
            JsonObject room = RoomManageRoutes.room(s, BackendServer.param(params, "room_id"));
            if (room == null) throw new ApiError(-2, "直播间不存在");
            String me = s.sessionUserId();
            String content = BackendServer.param(params, "content");
            long messageId = room.has("chat") ? room.getAsJsonArray("chat").size() + 1 : 1;
            if (contains(room, "muted", me)) throw new ApiError(-2, "你已被禁言");
            JsonObject user = s.user(me);
            if (user != null && user.has("phone_bound") && !user.get("phone_bound").getAsBoolean()) {
                throw new ApiError(-8888, refusal(content, messageId));
            }
            String masked = content;
            for (JsonElement word : s.state.getAsJsonObject("room_config").getAsJsonArray("banned_words")) {
                masked = masked.replace(word.getAsString(), "***");
            }
            if (!masked.equals(content)) throw new ApiError(-1101, refusal(masked, messageId));
            if (!room.has("chat")) room.add("chat", new JsonArray());
            JsonObject line = new JsonObject();
            line.addProperty("userid", me);
            line.addProperty("msgid", BackendServer.param(params, "msgid"));
            line.addProperty("content", content);
            room.getAsJsonArray("chat").add(line);
            return new JsonPrimitive("ok");
        });
    }

    /** The signed-in user's cover record (live_covers), made empty on first use. */
    private static JsonObject cover(BackendServer s) {
        if (!s.state.has("live_covers")) s.state.add("live_covers", new JsonObject());
        JsonObject covers = s.state.getAsJsonObject("live_covers");
        if (!covers.has(s.sessionUserId())) covers.add(s.sessionUserId(), new JsonObject());
        return covers.getAsJsonObject(s.sessionUserId());
    }

    private static JsonObject share(BackendServer s, JsonObject room) {
        JsonObject template = s.state.getAsJsonObject("room_config").getAsJsonObject("share");
        JsonObject share = template.deepCopy();
        share.addProperty("title", BackendServer.text(room, "title"));
        share.addProperty("url", BackendServer.text(template, "url") + BackendServer.text(room, "room_id"));
        share.addProperty("imgurl", BackendServer.text(room, "cover_img"));
        return share;
    }

    private static String refusal(String message, long messageId) {
        JsonObject refusal = new JsonObject();
        refusal.addProperty("message", message);
        refusal.addProperty("messageId", messageId);
        return refusal.toString();
    }

    private static boolean contains(JsonObject room, String listKey, String userid) {
        if (!room.has(listKey)) return false;
        for (JsonElement e : room.getAsJsonArray(listKey)) {
            if (e.getAsString().equals(userid)) return true;
        }
        return false;
    }
}
