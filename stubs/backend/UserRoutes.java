// Stand-in for the app's own server: user info and short video routes (see BackendServer).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class UserRoutes {

    static void register(final BackendServer s) {
        // Another user's info as the signed-in user sees it (isfollow "Y"/"N"); with anchor, whether the user is a
        // manager (is_housekeeper "1") or muted (is_say "2") in that anchor's room.
        s.route("/user/info", params -> {
            String userid = BackendServer.param(params, "userid");
            JsonObject user = s.user(userid);
            if (user == null) throw new ApiError(-2, "用户不存在");
            JsonObject answer = new JsonObject();
            for (String field : new String[]{"userid", "usernum", "nickname", "smallheadpho", "midleheadpho", "sex", "age",
                    "memotext"}) {
                answer.addProperty(field, BackendServer.text(user, field));
            }
            String anchor = BackendServer.param(params, "anchor");
            JsonObject room = anchor.isEmpty() ? null : RoomManageRoutes.room(s, anchor);
            answer.addProperty("is_housekeeper", room != null && RoomManageRoutes.contains(RoomManageRoutes.list(room, "managers"), userid) ? "1" : "0");
            answer.addProperty("is_say", room != null && RoomManageRoutes.contains(RoomManageRoutes.list(room, "muted"), userid) ? "2" : "1");
            if (user.has("vip")) answer.add("vipInfo", user.get("vip").deepCopy());
            answer.addProperty("isfollow", s.follows(s.sessionUserId(), userid) ? "Y" : "N");
            return answer;
        });
        // One page of short videos, newest first (data file order); userid "" means everybody's.
        s.route("/user/videolist", params -> {
            String userid = BackendServer.param(params, "userid");
            int pagenum;
            try {
                pagenum = Integer.parseInt(BackendServer.param(params, "pagenum"));
            } catch (NumberFormatException e) {
                throw new ApiError(-2, "参数错误");
            }
            List<JsonObject> videos = new ArrayList<>();
            for (JsonElement video : s.state.getAsJsonArray("short_videos")) {
                JsonObject v = video.getAsJsonObject();
                if (userid.isEmpty() || BackendServer.text(v, "userid").equals(userid)) videos.add(v);
            }
            JsonArray page = new JsonArray();
            for (int i = pagenum * LiveRoutes.PAGE_SIZE; i >= 0 && i < Math.min(videos.size(), (pagenum + 1) * LiveRoutes.PAGE_SIZE); i++) {
                page.add(videos.get(i).deepCopy());
            }
            return page;
        });
    }
}
