package com.mm.michat.animal.giftanimal;

/** Kind of a gift animation entry (GiftAnimItem.giftType). */
public enum TIMGiftType {
    NORMAL, BIG
}
