package unnamed;

import com.mm.michat.chat.model.OtherUserModel;
import com.mm.michat.home.params.OtherUserInfoReqParam;

/** Other users this user met (the peer of a call ...), kept in the OtherUserModel table with the time they were read. */
public class UserCache {

    /** The stored user, or null; an unknown user is fetched from the server and stored for the next call. */
    public static OtherUserModel getUser(final String userId) {
        OtherUserModel user = ChatConversation.queryOtherUser(userId);
        if (user == null && !StringUtils.isEmpty(userId)) {
            OtherUserInfoReqParam param = new OtherUserInfoReqParam();
            param.userid = userId;
            new UserInfoRequest().getOtherUserInfo(param, new HttpCallback<OtherUserInfoReqParam>() {
                @Override
                public void onSuccess(OtherUserInfoReqParam info) {
                    OtherUserModel model = new OtherUserModel();
                    model.userid = userId;
                    model.nickname = info.nickname;
                    model.headpho = info.midleheadpho;
                    model.isfollow = info.isfollow;
                    model.timestamp = System.currentTimeMillis() / 1000;
                    model.save();
                }

                @Override
                public void onFail(int code, String msg) {
                    AppLogger.warn("user " + userId + " not read: " + msg);
                }
            });
        }
        return user;
    }

    public static boolean isFollowed(String userId) {
        OtherUserModel user = ChatConversation.queryOtherUser(userId);
        return user != null && "Y".equals(user.isfollow);
    }

    /** followed "Y" or "N". */
    public static void setFollowed(String userId, String followed) {
        OtherUserModel user = ChatConversation.queryOtherUser(userId);
        if (user == null) {
            user = new OtherUserModel();
            user.userid = userId;
            user.timestamp = System.currentTimeMillis() / 1000;
        }
        user.isfollow = followed;
        user.save();
    }
}
