// Stand-in for the app's own server: the wait-for-call rooms users report (see BackendServer).
package backend;

import com.google.gson.JsonObject;

class LiveRoomRoutes {

    static void register(final BackendServer s) {
        Route update = params -> {
            String userid = BackendServer.param(params, "userid");
            String roomid = BackendServer.param(params, "roomid");
            if (userid.isEmpty() || !roomid.matches("-?\\d+")) throw new ApiError(-1, "参数错误");
            if (!s.state.has("wait_rooms")) s.state.add("wait_rooms", new JsonObject());
            JsonObject rooms = s.state.getAsJsonObject("wait_rooms");
            String action = BackendServer.param(params, "action");
            if ("add".equals(action)) {
                // A user waits in one room at a time: a new report replaces the old one.
                JsonObject room = new JsonObject();
                room.addProperty("roomid", roomid);
                room.addProperty("deviceid", BackendServer.param(params, "deviceid"));
                rooms.add(userid, room);
                return room.deepCopy();
            }
            if ("pop".equals(action)) {
                JsonObject room = rooms.getAsJsonObject(userid);
                if (room == null || !roomid.equals(BackendServer.text(room, "roomid"))) throw new ApiError(-2, "房间不存在");
                rooms.remove(userid);
                if (!BackendServer.param(params, "callroomid").isEmpty()) room.addProperty("callroomid", params.get("callroomid"));
                return room;
            }
            throw new ApiError(-1, "参数错误");
        };
        // action "add" (with the device) records userid's wait room; "pop" (plain or for a call) removes it.
        s.route("/live/waitroom/device", update);
        s.route("/live/waitroom/update", update);
        s.route("/live/waitroom/call", update);
    }
}
