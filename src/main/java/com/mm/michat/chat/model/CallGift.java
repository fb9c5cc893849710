package com.mm.michat.chat.model;

import com.mm.michat.chat.entity.GiftsListsInfo;

/** IM payload telling the peer of a call that this user sent it a gift, with the gift's picture to play. */
public class CallGift {
    public String type = "call_gift";
    public String userId;
    public String giftid;
    public String name;
    public String url;

    public CallGift(String userId, GiftsListsInfo.GiftBean gift) {
        this.userId = userId;
        this.giftid = gift.id;
        this.name = gift.name;
        this.url = gift.url;
    }
}
