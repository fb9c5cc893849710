package com.mm.michat.call.entity;

/** The buttons of the call screens. */
public enum OperationType {
    LoudSpeaker, Muted, Packup, Accept, Hangup, Reject, QuickReply, SendGift, Beauty, ChangeCamera, FinishInvite, Follow, CloseCamear
}
