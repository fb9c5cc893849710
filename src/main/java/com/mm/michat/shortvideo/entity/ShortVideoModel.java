package com.mm.michat.shortvideo.entity;

import java.io.Serializable;

/**
 * One short video of the list: its cover and like count.
 */
public class ShortVideoModel implements Serializable {
    public String videoimgurl;
    public int praise;
    /** The video the player plays. */
    public String videourl;
}
