package unnamed;

import com.google.gson.reflect.TypeToken;
import com.mm.michat.home.params.OtherUserInfoReqParam;
import com.mm.michat.home.params.OtherUserProfile;
import com.mm.michat.shortvideo.entity.ShortVideoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * User calls to the app's server: another user's info and short video lists.
 */
public class UserInfoRequest {

    /** One page (from 0) of short videos; userid "" asks for everybody's, newest first. */
    public void getVideoList(String userid, int pagenum, HttpCallback<ArrayList<ShortVideoModel>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", userid);
        params.put("pagenum", String.valueOf(pagenum));
        HttpHelper.post("/user/videolist", params, new TypeToken<ArrayList<ShortVideoModel>>() {}.getType(), callback);
    }

    /** Info of param.userid as seen by the signed-in user; the get* flags say which header parts to include. */
    public void getOtherUserInfo(OtherUserInfoReqParam param, HttpCallback<OtherUserInfoReqParam> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", param.userid);
        params.put("anchor", param.anchor);
        params.put("getfriendly", param.getfriendly);
        params.put("getphotoheader", param.getphotoheader);
        params.put("gettrendheader", param.gettrendheader);
        params.put("gethonorheader", param.gethonorheader);
        params.put("getgiftheader", param.getgiftheader);
        HttpHelper.post("/user/info", params, OtherUserInfoReqParam.class, callback);
    }

    /** The profile page parts of userid: stats, prices, details, labels and the strips. */
    public void getUserProfile(String userid, HttpCallback<OtherUserProfile> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", userid);
        HttpHelper.post("/user/profile", params, OtherUserProfile.class, callback);
    }

    /** Reports userid to the server for reason. */
    public void report(String userid, String reason, HttpCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", userid);
        params.put("reason", reason);
        HttpHelper.post("/user/report", params, String.class, callback);
    }
}
