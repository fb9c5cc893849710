package com.mm.michat.zego.model;

/**
 * The body of the C2C message by which the anchor cancels a link; its message type says it all.
 */
public class LinkCancelMsgEntity {
}
