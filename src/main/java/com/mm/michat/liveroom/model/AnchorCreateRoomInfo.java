/*
 * Carries the fields of the anchor's room-creation answer. There are no setters, so the values
 * only come from how the object is filled. Absent values leave the strings and share null, and
 * linkTime 0.
 */
package com.mm.michat.liveroom.model;

import com.mm.michat.common.entity.ShareInfo;

/**
 * The server's answer when the anchor's room is created (reportCreateRoom's data).
 */
public class AnchorCreateRoomInfo {
    private String anchorPkSwitch;
    private String anchorLinkSwitch;
    private String official_say;
    private String introduce_id;
    private String linkHelpUrl;
    private int linkTime;
    private ShareInfo share;

    public String getAnchorPkSwitch() { return anchorPkSwitch; }
    public String getAnchorLinkSwitch() { return anchorLinkSwitch; }
    public String getOfficial_say() { return official_say; }
    public String getIntroduce_id() { return introduce_id; }
    public String getLinkHelpUrl() { return linkHelpUrl; }
    public int getLinkTime() { return linkTime; }
    public ShareInfo getShare() { return share; }
}
