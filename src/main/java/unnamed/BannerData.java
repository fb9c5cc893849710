/*
 * Read-only holders of the banner list: with no setters or constructors, every field stays null
 * unless it is filled from outside, such as by a JSON parser setting the fields by name. Each
 * getter returns the field as it is, so a missing field reads as null. BannerNavigator takes an
 * item's userPair to pick whose profile a tap opens, and falls back to the item's jump_url.
 */
package unnamed;

import java.util.List;

/**
 * The banner pages as the server sends them: each item's type picks its layout in
 * BannerPagerAdapter ("1" two users, "2" guard or gift, "3" grade, "4" image).
 */
public class BannerData {
    /**
     * Null when the answer has no list.
     */
    private List<BannerItem> data;

    public List<BannerItem> getData() {
        return data;
    }

    /**
     * Every field is text, including counts such as gift_num, so a number has to be parsed before
     * any arithmetic.
     */
    public static class BannerItem {
        private String type;
        private String subType;
        /**
         * Null for items without users; a tap on such an item opens its jump_url.
         */
        private UserPair userPair;
        private String img;
        private String icon_img;
        private String indicatorImg;
        private String mainTitle;
        private String subTitle;
        private String title;
        private String gift_img;
        private String navImg;
        private String gift_num;
        private String jump_url;

        public String getType() { return type; }
        public String getSubType() { return subType; }
        public UserPair getUserPair() { return userPair; }
        public String getImg() { return img; }
        public String getIcon_img() { return icon_img; }
        public String getIndicatorImg() { return indicatorImg; }
        public String getMainTitle() { return mainTitle; }
        public String getSubTitle() { return subTitle; }
        public String getTitle() { return title; }
        public String getGift_img() { return gift_img; }
        public String getNavImg() { return navImg; }
        public String getGift_num() { return gift_num; }
        public String getJump_url() { return jump_url; }
    }

    /** The user who did something (from) and the user it was done to (to). */
    public static class UserPair {
        private BannerUser fromUser;
        private BannerUser toUser;

        public BannerUser getFromUser() { return fromUser; }
        public BannerUser getToUser() { return toUser; }
    }

    public static class BannerUser {
        /**
         * A null or empty userid also makes a tap open the item's jump link instead of a profile.
         */
        private String userid;
        private String nickname;
        private String headpho;
        /** "1" male, "2" female. */
        private String sex;

        public String getUserid() { return userid; }
        public String getNickname() { return nickname; }
        public String getHeadpho() { return headpho; }
        public String getSex() { return sex; }
    }
}
