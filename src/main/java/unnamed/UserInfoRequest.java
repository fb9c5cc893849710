package unnamed;

import com.google.gson.reflect.TypeToken;
import com.mm.michat.home.params.OtherUserInfoReqParam;
import com.mm.michat.home.params.OtherUserProfile;
import com.mm.michat.shortvideo.entity.ShortVideoModel;

import java.util.ArrayList;

/**
 * User calls to the app's server: another user's info and short video lists.
 */
public class UserInfoRequest {

    /** One page (from 0) of short videos; userid "" asks for everybody's, newest first. */
    public void getVideoList(String userid, int pagenum, HttpCallback<ArrayList<ShortVideoModel>> callback) {
        HttpHelper.post("/user/videolist", HttpHelper.params(
                "userid", userid, "pagenum", String.valueOf(pagenum)),
                new TypeToken<ArrayList<ShortVideoModel>>() {}.getType(), callback);
    }

    /** Info of param.userid as seen by the signed-in user; the get* flags say which header parts to include. */
    public void getOtherUserInfo(OtherUserInfoReqParam param, HttpCallback<OtherUserInfoReqParam> callback) {
        HttpHelper.post("/user/info", HttpHelper.params(
                "userid", param.userid, "anchor", param.anchor, "getfriendly", param.getfriendly,
                "getphotoheader", param.getphotoheader, "gettrendheader", param.gettrendheader,
                "gethonorheader", param.gethonorheader, "getgiftheader", param.getgiftheader),
                OtherUserInfoReqParam.class, callback);
    }

    /** The profile page parts of userid: stats, prices, details, labels and the strips. */
    public void getUserProfile(String userid, HttpCallback<OtherUserProfile> callback) {
        HttpHelper.post("/user/profile", HttpHelper.params("userid", userid), OtherUserProfile.class, callback);
    }

    /** Reports userid to the server for reason. */
    public void report(String userid, String reason, HttpCallback<String> callback) {
        HttpHelper.post("/user/report", HttpHelper.params("userid", userid, "reason", reason), String.class, callback);
    }
}
