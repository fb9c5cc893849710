package com.mm.michat.zego.model;

import java.util.List;

/**
 * Answer to claiming the online treasure box: the next box (its id, countdown in seconds and
 * prizes; a countdown of 0 or less means no next box) and the message to show.
 */
public class OpenOnLineBoxEntity {
    private String content;
    private DataBean data;

    public String getContent() { return content; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private int online_count_down;
        private int online_treasuer_id;
        private List<OnlineBoxContentEntity> online_treasure_content;

        public int getOnline_count_down() { return online_count_down; }
        public int getOnline_treasuer_id() { return online_treasuer_id; }
        public List<OnlineBoxContentEntity> getOnline_treasure_content() { return online_treasure_content; }
    }
}
