package com.mm.michat.chat.entity;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/** The gift panel's data: the user's balance and the gifts of each tab (tab name → gifts, "背包" the backpack). */
public class GiftsListsInfo implements Serializable {
    public String money;
    public HashMap<String, List<GiftBean>> allgifts;

    /** One gift the panel offers; count is set for backpack gifts. */
    public static class GiftBean implements Serializable {
        public String id;
        public String name;
        public String url;
        public int price;
        public String svg_url;
        public String desc;
        public String animaltype;
        public int count;
    }

    /** The gift list saved as JSON, or null when there is none. */
    public static GiftsListsInfo PaseJsonData(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return new Gson().fromJson(json, GiftsListsInfo.class);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
