package com.mm.michat.chat.ui.keyboard.data;

import java.util.List;
import java.util.UUID;

/**
 * One set of emoticons shown as a tab of the emoticon panel: its items are split into pages of
 * pageSize cells.
 */
public class PageSetEntity {
    private final String uuid = UUID.randomUUID().toString();
    private final String iconText;
    private final List<Object> items;
    private final int pageSize;

    public PageSetEntity(String iconText, List<Object> items, int pageSize) {
        this.iconText = iconText;
        this.items = items;
        this.pageSize = pageSize;
    }

    public String getUuid() {
        return uuid;
    }

    public String getIconText() {
        return iconText;
    }

    public int getPageCount() {
        return Math.max(1, (items.size() + pageSize - 1) / pageSize);
    }

    /** The items of one page of this set. */
    public List<Object> getPageItems(int page) {
        int from = page * pageSize;
        return items.subList(Math.min(from, items.size()), Math.min(from + pageSize, items.size()));
    }
}
