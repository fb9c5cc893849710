package com.mm.michat.liveroom.model;

import java.io.Serializable;

/**
 * One row of the live list: the room, its anchor and how the row shows.
 */
public class LiveListInfo implements Serializable {
    public String anchor;
    public String room_id;
    public String video_url;
    public String type;
    public String cover_img;
    public String video_cover_url;
    public String nick_name;
    public String header;
    public String look_num;
    public String sex;
    public String age;
    public String title;
    public String location_area;
    public String usernum;
    public String isfollow;
    public int gethongbao;
    public int linkStatus;
    /** A replay's length in seconds. */
    public int duration;
}
