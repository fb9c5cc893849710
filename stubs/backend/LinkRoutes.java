// Stand-in for the app's own server: anchor PKs (invite, accept, score, end, end request) and ending an audience link (see BackendServer).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

class LinkRoutes {

    static void register(final BackendServer s) {
        // The live anchors anchor_id can invite to a PK: other live rooms not in a link or PK.
        s.route("/live/pk/anchors", params -> {
            JsonObject mine = RoomManageRoutes.room(s, BackendServer.param(params, "anchor_id"));
            JsonArray anchors = new JsonArray();
            for (JsonElement r : s.state.getAsJsonArray("rooms")) {
                JsonObject room = r.getAsJsonObject();
                if (room == mine || !room.get("live").getAsBoolean() || linked(room)) continue;
                JsonObject user = s.user(BackendServer.text(room, "anchor"));
                if (user == null) continue;
                JsonObject row = new JsonObject();
                row.addProperty("userid", BackendServer.text(user, "userid"));
                row.addProperty("nickname", BackendServer.text(user, "nickname"));
                row.addProperty("headpho", BackendServer.text(user, "smallheadpho"));
                row.addProperty("room_id", BackendServer.text(room, "room_id"));
                anchors.add(row);
            }
            return anchors;
        });
        // The signed-in anchor (anchor_id) invites to_anchor: a new PK round with its id and the PK times
        // of data.json "pk_config"; the answer is the invite to send to to_anchor.
        s.route("/live/pk/invite", params -> {
            if (!s.sessionUserId().equals(BackendServer.param(params, "anchor_id"))) throw new ApiError(-2, "无权发起PK");
            JsonObject mine = RoomManageRoutes.room(s, s.sessionUserId());
            JsonObject other = RoomManageRoutes.room(s, BackendServer.param(params, "to_anchor"));
            if (mine == null || !mine.get("live").getAsBoolean()) throw new ApiError(-2, "请先开始直播");
            if (other == null || other == mine || !other.get("live").getAsBoolean()) throw new ApiError(-2, "对方不在直播");
            if (linked(other)) throw new ApiError(-2, "对方正在连麦或PK中");
            JsonObject config = s.state.getAsJsonObject("pk_config");
            int pkId = (config.has("next_pk_id") ? config.get("next_pk_id").getAsInt() : 1);
            config.addProperty("next_pk_id", pkId + 1);
            JsonObject me = s.user(s.sessionUserId());
            JsonObject invite = new JsonObject();
            invite.addProperty("invite", s.sessionUserId());
            invite.addProperty("beInvite", BackendServer.text(other, "anchor"));
            invite.addProperty("room_id", BackendServer.text(mine, "room_id"));
            invite.addProperty("stream_id", BackendServer.text(mine, "video_url"));
            invite.addProperty("to_room_id", BackendServer.text(other, "room_id"));
            invite.addProperty("to_stream_id", BackendServer.text(other, "video_url"));
            invite.addProperty("pkId", pkId);
            invite.add("pkTime", config.get("pkTime"));
            invite.add("pkPuniTime", config.get("pkPuniTime"));
            invite.add("timeOut", config.get("timeOut"));
            invite.addProperty("nickname", me == null ? "" : BackendServer.text(me, "nickname"));
            invite.addProperty("headpho", me == null ? "" : BackendServer.text(me, "smallheadpho"));
            invite.addProperty("msgTime", System.currentTimeMillis() / 1000);
            if (!s.state.has("pks")) s.state.add("pks", new JsonArray());
            JsonObject pk = invite.deepCopy();
            pk.addProperty("state", "invited");
            s.state.getAsJsonArray("pks").add(pk);
            return invite;
        });
        // The PK between room_id and to_room_id ends (pk_type 2 ended, 5 ended by agreement): both rooms are free again.
        s.route("/live/pk/end", params -> {
            JsonObject pk = pk(s, BackendServer.param(params, "room_id"), BackendServer.param(params, "to_room_id"));
            if (pk == null) throw new ApiError(-2, "PK不存在");
            pk.addProperty("state", "ended");
            pk.addProperty("pk_type", BackendServer.param(params, "pk_type"));
            setLinkStatus(s, pk, 0);
            return new JsonPrimitive("ok");
        });
        // Each anchor reports that the PK between room_id and to_room_id runs (its invite was accepted): the
        // first report starts its clock, and both rooms show as in a PK (linkStatus 1).
        s.route("/live/pk/accept", params -> {
            JsonObject pk = pk(s, BackendServer.param(params, "room_id"), BackendServer.param(params, "to_room_id"));
            if (pk == null || "ended".equals(BackendServer.text(pk, "state"))) throw new ApiError(-2, "PK不存在");
            if (!"running".equals(BackendServer.text(pk, "state"))) {
                pk.addProperty("state", "running");
                pk.addProperty("started_at", System.currentTimeMillis() / 1000);
                setLinkStatus(s, pk, 1);
            }
            return new JsonPrimitive("ok");
        });
        // The signed-in anchor asks to_user to agree to end their running PK: the request is kept for to_user.
        s.route("/live/pk/cancelreq", params -> {
            String toUser = BackendServer.param(params, "to_user");
            JsonObject pk = null;
            for (JsonElement e : s.state.has("pks") ? s.state.getAsJsonArray("pks") : new JsonArray()) {
                JsonObject candidate = e.getAsJsonObject();
                boolean between = BackendServer.text(candidate, "invite").equals(toUser) || BackendServer.text(candidate, "beInvite").equals(toUser);
                if (between && !"ended".equals(BackendServer.text(candidate, "state"))) pk = candidate;
            }
            if (pk == null) throw new ApiError(-2, "当前没有进行中的PK");
            pk.addProperty("end_requested_by", s.sessionUserId());
            return new JsonPrimitive("ok");
        });
        // The link of link_user_id in room_id ends: the room is free for a new link.
        s.route("/live/link/cancel", params -> {
            JsonObject room = RoomManageRoutes.room(s, BackendServer.param(params, "room_id"));
            if (room == null) throw new ApiError(-2, "直播间不存在");
            String anchor = BackendServer.text(room, "anchor");
            String me = s.sessionUserId();
            if (!me.equals(anchor) && !me.equals(BackendServer.param(params, "link_user_id"))) throw new ApiError(-2, "无权结束连麦");
            room.addProperty("linkStatus", 0);
            return new JsonPrimitive("ok");
        });
    }

    private static boolean linked(JsonObject room) {
        return room.has("linkStatus") && room.get("linkStatus").getAsInt() != 0;
    }

    private static void setLinkStatus(BackendServer s, JsonObject pk, int status) {
        for (String field : new String[]{"room_id", "to_room_id"}) {
            JsonObject room = RoomManageRoutes.room(s, BackendServer.text(pk, field));
            if (room != null) room.addProperty("linkStatus", status);
        }
    }

    /** The running PK (accepted, not ended) of the room with this room id, or null. */
    static JsonObject runningPk(BackendServer s, String roomId) {
        JsonObject found = null;
        for (JsonElement e : s.state.has("pks") ? s.state.getAsJsonArray("pks") : new JsonArray()) {
            JsonObject pk = e.getAsJsonObject();
            boolean ofRoom = BackendServer.text(pk, "room_id").equals(roomId) || BackendServer.text(pk, "to_room_id").equals(roomId);
            if (ofRoom && "running".equals(BackendServer.text(pk, "state"))) found = pk;
        }
        return found;
    }

    /** The seconds the PK has run. */
    private static int elapsed(JsonObject pk) {
        return (int) (System.currentTimeMillis() / 1000 - pk.get("started_at").getAsLong());
    }

    /** What roomId's side of the PK was given during it. */
    static int prize(JsonObject pk, String roomId) {
        return pk.has("prize_" + roomId) ? pk.get("prize_" + roomId).getAsInt() : 0;
    }

    /** The room id of the other side of the PK. */
    static String otherRoom(JsonObject pk, String roomId) {
        return BackendServer.text(pk, roomId.equals(BackendServer.text(pk, "room_id")) ? "to_room_id" : "room_id");
    }

    /** A gift of cost given in roomId counts for its side while its PK is in the PK time (not the punishment). */
    static void countGift(BackendServer s, String roomId, int cost) {
        JsonObject pk = runningPk(s, roomId);
        if (pk != null && elapsed(pk) < pk.get("pkTime").getAsInt()) pk.addProperty("prize_" + roomId, prize(pk, roomId) + cost);
    }

    /**
     * The room's PK as a viewer who joins finds it: pkStatus 1 in the PK time, 2 in the punishment, with the
     * seconds left of each, and the other anchor (linkUser) whose stream to play; pkStatus 0 without a PK.
     */
    static void addPkState(BackendServer s, JsonObject room, JsonObject join) {
        String roomId = BackendServer.text(room, "room_id");
        JsonObject pk = runningPk(s, roomId);
        if (pk == null) {
            join.addProperty("pkStatus", 0);
            return;
        }
        int pkLeft = pk.get("pkTime").getAsInt() - elapsed(pk);
        int puniTime = pk.get("pkPuniTime").getAsInt();
        join.addProperty("pkStatus", pkLeft > 0 ? 1 : 2);
        join.addProperty("pkTime", Math.max(0, pkLeft));
        join.addProperty("pkPuniTime", Math.max(0, Math.min(puniTime, puniTime + pkLeft)));
        boolean inviter = roomId.equals(BackendServer.text(pk, "room_id"));
        JsonObject other = s.user(BackendServer.text(pk, inviter ? "beInvite" : "invite"));
        JsonObject linkUser = new JsonObject();
        linkUser.addProperty("userid", BackendServer.text(other, "userid"));
        linkUser.addProperty("nickname", BackendServer.text(other, "nickname"));
        linkUser.addProperty("headpho", BackendServer.text(other, "smallheadpho"));
        linkUser.addProperty("usernum", BackendServer.text(other, "usernum"));
        linkUser.addProperty("streamId", BackendServer.text(pk, inviter ? "to_stream_id" : "stream_id"));
        join.add("linkUser", linkUser);
    }

    /** The latest PK between these two rooms (either side first). */
    private static JsonObject pk(BackendServer s, String roomA, String roomB) {
        JsonObject found = null;
        for (JsonElement e : s.state.has("pks") ? s.state.getAsJsonArray("pks") : new JsonArray()) {
            JsonObject pk = e.getAsJsonObject();
            String a = BackendServer.text(pk, "room_id");
            String b = BackendServer.text(pk, "to_room_id");
            if ((a.equals(roomA) && b.equals(roomB)) || (a.equals(roomB) && b.equals(roomA))) found = pk;
        }
        return found;
    }
}
