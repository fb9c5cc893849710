// Stand-in for the Zego LiveRoom SDK: the answer to requestJoinLive / inviteJoinLive.
package com.zego.zegoliveroom.callback;

public interface IZegoResponseCallback {
    /** result is what the addressee passed to respondJoinLive (0 = agree), or an error code. */
    void onResponse(int result, String fromUserID, String fromUserName);
}
