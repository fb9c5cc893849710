package com.mm.michat.home.params;

import java.io.Serializable;

/**
 * Asks for another user's info (userid, the room's anchor, which header parts to include) and holds
 * the answer.
 */
public class OtherUserInfoReqParam implements Serializable {
    public String userid;
    public String anchor;
    public String getfriendly;
    public String getphotoheader;
    public String gettrendheader;
    public String gethonorheader;
    public String getgiftheader;

    public String usernum;
    public String nickname;
    public String smallheadpho;
    public String midleheadpho;
    public String sex;
    public String age;
    public String memotext;
    /** "Y" when the signed-in user follows this user, "N" otherwise. */
    public String isfollow;
    public String is_housekeeper;
    /** "2" while the user is muted in the anchor's room. */
    public String is_say;
    public VipInfo vipInfo;

    /** Badges, each "Y" when held. */
    public static class VipInfo implements Serializable {
        public String yellow;
        public String blue;
        public String purple;
        public String red;
    }
}
