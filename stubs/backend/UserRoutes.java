// Stand-in for the app's own server: user info and short video routes (see BackendServer).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class UserRoutes {

    static void register(final BackendServer s) {
        // Another user's info as the signed-in user sees it (isfollow "Y"/"N").
        s.route("/user/info", params -> {
            String userid = BackendServer.param(params, "userid");
            JsonObject user = s.user(userid);
            if (user == null) throw new ApiError(-2, "用户不存在");
            JsonObject answer = new JsonObject();
            for (String field : new String[]{"userid", "usernum", "nickname", "smallheadpho", "midleheadpho", "sex", "age",
                    "memotext", "is_housekeeper"}) {
                answer.addProperty(field, BackendServer.text(user, field));
            }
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
