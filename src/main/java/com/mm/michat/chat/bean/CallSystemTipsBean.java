package com.mm.michat.chat.bean;

import java.util.ArrayList;
import java.util.List;

/** System tips the server pushes during a call (Gson); tips keeps the newest ones shown. */
public class CallSystemTipsBean {
    public static List<Tip> tips = new ArrayList<>();

    private List<Tip> data = new ArrayList<>();

    public List<Tip> getData() {
        return data;
    }

    public static class Tip {
        /** "joke", "error" or "notice". */
        private String type;
        public String content;

        public String getType() {
            return type;
        }
    }
}
