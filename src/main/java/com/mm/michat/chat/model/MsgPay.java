package com.mm.michat.chat.model;

/** What a paid message costs; it goes with the message's status report once the message is sent. */
public class MsgPay {
    public String price;

    public MsgPay(String price) {
        this.price = price;
    }
}
