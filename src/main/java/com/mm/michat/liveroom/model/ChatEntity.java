/*
 * Holds one chat line as plain fields, each with a getter and setter, so a line can be filled
 * field by field and written or read as JSON under the @SerializedName keys. Gift and warning
 * payloads are nested objects with their own key sets, so a key may repeat across levels: "g" is
 * the nickname here but the price inside giftdata. Every field starts at the Java default except
 * dan_dazzle.
 */
package com.mm.michat.liveroom.model;

import com.google.gson.annotations.SerializedName;

/**
 * One room chat line (text, danmaku, gift, command). On the wire (LiveChatSender.buildExtraJson)
 * each field travels under its short key, which @SerializedName names for parsing it back.
 * dan_dazzle -1 means the line is no danmaku.
 */
public class ChatEntity {
    /**
     * Gson matches only these keys, not the Java names. A line written with any other key leaves
     * the field at its default, with no error.
     */
    @SerializedName("g")
    private String nickname;
    @SerializedName("h")
    private String userid;
    @SerializedName("i")
    private String headurl;
    /**
     * type is an int, so a missing "k" reads as 0.
     */
    @SerializedName("k")
    private int type;
    @SerializedName("m")
    private String user_level;
    @SerializedName("o")
    private String guard_id;
    @SerializedName("t")
    private String usernum;
    /**
     * Unlike its neighbours, this field keeps a spelled-out key, "msgid", and holds a long.
     */
    @SerializedName("msgid")
    private long msg_id;
    /**
     * "u" holds a nested object that is read into GiftdataBean with its own keys. When the key is
     * absent, giftdata is null.
     */
    @SerializedName("u")
    private GiftdataBean giftdata;
    @SerializedName("j")
    private String msgContent;
    @SerializedName("l")
    private String pointid;
    @SerializedName("n")
    private String pointnickname;
    @SerializedName("p")
    private String guard_days;
    @SerializedName("q")
    private String mounts_name;
    @SerializedName("a1")
    private String mount_url;
    /**
     * "r" is a JSON boolean, so a missing key reads as false.
     */
    @SerializedName("r")
    private boolean danmu;
    /**
     * A plain int, so a missing "s" reads as 0.
     */
    @SerializedName("s")
    private int danmuBackground;
    /**
     * Gson builds the object through its no-argument constructor, so this initializer runs. A line
     * without "v" therefore reads back as -1, while an explicit 0 stays 0.
     */
    @SerializedName("v")
    private int dan_dazzle = -1;
    @SerializedName("x")
    private String first_punch;
    @SerializedName("y")
    private String fans_medal_name;
    @SerializedName("z")
    private String fans_medal_level;
    /**
     * is_close and close_liveroom are strings under "c_is" and "c_room". Their values are not
     * checked anywhere in this class.
     */
    @SerializedName("c_is")
    private String is_close;
    @SerializedName("c_room")
    private String close_liveroom;
    /**
     * "cc" holds a nested object that is read into WarningMsgBean with the keys cc1 to cc7. When
     * the key is absent, warningMsg is null.
     */
    @SerializedName("cc")
    private WarningMsgBean warningMsg;
    @SerializedName("w")
    private String envelopes_id;

    /**
     * The accessors are plain reads and writes with no checks, so null passes straight through.
     */
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getUserid() { return userid; }
    public void setUserid(String userid) { this.userid = userid; }
    public String getHeadurl() { return headurl; }
    public void setHeadurl(String headurl) { this.headurl = headurl; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getUser_level() { return user_level; }
    public void setUser_level(String user_level) { this.user_level = user_level; }
    public String getGuard_id() { return guard_id; }
    public void setGuard_id(String guard_id) { this.guard_id = guard_id; }
    public String getUsernum() { return usernum; }
    public void setUsernum(String usernum) { this.usernum = usernum; }
    public long getMsg_id() { return msg_id; }
    public void setMsg_id(long msg_id) { this.msg_id = msg_id; }
    public GiftdataBean getGiftdata() { return giftdata; }
    public void setGiftdata(GiftdataBean giftdata) { this.giftdata = giftdata; }
    public String getMsgContent() { return msgContent; }
    public void setMsgContent(String msgContent) { this.msgContent = msgContent; }
    public String getPointid() { return pointid; }
    public void setPointid(String pointid) { this.pointid = pointid; }
    public String getPointnickname() { return pointnickname; }
    public void setPointnickname(String pointnickname) { this.pointnickname = pointnickname; }
    public String getGuard_days() { return guard_days; }
    public void setGuard_days(String guard_days) { this.guard_days = guard_days; }
    public String getMounts_name() { return mounts_name; }
    public void setMounts_name(String mounts_name) { this.mounts_name = mounts_name; }
    public String getMount_url() { return mount_url; }
    public void setMount_url(String mount_url) { this.mount_url = mount_url; }
    public boolean isDanmu() { return danmu; }
    public void setDanmu(boolean danmu) { this.danmu = danmu; }
    public int getDanmuBackground() { return danmuBackground; }
    public void setDanmuBackground(int danmuBackground) { this.danmuBackground = danmuBackground; }
    public int getDan_dazzle() { return dan_dazzle; }
    public void setDan_dazzle(int dan_dazzle) { this.dan_dazzle = dan_dazzle; }
    public String getFirst_punch() { return first_punch; }
    public void setFirst_punch(String first_punch) { this.first_punch = first_punch; }
    public String getFans_medal_name() { return fans_medal_name; }
    public void setFans_medal_name(String fans_medal_name) { this.fans_medal_name = fans_medal_name; }
    public String getFans_medal_level() { return fans_medal_level; }
    public void setFans_medal_level(String fans_medal_level) { this.fans_medal_level = fans_medal_level; }
    public String getIs_close() { return is_close; }
    public void setIs_close(String is_close) { this.is_close = is_close; }
    public String getClose_liveroom() { return close_liveroom; }
    public void setClose_liveroom(String close_liveroom) { this.close_liveroom = close_liveroom; }
    public WarningMsgBean getWarningMsg() { return warningMsg; }
    public void setWarningMsg(WarningMsgBean warningMsg) { this.warningMsg = warningMsg; }
    public String getEnvelopes_id() { return envelopes_id; }
    public void setEnvelopes_id(String envelopes_id) { this.envelopes_id = envelopes_id; }

    /**
     * The gift payload. Its keys are scoped to this object, so "g" here is gift_price and does not
     * clash with the outer nickname.
     */
    public static class GiftdataBean {
        @SerializedName("a")
        private String gifturl;
        @SerializedName("b")
        private String userid;
        /**
         * count is kept as a string while gift_price is an int, so any arithmetic on count needs a
         * parse first.
         */
        @SerializedName("c")
        private String count;
        @SerializedName("d")
        private String giftid;
        @SerializedName("e")
        private String name;
        @SerializedName("f")
        private String animaltype;
        @SerializedName("g")
        private int gift_price;
        /**
         * The keys after "g" continue as "a2" and "a3", two characters long like the outer "a1".
         */
        @SerializedName("a2")
        private String desc;
        @SerializedName("a3")
        private String svg_url;

        public String getGifturl() { return gifturl; }
        public void setGifturl(String gifturl) { this.gifturl = gifturl; }
        public String getUserid() { return userid; }
        public void setUserid(String userid) { this.userid = userid; }
        public String getCount() { return count; }
        public void setCount(String count) { this.count = count; }
        public String getGiftid() { return giftid; }
        public void setGiftid(String giftid) { this.giftid = giftid; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getAnimaltype() { return animaltype; }
        public void setAnimaltype(String animaltype) { this.animaltype = animaltype; }
        public int getGift_price() { return gift_price; }
        public void setGift_price(int gift_price) { this.gift_price = gift_price; }
        public String getDesc() { return desc; }
        public void setDesc(String desc) { this.desc = desc; }
        public String getSvg_url() { return svg_url; }
        public void setSvg_url(String svg_url) { this.svg_url = svg_url; }
    }

    /**
     * The warning card's texts and their colors. Every field is a string, the colors included, and
     * each is kept exactly as given.
     */
    public static class WarningMsgBean {
        @SerializedName("cc1")
        private String usertitle;
        @SerializedName("cc2")
        private String usertitlecolor;
        @SerializedName("cc3")
        private String userdescribe;
        @SerializedName("cc4")
        private String userdescribecolor;
        @SerializedName("cc5")
        private String userbutton;
        @SerializedName("cc6")
        private String userbuttoncolor;
        @SerializedName("cc7")
        private String userbuttonbackgroundcolor;

        public String getUsertitle() { return usertitle; }
        public void setUsertitle(String usertitle) { this.usertitle = usertitle; }
        public String getUsertitlecolor() { return usertitlecolor; }
        public void setUsertitlecolor(String usertitlecolor) { this.usertitlecolor = usertitlecolor; }
        public String getUserdescribe() { return userdescribe; }
        public void setUserdescribe(String userdescribe) { this.userdescribe = userdescribe; }
        public String getUserdescribecolor() { return userdescribecolor; }
        public void setUserdescribecolor(String userdescribecolor) { this.userdescribecolor = userdescribecolor; }
        public String getUserbutton() { return userbutton; }
        public void setUserbutton(String userbutton) { this.userbutton = userbutton; }
        public String getUserbuttoncolor() { return userbuttoncolor; }
        public void setUserbuttoncolor(String userbuttoncolor) { this.userbuttoncolor = userbuttoncolor; }
        public String getUserbuttonbackgroundcolor() { return userbuttonbackgroundcolor; }
        public void setUserbuttonbackgroundcolor(String userbuttonbackgroundcolor) { this.userbuttonbackgroundcolor = userbuttonbackgroundcolor; }
    }
}
