package com.mm.michat.liveroom.model;

/**
 * The summary of an anchor's live as it ends: viewers in the room and the total of the gifts received.
 */
public class LiveEndInfo {
    public int watch_num;
    public int recv_total;
}
