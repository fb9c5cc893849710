package com.mm.michat.liveroom.model;

/**
 * The anchor's live cover: image, title and its review state.
 */
public class LiveCoverData {
    public String cover_img;
    public String title;
    public int version;
    public int update_img;
    public long timestamp;
}
