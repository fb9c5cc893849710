package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Following a user on the server. */
public class FollowRequest {

    /** The signed-in user follows userid; source names the screen it happens on ("live", "callvideo"). */
    public void follow(String source, String userid, HttpCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("source", source);
        params.put("userid", userid);
        HttpHelper.post("/user/follow", params, String.class, callback);
    }
}
