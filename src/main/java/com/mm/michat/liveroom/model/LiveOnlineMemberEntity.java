/*
 * Holds one room member as public fields together with getters and setters. Several accessors use
 * names other than their field: getNickName reads nickname, getHeadUrl reads headpho, getSignature
 * reads memotext, and getUserId reads userid. age, red and is_follow have setters only, so they
 * are read through the public fields.
 */
package com.mm.michat.liveroom.model;

/**
 * One member of a live room as the server lists it (online list, top list) or as the member card
 * shows it.
 */
public class LiveOnlineMemberEntity {
    public String userid;
    public String nickname;
    public String headpho;
    public String age;
    public String sex;
    public String memotext;
    public String yellow;
    public String blue;
    public String purple;
    public String red;
    public String is_follow;
    public String usernum;
    /**
     * OnlineMemberListDialog tags the member as a manager only when this is exactly "1".
     */
    public String is_housekeeper;
    /** "2" while the member is muted in the room. */
    public String is_say;
    public String location;
    /**
     * A missing value means false. getCancel_manager returns the field directly.
     */
    public boolean cancel_manager;

    /**
     * Writes through these setters and direct writes to the public fields change the same storage.
     */
    public String getUserId() { return userid; }
    public void setUserId(String userId) { this.userid = userId; }
    public String getNickName() { return nickname; }
    public void setNickName(String nickName) { this.nickname = nickName; }
    public String getHeadUrl() { return headpho; }
    public void setHeadUrl(String headUrl) { this.headpho = headUrl; }
    public void setAge(String age) { this.age = age; }
    public String getSex() { return sex; }
    public void setSex(String sex) { this.sex = sex; }
    public String getSignature() { return memotext; }
    public void setSignature(String signature) { this.memotext = signature; }
    public String getYellow() { return yellow; }
    public void setYellow(String yellow) { this.yellow = yellow; }
    public String getBlue() { return blue; }
    public void setBlue(String blue) { this.blue = blue; }
    public String getPurple() { return purple; }
    public void setPurple(String purple) { this.purple = purple; }
    public void setRed(String red) { this.red = red; }
    public void setIs_follow(String is_follow) { this.is_follow = is_follow; }
    public String getUsernum() { return usernum; }
    public void setUsernum(String usernum) { this.usernum = usernum; }
    public String getIs_housekeeper() { return is_housekeeper; }
    public void setIs_housekeeper(String is_housekeeper) { this.is_housekeeper = is_housekeeper; }
    public String getLocation() { return location; }
    public boolean getCancel_manager() { return cancel_manager; }
}
