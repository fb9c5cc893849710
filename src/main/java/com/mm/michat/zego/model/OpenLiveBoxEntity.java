package com.mm.michat.zego.model;

import java.util.List;

/**
 * Answer to opening a treasure chest: errno 0 with the prizes won, or an error code (104: already
 * opened) with the message in content.
 */
public class OpenLiveBoxEntity {
    private int errno;
    private String content;
    private List<DataBean> data;

    public int getErrno() { return errno; }
    public String getContent() { return content; }
    public List<DataBean> getData() { return data; }

    /** One prize won: the same fields as a box's listed prize. */
    public static class DataBean extends OnlineBoxContentEntity {
    }
}
