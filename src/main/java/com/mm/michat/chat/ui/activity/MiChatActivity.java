package com.mm.michat.chat.ui.activity;

/** The one-to-one chat screen's constants that the call screens read. */
public class MiChatActivity {
    /** Longest call, in seconds, when the server gave none. */
    public static final int DEFAULT_MAX_CALL_TIME = 3600;
}
