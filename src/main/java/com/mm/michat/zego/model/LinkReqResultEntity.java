package com.mm.michat.zego.model;

/**
 * Posted on the event bus with the answer to a link request: 1 accepted, 2 refused.
 */
public class LinkReqResultEntity {
    private final int result;

    public LinkReqResultEntity(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
