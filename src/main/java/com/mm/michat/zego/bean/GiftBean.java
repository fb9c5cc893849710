/*
 * Holds one gift strip's values, filled in field by field through the setters; only group, gift
 * name and user name can be read back here, while sort number, gift image and avatar have setters
 * alone.
 */
package com.mm.michat.zego.bean;

/** One gift strip of the room's gift column: who sent how many of which gift. */
public class GiftBean {
    /**
     * Every field starts null (sortNum starts at 0) until its setter runs.
     */
    private String group;
    private int sortNum;
    private String giftImage;
    private String giftName;
    private String userName;
    private String userAvatar;

    public String getGroup() { return group; }
    public void setGroup(String group) { this.group = group; }
    public void setSortNum(int sortNum) { this.sortNum = sortNum; }
    public void setGiftImage(String giftImage) { this.giftImage = giftImage; }
    public String getGiftName() { return giftName; }
    public void setGiftName(String giftName) { this.giftName = giftName; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public void setUserAvatar(String userAvatar) { this.userAvatar = userAvatar; }
}
