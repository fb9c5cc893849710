package com.mm.michat.liveroom.model;

import java.util.List;

/**
 * The live list request (the page asked for) and its answer: one page of rows, whether the list has
 * run out, and the header carousel.
 */
public class LiveListReqParam {
    public int pagenum;
    public List<LiveListInfo> alldataList;
    /** 1 when the asked page holds no rows: the list has no more pages. */
    public int is_empty;
    public CarouselInfo carousel_info;

    public CarouselInfo getCarousel_info() {
        return carousel_info;
    }

    public static class CarouselInfo {
        /** Banner height in dp. */
        public int height;
        public List<CarouselContent> content;

        public List<CarouselContent> getContent() {
            return content;
        }

        public int getHeight() {
            return height;
        }
    }

    public static class CarouselContent {
        public String img_url;
        public String jump_url;

        public String getImg_url() {
            return img_url;
        }

        public String getJump_url() {
            return jump_url;
        }
    }
}
