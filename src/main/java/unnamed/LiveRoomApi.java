/*
 * Posts wait-room updates to the server through HttpHelper. Every request carries action, userid
 * and roomid from params, and the device and call variants each add one more key and go to their
 * own path. The singleton holds no state, so its methods may be called in any order, and each
 * answer reaches the caller's callback as a String.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the wait-for-call room to the server: action "add" when it is entered, "pop" when it
 * expires (with the call's room when a call took its place).
 */
public class LiveRoomApi {
    private static final LiveRoomApi instance = new LiveRoomApi();

    public static LiveRoomApi getInstance() {
        return instance;
    }

    /**
     * Builds a new map on each call, so the device and call variants can add their key without
     * touching the map of another request.
     */
    private static Map<String, String> params(String action, String userid, String roomId) {
        Map<String, String> params = new HashMap<>();
        params.put("action", action);
        params.put("userid", userid);
        params.put("roomid", roomId);
        return params;
    }

    public void updateRoom(String action, String userid, String roomId, HttpCallback<String> callback) {
        HttpHelper.post("/live/waitroom/update", params(action, userid, roomId), String.class, callback);
    }

    public void updateRoomWithDevice(String action, String userid, String deviceId, String roomId, HttpCallback<String> callback) {
        Map<String, String> params = params(action, userid, roomId);
        params.put("deviceid", deviceId);
        HttpHelper.post("/live/waitroom/device", params, String.class, callback);
    }

    public void updateRoomWithCall(String action, String userid, String roomId, String callRoomId, HttpCallback<String> callback) {
        Map<String, String> params = params(action, userid, roomId);
        params.put("callroomid", callRoomId);
        HttpHelper.post("/live/waitroom/call", params, String.class, callback);
    }
}
