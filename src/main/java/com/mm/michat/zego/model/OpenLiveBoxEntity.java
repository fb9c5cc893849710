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

    public static class DataBean {
        private String img_url;
        private String name;
        private int count;

        public String getImg_url() { return img_url; }
        public String getName() { return name; }
        public int getCount() { return count; }
    }
}
