package unnamed;

import com.mm.michat.chat.entity.GiftsListsInfo;

import java.util.HashMap;
import java.util.Map;

/** The gift calls to the server: the gift list with the user's balance, and sending a gift. */
public class GiftListRequest {

    /** The gifts of mode for a gift to userid (type "0": every tab). */
    public void getGiftsListByMode(String type, String mode, String userid, HttpCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("mode", mode);
        params.put("userid", userid);
        HttpHelper.post("/gift/list", params, GiftsListsInfo.class, callback);
    }

    /** Sends count of giftid to userid (in roomId, if any); the server charges the balance. */
    public void sendGift(String giftid, int count, String userid, String roomId, String mode,
                         HttpCallback<LiveSendGiftEvent.GiftResult> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("giftid", giftid);
        params.put("count", String.valueOf(count));
        params.put("userid", userid);
        params.put("room_id", roomId == null ? "" : roomId);
        params.put("mode", mode);
        HttpHelper.post("/gift/send", params, LiveSendGiftEvent.GiftResult.class, callback);
    }
}
