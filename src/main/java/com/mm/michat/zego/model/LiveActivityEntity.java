package com.mm.michat.zego.model;

import java.util.List;

/**
 * The room's activities: switches, the luck wheel and treasure chest pages, the banner pages
 * (float_window) and the first-recharge prizes.
 */
public class LiveActivityEntity {
    private int errno;
    private DataBean data;
    private List<FirstPunchListBean> first_punch_list;

    public int getErrno() { return errno; }
    public DataBean getData() { return data; }
    public List<FirstPunchListBean> getFirst_punch_list() { return first_punch_list; }

    public static class DataBean {
        private int is_emoticon;
        private int is_luck_menu;
        private String lunck_whell;
        private String treasure_chest_url;
        private List<String> treasure_chest_mark;
        private List<FloatWindowBean> float_window;
        private int luck_nums;

        public int getIs_emoticon() { return is_emoticon; }
        public int getIs_luck_menu() { return is_luck_menu; }
        public String getLunck_whell() { return lunck_whell; }
        public String getTreasure_chest_url() { return treasure_chest_url; }
        public List<String> getTreasure_chest_mark() { return treasure_chest_mark; }
        public List<FloatWindowBean> getFloat_window() { return float_window; }
        public int getLuck_nums() { return luck_nums; }

        /** A banner page: its picture, its link and its type (1 week star, 2 first recharge, else a scheme link). */
        public static class FloatWindowBean {
            private String img_url;
            private String url;
            private int type;

            public String getImg_url() { return img_url; }
            public String getUrl() { return url; }
            public int getType() { return type; }
        }
    }

    /** A first-recharge prize. */
    public static class FirstPunchListBean {
        private String img_url;
        private String name;

        public String getImg_url() { return img_url; }
        public String getName() { return name; }
    }
}
