package unnamed;

import com.google.gson.Gson;
import com.mm.michat.chat.entity.GiftsListsInfo;


/** The gift calls to the server: the gift list with the user's balance, and sending a gift. */
public class GiftListRequest {

    /** The gifts of mode for a gift to userid (type "0": every tab); the list read is cached under mode for the next call. */
    public void getGiftsListByMode(String type, final String mode, String userid, final HttpCallback callback) {
        HttpHelper.post("/gift/list", HttpHelper.params(
                "type", type, "mode", mode, "userid", userid), GiftsListsInfo.class, new HttpCallback<GiftsListsInfo>() {
            @Override
            public void onSuccess(GiftsListsInfo result) {
                new SharedPrefs(PrefsNames.GIFT_LIST).putString(AppConstants.SpKeys.GIFT_LIST + mode, new Gson().toJson(result));
                callback.onSuccess(result);
            }

            @Override
            public void onFail(int code, String msg) {
                callback.onFail(code, msg);
            }
        });
    }

    /** Sends count of giftid to userid (in roomId, if any); the server charges the balance. */
    public void sendGift(String giftid, int count, String userid, String roomId, String mode,
                         HttpCallback<LiveSendGiftEvent.GiftResult> callback) {
        HttpHelper.post("/gift/send", HttpHelper.params(
                "giftid", giftid, "count", String.valueOf(count), "userid", userid,
                "room_id", roomId == null ? "" : roomId, "mode", mode), LiveSendGiftEvent.GiftResult.class, callback);
    }
}
