/*
 * Holds the join answer as private fields with getters. Only anchorLinkSwitch and is_say have
 * setters, so they are the only two values a holder can change after the object is filled. Flags
 * and counts arrive as strings, except the online-box, link and pk numbers, which are ints
 * defaulting to 0. The nested LinkUser and QuickReply, and history_message, are null when their
 * values are absent.
 */
package com.mm.michat.liveroom.model;

import com.mm.michat.common.entity.ShareInfo;

import java.util.List;

/**
 * The server's answer when a viewer joins a room (reportJoinRoom's data).
 */
public class LiveMemberJoin {
    /**
     * Flag-like values are strings, so compare them with equals against the exact text. A missing
     * value gives null, not "0".
     */
    private String anchorLinkSwitch;
    private String is_say;
    private String saymsg_prompt;
    private String sum_money;
    private String sum_member;
    private String introduce_id;
    private String is_guard;
    private String first_pay_medal;
    private String official_say;
    private String status;
    private String is_out;
    private String out_prompt;
    private String is_housekeeper;
    private String svga_url;
    private String mount_name;
    private String fans_medal_name;
    private String fans_medal_level;
    private String fans_medal_unparalleled_name;
    private int fans_medal_min;
    private String is_follow;
    /**
     * These two are ints, so they read as 0 when absent, and 0 cannot be told apart from an
     * explicit zero.
     */
    private int online_count_down;
    private int online_treasuer_id;
    private int linkTime;
    private int pkStatus;
    private int pkTime;
    private int pkPuniTime;
    private ShareInfo share;
    /**
     * Null when no member is linked. Check it before reading streamId or the other fields.
     */
    private LinkUser linkUser;
    /**
     * Each element is a ChatEntity, so its keys are the short ones declared there, and a line
     * without "v" has dan_dazzle -1.
     */
    private List<ChatEntity> history_message;

    public String getAnchorLinkSwitch() { return anchorLinkSwitch; }
    public String getIs_say() { return is_say; }
    public String getSaymsg_prompt() { return saymsg_prompt; }
    public String getSum_money() { return sum_money; }
    public String getSum_member() { return sum_member; }
    public String getIntroduce_id() { return introduce_id; }
    public String getIs_guard() { return is_guard; }
    public String getFirst_pay_medal() { return first_pay_medal; }
    public String getOfficial_say() { return official_say; }
    public String getStatus() { return status; }
    public String getIs_out() { return is_out; }
    public String getOut_prompt() { return out_prompt; }
    public String getIs_housekeeper() { return is_housekeeper; }
    public String getSvga_url() { return svga_url; }
    public String getMount_name() { return mount_name; }
    public String getFans_medal_name() { return fans_medal_name; }
    public String getFans_medal_level() { return fans_medal_level; }
    public String getFans_medal_unparalleled_name() { return fans_medal_unparalleled_name; }
    public int getFans_medal_min() { return fans_medal_min; }
    public String getIs_follow() { return is_follow; }
    public int getOnline_count_down() { return online_count_down; }
    public int getOnline_treasuer_id() { return online_treasuer_id; }
    /** The prizes of the online box the user is counting down to. */
    private java.util.List<com.mm.michat.zego.model.OnlineBoxContentEntity> online_treasure_content;
    /**
     * Declared among the getters. It is null when the answer carries no prize list.
     */
    public java.util.List<com.mm.michat.zego.model.OnlineBoxContentEntity> getOnline_treasure_content() { return online_treasure_content; }
    public int getLinkTime() { return linkTime; }
    public int getPkStatus() { return pkStatus; }
    public int getPkTime() { return pkTime; }
    public int getPkPuniTime() { return pkPuniTime; }
    public ShareInfo getShare() { return share; }
    public LinkUser getLinkUser() { return linkUser; }
    public List<ChatEntity> getHistory_message() { return history_message; }
    /**
     * These two setters write straight over the stored value with no checks.
     */
    public void setAnchorLinkSwitch(String anchorLinkSwitch) { this.anchorLinkSwitch = anchorLinkSwitch; }
    public void setIs_say(String is_say) { this.is_say = is_say; }

    /** The member linked to the anchor when the viewer joins (or null). */
    public static class LinkUser {
        /**
         * All five are strings, kept as received, and null when absent.
         */
        private String userid;
        private String nickname;
        private String headpho;
        private String usernum;
        private String streamId;

        public String getUserid() { return userid; }
        public String getNickname() { return nickname; }
        public String getHeadpho() { return headpho; }
        public String getUsernum() { return usernum; }
        public String getStreamId() { return streamId; }
    }

    /** The quick "hi" replies the room offers a viewer who just joined. */
    private QuickReply quick_reply;

    /**
     * Null when the answer has no quick replies. The top list inside it may also be null.
     */
    public QuickReply getQuick_reply() { return quick_reply; }

    public static class QuickReply {
        private List<String> top;

        public List<String> getTop() { return top; }
    }
}
