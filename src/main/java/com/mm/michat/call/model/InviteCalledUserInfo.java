package com.mm.michat.call.model;

import java.io.Serializable;

/** The user who invites through a match ("invite") call, as the server pushes it. */
public class InviteCalledUserInfo implements Serializable {
    public int callid;
    public String userId;
    public String nickname;
    public String call_tips;
    public String talent_video_url;
    public String head_url;

    public String getCall_tips() {
        return call_tips;
    }

    public String getTalent_video_url() {
        return talent_video_url;
    }

    public String getHeadUrl() {
        return head_url;
    }
}
