// Stand-in for Tencent RTMP SDK (TXLiveConstants): the player events and their keys used here.
package com.tencent.rtmp;

public class TXLiveConstants {
    public static final int PLAY_EVT_PLAY_BEGIN = 2004;
    public static final int PLAY_EVT_PLAY_PROGRESS = 2005;
    /** Seconds played, in a progress event's Bundle. */
    public static final String EVT_PLAY_PROGRESS = "EVT_PLAY_PROGRESS";
}
