package unnamed;

import android.widget.TextView;


/** Following a user on the server. */
public class FollowRequest {

    /** The signed-in user follows userid; source names the screen it happens on ("live", "callvideo"). */
    public void follow(String source, String userid, HttpCallback<String> callback) {
        HttpHelper.post("/user/follow", HttpHelper.params("source", source, "userid", userid), String.class, callback);
    }

    /** Follows userid and marks button followed; a failure shows the server's message. */
    public void follow(String source, String userid, final TextView button) {
        follow(source, userid, new HttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                showFollowed(button, true);
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showShort(msg);
            }
        });
    }

    /** A followed user's button reads "已关注" and is disabled. */
    public static void showFollowed(TextView button, boolean followed) {
        button.setText(followed ? "已关注" : "关注");
        button.setEnabled(!followed);
    }
}
