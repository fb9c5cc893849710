package com.mm.michat.zego.model;

/**
 * One prize of the online treasure box: its picture, name and count.
 */
public class OnlineBoxContentEntity {
    private String img_url;
    private String name;
    private int count;

    public String getImg_url() { return img_url; }
    public String getName() { return name; }
    public int getCount() { return count; }
}
